/*
 * Runs the photo editing screen, where text is laid over a picture and the result is saved or
 * shared. onCreate picks the background: a local file path from GlobalClass.imageName, else a
 * remote URL shown by Picasso and also downloaded, else a plain colour. Footer and toolbar buttons
 * then change the TextView's colour, size and font, blur the picture with a seek bar, apply filter
 * thumbnails, or build a blurred backdrop view. originalBitmap is the shared source that blur,
 * thumbnails and the backdrop read from, and the file temp.jpg in external storage carries images
 * between the camera, crop, download, filter and frame steps. Static fields in BitmapUtils,
 * GlobalClass and Poetry pass text and choices between this screen and the text and poetry
 * screens.
 */
package com.quanelio.HindiPoetryOnPhotos.acitvity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.HindiPoetryOnPhotos.Ads.AdIntegration;
import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.adapter.ThumbnailsAdapter;
import com.quanelio.HindiPoetryOnPhotos.custom.ColorPickerDialog;
import com.quanelio.HindiPoetryOnPhotos.custom.ColorPickerSwatch;
import com.quanelio.HindiPoetryOnPhotos.custom.StickerTextView;
import com.quanelio.HindiPoetryOnPhotos.fragment.Flicker;
import com.quanelio.HindiPoetryOnPhotos.model.ThumbnailItem;
import com.quanelio.HindiPoetryOnPhotos.model.ThumbnailsManager;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.quanelio.HindiPoetryOnPhotos.utils.ThumbnailCallback;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves as the click listener for most buttons through the onClick switch. It is also passed to
 * ThumbnailsAdapter, which makes onThumbnailClick the target of filter choices. showAdd comes from
 * AdIntegration.
 */
public class ImageEditor extends AdIntegration implements View.OnClickListener, ThumbnailCallback {

    private ImageView imageView;
    private StickerTextView stickerView;
    public TextView textView;

    private RelativeLayout imageLayout;
    private Toolbar mToolbar;
    private ImageButton saveButton;
    private ImageButton shareButton;
    private ImageButton textButton;
    TextView toolbarTitle;

    /**
     * Holds the last blur seek bar progress, which stays within 0..25 because of the max set in
     * initializeTextEditor. onThumbnailClick reuses it so that a newly picked filter keeps the
     * current blur level.
     */
    int blurEffectRatio = 0;


    private ImageButton restoreButton;
    private RelativeLayout textSizeBarLayout, blurBarLayout, filterLayout;
    private SeekBar textSizeSeekBar, blurSeekBar;

    public ImageButton textColorButton, textSizeButton, blurImageButton, filterButton, instaBlurButton, fontChosseButton, poetryButton, qoutesButton;
    String imageName;
    /**
     * Set only when neither a file path nor a URL is given. The runnable posted at the end of
     * onCreate reads it to adjust which buttons are shown.
     */
    boolean isColorBackground = false;

    static {
        // Loaded when the class is first used, so the native code behind the photofilters Filter
        // classes is present before any filter runs.
        System.loadLibrary("NativeImageProcessor");
    }

    LinearLayout txtPanel;
    ImageView textStylesBtn;
    ImageButton changeTray, textColorChooser, textSizeChooser, textFontChooser;
    TextView galleryOptn, cameraOptn, webOption, changeGalleryTray;
    LinearLayout galleryTray, textTray;
    View popupView, popupViewImage;

    private View shadow;
    View instaEffectLayout;
    /**
     * Both are static and are set in onCreate, so they refer to the most recently created editor.
     * finishEditorActivity and the web option click close the screen through activity.
     */
    public static int imageColorCode;
    public static ImageEditor activity;
    /**
     * The two request codes tell camera results apart from gallery results in onActivityResult.
     * The crop result is matched separately against UCrop.REQUEST_CROP.
     */
    int CAMERA_REQUEST = 1;
    int PICK_IMAGE_REQUEST = 2;
    ImageButton imageOptions;
    Animation slideUp, slideDown;
    RecyclerView thumbListView;
    /**
     * The base image that the blur seek bar, the thumbnails and the backdrop view work from. It is
     * set after layout in onCreate and replaced by the restore button, the Insta button, a
     * finished download and setFrameToImage.
     */
    Bitmap originalBitmap;
    /**
     * Set by the save button, and therefore also by share, which triggers save. onBackPressed uses
     * it to skip the save prompt.
     */
    boolean isAlreadySave = false;
    Uri image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalClass.firebaseanalytics("Image Editor Screen", "");

