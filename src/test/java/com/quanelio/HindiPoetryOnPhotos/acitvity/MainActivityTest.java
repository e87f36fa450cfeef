package com.quanelio.HindiPoetryOnPhotos.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melsavia.inputmethod.RemoveAdsActivity;
import com.melsavia.inputmethod.SettingsSharedPref;
import com.quanelio.HindiPoetryOnPhotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StandInServer;

/** The start from MainActivity (the README's start command runs the first test) and its drawer and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeWithTitleAndDailyPoem() throws Exception {
        // Only this test needs the server; start() does nothing if it already runs.
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView poem = activity.findViewById(R.id.random_poetry);
        String loading = activity.getString(R.string.title_loading_poetry);
        // Polls up to 100 × 50 ms, idling the main looper each time, until the loading text is
        // replaced; if the poem never comes, the contains check below sees the loading text
        // instead.
        for (int i = 0; i < 100 && poem.getText().toString().equals(loading); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String title = ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
        System.out.println("Home screen\n  title: " + title + "\n  daily poem: " + poem.getText());
        assertEquals(activity.getString(R.string.photo_app_name), title);
        assertTrue(Files.readAllLines(Paths.get("stubs/server/poems.txt")).contains(poem.getText().toString()));
    }

    @Test
    public void drawerOpensRemoveAdsAndBackClosesOncePurchased() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        Intent removeAds = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), removeAds.getComponent().getClassName());
        // The Exit extra must be absent or false when the drawer opens the screen.
        assertFalse(removeAds.getBooleanExtra("Exit", false));

        // Once the purchase is recorded in the shared preferences, Back must finish the activity
        // without starting any other screen.
        new SettingsSharedPref(activity).setPurchased(true);
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
