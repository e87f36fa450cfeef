/*
 * Robolectric tests of the banner ads, the Remove Ads screen and the analytics log lines. The
 * unpaid Poetry and ImageEditor screens must carry an AdView in their ads layout. The Remove Ads
 * dialog's buttons must leave the purchase unset. A purchase already owned must be saved, so that
 * after the application's onCreate runs again both screens hide their ads. GlobalClass keeps
 * static image fields and OwnedPurchases keeps owned items, so each is reset, in setUp or in a
 * finally block, before the next test can see it.
 */
package com.quanelio.HindiPoetryOnPhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.melsavia.inputmethod.RemoveAdsActivity;
import com.melsavia.inputmethod.SettingsSharedPref;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import util.OwnedPurchases;

/** Ads, the purchase that removes them, and the analytics events. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application, cast so its onCreate can be run again to reload the stored
     * purchase.
     */
    private final GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static fields outlive a single test, so an image left by an earlier test could change
        // what the screens show.
        GlobalClass.imageName = null;
        GlobalClass.flickerImageUrl = null;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through create, start, resume and visible, and idling the
        // main looper then runs any work those steps posted before the caller asserts.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static LinearLayout ads(Activity activity) {
        return activity.findViewById(R.id.ads_layout);
    }

    private static boolean logged(String value) {
        // Matches any log line under the analytics tag that contains the value, so "Poetry Screen"
        // is found inside a longer event message.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(value));
    }

    /** Presses a button of the Remove Ads dialog. */
    private static void press(RemoveAdsActivity screen, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the latest dialog is the Remove Ads one and not some other
        // alert.
        assertEquals(screen.getString(R.string.remove_ads_heading), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Runs whatever the click posted, such as dismissing the dialog or finishing the activity,
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidScreensShowTheBanner() {
        for (Activity screen : new Activity[]{open(Poetry.class), open(ImageEditor.class)}) {
            assertEquals(View.VISIBLE, ads(screen).getVisibility());
            // The banner must be the layout's first child.
            assertTrue(ads(screen).getChildAt(0) instanceof AdView);
        }
        assertTrue(logged("Poetry Screen"));
        assertTrue(logged("Image Editor Screen"));
    }

    @Test
    public void removeAdsSellsNothingAndCancelCloses() {
        RemoveAdsActivity screen = open(RemoveAdsActivity.class);
        assertTrue(logged("Remove Ads Screen"));
        press(screen, AlertDialog.BUTTON_POSITIVE);
        // The positive button leaves the purchase unset and the screen open, so a fresh screen is
        // built for the negative button.
        assertFalse(new SettingsSharedPref(app).isPurchased());
        assertFalse(screen.isFinishing());

        screen = open(RemoveAdsActivity.class);
        press(screen, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());

        // Back on the home screen, while unpaid, asks with "Exit"; Cancel then closes the app.
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        // The intent the back press started, which carries the "Exit" extra.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("Exit", false));
        // Built with that intent so the extra reaches the Remove Ads screen.
        screen = Robolectric.buildActivity(RemoveAdsActivity.class, exit).setup().get();
        press(screen, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownedPurchaseIsSavedAndHidesTheAds() {
        // Marked as owned only inside the try; the finally block clears it so later tests start
        // unpaid.
        OwnedPurchases.own("sku_unlock");
        try {
            RemoveAdsActivity screen = open(RemoveAdsActivity.class);
            assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            OwnedPurchases.clear();
        }
        // The next start reads the purchase.
        app.onCreate();
        // Once purchased, the ads layout is GONE rather than just empty.
        assertEquals(View.GONE, ads(open(Poetry.class)).getVisibility());
        assertEquals(View.GONE, ads(open(ImageEditor.class)).getVisibility());
    }
}
