/*
 * Hosts the game: onCreate loads the version name, screen size and saved preferences into public
 * static fields that other game code reads, mounts a ZView over the whole gamelayout and starts
 * checking the in-app purchase. The unlock status lives in the static iapState, which starts at
 * QUERYING and moves to UNLOCKED, LOCKED or NO_INTERNET based on the stored "premium" flag, the
 * asynchronous inventory query or a purchase. Every unlock also stores the flag, so later launches
 * skip the query. Pause, resume and back presses go to the view, and billing activity results go
 * to iapHelper through onActivityResult.
 */
package com.mivoza.sandboxzombies;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivoza.androidutil.VLogger;
import com.mivoza.billingutil.IabHelper;
import com.mivoza.billingutil.IabResult;
import com.mivoza.billingutil.Inventory;
import com.mivoza.billingutil.Purchase;
import com.google.littleDog.LittleDog;

import java.util.Calendar;
import java.util.TimeZone;

public class MainActivity extends Activity implements AudioManager.OnAudioFocusChangeListener {
    
    // Time between prompts for additional rating prompts
    public static final long RATING_WAIT_DELAY_MILISECONDS = 1000 * 60 * 60 * 24 * 7;
    public static final int LEVEL_CREATE_RATING_THRESHOLD = 25;
    /**
     * Physical screen size in inches, derived in onCreate from the pixel size divided by
     * densityDpi.
     */
    public static float screenWidthInches;
    public static float screenHeightInches;
    public static int screenWidthPixels;
    public static int screenHeightPixels;
    public static String versionName;
    /**
     * True until RATING_PROMPT_COMPLETE is stored, which linkToStore does; the value is only
     * reread in onCreate.
     */
    public static boolean shouldPromptRating;
    /**
     * Loaded from LATER_TIME_KEY, and 0 when nothing has been stored.
     */
    public static long rateLaterTime;
    public static boolean turtleGun = false;
    public static int turtleSpawn;
    /**
     * Computed once in each onCreate from the device's current date.
     */
    public static Holiday holiday;
    // Information to be read in from SharedPreferences
    public static String SHOW_ARROWS_KEY = "SHOW_ARROWS";
    /**
     * Keys for values persisted in the activity's private preferences.
     */
    public static String PROMPT_TUTORIAL_KEY = "PROMPT_TUTORIAL";
    public static String TIMES_CREATED_KEY = "LEVEL_CREATED";
    public static String RATING_PROMPT_COMPLETE = "DONT_PROMPT_RATING";
    public static String LATER_TIME_KEY = "RATING_LATER";
    /**
     * Serves both as the preference key that caches the unlock and as the SKU checked in inventory
     * and purchase results.
     */
    public static String IAP_KEY = "premium";
    public static boolean showArrows = true;
    public static boolean promptTutorial = true;
    public static int levelsCreated;
    /**
     * Static so static helpers such as endTutorialPrompt can write to it; it stays null until
     * onCreate has run.
     */
    public static SharedPreferences sharedPreferences;
    public static boolean saveExists = false;
    /**
     * Starts at QUERYING, and only the billing code in this class changes it.
     */
    public static IapState iapState = IapState.QUERYING;
    // Android views
    private ZView glSurfaceView;
    /**
     * Stays null when the stored unlock flag skips billing setup, and is set back to null in
     * onDestroy.
     */
    IabHelper iapHelper;
    
    /**
     * Only UNLOCKED counts, so QUERYING, LOCKED and NO_INTERNET all read as locked.
     */
    public static boolean isIapUnlocked() {
        return iapState == IapState.UNLOCKED;
    }
    
    /**
     * Opens the store page through the market scheme and falls back to the web URL when no app
     * handles it, then stores RATING_PROMPT_COMPLETE.
     */
    public void linkToStore() {
        // Create an intent to redirect the player to the play store page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        // The market scheme targets an installed store app; the catch below handles the case where
        // none exists.
        Intent iIntent = new Intent(Intent.ACTION_VIEW, uri);
        
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        iIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(iIntent);
        } catch (ActivityNotFoundException e) {
            //if android can not start an activity for this intent
            //try the google play website
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" + ".com/store/apps/details?id=" + getPackageName())));
        }
        
