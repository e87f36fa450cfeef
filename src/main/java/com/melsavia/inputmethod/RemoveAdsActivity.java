/*
 * Shows a remove-ads dialog and drives a single non-consumable in-app purchase through IabHelper,
 * recording success in SettingsSharedPref and then closing. onCreate shows the dialog at once,
 * then starts asynchronous billing setup with a public key decrypted by getValue. If setup
 * succeeds it queries inventory, and an already-owned SKU_UNLOCK is saved immediately. The Remove
 * button launches the purchase flow, whose result comes back through onActivityResult into
 * mPurchaseFinishedListener. The flags isUpgrade, inPurchase and inappbuillingsetup are shared
 * between the dialog handlers and these callbacks, and onDestroy nulls mHelper so late callbacks
 * return early.
 */
package com.melsavia.inputmethod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.melsavia.inputmethod.Ads.AnalyticSingaltonClass;
import com.quanelio.rumiquotesonphotos.R;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;

public class RemoveAdsActivity extends Activity {

    /**
     * Set when the inventory or a finished purchase shows SKU_UNLOCK as owned; openUpgrade then
     * finishes instead of buying again.
     */
    boolean isUpgrade = false;
    SettingsSharedPref purchasePref;
    /**
     * Becomes true only after billing setup succeeds; until then openUpgrade refuses to launch a
     * purchase because mHelper cannot start a flow yet.
     */
    boolean inappbuillingsetup = false;


    /**
     * Guards against overlapping purchase launches. openUpgrade sets it, every exit path of
     * mPurchaseFinishedListener clears it, and onBackPressed and openCancel read it.
     */
    boolean inPurchase = false;
    boolean inProcess = false;
    /**
     * True when the launching intent carries the boolean extra "Exit"; openCancel then closes the
     * whole task rather than just this activity.
     */
    public Boolean killApp = false;

    // Debug tag, for logging
    static final String TAG = "Learn Dua Qunoot";

    Context context = this;
    android.app.AlertDialog alertDialog = null;

    // SKU for the ad-removal upgrade (non-consumable)
    static final String SKU_UNLOCK = "sku_unlock";


    boolean exit = false;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    String cancelButtonTxt;

    // The helper object
    IabHelper mHelper;

    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exit = getIntent().getBooleanExtra("Exit", false);

        final Intent intent = getIntent();