        // Registered before anything else so that a download started further down in onCreate is
        // caught. onBackPressed and onDestroy both unregister it.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadComplete, intentFilter);

        setContentView(R.layout.photo_activity_image_editor);
        activity = this;
        imageName = getIntent().getStringExtra(BitmapUtils.imageIntent);

        String imageFlicker = getIntent().getStringExtra(BitmapUtils.imageFlicker);
        // The two reads from the intent are replaced on the next lines by the GlobalClass values.
        // The colour and the URL actually used therefore come from GlobalClass.colorCode and
        // GlobalClass.flickerImageUrl.
        imageColorCode = getIntent().getIntExtra(BitmapUtils.imageColorCode, 0);
        imageColorCode = GlobalClass.colorCode;
        imageFlicker = GlobalClass.flickerImageUrl;
        // Copying the path into GlobalClass.imageName lets the source choice below, and the poetry
        // and text screens, read it.
        GlobalClass.imageName = imageName;
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // The order matters here. initializeView and initializeTextEditor assign the fields used
        // by every line below, for example filterButton, which is hidden just after.
        initializeView();
        initializeTextEditor();
        textView.setText(BitmapUtils.textWrite);
        super.showAdd(this, (LinearLayout) findViewById(R.id.ads_layout), false);
        final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both layouts are inflated without a parent, so they are not attached to this screen's
        // view tree.
        popupView = layoutInflater.inflate(R.layout.tray_layout, null);
        popupViewImage = layoutInflater.inflate(R.layout.gallery_traylayout, null);
        textColorChooser = (ImageButton) findViewById(R.id.text_color_chooser);
        textSizeChooser = (ImageButton) findViewById(R.id.text_size_chooser);
        textFontChooser = (ImageButton) findViewById(R.id.text_font_chooser);
        galleryOptn = (TextView) findViewById(R.id.gallery_chooser);
        cameraOptn = (TextView) findViewById(R.id.camera_chooser);
        webOption = (TextView) findViewById(R.id.web_chooser);
        galleryTray = (LinearLayout) findViewById(R.id.gallery_tray);
        filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        textTray = (LinearLayout) findViewById(R.id.text_tray);
        changeTray = (ImageButton) findViewById(R.id.change_tray);
        changeGalleryTray = (TextView) findViewById(R.id.change_gallery_tray);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setSelected(true);


