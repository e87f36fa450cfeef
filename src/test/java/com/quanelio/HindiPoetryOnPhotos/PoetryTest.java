package com.quanelio.HindiPoetryOnPhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.StandInServer;

/** The Poetry screen: its lists, and the ways from a poem to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest {

    /**
     * Path that every photo flow is expected to write and hand to the editor: temp.jpg in
     * Robolectric's external storage folder.
     */
    private final String temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg").getPath();

    @Before
    public void setUp() throws Exception {
        // start() returns at once when the server already runs, so calling it before every test is
        // cheap.
        StandInServer.start();
        // dialogChoice is static and outlives each activity; fromTheEditorATapReopensItWithThePoem
        // sets it to 2, so without this reset a later test could start with that value.
        Poetry.dialogChoice = -1;
    }

    private static void idle() {
        // Runs every task now queued on the main looper, so work posted there, such as handling a
        // server answer, happens before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Poetry and waits for the poems from the server. */
    private static Poetry open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible before the wait for
        // poems begins.
        Poetry poetry = Robolectric.buildActivity(Poetry.class, intent).setup().get();
        RecyclerView list = poetry.findViewById(R.id.recycler_view);
        // Waits at most 100 × 50 ms, about 5 s, for the first row; it does not fail on timeout, so
        // a server that never answers shows up in the caller's asserts or, with the server down,
        // as the toast.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        return poetry;
    }

    private static Poetry open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), Poetry.class));
    }

    /** Taps the first poem and picks the chooser's item (0 camera, 1 gallery); gives the picker's intent. */
    private static Intent choose(Poetry poetry, int item) {
        ((RecyclerView) poetry.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The chooser is the newest dialog Robolectric has recorded; checking its title makes sure
        // the tap opened this dialog and not another one.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Photo", shadowOf(chooser).getTitle().toString());
        shadowOf(chooser).clickOnItem(item);
        // The intent started by the chosen item, taken from the activity's queue of started
        // intents; null if nothing was started.
        return shadowOf(poetry).getNextStartedActivity();
    }

    /** The editor is opened on temp.jpg, with the first poem as its text. */
    private void assertEditorOnTemp(Intent editor) throws Exception {
        // getComponent() must be set, so the editor intent has to name ImageEditor explicitly; the
        // poem is checked in the static field BitmapUtils.textWrite2, not among the extras.
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(temp, editor.getStringExtra(BitmapUtils.imageIntent));
        assertEquals(Files.readAllLines(Paths.get("stubs/server/poems.txt")).get(0), BitmapUtils.textWrite2);
    }

    @Test
    public void listsThePoemsAndSwitchesLists() throws Exception {
        List<String> poems = Files.readAllLines(Paths.get("stubs/server/poems.txt"));
        Poetry poetry = open();
        RecyclerView list = poetry.findViewById(R.id.recycler_view);
        assertEquals(poems.size(), list.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(poems.get(0), ((TextView) list.getChildAt(0).findViewById(R.id.poetrytext)).getText().toString());

        TextView btnPoetry = poetry.findViewById(R.id.btnPoetry);
        TextView btnQoutes = poetry.findViewById(R.id.btnQoutes);
        int white = poetry.getResources().getColor(R.color.white);
        int grey = poetry.getResources().getColor(R.color.grey);
        btnQoutes.performClick();
        assertEquals(white, btnQoutes.getCurrentTextColor());
        assertEquals(grey, btnPoetry.getCurrentTextColor());
        assertEquals(poems.size(), list.getAdapter().getItemCount());
        btnPoetry.performClick();
        assertEquals(white, btnPoetry.getCurrentTextColor());
        assertEquals(grey, btnQoutes.getCurrentTextColor());

        shadowOf(poetry).clickMenuItem(android.R.id.home);
        assertTrue(poetry.isFinishing());
    }

    @Test
    public void serverDownSaysNoInternet() throws Exception {
        // Stopping the server makes the poem request fail; open() then waits its full 5 s for rows
        // that never come before the toast is checked.
        StandInServer.stop();
        try {
            open();
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally so that a failing assert does not leave the port closed for
            // later tests in the run, some of which never start the server themselves.
            StandInServer.start();
        }
    }

    @Test
    public void cameraPhotoOpensTheEditorWithThePoem() throws Exception {
        Poetry poetry = open();
        Intent camera = choose(poetry, 0);
        // Item 0 must ask the camera app to save straight into temp.jpg through EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(new File(temp)), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A camera reply here carries no data intent, since the photo is already in the file;
        // RESULT_OK alone must lead to the editor and finish Poetry.
        shadowOf(poetry).receiveResult(camera, Activity.RESULT_OK, null);
        assertEditorOnTemp(shadowOf(poetry).getNextStartedActivity());
        assertTrue(poetry.isFinishing());
    }

    @Test
    public void galleryPhotoGoesThroughTheCrop() throws Exception {
        Poetry poetry = open();
        Intent pick = choose(poetry, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An OK result whose intent has no data Uri must only show the cannot-retrieve toast.
        shadowOf(poetry).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(poetry.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());

        // Picking again with a content Uri must go on to the uCrop screen, whose OK reply, again
        // with an empty intent, leads to the editor on temp.jpg.
        pick = choose(poetry, 1);
        shadowOf(poetry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(poetry).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        shadowOf(poetry).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEditorOnTemp(shadowOf(poetry).getNextStartedActivity());
        assertTrue(poetry.isFinishing());
    }

    @Test
    public void fromTheEditorATapReopensItWithThePoem() throws Exception {
        // An editor is already open on temp.jpg, and Poetry is started from it with a copy of its
        // intent, so Poetry also receives the imageIntent extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditor.class).putExtra(BitmapUtils.imageIntent, temp);
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, intent).setup().get();
        // With dialogChoice at 2, the tap on a poem shows no chooser: both screens finish, the
        // editor is reopened on temp.jpg with the poem, and dialogChoice goes back to -1.
        Poetry.dialogChoice = 2;
        Poetry poetry = open(new Intent(intent).setClass(editor, Poetry.class));
        ((RecyclerView) poetry.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(poetry.isFinishing());
        assertEditorOnTemp(shadowOf(poetry).getNextStartedActivity());
        assertEquals(-1, Poetry.dialogChoice);
    }
}
