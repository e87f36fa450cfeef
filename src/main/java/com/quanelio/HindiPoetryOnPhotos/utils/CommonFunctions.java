package com.quanelio.HindiPoetryOnPhotos.utils;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotoData;
import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotosData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo search: a flickr.photos.search query to the REST address of the flickr_url setting,
 * and the parsing of its JSON answer.
 */
public class CommonFunctions {

    /**
     * Returns the JSON text of a search for the given text, each photo with its medium-size
     * image address (extra url_m). Throws when the server can't be reached or answers an error.
     */
    public static String QueryFlickr(String text) throws IOException {
        String query = GlobalClass.gContext.getString(R.string.flickr_url)
                + "?method=flickr.photos.search"
                + "&api_key=" + URLEncoder.encode(GlobalClass.gContext.getString(R.string.flickr_api_key), "UTF-8")
                + "&text=" + URLEncoder.encode(text, "UTF-8")
                + "&extras=url_m&format=json&nojsoncallback=1";
        HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns the photos of a search answer, or null for text that is no search answer (a
     * failure's message, or a Flickr error answer without photos).
     */
    public static FlickerPhotosData ParseJSON(String json) {
        try {
            JSONArray photoArray = new JSONObject(json).getJSONObject("photos").getJSONArray("photo");
            List<FlickerPhotoData> photos = new ArrayList<>();
            for (int i = 0; i < photoArray.length(); i++) {
                photos.add(new FlickerPhotoData(photoArray.getJSONObject(i).getString("url_m")));
            }
            return new FlickerPhotosData(photos);
        } catch (Exception e) {
            return null;
        }
    }
}