        filterButton.setVisibility(View.GONE);
        // Chooses the background in this order: a local file, then a remote URL, then a plain
        // colour. Each branch sets the filter button's visibility again.
        if (GlobalClass.imageName != null) {
            image = Uri.fromFile(new File(GlobalClass.imageName));
            imageView.setImageURI(image);
            filterButton.setVisibility(View.VISIBLE);

        } else if (imageFlicker != null) {
            // Picasso shows the URL right away, with a placeholder. The downloaded copy arrives
            // later through downloadComplete, which then replaces originalBitmap and enables blur
            // and filter.
            BitmapUtils bitmapUtils = new BitmapUtils();
            bitmapUtils.imageDownload(this, imageFlicker);

            Picasso.with(this)
                    .load(imageFlicker)
                    .placeholder(R.drawable.ic_no_image)
                    .into(imageView);

            restoreButton.setVisibility(View.GONE);
            blurImageButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
        } else {
            imageView.setBackgroundColor(imageColorCode);
            isColorBackground = true;
            poetryButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.GONE);
        }
        // Switches between the text editing bar and the text tray. slideDown plays on the view
        // being hidden and slideUp on the one being shown. changeTray below does exactly the same.
        textStylesBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (txtPanel.isShown()) {
                    textTray.setVisibility(View.VISIBLE);
                    txtPanel.setVisibility(View.GONE);
                    txtPanel.startAnimation(slideDown);
                    textTray.startAnimation(slideUp);
                } else {
                    textTray.setVisibility(View.GONE);
                    txtPanel.setVisibility(View.VISIBLE);
                    textTray.startAnimation(slideDown);
                    txtPanel.startAnimation(slideUp);
                }
            }
        });


        // Switches between the text editing bar and the gallery tray, with the same animation
        // pairing. changeGalleryTray below does the same.
        imageOptions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (txtPanel.isShown()) {
                    galleryTray.setVisibility(View.VISIBLE);
                    txtPanel.setVisibility(View.GONE);
                    txtPanel.startAnimation(slideDown);
                    galleryTray.startAnimation(slideUp);
                } else {
                    galleryTray.setVisibility(View.GONE);
                    txtPanel.setVisibility(View.VISIBLE);
                    galleryTray.startAnimation(slideDown);
                    txtPanel.startAnimation(slideUp);
                }
            }
        });


        changeTray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtPanel.isShown()) {
                    textTray.setVisibility(View.VISIBLE);
                    txtPanel.setVisibility(View.GONE);
                    txtPanel.startAnimation(slideDown);
                    textTray.startAnimation(slideUp);
                } else {
                    textTray.setVisibility(View.GONE);
                    txtPanel.setVisibility(View.VISIBLE);
                    textTray.startAnimation(slideDown);
                    txtPanel.startAnimation(slideUp);
                }
            }
        });

        changeGalleryTray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtPanel.isShown()) {
                    galleryTray.setVisibility(View.VISIBLE);
                    txtPanel.setVisibility(View.GONE);
                    txtPanel.startAnimation(slideDown);
                    galleryTray.startAnimation(slideUp);
                } else {
                    galleryTray.setVisibility(View.GONE);
                    txtPanel.setVisibility(View.VISIBLE);
                    galleryTray.startAnimation(slideDown);
                    txtPanel.startAnimation(slideUp);
                }
            }
        });

        // A view keeps only its latest click listener. This one replaces the listener that
        // initializeTextEditor set on the same button, so colour taps run here and not in the
        // onClick switch. The matching switch case does the same work.
        textColorChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllViews();
                final int[] color = getResources().getIntArray(R.array.colors_array);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                colorPickerDialog.initialize(R.string.color_choose, color, getResources().getColor(R.color.black), 4, color.length);
                colorPickerDialog.show(getFragmentManager(), "dialog");
                colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int i) {
                        textView.setTextColor(i);
                    }
                });
            }
        });
        textFontChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllViews();
                getCustomFontList();
            }
        });
        // Only one bottom bar is meant to show at a time, so the blur and filter bars are closed
        // before the text size bar is toggled.
        textSizeChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (textSizeBarLayout.getVisibility() == View.VISIBLE) {
                    textSizeBarLayout.setVisibility(View.GONE);
                } else {
                    textSizeBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        galleryOptn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryPicker();
            }
        });
        cameraOptn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayCamera();
            }
        });

        webOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before this screen finishes, the typed text is kept in both
                // BitmapUtils.textWrite and GlobalClass.textWrite, so it outlives the activity and
                // can be shown again later.
                MainActivity.mainActivity.fragmentReplace(new Flicker());
                BitmapUtils.textWrite = textView.getText().toString();
                GlobalClass.textWrite = BitmapUtils.textWrite;
                ImageEditor.activity.finish();


                GlobalClass.firebaseanalytics("Main Screen", "Flicker Button");
            }
        });

        // Starts with the hint text. getDimension already returns pixels, which is why
        // COMPLEX_UNIT_PX is used: the dimension is applied without further scaling.
        textView.setText(getString(R.string.text_hint));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        TextView editingText = (TextView) findViewById(R.id.text_edit);
        editingText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        instaBlurButton.setOnClickListener(this);
        // This is registered after the anonymous font listener above, so it replaces it. Font taps
        // go to the text_font_chooser case of onClick, which does the same thing.
        fontChosseButton.setOnClickListener(this);
        poetryButton.setOnClickListener(this);
        qoutesButton.setOnClickListener(this);
        textView.setOnClickListener(this);
        // Runs after the first layout pass, once imageView has a size and a drawing cache can be
        // read. originalBitmap must be set here before initFilterWidget builds the thumbnails from
        // it.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setDrawingCacheEnabled(true);
                originalBitmap = imageView.getDrawingCache();
                initFilterWidget();
                // Runs after onCreate's visibility choices and overrides them for colour
                // backgrounds: blur stays available, while filter, restore and Insta are hidden.
                if (isColorBackground) {

                    blurImageButton.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.GONE);
                    restoreButton.setVisibility(View.GONE);
                    instaBlurButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finds the toolbar and the core views. It must run before any other method that reads these
     * fields.
     */
    private void initializeView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        shadow = findViewById(R.id.shadow);
        mToolbar.setSelected(true);

        // From Lollipop on, the toolbar uses native elevation and the separate shadow view is
        // hidden. Older versions keep the shadow view.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));

            shadow.setVisibility(View.GONE);
        }
        // Save, share, setting and restore are looked up inside the toolbar, not in the whole
        // layout.
        saveButton = (ImageButton) mToolbar.findViewById(R.id.save_button);
        imageOptions = (ImageButton) findViewById(R.id.photo_options);
        saveButton.setVisibility(View.VISIBLE);
        shareButton = (ImageButton) mToolbar.findViewById(R.id.share_button);
        shareButton.setVisibility(View.VISIBLE);
        textButton = (ImageButton) mToolbar.findViewById(R.id.setting_button);
        restoreButton = (ImageButton) mToolbar.findViewById(R.id.restore_button);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        textStylesBtn = (ImageButton) findViewById(R.id.textstyles);
        imageView = (ImageView) findViewById(R.id.selected_image_view);
        txtPanel = (LinearLayout) findViewById(R.id.text_editing_bar);
        stickerView = (StickerTextView) findViewById(R.id.sticker);
        textView = (TextView) findViewById(R.id.input_text_view);
        filterButton = (ImageButton) findViewById(R.id.btn_filter);

    }

    /**
     * The camera writes its full result to temp.jpg at the root of external storage. For
     * CAMERA_REQUEST, onActivityResult passes control to BitmapUtils.onCameraResult and then
     * finishes this screen.
     */
    private void displayCamera() {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Opens the media store image picker. The chosen Uri comes back under PICK_IMAGE_REQUEST and
     * is sent on to cropping.
     */
    public void galleryPicker() {
        Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pictureActionIntent, PICK_IMAGE_REQUEST);
    }

    /**
     * Sets up the thumbnail strip as a horizontal, fixed-size list, then fills it through
     * filterDataRecycle.
     */
    private void initFilterWidget() {

        thumbListView = (RecyclerView) findViewById(R.id.thumbnails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(linearLayoutManager);
        thumbListView.setHasFixedSize(true);
        filterDataRecycle();
    }

    /**
     * Camera results finish this screen after BitmapUtils handles them. Gallery results start a
     * crop. The crop check is a separate if, not part of the else-if chain, and super is only
     * called for the crop request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        BitmapUtils bitmapUtils = new BitmapUtils();
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            bitmapUtils.onCameraResult(this);
            finish();
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {

            if (data != null) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(data.getData());
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            }

        }
        // result of the UCrop activity
        if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                String resultUri = Environment.getExternalStorageDirectory().toString() + "/" + "temp.jpg";
                Intent i = new Intent(this, ImageEditor.class);
                i.putExtra(BitmapUtils.imageIntent, resultUri);
                startActivity(i);
                finish();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every crop overwrites the same temp.jpg, saved as JPEG at quality 100.
     * useSourceImageAspectRatio keeps the crop frame at the source image's proportions.
     */
    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = "temp";
        destinationFileName += ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), destinationFileName)));
        uCrop.useSourceImageAspectRatio();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop = uCrop.withOptions(options);
        uCrop.start(ImageEditor.this);
    }

    /**
     * Hides the backdrop view, because a filter result replaces the main image. Failures are
     * logged and the displayed image stays as it was.
     */
    @Override
    public void onThumbnailClick(Filter filter) {

        if (instaEffectLayout != null) {
            instaEffectLayout.setVisibility(View.GONE);
        }
        try {

            // inMutable returns a bitmap whose pixels can be written in place. Note that bm, not
            // the copy returned on the next line, is the bitmap that gets blurred and shown.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg", options);

            filter.processFilter(bm).copy(Bitmap.Config.ARGB_8888, true);
            BitmapUtils bitmapUtils = new BitmapUtils();
            // The current blurEffectRatio is applied on top of the filter. For example, after the
            // seek bar is moved to 10, a filter pick shows the filtered image at blur 10.
            Bitmap blurrBitmap = bitmapUtils.blurRenderScript(this, bm, blurEffectRatio);
            imageView.setImageBitmap(blurrBitmap);
        } catch (Exception e) {
            Log.e("Exception-->", e.toString());
        }
    }

    /**
     * Builds the list on a later pass of the main thread through a Handler, because the
     * RecyclerView is changed from inside the runnable. The handler is created on the UI thread,
     * so it posts to the main looper.
     */
    private void filterDataRecycle() {
        final Context context = getApplication();
        android.os.Handler handler = new android.os.Handler();
        Runnable r = new Runnable() {
            public void run() {

                // All seven items share this one originalBitmap. Any differences come only from
                // the filter attached to each item.
                Bitmap thumbImage = originalBitmap;

                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t4 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();
                ThumbnailItem t7 = new ThumbnailItem();


                t1.image = thumbImage;
                t2.image = thumbImage;
                t3.image = thumbImage;
                t4.image = thumbImage;
                t5.image = thumbImage;
                t6.image = thumbImage;
                t7.image = thumbImage;


                // The list is cleared first so that calling this again does not add another seven
                // items to the static ThumbnailsManager list.
                ThumbnailsManager.clearThumbs();
                // The first item has no filter, so it stands for the unfiltered image.
                ThumbnailsManager.addThumb(t1); // Original Image

                t2.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(t2);

                t3.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(t3);

                t4.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(t4);

                t5.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(t5);

                t6.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(t6);

                // The seventh item is a custom Filter holding a single VignetteSubfilter built
                // with the application context and the value 200.
                Filter myFilter = new Filter();
                myFilter.addSubFilter(new VignetteSubfilter(context, 200));
                t7.filter = myFilter;
                ThumbnailsManager.addThumb(t7);


                // processThumbs returns the list the adapter displays. The adapter gets this
                // activity as its callback, which links a tap to onThumbnailClick.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, ImageEditor.this);
                thumbListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };

        handler.post(r);
    }

    /**
     * Each back press closes one open bar, checked in the order text size, blur, filter. Only when
     * none is open does the screen start to leave.
     */
    @Override
    public void onBackPressed() {

        if (textSizeBarLayout.getVisibility() == View.VISIBLE) {
            textSizeBarLayout.setVisibility(View.GONE);
        } else if (blurBarLayout.getVisibility() == View.VISIBLE) {
            blurBarLayout.setVisibility(View.GONE);
        } else if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        } else {
            try {
                // unregisterReceiver throws if the receiver is no longer registered. The empty
                // catch covers a second call here or in onDestroy.
                unregisterReceiver(downloadComplete);
            } catch (Exception e1) {
            }

            if (!isAlreadySave) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("Do you want to save your picture?");
                // Yes runs the save path through performClick, so the save happens exactly as a
                // tap would, and then finishes. No finishes without saving.
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        saveButton.performClick();
                        finish();
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });


                dialog.show();
            } else {
                finish();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home arrow goes through the same back handling. The method returns false
            // in every case.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }


        return false;
    }

    @Override
    public void onClick(View v) {
        GlobalClass.firebaseanalytics("Image Editor Screen", "Footer editor");
        switch (v.getId()) {
            // Opens Poetry with the image path. The static Poetry.dialogChoice is set to 2 before
            // startActivity, as the text_edit case also does.
            case R.id.text_poetry:
                 Intent i = new Intent(this, Poetry.class);
                 i.putExtra(BitmapUtils.imageIntent,GlobalClass.imageName);


                Poetry.dialogChoice = 2;
                startActivity(i);

                break;

            // Opens Poetry without extras and leaves Poetry.dialogChoice at whatever value was
            // last set.
            case R.id.text_qoutes:
                Intent in = new Intent(this, Poetry.class);
                startActivity(in);
                break;


            case R.id.input_text_view:
                // The start goes through GlobalClass.gContext. FLAG_ACTIVITY_NEW_TASK is required
                // when that context is not an Activity.
                Intent intent = new Intent(GlobalClass.gContext,
                        TextToWrite.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalClass.gContext.startActivity(intent);
                break;

            case R.id.text_color_chooser:
                hideAllViews();
                final int[] color = getResources().getIntArray(R.array.colors_array);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                colorPickerDialog.initialize(R.string.color_choose, color, getResources().getColor(R.color.black), 4, color.length);
                colorPickerDialog.show(getFragmentManager(), "dialog");
                colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int i) {
                        textView.setTextColor(i);
                    }
                });
                break;
            case R.id.text_size_chooser:
                blurBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (textSizeBarLayout.getVisibility() == View.VISIBLE) {
                    textSizeBarLayout.setVisibility(View.GONE);
                } else {
                    textSizeBarLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.text_font_chooser:
                hideAllViews();
                getCustomFontList();
                break;

            // Reloads originalBitmap from BitmapUtils.decodeUriToBitmap, so blur changes made
            // afterwards start from that decoded image. It then fills the backdrop view and flips
            // its visibility.
            case R.id.btn_insta_blur:
                hideAllViews();
                originalBitmap = new BitmapUtils().decodeUriToBitmap(this);
                instaEffectLayout = instaBlurEffectView(originalBitmap);

                if (instaEffectLayout.getVisibility() == View.VISIBLE) {
                    instaEffectLayout.setVisibility(View.GONE);
                } else {
                    instaEffectLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.text_edit:
                // The current text is stored in BitmapUtils.textWrite before TextToWrite opens.
                // onResume reads it back when this screen returns.
                BitmapUtils.textWrite = textView.getText().toString();
                Poetry.dialogChoice = 2;
                Intent intent3 = new Intent(this, TextToWrite.class);
                intent3.putExtra(BitmapUtils.imageIntent,GlobalClass.imageName);
                startActivity(intent3);
                break;
            // The filter, blur and size bars each close the other two before toggling themselves,
            // so at most one of them is visible.
            case R.id.btn_filter:
                textSizeBarLayout.setVisibility(View.GONE);
                blurBarLayout.setVisibility(View.GONE);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_img_blur:
                textSizeBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (blurBarLayout.getVisibility() == View.VISIBLE) {
                    blurBarLayout.setVisibility(View.GONE);
                } else {
                    blurBarLayout.setVisibility(View.VISIBLE);
                }
                break;

            // setProgress(0) fires the blur listener, if the value changed, which briefly renders
            // originalBitmap at zero blur. originalBitmap is then reloaded from decodeUriToBitmap
            // and shown, so the end result is the freshly decoded image.
            case R.id.restore_button:
                GlobalClass.firebaseanalytics("Image Editor Screen", "Reset Button");
                blurSeekBar.setProgress(0);
                hideAllViews();
                if (instaEffectLayout != null) {
                    instaEffectLayout.setVisibility(View.GONE);
                }
                originalBitmap = new BitmapUtils().decodeUriToBitmap(this);
                imageView.setImageBitmap(originalBitmap);
                break;

            case R.id.save_button:
                isAlreadySave = true;
                GlobalClass.firebaseanalytics("Image Editor Screen", "Save Button");
                // If the text still equals the hint, it is hidden so the placeholder does not end
                // up in the saved picture.
                if (textView.getText().toString().equals(getString(R.string.text_hint))) {
                    textView.setVisibility(View.GONE);
                }
                hideAllViews();
                // Sticker borders and bars are hidden before the drawing cache is built, so the
                // capture holds only the picture and the text.
                stickerView.hDisapperBordersNImages();
                imageLayout.setDrawingCacheEnabled(true);
                imageView.setDrawingCacheEnabled(true);
                textView.setDrawingCacheEnabled(true);
                // imageLayout holds the picture and the text, so its drawing cache is the composed
                // image passed to storeImage.
                imageLayout.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
                BitmapUtils bitmapUtils = new BitmapUtils();
                bitmapUtils.storeImage(this, bitmap);
                android.os.Handler handler = new android.os.Handler();
                // After 3000 ms the sticker borders come back and the text is made visible again,
                // whether or not it was hidden for the save.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        stickerView.hSetBordersNImagesVisible();
                        textView.setVisibility(View.VISIBLE);

                    }
                }, 3000);

                break;


            case R.id.share_button:
                // performClick runs the whole save case first, so the output file exists before
                // the check below.
                saveButton.performClick();
                GlobalClass.firebaseanalytics("Image Editor Screen", "Share Button");

                hideAllViews();
                // bitmapUtils was declared in the save case. In a Java switch, that declaration
                // stays in scope for later cases but is not initialised, so it is assigned again
                // here. The local File named image hides the Uri field of the same name inside
                // this case.
                bitmapUtils = new BitmapUtils();
                File image = bitmapUtils.getOutputMediaFile();

                if (!image.exists()) {
                    Toast.makeText(this, "Save the image first!", Toast.LENGTH_SHORT).show();
                    break;
                }

                bitmapUtils.shareImage(this);
                // The preloaded interstitial is shown only if it has already loaded. Otherwise
                // sharing goes ahead without it.
                if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded()) {
                    GlobalClass.mPreLoadIntersitial.getAd().show();
                }
                break;

            case R.id.setting_button:
                hideAllViews();

                break;

            default:
                break;
        }


    }

    /**
     * Closes all three bottom bars. It is called before a dialog or another mode opens, so no bar
     * stays over it.
     */
    public void hideAllViews() {

        filterLayout.setVisibility(View.GONE);
        blurBarLayout.setVisibility(View.GONE);
        textSizeBarLayout.setVisibility(View.GONE);
    }

    /**
     * Finds the footer buttons and bars and sets up both seek bars. It must run before onCreate
     * wires the listeners that use these fields.
     */
    @SuppressLint("NewApi")
    public void initializeTextEditor() {
        textColorButton = (ImageButton) findViewById(R.id.text_color_chooser);
        textSizeButton = (ImageButton) findViewById(R.id.text_size_chooser);
        blurImageButton = (ImageButton) findViewById(R.id.btn_img_blur);
        instaBlurButton = (ImageButton) findViewById(R.id.btn_insta_blur);
        fontChosseButton = (ImageButton) findViewById(R.id.text_font_chooser);
        poetryButton = (ImageButton) findViewById(R.id.text_poetry);
        qoutesButton = (ImageButton) findViewById(R.id.text_qoutes);

        textSizeBarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        blurBarLayout = (RelativeLayout) findViewById(R.id.blur_layout);
        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        // With this max, blur progress, and therefore blurEffectRatio, stays between 0 and 25.
        blurSeekBar.setMax(25);
        textSizeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        textSizeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        blurSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        blurSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        textColorButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        blurImageButton.setOnClickListener(this);
        // Set before the listener is attached, so the text is not resized to 25 when the screen
        // starts.
        textSizeSeekBar.setProgress(25);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSize(float) uses sp units, so a progress of 25 gives 25sp text.
                textView.setTextSize(progress);
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Each change blurs originalBitmap, not the previous result, which means moving
                // the bar back lowers the blur. For example, 20 and then 5 shows blur 5.
                blurEffectRatio = blurSeekBar.getProgress();
                BitmapUtils bitmapUtils = new BitmapUtils();
                Bitmap blurrBitmap = bitmapUtils.blurRenderScript(ImageEditor.this, originalBitmap, blurEffectRatio);
                imageView.setImageBitmap(blurrBitmap);
                // The backdrop view is hidden because the blurred main image now replaces it.
                if(instaEffectLayout!= null &&instaEffectLayout.getVisibility()==View.VISIBLE){
                    instaEffectLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Picks the text to show, in rising priority: the hint, then BitmapUtils.textWrite when it is
     * non-null, non-empty and not the hint, then textWrite2 when it is not the hint.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textView.setText(getString(R.string.text_hint));
        if (BitmapUtils.textWrite != null && (!BitmapUtils.textWrite.equals(getString(R.string.text_hint)) && !BitmapUtils.textWrite.isEmpty()))
            textView.setText(BitmapUtils.textWrite);
        // textWrite2 is reset to the hint after use, so it applies only once. For example,
        // textWrite "abc" and textWrite2 "xyz" shows "xyz", and both later resumes show "xyz"
        // through textWrite.
        if (!BitmapUtils.textWrite2.equals(getString(R.string.text_hint))) {
            textView.setText(BitmapUtils.textWrite2);
            BitmapUtils.textWrite2 = getString(R.string.text_hint);
        }
        // textWrite is made to match what is now shown, so the next resume or screen starts from
        // the same text.
        BitmapUtils.textWrite = textView.getText().toString();
    }

    /**
     * Fills the layout_pip container with a copy of effect blurred at a fixed level of 15 behind
     * an unblurred copy in front. It returns the container so the caller can toggle it.
     */
    public View instaBlurEffectView(Bitmap effect) {
        View instaView = findViewById(R.id.layout_pip);
        ImageView backgroundBlur = (ImageView) findViewById(R.id.background_blur_image);
        BitmapUtils bitmapUtils = new BitmapUtils();
        Bitmap blurrBitmap = bitmapUtils.blurRenderScript(this, effect, 15);
        backgroundBlur.setImageBitmap(blurrBitmap);
        ImageView foregroundImage = (ImageView) findViewById(R.id.original_image_effect);

        foregroundImage.setImageBitmap(effect);

        return instaView;

    }

    /**
     * Reloads originalBitmap from temp.jpg and shows a frame drawable over the image.
     */
    public void setFrameToImage() {

        String resultUri = Environment.getExternalStorageDirectory().toString() + "/" + "temp.jpg";
        originalBitmap = BitmapFactory.decodeFile(resultUri);
        ImageView frame = (ImageView) findViewById(R.id.frame_image_view);
        frame.setVisibility(View.VISIBLE);
        Bitmap frames = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_frame1));


        int width = 0, height = 0;
        if (imageView.getDrawable() != null) {
            width = originalBitmap.getWidth();
            height = originalBitmap.getHeight();
        }

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float displayWidth = metrics.widthPixels;
        if (width > displayWidth) {
            width = metrics.widthPixels;
            height = width * height / width;
        }
        // The frame is stretched to the decoded bitmap's exact pixel size. filter false scales
        // without smoothing.
        frames = Bitmap.createScaledBitmap(frames, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
        frame.setImageBitmap(frames);
    }

    /**
     * Shows a title-less dialog listing GlobalClass.fonts. The tapped position indexes the same
     * array to load the font asset, so the list and the assets stay matched by position.
     */
    public void getCustomFontList() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.photo_custom_font_dialogbox);
        ListView fontList = (ListView) dialog.findViewById(R.id.customFontList);
        CustomFontDialogList adapter = new CustomFontDialogList(getApplicationContext(),GlobalClass.fonts);
        fontList.setAdapter(adapter);

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Typeface tf = Typeface.createFromAsset(getAssets(), GlobalClass.fonts[position]);
                textView.setTypeface(tf);
                dialog.dismiss();
            }


        });


        dialog.show();
    }




    /**
     * Lets other screens close the most recent editor through the static activity field.
     */
    public static void finishEditorActivity() {
        activity.finish();
    }

    /**
     * Reacts to completed downloads by looking up the download id with DownloadManager. A missing
     * id extra falls back to 0.
     */
    private BroadcastReceiver downloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                // Only a successful download has a local file. The cursor is closed either way.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        == DownloadManager.STATUS_SUCCESSFUL) {
                    String filePath = c
                            .getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Keeps only the file name after the last slash. For example, a local URI
                    // ending in "/Pictures/pic.jpg" gives "pic.jpg", which is then opened from the
                    // public Pictures directory.
                    int index = filePath.lastIndexOf('/');
                    String last = filePath.substring(index + 1, filePath.length());

                    try {
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + last);
                        FileInputStream in = new FileInputStream(f);
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();

                        BitmapUtils bitmapUtils = new BitmapUtils();
                        // The bitmap is stored through saveCaptureImageTemp and read back with
                        // decodeUriToBitmap. That way originalBitmap, and so blur and restore,
                        // work on the downloaded pixels, and the buttons match the URL branch of
                        // onCreate.
                        bitmapUtils.saveCaptureImageTemp(ImageEditor.this, bmp, true);
                        if (imageView != null) {
                            Bitmap bm = bitmapUtils.decodeUriToBitmap(ImageEditor.this);
                            originalBitmap = bm;
                            restoreButton.setVisibility(View.GONE);
                            blurImageButton.setVisibility(View.VISIBLE);
                            filterButton.setVisibility(View.VISIBLE);
                        }


                    } catch (IOException e) {
                        Log.e("error", e.toString());
                    }
                }
                c.close();
            }
        }
    };

    /**
     * Unregisters the download receiver again in case back handling did not. The empty catch
     * absorbs the exception thrown when it was already removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadComplete);
        } catch (Exception e) {
        }
    }
}
