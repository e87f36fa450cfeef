/*
 * Runs a Flickr search off the main thread. A progress dialog opens first, then
 * CommonFunctions.QueryFlickr runs in the background. On the main thread the returned string is
 * parsed and handed to the listener, and only then does the dialog close.
 */
package com.quanelio.HindiPoetryOnPhotos.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotosData;
import com.quanelio.HindiPoetryOnPhotos.utils.CommonFunctions;
import com.quanelio.HindiPoetryOnPhotos.utils.FlickrSearchOnResult;

public class SearchFlickerPhotos extends  AsyncTask<Void, Void, String> {

    FlickrSearchOnResult mListener;
    Context context;
    String search_text;
    ProgressDialog progressDialog;


    public SearchFlickerPhotos(Context context, String query, FlickrSearchOnResult listener) {

        this.context = context;
        search_text = query;
        mListener = listener;


    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here, on the main thread, so that onPostExecute can dismiss it
        // later.
        progressDialog =new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

    }

    @Override
    protected String doInBackground(Void... params) {
        String result;
        try {
            result = CommonFunctions.QueryFlickr(search_text);
        } catch (Exception e) {
            // On failure the exception message is returned instead, and that text goes to
            // ParseJSON just like a real response.
            result = e.getMessage();
        }
        return result;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        FlickerPhotosData flickerPhotosData = CommonFunctions.ParseJSON(result);


        mListener.onResultReceived(flickerPhotosData);
        progressDialog.dismiss();

    }
}
