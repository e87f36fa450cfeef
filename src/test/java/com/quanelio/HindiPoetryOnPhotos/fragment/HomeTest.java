package com.quanelio.HindiPoetryOnPhotos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.quanelio.HindiPoetryOnPhotos.utils.InAppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/**
 * The tiles and buttons of the home screen, and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Today's poem counts as fetched: these tests leave the server alone.
        new InAppPreferences(RuntimeEnvironment.getApplication())
                .setCurrentDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // The date is stored before the activity is built, so the activity sees it from its first
        // start.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // idleFor moves the looper clock on by one second and runs every task due by then,
        // including delayed ones that a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertTitle(int title) {
        assertEquals(activity.getString(title), activity.getTitle().toString());
    }

    @Test
    public void cameraTileOpensPoetry() {
        click(R.id.image_box);
        started(Poetry.class);
    }

    @Test
    public void textTileOpensEditorOnBlack() {
        click(R.id.text_box);
        // 0xFF000000 is opaque black; the default 0 differs from it, so a missing extra fails the
        // check.
        assertEquals(0xFF000000, started(ImageEditor.class).getIntExtra(BitmapUtils.imageColorCode, 0));
    }

    @Test
    public void backgroundTileShowsColoursAndTapOpensEditorInIt() {
        click(R.id.background_box);
        assertTrue(shown() instanceof BackgroundSelection);
        assertTitle(R.string.txt_background);
        DrawerArrowDrawable icon = (DrawerArrowDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon();
        // A progress of 1 draws the drawer icon as a back arrow and 0 as the three bars; 0.01 is
        // the tolerance.
        assertEquals(1f, icon.getProgress(), 0.01f);

        int[] colours = activity.getResources().getIntArray(R.array.colors_array);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(colours.length, grid.getAdapter().getItemCount());
        // The holder for adapter position 2, the third colour, which exists only once idle() has
        // laid out the grid.
        RecyclerView.ViewHolder third = grid.findViewHolderForAdapterPosition(2);
        assertEquals(colours[2], ((ColorDrawable) third.itemView.findViewById(R.id.image).getBackground()).getColor());
        third.itemView.performClick();
        assertEquals(colours[2], started(ImageEditor.class).getIntExtra(BitmapUtils.imageColorCode, 0));

        // While the icon is an arrow, tapping it goes back.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is found by type among the Toolbar's children, and each
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(shown() instanceof Home);
        assertEquals(0f, icon.getProgress(), 0.01f);
    }

    @Test
    public void webTileOpensPhotoSearch() {
        click(R.id.web_box);
        assertTrue(shown() instanceof Flicker);
        assertTitle(R.string.txt_online);
    }

    @Test
    public void shareOffersChooserWithShareMessage() {
        click(R.id.share_app);
        // ACTION_CHOOSER wraps the real SEND intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensItsAddress() {
        click(R.id.privacy_plicy);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.privacy.example/apps/privacy-policy.html", view.getDataString());
    }

    @Test
    public void aboutUsShowsAndBackReturnsHome() {
        click(R.id.abut_us);
        assertTrue(shown() instanceof Aboutus);
        assertTitle(R.string.title_about_us);
        // Back must pop About us and restore both the Home fragment and the app's name as the
        // title.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Home);
        assertTitle(R.string.photo_app_name);
    }

    @Test
    public void savedImagesWithoutPicturesSaysSo() {
        // Covers two cases: first the folder is removed, with its files deleted first because
        // File.delete cannot remove a non-empty folder; then the folder exists but is empty. Both
        // cases must give the same toast.
        File dir = new File(BitmapUtils.SCAN_DIR);
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();
        dir.delete();
        click(R.id.saved_images);
        assertEquals("No image saved.", ShadowToast.getTextOfLatestToast());
        dir.mkdirs();
        // Clears the recorded toasts so the second check cannot pass on the first toast.
        ShadowToast.reset();
        click(R.id.saved_images);
        assertEquals("No image saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImagesOpensLastPictureThroughMediaScanner() throws Exception {
        File dir = new File(BitmapUtils.SCAN_DIR);
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.jpg").createNewFile();
        // Listed before the tap; the test expects the app to scan the last name of this listing,
        // for example b.jpg when the listing is [a.jpg, b.jpg].
        String[] list = dir.list();
        Robolectric.buildContentProvider(MediaStandIn.class).create("media");

        click(R.id.saved_images);
        Intent view = null;
        // The view intent may be started only after the tap returns, so this polls the started
        // intents for up to 50 × 100 ms, about 5 s.
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            view = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MediaStandIn.URI, view.getData());
        assertEquals("image/*", view.getType());
        // SCAN_DIR is joined to the name without a separator, so it must end with one; the
        // canonical path is compared with the arg the scan passed to call().
        assertEquals(new File(BitmapUtils.SCAN_DIR + list[list.length - 1]).getCanonicalPath(), MediaStandIn.scanned);
    }

    /** Stands in for the system's media provider: a scan answers a content address. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * The content address that every scan answers with, and that the view intent must carry.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static, because Robolectric creates the provider instance, so the test reads the last
         * scanned path from here; it is not reset between tests.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records arg as the scanned path and answers every method, whatever its name, with
            // URI under EXTRA_STREAM.
            scanned = arg;
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, URI);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations store nothing and give null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
