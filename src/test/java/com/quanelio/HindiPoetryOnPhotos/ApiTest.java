package com.quanelio.HindiPoetryOnPhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavia.inputmethod.indic.userdictionary.UserDictionarySettingsUtils;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.api.ApiClient;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.quanelio.HindiPoetryOnPhotos.utils.InAppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StandInServer;

/**
 * The jobs that go through the stand-in server (Home's daily poem, the photo search), and the
 * locale names of the user dictionary.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** Lets the main looper run while a call off the main thread finishes, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void localeDisplayNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("French (France)", UserDictionarySettingsUtils.getLocaleDisplayName(context, "fr_FR"));
        assertEquals("All languages", UserDictionarySettingsUtils.getLocaleDisplayName(context, null));
        assertEquals("All languages", UserDictionarySettingsUtils.getLocaleDisplayName(context, ""));
    }

    @Test
    public void homeFetchesANewPoemOnceADay() throws Exception {
        List<String> poems = Files.readAllLines(Paths.get("stubs/server/poems.txt"));
        InAppPreferences pref = new InAppPreferences(RuntimeEnvironment.getApplication());
        pref.setPoetry(poems.get(0));
        TextView poem = start().findViewById(R.id.random_poetry);
        String loading = poem.getContext().getString(R.string.title_loading_poetry);
        await(() -> !poem.getText().toString().equals(loading));
        String shown = poem.getText().toString();
        assertTrue(poems.contains(shown));
        assertNotEquals(poems.get(0), shown);
        assertEquals(shown, pref.getPoetry());

        StandInServer.stop();
        try {
            // The same day: the stored poem, without asking the (now stopped) server.
            assertEquals(shown, start().<TextView>findViewById(R.id.random_poetry).getText().toString());
            // Another day, with the server down.
            pref.setCurrentDate(0);
            TextView offline = start().findViewById(R.id.random_poetry);
            String noConnection = offline.getContext().getString(R.string.no_connection_msg);
            await(() -> offline.getText().toString().equals(noConnection));

            // Opened in January after a late day of last year, with a server that answers an
            // error status: it is asked, and its empty answer is shown as no connection.
            Semaphore answers = new Semaphore(1);
            HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", StandInServer.PORT), 0);
            failing.createContext("/", exchange -> {
                answers.acquireUninterruptibly();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                pref.setCurrentDate(366);
                TextView january = start().findViewById(R.id.random_poetry);
                await(() -> january.getText().toString().equals(noConnection));

                // The answer comes after the user has left: nothing is shown and nothing fails.
                pref.setCurrentDate(0);
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
                answers.release();
                Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
                await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                answers.release(2);
                failing.stop(0);
            }
        } finally {
            StandInServer.start();
        }
    }

    /** Opens the photo search from Home's web tile, and waits for its first search. */
    private static MainActivity openPhotoSearch() throws InterruptedException {
        MainActivity activity = start();
        activity.findViewById(R.id.web_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_flickr_photos);
        await(() -> grid.getAdapter() != null);
        return activity;
    }

    @Test
    public void photoSearchFillsAGridThatOpensTheEditor() throws Exception {
        MainActivity activity = openPhotoSearch();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_flickr_photos);
        // The screen opens with a search for "Background": three photos in stubs/server/photos.tsv.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_flickr);
        // Picasso shows the first photo, a plain image in its colour (#3A7BD5).
        await(() -> {
            Drawable image = first.getDrawable();
            return image instanceof BitmapDrawable
                    && ((BitmapDrawable) image).getBitmap().getPixel(0, 0) == 0xFF3A7BD5;
        });

        first.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals("http://localhost:8089/photos/1001.png", editor.getStringExtra(BitmapUtils.imageFlicker));
    }

    @Test
    public void photoSearchTakesTheTypedText() throws Exception {
        MainActivity activity = openPhotoSearch();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_flickr_photos);
        EditText text = activity.findViewById(R.id.editText_search);
        View search = activity.findViewById(R.id.search_click);

        // Spaces are removed: "red rose" finds the photo tagged "redrose".
        text.setText("red rose");
        search.performClick();
        await(() -> grid.getAdapter().getItemCount() == 1);

        // The keyboard's Done key: "sky" is in two titles.
        text.setText("sky");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> grid.getAdapter().getItemCount() == 2);

        // An empty text starts no search (no progress dialog).
        Dialog progress = ShadowDialog.getLatestDialog();
        text.setText("  ");
        search.performClick();
        assertSame(progress, ShadowDialog.getLatestDialog());

        // With the server down, the failed search leaves the grid as it was.
        StandInServer.stop();
        try {
            text.setText("rose");
            search.performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(2, grid.getAdapter().getItemCount());
        } finally {
            StandInServer.start();
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        text.setText("nothing like it");
        search.performClick();
        await(() -> grid.getAdapter() == null);
        assertEquals("No Result Found...", ShadowToast.getTextOfLatestToast());

        // The search is cancelled and the screen left before the answer comes: nothing fails.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        search.performClick();
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        await(() -> tasks.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.random_poetry) != null);
    }
}