        // Both branches give the same cancel label, so only killApp differs between them.
        if (exit)
        {


            killApp = true;
            cancelButtonTxt = getString(R.string.cancel);
        } else {

            cancelButtonTxt = getString(R.string.cancel);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(true)
                .setTitle(R.string.remove_ads_heading)
                .setMessage(R.string.remove_ads_msg)
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openUpgrade();
                    }
                })
                .setNegativeButton(cancelButtonTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Without the lowercase "exit" extra, inPurchase is set before openCancel,
                        // so a second tap does nothing and openCancel takes its in-purchase
                        // branch, which ends with finishAffinity or finish and never System.exit.
                        if (!intent.getBooleanExtra("exit", false))
                        {
                            if (!inPurchase)
                            {
                                inPurchase = true;

                                openCancel();

                            }

                        }
                        else
                        {

                            openCancel();

                        }

                    }
                });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back closes the activity directly; returning false still lets the dialog handle
                // the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    finish();

                }

                return false;
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

        // Created before setup starts, since savePurchase may run from the inventory callback.
        purchasePref = new SettingsSharedPref(this);

        // The decrypted text is the key IabHelper uses to verify purchase signatures; getValue
        // returns an empty string if decryption fails.
        String base64EncodedPublicKey = getValue();

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                // Inventory is queried only after setup succeeds, and its result arrives in
                // mGotInventoryListener.
                inappbuillingsetup = true;

                mHelper.queryInventoryAsync(mGotInventoryListener);


            }
        });

        sendAnalyticsData();
    }
    private void sendAnalyticsData() {
        AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("Remove Ads Screen");
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // A null purchase means SKU_UNLOCK is not owned, so isUpgrade stays false and the dialog
        // stays open for the user to choose.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

			/*
             * Check for items we own. For each purchase the developer payload
			 * is checked with verifyDeveloperPayload().
			 */

            // Do we have the premium upgrade?
            Purchase purchase = inventory.getPurchase(SKU_UNLOCK);
            isUpgrade = (purchase != null && verifyDeveloperPayload(purchase));
            Log.d(TAG, "Kalmas " + (isUpgrade ? "Locked" : "Unlocked"));

            if (isUpgrade) {

                // Already purchased.
                showToast("Already Purchased");
                // Persists the flag and finishes the activity, so an existing owner never reaches
                // the purchase flow.
                savePurchase();
            }
        }
    };



    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        // Reached through IabHelper.handleActivityResult from onActivityResult. Every return
        // clears inPurchase so the Remove button can launch a purchase again.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                inPurchase = false;
                return;
            }

            if (result.isFailure()) {
                inPurchase = false;
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                inPurchase = false;
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // A successful purchase of any other SKU is logged but not saved, and the activity
            // stays open.
            if (purchase.getSku().equals(SKU_UNLOCK)) {
                // bought the premium upgrade!
                Log.d(TAG, "Purchased.");
                isUpgrade = true;
                showToast("Purchase Successful");
                savePurchase();
            }

            inPurchase = false;
        }

    };


    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        Log.d(TAG, "Destroying helper.");
        // Nulling mHelper makes the setup, inventory and purchase callbacks return early if they
        // fire after destruction.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Errors are only logged; the user sees no message.
     */
    void complain(String message) {
        Log.e(TAG, "****Error: " + message);
    }

    /**
     * Shows the message in a dialog whose single OK button only dismisses it.
     */
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }


    public void showToast(String msg) {

        Toast toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
        // Centered on screen rather than at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public void openUpgrade() {


        // Ignored while a purchase is running. An owner is sent away, and before setup completes
        // nothing is launched.
        if (!inPurchase) {

            if (isUpgrade) {
                complain("No need! You're subscribed");
                finish();
            } else if (inappbuillingsetup) {


                inPurchase = true;
                // Empty developer payload; verifyDeveloperPayload() accepts any payload.
                String payload = "";

                // Control returns through onActivityResult with RC_REQUEST, which IabHelper
                // forwards to mPurchaseFinishedListener.
                mHelper.launchPurchaseFlow(RemoveAdsActivity.this, SKU_UNLOCK, RC_REQUEST,
                        mPurchaseFinishedListener, payload);


            } else {

                complain("In-app builling not setup");
            }
        }

    }

    /**
     * Verifies the developer payload of a purchase. Every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }



    /**
     * Writes the purchased flag through SettingsSharedPref, where isPurchased reads it back, then
     * closes this activity.
     */
    public void savePurchase() {


        purchasePref.setPurchased(true);
        finish();


    }


    public void openCancel()
    {


        // With no purchase running and killApp set, the task is finished and the process ends;
        // during a purchase only the activities are finished and the process keeps running.
        if (!inPurchase) {
            if (killApp)
            {
                finishAffinity();
                System.exit(0);

            }
            else
            {
                finish();
            }

        }
        else
        {
            if (killApp)
            {
                finishAffinity();
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back is swallowed while a purchase flow is in progress.
        if (!inPurchase)
        {
            super.onBackPressed();
        }

    }

    /**
     * Decrypts the embedded byte array with AES/CBC/PKCS5Padding, using the ASCII bytes of the
     * seed as the key and a 16-byte IV of zeros. If the seed is not exactly 16 bytes or decryption
     * throws, the empty string is returned. The encrypt call only produces a ciphertext of the
     * string resource for the log; decryption does not use it.
     */
    private String getValue() {
        String requiredValue = "";
        try {
            String seedValue = "YOUR_16_BYTE_KEY";
            String normalTextEnc = getString(R.string.inapp_purchase_key);
            byte[] rawKey = encrypt(seedValue, normalTextEnc);
            Log.e("cipherTEXt", Arrays.toString(rawKey));
            byte[] enc = new byte[]{29, -39, -49, 44, 58, 28, -121, -70, 94, 70, -3, 34, -50, -14, 29, -95, -15, 125, 90, -58, 16, -18, -17, -118, 16, 83, 99, 7, -21, 59, 57, -101, -89, -54, 70, 24, 13, 63, -43, -122, -108, -9, 110, -88, 55, -124, -7, -19, -114, 11, 52, 118, 59, 107, -49, 81, 120, -79, -55, -90, 2, -12, 55, 94, 3, -58, -106, -128, -81, -116, -111, -68, -36, -89, -8, -49, -34, 26, 32, 120, -29, 113, -82, 47, -11, 6, -127, -124, 45, 88, -64, 72, -15, -30, 70, 68, -42, 61, 95, -33, -120, -106, -29, -11, -2, 61, -27, 74, 85, -102, 100, -20, 9, 22, 50, -34, -63, -50, -65, -8, 52, -14, -79, 100, -23, 92, -123, -44, 126, -73, 34, -35, -53, -2, -55, -121, 25, -20, 15, 100, 30, -94, 67, -81, -7, 13, 108, 77, -87, 123, -29, -67, 105, 95, 75, -44, -95, -100, 95, -34, 57, 71, 15, 18, -24, 118, -95, 47, -20, -111, -3, 91, -12, 17, 67, -121, -10, 48, -65, -41, 4, 73, -23, -85, 45, 118, -40, 88, 10, -53, -34, 84, -14, 34, -116, -61, -45, -97, 51, 119, 31, 96, -92, -61, 80, -1, 65, -85, 122, 84, 126, -106, 24, -55, 61, 1, -118, -126, -96, 5, 56, 1, -75, -50, -76, -53, -63, 64, 90, 108, -87, 62, -71, 60, 37, -123, 30, -87, 60, 113, -39, 79, 57, -76, -32, -51, 112, -93, -70, 88, -107, 94, -31, -102, -1, 29, 74, 33, -104, -26, -88, -58, -73, -59, -93, -94, -71, 95, -100, -77, 67, 19, -70, 47, -126, 106, -8, 53, -86, 40, -30, -41, 63, 124, 82, 4, -52, 18, -37, 1, 36, 107, -37, 70, 92, -113, 27, -94, -101, 94, -126, -113, -90, -109, -64, 67, 114, -62, -81, -56, -29, -51, -97, 19, 22, 84, 24, 33, 109, 76, -25, -124, -99, -81, 118, 101, -96, 76, 12, -67, -58, -25, -117, 38, 9, 5, 70, 44, 76, -37, -61, 53, -10, 11, 23, -43, 43, -73, -69, -101, -90, -103, 13, 98, -103, -86, -59, 61, 110, -82, -77, 19, 96, 99, -47, -111, 5, 114, 43, 79, -5, 6, -6, -67, -30, -109, -106, 17, -73, -5, -116, 112, -46, -26, 69, 122, 109, 46, 30, 1, -108, 12, -87, -91, 56, -25, -69, 122, -20, -104};
            byte[] rawKey1 = seedValue.getBytes(Charset.forName("US-ASCII"));
            //AES Key must be 16 bytes (128 bits)
            if (rawKey1.length == 16) {
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey1, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] original = cipher.doFinal(enc);
                requiredValue = new String(original, Charset.forName("US-ASCII"));
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return requiredValue;
    }


    /**
     * Mirrors the decryption in getValue, with the same key derivation and IV. Returns null when
     * the seed is not 16 ASCII bytes, which Arrays.toString then logs as "null".
     */
    private byte[] encrypt(String seed, String normalTextEnc) throws GeneralSecurityException {
        byte[] rawKey1 = seed.getBytes(Charset.forName("US-ASCII"));
        if (rawKey1.length != 16) {
            //AES Key must be 16 bytes (128 bits)
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey1, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] cipherTEXt = cipher.doFinal(normalTextEnc.getBytes(Charset.forName("US-ASCII")));
        return cipherTEXt;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Results go to IabHelper first, and only codes it does not handle reach the superclass.
        // Once mHelper is null nothing is forwarded at all.
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
