/*
 * Robolectric tests of the ImageEditor screen and the screens it opens. Covered are picture
 * filters, blur, insta blur, restore and frame; a photo taken from a finished DownloadManager
 * download; text colour, size, font, save and share; text written in TextToWrite; the trays and
 * their buttons; and back, which closes an open bar before asking to save. Before each test, setUp
 * writes a 200x100 picture, half black and half white, to temp.jpg in external storage and resets
 * the static GlobalClass and BitmapUtils fields. The editor reads those fields, so a test could
 * otherwise inherit another test's text or image. open() keeps the activity's controller so a test
 * can pause and resume the editor.
 */
package com.quanelio.HindiPoetryOnPhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;
import com.quanelio.HindiPoetryOnPhotos.acitvity.TextToWrite;
import com.quanelio.HindiPoetryOnPhotos.fragment.Flicker;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The pixel thresholds used below rest on the black and white halves meeting at x = 100.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both the picture the editor opens by path and the place the editor copies a finished
     * download.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    /**
     * Set as the background colour, so a save with no picture and no drawn text gives this
     * colour's blue channel, 0xE5 = 229.
     */
    private final int blue = 0xFF1E88E5;
    private ActivityController<ImageEditor> controller;

    @Before
    public void setUp() throws Exception {
        GlobalClass.imageName = null;
        GlobalClass.flickerImageUrl = null;
        GlobalClass.colorCode = blue;
        BitmapUtils.textWrite = null;
        // Rewritten for each test because the download test deletes it.
        writeJpeg(halves(), temp);
    }

    /** A 200x100 picture, black on the left and white on the right. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Columns 0 to 99 are black and 100 to 199 stay white.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, Color.BLACK);
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the halves sharp, so the pixels at x = 90 and x = 110 stay near 0
            // and near 255 after restore.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private ImageEditor open(String imageName) {
        // A null image name opens the editor with the plain colour background and hides the
        // photo-only buttons.
        controller = Robolectric.buildActivity(ImageEditor.class,
                new Intent(app, ImageEditor.class).putExtra(BitmapUtils.imageIntent, imageName)).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; anything else throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pictureFiltersBlurInstaBlurRestoreAndFrame() {
        ImageEditor editor = open(temp.getPath());
        assertNotNull(((ImageView) editor.findViewById(R.id.selected_image_view)).getDrawable());
        assertTrue(visible(editor, R.id.btn_filter));

        click(editor, R.id.btn_filter);
        RecyclerView thumbs = editor.findViewById(R.id.thumbnails);
        // Seven filter thumbnails; the one at position 2 darkens the white half, so its red at
        // (150, 50) drops below 200 from 255.
        assertEquals(7, thumbs.getAdapter().getItemCount());
        thumbs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(Color.red(shown(editor, R.id.selected_image_view).getPixel(150, 50)) < 200);

        Bitmap original = shown(editor, R.id.selected_image_view);
        // A radius of 0 returns the same bitmap object unchanged.
        assertSame(original, new BitmapUtils().blurRenderScript(app, original, 0));
        SeekBar blur = editor.findViewById(R.id.blur_seekbar);
        // The listener blurs at once; the centre pixel is (100, 50), on the black/white border, so
        // blur turns it grey, between 40 and 215.
        blur.setProgress(10);
        Bitmap blurred = shown(editor, R.id.selected_image_view);
        int edge = Color.red(blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2));
        assertTrue("grey at the edge: " + edge, edge > 40 && edge < 215);

        click(editor, R.id.btn_insta_blur);
        assertTrue(visible(editor, R.id.layout_pip));
        // The backdrop behind the inset picture is blurred too, and its pixel at x = 100 is also
        // on the border.
        int backdrop = Color.red(shown(editor, R.id.background_blur_image).getPixel(100, 50));
        assertTrue(backdrop > 40 && backdrop < 215);
        // The same button toggles the inset layout off again.
        click(editor, R.id.btn_insta_blur);
        assertEquals(View.GONE, editor.findViewById(R.id.layout_pip).getVisibility());

        // Restore resets the blur bar to 0 and gives back the unfiltered halves: red below 20 at x
        // = 90 and above 235 at x = 110.
        click(editor, R.id.restore_button);
        assertEquals(0, blur.getProgress());
        Bitmap restored = shown(editor, R.id.selected_image_view);
        assertTrue(Color.red(restored.getPixel(90, 50)) < 20 && Color.red(restored.getPixel(110, 50)) > 235);

        editor.setFrameToImage();
        // The frame bitmap has the picture's size, 200x100.
        Bitmap frame = shown(editor, R.id.frame_image_view);
        assertEquals(200, frame.getWidth());
        assertEquals(100, frame.getHeight());
    }

    @Test
    public void onlinePhotoIsTakenFromTheDownload() throws Exception {
        GlobalClass.flickerImageUrl = "http://localhost:8089/photo/1.jpg";
        ImageEditor editor = open(null);
        // Deleted so that only the broadcast handling can make it exist again.
        temp.delete();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first enqueued request gets download id 0, which the broadcasts below name.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(GlobalClass.flickerImageUrl), shadowOf(request).getUri());
        File downloaded = new File(shadowOf(request).getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), downloaded.getParentFile());
        // A 30x20 file at the destination, so a copy into temp is told by its width of 30.
        writeJpeg(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), downloaded);

        // A failed download is not taken, whatever lies at its place.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        // A download whose status is FAILED is not copied, even though a file lies at its
        // destination.
        assertTrue(!temp.exists());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals(30, BitmapFactory.decodeFile(temp.getPath()).getWidth());
        assertTrue(visible(editor, R.id.btn_filter));
        // After the download the filter button shows but restore stays hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.restore_button).getVisibility());
    }

    /**
     * At xxhdpi one sp is three pixels, so the dimension and size checks below differ from the
     * default density.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void colourTextStyleSaveAndShare() {
        ImageEditor editor = open(null);
        assertEquals(View.GONE, editor.findViewById(R.id.btn_filter).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_insta_blur).getVisibility());
        TextView text = editor.textView;
        assertEquals(app.getString(R.string.text_hint), text.getText().toString());
        // The hint starts at the _10sdp dimension size.
        assertEquals(app.getResources().getDimension(R.dimen._10sdp), text.getTextSize(), 0.01);

        click(editor, R.id.text_color_chooser);
        // The picker is a platform DialogFragment tagged "dialog"; running the pending
        // transactions makes it findable now.
        editor.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment picker = (android.app.DialogFragment) editor.getFragmentManager().findFragmentByTag("dialog");
        // The dialog's custom view holds the swatch grid as its first child: twelve swatches.
        // Swatch 2 sets colour 2 of colors_array and dismisses the picker.
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(12, grid.getChildCount());
        grid.getChildAt(2).performClick();
        editor.getFragmentManager().executePendingTransactions();
        assertEquals(app.getResources().getIntArray(R.array.colors_array)[2], text.getCurrentTextColor());
        assertNull(editor.getFragmentManager().findFragmentByTag("dialog"));

        click(editor, R.id.text_size_chooser);
        assertTrue(visible(editor, R.id.seekbar_layout));
        ((SeekBar) editor.findViewById(R.id.text_size_seekbar)).setProgress(40);
        // Bar progress is taken as sp: 40 sp is 120 px at xxhdpi.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, app.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);

        Typeface before = text.getTypeface();
        click(editor, R.id.text_font_chooser);
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.customFontList);
        assertEquals(20, fonts.getAdapter().getCount());
        // Twenty fonts; choosing item 8 changes the typeface and closes the dialog.
        fonts.performItemClick(null, 8, 8);
        assertNotEquals(before, text.getTypeface());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Save leaves the hint out of the picture: the file is the plain background colour.
        text.setTextColor(Color.WHITE);
        // The text is only the hint and is left out. White text would give a blue of 255, which is
        // 26 away from 229 and outside the tolerance of 12.
        click(editor, R.id.save_button);
        // Gives the path of the file just saved, under SCAN_DIR.
        File saved = new BitmapUtils().getOutputMediaFile();
        assertEquals(new File(BitmapUtils.SCAN_DIR), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        for (int x = 0; x < picture.getWidth(); x += 3)
            for (int y = 0; y < picture.getHeight(); y += 3)
                assertEquals(Color.blue(blue), Color.blue(picture.getPixel(x, y)), 12);
        // Advances three seconds of main looper time, after which the text view is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(visible(editor, R.id.input_text_view));

        click(editor, R.id.share_button);
        // Share wraps an ACTION_SEND in a chooser whose stream is the saved file.
        Intent chooser = nextStarted(editor);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new BitmapUtils().getOutputMediaFile(), new File(stream.getPath()));
        assertTrue(new File(stream.getPath()).exists());
    }

    @Test
    public void textIsWrittenInTextToWrite() {
        ImageEditor editor = open(null);
        click(editor, R.id.text_edit);
        Intent write = nextStarted(editor);
        assertEquals(TextToWrite.class.getName(), write.getComponent().getClassName());

        // Built with the editor's intent; the field starts with the hint.
        TextToWrite screen = Robolectric.buildActivity(TextToWrite.class, write).setup().get();
        EditText field = screen.findViewById(R.id.edit_text);
        assertEquals(app.getString(R.string.text_hint), field.getText().toString());
        field.setText("A poem");
        click(screen, R.id.done_button);
        assertTrue(screen.isFinishing());
        // The text comes back through the static BitmapUtils.textWrite and is read when the editor
        // resumes.
        controller.pause().resume();
        assertEquals("A poem", editor.textView.getText().toString());

        // An empty text makes the editor show the hint again.
        BitmapUtils.textWrite = "";
        controller.pause().resume();
        assertEquals(app.getString(R.string.text_hint), editor.textView.getText().toString());

        click(editor, R.id.input_text_view);
        // This start is recorded on the application's shadow rather than the editor's.
        assertEquals(TextToWrite.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void traysSwapAndOpenTheirScreens() {
        // Home must exist so the web chooser can put the photo search fragment into its container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageEditor editor = open(temp.getPath());
        click(editor, R.id.textstyles);
        assertTrue(visible(editor, R.id.text_tray));
        assertEquals(View.GONE, editor.findViewById(R.id.text_editing_bar).getVisibility());
        // Each tray button swaps which bar is visible.
        click(editor, R.id.change_tray);
        assertTrue(visible(editor, R.id.text_editing_bar));
        click(editor, R.id.photo_options);
        assertTrue(visible(editor, R.id.gallery_tray));
        click(editor, R.id.change_gallery_tray);
        assertEquals(View.GONE, editor.findViewById(R.id.gallery_tray).getVisibility());

        click(editor, R.id.text_poetry);
        Intent poetry = nextStarted(editor);
        assertEquals(Poetry.class.getName(), poetry.getComponent().getClassName());
        assertEquals(temp.getPath(), poetry.getStringExtra(BitmapUtils.imageIntent));
        // The poetry button also sets the static dialogChoice to 2.
        assertEquals(2, Poetry.dialogChoice);
        click(editor, R.id.text_qoutes);
        assertEquals(Poetry.class.getName(), nextStarted(editor).getComponent().getClassName());

        click(editor, R.id.gallery_chooser);
        Intent pick = nextStarted(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked picture goes on to the crop screen.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(temp)));
        assertEquals("com.yalantis.ucrop.UCropActivity", nextStarted(editor).getComponent().getClassName());

        click(editor, R.id.camera_chooser);
        Intent camera = nextStarted(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes into temp, and an OK result reopens the editor on temp and finishes
        // this one.
        assertEquals(Uri.fromFile(temp), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        Intent reopened = nextStarted(editor);
        assertEquals(ImageEditor.class.getName(), reopened.getComponent().getClassName());
        assertEquals(temp.getPath(), reopened.getStringExtra(BitmapUtils.imageIntent));
        assertTrue(editor.isFinishing());

        ImageEditor second = open(temp.getPath());
        second.textView.setText("Kept");
        click(second, R.id.web_chooser);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Flicker);
        // The typed text is kept in GlobalClass.textWrite when the user leaves for the photo
        // search.
        assertEquals("Kept", GlobalClass.textWrite);
        assertTrue(second.isFinishing());
    }

    private static int savedCount() {
        String[] saved = new File(BitmapUtils.SCAN_DIR).list();
        // list() gives null when the folder does not exist, which counts as no saved files.
        return saved == null ? 0 : saved.length;
    }

    @Test
    public void backClosesBarsThenAsksToSave() {
        // Counted first, so files saved by earlier tests don't matter.
        int saved = savedCount();
        ImageEditor editor = open(null);
        click(editor, R.id.btn_img_blur);
        assertTrue(visible(editor, R.id.blur_layout));
        // The first back press only closes the open blur bar; the second asks whether to save.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.blur_layout).getVisibility());
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save your picture?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // No saves the picture nowhere and just finishes.
        assertEquals(saved, savedCount());

        ImageEditor other = open(null);
        other.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(other.isFinishing());
        // Yes saves exactly one new file before finishing.
        assertEquals(saved + 1, savedCount());
    }
}
