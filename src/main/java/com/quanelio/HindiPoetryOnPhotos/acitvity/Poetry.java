/*
 * Loads quote text from the server, shows it in a three-column grid with Poetry and Quotes
 * buttons, and runs the flow for choosing a background photo. A camera shot is handed to
 * BitmapUtils. A gallery pick is first cropped with uCrop into temp.jpg in the external storage
 * root, and then ImageEditor opens with that path while this screen closes. The static
 * dialogChoice, read in onResume, decides which photo source opens. The static activity lets
 * finishAcitivityPoetry close this screen.
 */
package com.quanelio.HindiPoetryOnPhotos.acitvity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.HindiPoetryOnPhotos.Ads.AdIntegration;
import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.api.ApiClient;
import com.quanelio.HindiPoetryOnPhotos.api.ApiInterface;
import com.quanelio.HindiPoetryOnPhotos.model.ApiResponse;
import com.quanelio.HindiPoetryOnPhotos.model.RequestParams;
import com.quanelio.HindiPoetryOnPhotos.model.UrduText_;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Poetry extends AdIntegration {
    public static Poetry activity;
    /**
     * -1 means nothing to open, 0 opens the camera on the next onResume, and 1 opens the gallery.
     */
    public static int dialogChoice = -1;
    public static String imageName;
    TextView btnPoetry;
    TextView btnQoutes;
    UrduText_ onlineData;
    RecyclerView recyclerView;
    private ProgressDialog pDialog;
    /**
     * Request codes that onActivityResult compares to tell a camera result from a gallery result.
     */
    int CAMERA_REQUEST = 1;
    int PICK_IMAGE_REQUEST = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_poetry);

        GlobalClass.firebaseanalytics("Poetry Screen","");

        //Interstitial Ad

        if(GlobalClass.mPreLoadIntersitial.getAd().isLoaded()){

            // The interstitial is created in GlobalClass.onCreate, which runs before any activity,
            // and it is shown only if it has already finished loading.
            GlobalClass.mPreLoadIntersitial.getAd().show();

        }
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        // finishAcitivityPoetry uses this static to close the screen from elsewhere. It is null
        // until onCreate runs, and again once this screen is destroyed.
        activity = this;
        super.showAdd(this, (LinearLayout) findViewById(R.id.ads_layout), false);
        imageName = getIntent().getStringExtra(BitmapUtils.imageIntent);
        View shadow = findViewById(R.id.shadow);
        // From Lollipop on, the toolbar's elevation draws the shadow, so the separate shadow view
        // is hidden; older versions show that view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
            shadow.setVisibility(View.GONE);
        } else
            shadow.setVisibility(View.VISIBLE);
        mToolbar.setTitle(R.string.photo_app_name);
        mToolbar.setSelected(true);
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // onlineData starts empty, and the request below is asynchronous, so the grid is only
        // filled once a usable response arrives.
        onlineData = new UrduText_();
        getDataFromServerUrl();

        btnPoetry = (TextView) findViewById(R.id.btnPoetry);
        btnQoutes = (TextView) findViewById(R.id.btnQoutes);
        btnPoetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataList(true);
            }
        });
        btnQoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataList(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up acts like Back and also clears any pending photo source, so a later Poetry screen
            // does not open it.
            case android.R.id.home:
                onBackPressed();
                dialogChoice = -1;
                break;
        }
        return false;
    }


    /**
     * Shows a progress dialog that cannot be cancelled, then enqueues the request; on Android,
     * Retrofit delivers these callbacks on the main thread, so they can update views directly.
     */
    public void getDataFromServerUrl() {
        pDialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        RequestParams model = new RequestParams();
        Call<ApiResponse> call = apiService.getUrduText(model);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // The dialog is dismissed whatever the body holds; a null body or missing quotes
                // leaves the grid as it was.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                if (response.body() != null && response.body().getRumiQuotes() != null) {
                    // Both lists are filled from the same quotes list of the response, so the
                    // Poetry and Quotes buttons show the same entries.
                    onlineData.setPoetry(response.body().getRumiQuotes().getRumiQuotes().getQuotes());
                    onlineData.setQuotes(response.body().getRumiQuotes().getRumiQuotes().getQuotes());
                    // The Poetry button is selected by default once data arrives.
                    getDataList(true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("Poetry", t.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // Every failure gets the same message whatever the throwable was, and the actual
                // cause appears only in the log.
                Toast.makeText(Poetry.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on return from the camera or gallery; the launch methods set
        // dialogChoice back to -1 first, so that return does not open the source again.
        if (dialogChoice == 0) {
            displayCamera();
        } else if (dialogChoice == 1) {
            galleryPicker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen is not kept alive through the static reference.
        if (activity == this) {
            activity = null;
        }
    }

    private void displayCamera() {
        dialogChoice = -1;
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its image straight to temp.jpg in the external storage root, which is
        // why the camera branch of onActivityResult does not check data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), "temp.jpg")));

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_REQUEST);
    }


    public void galleryPicker() {
        dialogChoice = -1;
        final Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureActionIntent,
                PICK_IMAGE_REQUEST);
    }


    public void getDataList(boolean status) {

        // A new layout manager and a new adapter are set on every call, so switching buttons
        // rebuilds the grid.
        com.quanelio.HindiPoetryOnPhotos.adapter.Poetry adapter = null;

        // true selects poetry: its button turns white and Quotes turns grey, and false does the
        // reverse with the quotes list.
        if (status) {
            btnPoetry.setTextColor(getResources().getColor(R.color.white));
            btnQoutes.setTextColor(getResources().getColor(R.color.grey));
            adapter = new com.quanelio.HindiPoetryOnPhotos.adapter.Poetry(this, onlineData.getPoetry(), this);
        } else {
            btnQoutes.setTextColor(getResources().getColor(R.color.white));
            btnPoetry.setTextColor(getResources().getColor(R.color.grey));
            adapter = new com.quanelio.HindiPoetryOnPhotos.adapter.Poetry(this, onlineData.getQuotes(), this);
        }
        // Three vertical columns in a staggered layout, so items of different heights pack without
        // gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BitmapUtils bitmapUtils = new BitmapUtils();
        if (requestCode == CAMERA_REQUEST
                && resultCode == RESULT_OK) {
            // For a camera shot, BitmapUtils handles the saved image, and then this screen closes
            // right away.
            bitmapUtils.onCameraResult(this);
            finish();
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                startCropActivity(data.getData());
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }

        // Only a successful crop with non-null data opens the editor.
        // The path is rebuilt from the crop destination name, so it must match startCropActivity.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null && resultCode == RESULT_OK) {
                String selectedImagePath = Environment.getExternalStorageDirectory().toString() + "/" + "temp" + ".jpg";
                Intent i = new Intent(this, ImageEditor.class);
                i.putExtra(BitmapUtils.imageIntent, selectedImagePath);
                startActivity(i);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void finishAcitivityPoetry() {
        activity.finish();
    }

    /**
     * Sends the cropping intent using uCrop library
     *
     * @param sourceUri Uri of the input image
     */
    private void startCropActivity(@NonNull Uri sourceUri) {
        // The destination is always temp.jpg in the external storage root, the same file the
        // camera writes to.
        String destinationFileName = "temp";

        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), destinationFileName)));
        // The crop frame keeps the aspect ratio of the picked image.
        uCrop.useSourceImageAspectRatio();

        UCrop.Options options = new UCrop.Options();
        // Quality 100 JPEG keeps the cropped output as close to the source as JPEG allows.
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        uCrop.withOptions(options);

        uCrop.start(this);
    }
}