        // We clicked the link, no further prompting is necessary!
        SharedPreferences.Editor editor;
        // Reached only if one of the two startActivity calls succeeded. If the web fallback also
        // throws, the exception propagates and the flag is not written.
        editor = sharedPreferences.edit();
        editor.putBoolean(MainActivity.RATING_PROMPT_COMPLETE, true);
        editor.apply();
    }
    
    /**
     * Standard Android onCreate method used to create variables and establish basic orientations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Android housekeeping */
        iapState = IapState.QUERYING;
    
        try {
            // If the package lookup fails, versionName becomes "ERROR" so later code never reads a
            // null.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            VLogger.i("MainActivity", "Version Name: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "ERROR";
        }
        
        // Project Constants
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the title bar
        // The title request above must come before setContentView, which runs further down.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, 1080 px at 480 dpi gives 2.25 inches.
        screenWidthInches = dm.widthPixels / (float) dm.densityDpi;
        screenHeightInches = dm.heightPixels / (float) dm.densityDpi;
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        
        // Preferences
        sharedPreferences = getPreferences(MODE_PRIVATE);
        // On first run the defaults are: arrows shown, tutorial prompted, rating prompted, zero
        // levels created, and a later-time of 0.
        showArrows = sharedPreferences.getBoolean(SHOW_ARROWS_KEY, true);
        promptTutorial = sharedPreferences.getBoolean(PROMPT_TUTORIAL_KEY, true);
        // The stored flag records that the prompt is done, so it is negated.
        shouldPromptRating = !sharedPreferences.getBoolean(RATING_PROMPT_COMPLETE, false);
        levelsCreated = sharedPreferences.getInt(TIMES_CREATED_KEY, 0);
        rateLaterTime = sharedPreferences.getLong(LATER_TIME_KEY, 0);
        
        holiday = getHoliday();
        VLogger.d("MainActivity", "Holiday: " + holiday);
        
        /* GL Whoop-Whoop */
        // Link the glSurfaceView
        glSurfaceView = new ZView(this);
        // The layout is inflated first so gamelayout can be found, and the GL view is then added
        // to fill it.
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Connect the glSurfaceView to the Relative Layout
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.gamelayout);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(glSurfaceView, rlp);
        
        // The hardware volume keys then control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Checked once at startup and kept in a static field.
        saveExists = Level.canLoad(this);
        
        /* Billing Utils */
        VLogger.i("MainActivity", "Checking IAP");
        // An exception from creating or starting the helper drops straight to NO_INTERNET.
        try {
            //already unlocked!
            if (sharedPreferences.getBoolean(IAP_KEY, false)) {
                // A stored unlock skips all billing calls, so iapHelper stays null.
                iapState = IapState.UNLOCKED;
                VLogger.i("MainActivity", "IAP already unlocked");
            } else {
                // create the iapHelper
                VLogger.i("MainActivity", "Setting up iapHelper");
                iapHelper = new IabHelper(this, generateKey());
                
                // Setup is asynchronous, so iapState stays QUERYING until one of the callbacks
                // below runs.
                iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            VLogger.e("MainActivity", "Problem setting up In-app Billing: " + result);
                            iapState = IapState.NO_INTERNET;
                        } else {
                            VLogger.i("MainActivity", "iapHelper set up");
                            // The inventory is queried only after setup has succeeded.
                            iapHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                    if (result.isSuccess()) {
                                        VLogger.i("MainActivity", "query finished successfully");
                                        if (inv.hasPurchase(IAP_KEY)) {
                                            iapState = IapState.UNLOCKED;
                                            VLogger.i("MainActivity", "iap already purchased");
                                            // The unlock is cached so the next launch takes the
                                            // fast path above.
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putBoolean(IAP_KEY, true);
                                            editor.apply();
                                        } else {
                                            iapState = IapState.LOCKED;
                                            VLogger.i("MainActivity", "iap not purchased");
                                        }
                                    } else {
                                        VLogger.e("MainActivity", "query failed");
                                        iapState = IapState.NO_INTERNET;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            iapState = IapState.NO_INTERNET;
        }
        
        
        /* LittleDog */
        LittleDog.onCreate(this);
    }
    
    /**
     * Calendar.MONTH is zero-based, so 9 is October and 10 is November. The window runs from
     * October 25 to November 3 inclusive, in the default time zone. For example, November 2 gives
     * month 10 and day 2, which is HALLOWEEN, while October 24 gives NONE.
     */
    private Holiday getHoliday() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        VLogger.d("MainActivity", "getHoliday(): Month: " + month + " day: " + day);
        // && binds tighter than ||, so each month/day pair is tested as a unit.
        if (month == 9 && day >= 25 || month == 10 && day <= 3) return Holiday.HALLOWEEN;
        return Holiday.NONE;
    }
    
    /**
     * Returns the Base64-encoded public key used to set up in-app billing.
     *
     * @return The Base64-encoded public key.
     */
    private String generateKey() {
        String c;
        
        c = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        return c;
    }
    
    /**
     * Standard android onPause method. Pauses the game view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        VLogger.i("MainActivity", "onPause");
        
        glSurfaceView.onPause();
        
        LittleDog.onPause(this);
    }
    
    /**
     * Standard android onResume method. Resumes the game view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        VLogger.i("MainActivity", "onResume");
        
        glSurfaceView.onResume();
        
        LittleDog.onResume(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        VLogger.i("MainActivity", "onStop");
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        VLogger.i("MainActivity", "onRestart");
    }
    
    @Override
    public void onStart() {
        super.onStart();
        VLogger.i("MainActivity", "onStart");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        VLogger.i("MainActivity", "onDestroy");
        try {
            // Errors from dispose are ignored, and the helper is set to null afterwards either
            // way.
            if (iapHelper != null) iapHelper.dispose();
        } catch (Exception e) {
        }
        iapHelper = null;
    }
    
    @Override
    public void onBackPressed() {
        // The view's answer decides the outcome: true lets the default activity handling run,
        // which finishes the activity.
        if (glSurfaceView.onBackPressed())
            super.onBackPressed();
    }
    
    /**
     * Updates both the stored preference and the in-memory flag. It needs onCreate to have set
     * sharedPreferences.
     */
    public static void endTutorialPrompt() {
        // Set up preferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PROMPT_TUTORIAL_KEY, false);
        editor.apply();
        promptTutorial = false;
    }
    
    public void unlockIAP() {
        // assume this is only called after the user clicks on the item
        // with the intent to buy
        
        // Start a purchase flow
        VLogger.i("MainActivity", "Attempting to unlock IAP1");
        try {
            // Uses request code 0, and the payload combines the device model with the current
            // second. The result arrives later through onActivityResult and the listener.
            iapHelper.launchPurchaseFlow(this, IAP_KEY, 0,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            VLogger.i("MainActivity", "iapPurchase attempt finished");
                            // On failure iapState is left unchanged.
                            if (result.isFailure()) {
                                VLogger.i("MainActivity", "IAP Purchase failed: 1");
                            } else {
                                VLogger.i("MainActivity", "sku code: " + info.getSku());
                                // Only a purchase whose SKU matches IAP_KEY unlocks and is cached.
                                if (info.getSku().equals(IAP_KEY)) {
                                    VLogger.i("MainActivity", "IAP Purchase succeeded");
                                    iapState = IapState.UNLOCKED;
                                    SharedPreferences.Editor editor;
                                    editor = sharedPreferences.edit();
                                    editor.putBoolean(IAP_KEY, true);
                                    editor.apply();
                                }
                            }
                        }
                    }, "Model: " + Build.MODEL + " Time: " + Calendar.getInstance().get(Calendar.SECOND));
        } catch (Exception e) {
            // Exceptions from launching the flow, including one thrown when iapHelper is null, are
            // logged and swallowed.
            VLogger.i("MainActivity", "IAP Purchase failed: 0");
            VLogger.i("MainActivity", e.toString());
        }
        // Logged right after launching; the purchase itself finishes later in the callback.
        VLogger.i("MainActivity", "Attempted finished");
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VLogger.i("MainActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (!iapHelper.handleActivityResult(requestCode, resultCode, data)) {
            VLogger.i("MainActivity", "handle stuff");
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            VLogger.i("MainActivity", "onActivityResult handled by IABUtil.");
        }
    }
    
    /**
     * Required by the listener interface; focus changes have no effect.
     */
    public void onAudioFocusChange(int focusChange) {
        // do nothing
    }
    
    public enum Holiday {
        NONE, HALLOWEEN
    }
    
    /**
     * NO_INTERNET is used for every setup, query or exception failure, not only for connectivity
     * problems.
     */
    public enum IapState {
        QUERYING, NO_INTERNET, LOCKED, UNLOCKED
    }
}
