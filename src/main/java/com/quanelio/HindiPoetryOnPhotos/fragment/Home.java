/*
 * Builds the start screen: four tiles start the editing paths, four icons share the app, open the
 * privacy page, open the about screen and view the last saved image, and a text view shows a daily
 * quote. Every click goes through the single onClick switch. Before leaving, each editing path
 * resets static state in GlobalClass, Poetry and BitmapUtils for later screens to read, and shows
 * a preloaded interstitial ad if one is ready. The quote is fetched with Retrofit only when the
 * stored day of the year differs from today; setRandomPoetryView then picks one that differs from
 * the stored quote and saves it. Gallery picks returned to onActivityResult are passed on to a
 * uCrop activity.
 */
package com.quanelio.HindiPoetryOnPhotos.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;
import com.quanelio.HindiPoetryOnPhotos.api.ApiClient;
import com.quanelio.HindiPoetryOnPhotos.api.ApiInterface;
import com.quanelio.HindiPoetryOnPhotos.model.ApiResponse;
import com.quanelio.HindiPoetryOnPhotos.model.RequestParams;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.quanelio.HindiPoetryOnPhotos.utils.InAppPreferences;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment implements View.OnClickListener {
    RelativeLayout camlayout, gallerylayout, bglayout, onlinelayout;
    /**
     * Request codes are matched in onActivityResult; 1 and 2 only need to differ from each other.
     */
    int CAMERA_REQUEST = 1;
    int PICK_IMAGE_REQUEST = 2;
    TextView randomPoetryText;
    ImageView share, privacyPolicy, aboutus, saveImages;
    public int[] colorsarray;

    /**
     * Kept in a field so the anonymous client can call scanFile and disconnect on the same
     * connection it was given.
     */
    MediaScannerConnection conn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.photo_fragment_home, container, false);
        camlayout = (RelativeLayout) v.findViewById(R.id.image_box);
        gallerylayout = (RelativeLayout) v.findViewById(R.id.text_box);
        bglayout = (RelativeLayout) v.findViewById(R.id.background_box);
        onlinelayout = (RelativeLayout) v.findViewById(R.id.web_box);
        randomPoetryText = (TextView) v.findViewById(R.id.random_poetry);

        share = (ImageView) v.findViewById(R.id.share_app);
        privacyPolicy = (ImageView) v.findViewById(R.id.privacy_plicy);
        saveImages = (ImageView) v.findViewById(R.id.saved_images);
        aboutus = (ImageView) v.findViewById(R.id.abut_us);

        // Placeholder text until the quote is read from preferences or arrives from the server
        // below.
        randomPoetryText.setText(getResources().getString(R.string.title_loading_poetry));

        camlayout.setOnClickListener(this);
        gallerylayout.setOnClickListener(this);
        bglayout.setOnClickListener(this);
        onlinelayout.setOnClickListener(this);
        share.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        saveImages.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        colorsarray = getActivity().getResources().getIntArray(R.array.colors_array);


        // The quote is refreshed at most once a day, when the day of the year differs from the
        // stored one (a new year's early days included); otherwise the stored quote is shown.
        Calendar calendar = Calendar.getInstance();
        int dayNum = calendar.get(Calendar.DAY_OF_YEAR);

        InAppPreferences pref = new InAppPreferences(getActivity());

        int saveDate = pref.getDate();

        if (saveDate != dayNum) {
            // The day is saved before the request, so if the request fails, later visits on the
            // same day show the previously stored quote instead of fetching again.
            pref.setCurrentDate(dayNum);
            getDataFromServerUrl();
        } else {
            randomPoetryText.setText(pref.getPoetry());
        }
        GlobalClass.firebaseanalytics("Main Screen", "");
        return v;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_box:
                Intent poetry = new Intent(getContext(), Poetry.class);
                // startActivity only queues the launch, so the static fields set below are already
                // in place when the new activity is created.
                startActivity(poetry);
                BitmapUtils.textWrite = BitmapUtils.textWrite2;
                // -1 here, whereas the other three editing paths set 2.
                Poetry.dialogChoice = -1;
                GlobalClass.imageName = null;
                GlobalClass.firebaseanalytics("Main Screen", "Camera Button");
                // The ad is shown only if it has already loaded; otherwise navigation goes ahead
                // without one.
                if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded())
                    GlobalClass.mPreLoadIntersitial.getAd().show();

                break;

            case R.id.text_box:
                GlobalClass.firebaseanalytics("Main Screen", "Gallery Button");
                Intent intent = new Intent(getActivity(), ImageEditor.class);
                Poetry.dialogChoice = 2;
                // Opens the editor on plain black, passed both as an extra and as
                // GlobalClass.colorCode, with the remote URL and image name cleared, just as
                // BackgroundSelection does for a tapped colour.
                intent.putExtra(BitmapUtils.imageColorCode, getResources().getColor(R.color.black));
                GlobalClass.colorCode = getResources().getColor(R.color.black);
                GlobalClass.flickerImageUrl = null;
                GlobalClass.imageName = null;

                BitmapUtils.textWrite = BitmapUtils.textWrite2;

                startActivity(intent);
                if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded())
                    GlobalClass.mPreLoadIntersitial.getAd().show();

                break;


            case R.id.background_box:
                ((MainActivity) getActivity()).fragmentReplace(new BackgroundSelection());
                // These fields are reset after the list screen is swapped in, so they are ready
                // when the editor is opened from there.
                GlobalClass.imageName = null;
                GlobalClass.flickerImageUrl = null;
                Poetry.dialogChoice = 2;
                BitmapUtils.textWrite = BitmapUtils.textWrite2;
                GlobalClass.firebaseanalytics("Main Screen", "Background Button");
                if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded())
                    GlobalClass.mPreLoadIntersitial.getAd().show();
                break;


            case R.id.web_box:
                ((MainActivity) getActivity()).fragmentReplace(new Flicker());
                Poetry.dialogChoice = 2;
                // Here colorCode is zeroed and flickerImageUrl is left as it is, whereas the
                // background path clears flickerImageUrl and leaves colorCode alone.
                GlobalClass.colorCode = 0;

                BitmapUtils.textWrite = BitmapUtils.textWrite2;
                GlobalClass.imageName = null;
                GlobalClass.firebaseanalytics("Main Screen", "Flicker Button");
                if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded())
                    GlobalClass.mPreLoadIntersitial.getAd().show();
                break;

            case R.id.share_app:
                shareapp();
                break;

            case R.id.privacy_plicy:
                String ppolicy = "http://www.privacy.example/apps/privacy-policy.html";
                // The page opens in whichever app handles a view intent for that address.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ppolicy));
                startActivity(i);
                break;

            case R.id.abut_us:
                FragmentManager fmm = getActivity().getSupportFragmentManager();
                // About is swapped into the container and added to the back stack, so Back returns
                // to this screen.
                FragmentTransaction ftt = fmm.beginTransaction()
                        .replace(R.id.container, new Aboutus())
                        .addToBackStack(null);
                ftt.commit();
                break;

            //saved image button
            case R.id.saved_images:
                // list() gives null when the folder is missing or unreadable and an empty array
                // when it holds nothing; both cases show the same toast.
                final String[] list = new File(BitmapUtils.SCAN_DIR).list();
                if (list != null) {
                    if (list.length > 0) {
                        // Takes the last name in the listing; the path is built by plain
                        // concatenation, so SCAN_DIR is expected to end with a separator.
                        final String scanPath = BitmapUtils.SCAN_DIR + list[list.length - 1];
                        // The media scanner turns the file path into a content Uri: scanFile
                        // starts once the connection is up, and the Uri from onScanCompleted is
                        // opened in an image viewer.
                        conn = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                                conn.scanFile(scanPath, null);
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                try {
                                    // A null Uri means the scan produced no entry, so nothing is
                                    // opened.
                                    if (uri != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(uri, "image/*");
                                        startActivity(intent);
                                    }
                                } finally {
                                    // The finally block disconnects whether or not a viewer was
                                    // started, so a failed startActivity does not leave the
                                    // connection open.
                                    conn.disconnect();
                                    conn = null;
                                }
                            }
                        });
                        conn.connect();
                    } else
                        Toast.makeText(getContext(), "No image saved.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "No image saved.", Toast.LENGTH_SHORT).show();
                break;


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.photo_app_name));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
    }

    private void displayCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to temp.jpg at the root of
        // external storage instead of returning a thumbnail in the result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void shareapp() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide what to do with it.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
        // The chooser, titled "Share via", asks for a target app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void galleryPicker() {
        Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's Uri comes back in onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(pictureActionIntent, PICK_IMAGE_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BitmapUtils util = new BitmapUtils();
        // getActivity().RESULT_OK reads the static Activity.RESULT_OK through an instance.
        if (requestCode == CAMERA_REQUEST && resultCode == getActivity().RESULT_OK) {

            // the camera result is handled in the util class
            util.onCameraResult(getActivity());
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == getActivity().RESULT_OK && data != null) {
            if (data.getData() == null)
                Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            else
                startCropActivity(data.getData());

        }
        // The super call runs for every request code, after any handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // The crop output goes to the same temp.jpg path the camera uses, so each crop overwrites
        // the previous file.
        String destinationFileName = "temp";

        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), destinationFileName)));

        // Keeps the crop frame at the source picture's own aspect ratio.
        uCrop.useSourceImageAspectRatio();

        UCrop.Options options = new UCrop.Options();
        // Quality 100 with JPEG keeps the loss from re-encoding as low as JPEG allows.
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop.withOptions(options);

        // Started from the activity, so the crop result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        uCrop.start(getActivity());
    }

    public void getDataFromServerUrl() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        RequestParams model = new RequestParams();
        // An empty RequestParams is sent; enqueue runs the call asynchronously, and on Android
        // Retrofit runs the callbacks later on the main thread.
        Call<ApiResponse> call = apiService.getUrduText(model);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A fragment that has left its activity has nothing to show the answer on.
                if (getActivity() == null) return;
                // Quotes are read from the nested rumi quotes object. When the answer has no body
                // (an error status) or that object is missing, the no-connection text is shown.
                if (response.body() != null && response.body().getRumiQuotes() != null) {
                    InAppPreferences pref = new InAppPreferences(getActivity());
                    List<String> poetry = response.body().getRumiQuotes().getRumiQuotes().getQuotes();
                    setRandomPoetryView(poetry, pref);
                } else {
                    randomPoetryText.setText(getResources().getString(R.string.no_connection_msg));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null) return;
                randomPoetryText.setText(getResources().getString(R.string.no_connection_msg));
            }
        });
    }

    public void setRandomPoetryView(List<String> randomPoetry, InAppPreferences pref) {
        // Picks an index uniformly from 0 to size-1; with 5 quotes, nextInt(5) gives 0 to 4.
        int randomChild = new Random().nextInt(randomPoetry.size());
        String poetry = randomPoetry.get(randomChild);
        // a single quote cannot be swapped for a different one
        if (!pref.getPoetry().equals(poetry) || randomPoetry.size() == 1) {
            randomPoetryText.setText(poetry);
            pref.setPoetry(poetry);
        } else {
            // Tries again with a fresh random pick until the quote differs from the stored one;
            // with three distinct quotes, one of them stored, each try succeeds with a chance of 2
            // in 3.
            setRandomPoetryView(randomPoetry, pref);

        }
    }
}
