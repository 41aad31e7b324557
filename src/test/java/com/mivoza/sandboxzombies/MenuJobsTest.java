/*
 * Each test builds a fresh GameHost through start(), which lets the menu run for 0.6 s, and then
 * taps MenuScreen's controls at inch positions read from its private fields. The result is checked
 * in menuState's name, the "MainActivity" shared preferences and MainActivity's static fields.
 * Preferences written before start() are what the new host reads, so tests use them to set
 * counters and flags such as levels created or a deferred rating time. Most taps wait 0.6 s for
 * the menu's slide; size taps and the playtester taps pass a wait of 0 so they can repeat quickly.
 */
package com.mivoza.sandboxzombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.TextTextured;
import com.mivoza.billingutil.IabHelper;
import com.mivoza.billingutil.IabResult;
import com.mivoza.billingutil.Purchase;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The menu's jobs (JOBS.md part A and the menu's purchase gates), played from MainActivity's start
 * by tapping the MenuScreen's controls at the positions its layout code gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 1000L * 60 * 60 * 24;

    private GameHost host;

    /**
     * The turtle flags are static, so they outlive the activity. Clearing them after each test
     * keeps the weapon titled Bat Gun for later tests.
     */
    @After
    public void forgetTurtles() {
        MainActivity.turtleGun = false;
        MainActivity.turtleSpawn = 0;
    }

    /** A1: NEW LEVEL, NAH, width -2 and height +1, START: the game gets a 12 x 13 level. */
    @Test
    public void newLevelOfChosenSize() {
        start();
        tapMenuRow("startY");
        assertEquals("TUTORIAL_PROMPT", state());
        // Declining the tutorial also stores the flag that stops the prompt from showing again.
        tapAt((float[]) menu("tutDenyLoc"));
        assertEquals("LEVEL_SIZE", state());
        assertFalse(prefs().getBoolean(MainActivity.PROMPT_TUTORIAL_KEY, true));
        // From the default 14 x 12, two width decrements and one height increment give 12 x 13.
        tapSize("widthDecrementX", 2);
        tapSize("heightIncrementX", 1);
        tapSizeStart();
        Level level = gameLevel();
        assertEquals(12, level.width);
        assertEquals(13, level.height);
        assertEquals(1, prefs().getInt(MainActivity.TIMES_CREATED_KEY, 0));
    }

    /** A1 / purchase gate: + stops at 15 x 13 while locked, at 20 x 15 once unlocked; - stops at 7 x 7. */
    @Test
    public void levelSizeCapsFollowTheUnlock() {
        startOnLevelSize();
        assertEquals(MainActivity.IapState.LOCKED, MainActivity.iapState);
        // Eight taps overshoot on purpose: 14 + 8 stops at 15, and 12 + 8 stops at 13.
        tapSize("widthIncrementX", 8);
        tapSize("heightIncrementX", 8);
        assertEquals(15, menu("levelWidth"));
        assertEquals(13, menu("levelHeight"));
        MainActivity.iapState = MainActivity.IapState.UNLOCKED;
        tapSize("widthIncrementX", 8);
        tapSize("heightIncrementX", 8);
        assertEquals(20, menu("levelWidth"));
        assertEquals(15, menu("levelHeight"));
        // While unlocked, 20 − 15 and 15 − 10 would both reach 5, but each stops at the minimum of
        // 7.
        tapSize("widthDecrementX", 15);
        tapSize("heightDecrementX", 10);
        tapSizeStart();
        assertEquals(7, gameLevel().width);
        assertEquals(7, gameLevel().height);
    }

    /** A2: with a save at start, the CONTINUE row loads it. */
    @Test
    public void continueLoadsTheSavedLevel() throws Exception {
        // The save must exist before start() so the new activity sets saveExists and the CONTINUE
        // row is live.
        Context context = RuntimeEnvironment.getApplication();
        BufferedOutputStream out = new BufferedOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), "autosave.sbz")));
        // An empty 9 x 8 level as Level.save writes it: version, width, height, no terrain, no units, time.
        out.write(new byte[]{14, 9, 8, 0, 0});
        IOHelper.saveFloat(out, 0.5f);
        out.close();
        start();
        assertTrue(MainActivity.saveExists);
        tapMenuRow("continueY");
        Level level = gameLevel();
        assertEquals(MenuScreen.GameMode.CONTINUE, ((GameScreen) host.screen()).gameMode);
        assertEquals(9, level.width);
        assertEquals(8, level.height);
    }

    /** A3: the TUTORIAL text and SURE on the prompt both start the tutorial and end the prompt. */
    @Test
    public void tutorialFromTextAndFromPrompt() {
        start();
        tapAt((float[]) menu("tutorialButtonPos"));
        assertTutorialStarted();

        // The first tutorial turned the prompt off, so it is turned back on here to reach the
        // prompt's SURE button.
        prefs().edit().putBoolean(MainActivity.PROMPT_TUTORIAL_KEY, true).commit();
        start();
        tapMenuRow("startY");
        tapAt((float[]) menu("tutConfirmLoc"));
        assertTutorialStarted();
    }

    /** A3: the tutorial's level is saved neither when the app pauses nor when Back leaves it. */
    @Test
    public void tutorialIsNeverSaved() {
        start();
        tapAt((float[]) menu("tutorialButtonPos"));
        assertTutorialStarted();
        // The pause and resume happen while inside the tutorial, so its level would be saved at
        // this point if it could be.
        host.controller.pause().resume();
        back();
        assertTrue(host.screen() instanceof MenuScreen);
        assertFalse(new File(host.activity.getFilesDir(), "autosave.sbz").exists());
    }

    /** A4: after 25 levels the rating prompt comes; SURE! opens the store and ends the prompting. */
    @Test
    public void ratingPromptSureOpensTheStore() {
        // The tutorial prompt is off and the level count is already 25, so START goes straight to
        // the rating prompt.
        prefs().edit().putBoolean(MainActivity.PROMPT_TUTORIAL_KEY, false)
                .putInt(MainActivity.TIMES_CREATED_KEY, 25).commit();
        start();
        tapMenuRow("startY");
        assertEquals("RATE_PROMPT", state());
        tapAt((float[]) menu("rateConfirmLoc"));
        assertEquals("LEVEL_SIZE", state());
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + host.activity.getPackageName(), store.getDataString());
        assertTrue(prefs().getBoolean(MainActivity.RATING_PROMPT_COMPLETE, false));

        // With the rating prompt complete, START goes straight to the size page.
        start();
        tapMenuRow("startY");
        assertEquals("LEVEL_SIZE", state());
    }

    /**
     * A4 rules: the 25th START makes the prompt due; MAYBE LATER holds it off for 7 days; LOL NO
     * ends it.
     */
    @Test
    public void ratingPromptConditionsAndAnswers() {
        // At 24, one more START makes the count 25 and the prompt due the next time.
        prefs().edit().putInt(MainActivity.TIMES_CREATED_KEY, 24).commit();
        startOnLevelSize();
        tapSizeStart();
        assertEquals(25, prefs().getInt(MainActivity.TIMES_CREATED_KEY, 0));

        start();
        tapMenuRow("startY");
        assertEquals("RATE_PROMPT", state());
        // The MAYBE LATER button is located by its row's y alone, at the screen's centre line.
        tapAt(new float[]{0, (float) menu("rateLaterYLoc")});
        assertEquals("LEVEL_SIZE", state());
        long later = prefs().getLong(MainActivity.LATER_TIME_KEY, 0);
        assertTrue(later > 0);
        // Back to the menu and START again within the 7 days: no prompt.
        back();
        tapMenuRow("startY");
        assertEquals("LEVEL_SIZE", state());

        // Moving the stored time 8 days earlier puts it past the 7-day hold, so the prompt is due
        // again.
        prefs().edit().putLong(MainActivity.LATER_TIME_KEY, later - 8 * DAY).commit();
        start();
        tapMenuRow("startY");
        assertEquals("RATE_PROMPT", state());
        tapAt((float[]) menu("rateDenyLoc"));
        assertEquals("LEVEL_SIZE", state());
        assertTrue(prefs().getBoolean(MainActivity.RATING_PROMPT_COMPLETE, false));
        // LOL NO ends the prompting without opening anything.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        start();
        tapMenuRow("startY");
        assertEquals("LEVEL_SIZE", state());
    }

    /** A5: the twitter icon opens the web page, or the twitter app when it is installed. */
    @Test
    public void aboutPageTwitterLink() {
        start();
        tapMenuRow("aboutY");
        assertEquals("ABOUT", state());
        tapAt((float[]) menu("twitterLoc"));
        assertEquals("https://twitter.com/example_dev", shadowOf(host.activity).getNextStartedActivity().getDataString());

        // Installing the app's package in the shadow package manager switches the link to the
        // app's URI, which needs FLAG_ACTIVITY_NEW_TASK.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(host.activity.getPackageManager()).installPackage(twitter);
        tapAt((float[]) menu("twitterLoc"));
        Intent app = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("twitter://user?user_id=000000000", app.getDataString());
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A6: the 20th tap on the playtester rows turns the Bat Gun into the Turtle Gun. */
    @Test
    public void turtleEasterEgg() {
        MainActivity.turtleGun = false;
        MainActivity.turtleSpawn = 0;
        start();
        tapMenuRow("aboutY");
        float[] rows = (float[]) menu("aboutItemsYLocs");
        // Even i taps the row second from the end and odd i taps the row eighth from the end: 10
        // and 9 taps, with no wait between them. The 20th tap below lands on the first of those
        // rows.
        for (int i = 0; i < 19; i++) tapAt(new float[]{0, rows[i % 2 == 0 ? rows.length - 2 : rows.length - 8]}, 0);
        assertFalse(MainActivity.turtleGun);
        assertEquals("Bat Gun", WeaponType.BAT_GUN.getTitle());
        tapAt(new float[]{0, rows[rows.length - 2]});
        assertTrue(MainActivity.turtleGun);
        assertEquals("Turtle Gun", WeaponType.BAT_GUN.getTitle());
    }

    /** A7: UNLOCK fails with the stand-in; a purchase that goes through unlocks and is remembered. */
    @Test
    public void unlockPage() {
        start();
        assertEquals(MainActivity.IapState.LOCKED, MainActivity.iapState);
        tapMenuRow("iapY");
        assertEquals("IAP", state());
        // With the default helper the purchase fails; the page returns to MENU and nothing is
        // stored.
        tapAt(((TextTextured) menu("buy")).getCenterPos());
        assertEquals("MENU", state());
        assertEquals(MainActivity.IapState.LOCKED, MainActivity.iapState);
        assertFalse(prefs().contains(MainActivity.IAP_KEY));

        // This helper reports a successful purchase at once, without any billing flow.
        host.activity.iapHelper = new IabHelper(host.activity, "key") {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
                listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "bought"), new Purchase("premium"));
            }
        };
        tapMenuRow("iapY");
        tapAt(((TextTextured) menu("buy")).getCenterPos());
        assertEquals(MainActivity.IapState.UNLOCKED, MainActivity.iapState);
        assertTrue(prefs().getBoolean(MainActivity.IAP_KEY, false));
        // A new host reads the stored key, so the unlock survives a restart.
        start();
        assertEquals(MainActivity.IapState.UNLOCKED, MainActivity.iapState);
    }

    /** A7 rule: the UNLOCK EXTRAS row is a button only while LOCKED. */
    @Test
    public void unlockRowOnlyWhileLocked() {
        start();
        for (MainActivity.IapState s : new MainActivity.IapState[]{MainActivity.IapState.QUERYING,
                MainActivity.IapState.NO_INTERNET, MainActivity.IapState.UNLOCKED}) {
            MainActivity.iapState = s;
            tapMenuRow("iapY");
            // The state's name is the failure message, so a failing case says which state let the
            // row act as a button.
            assertEquals(s.name(), "MENU", state());
        }
    }

    /** A8: Back slides every submenu back to MENU; on MENU it closes the activity. */
    @Test
    public void backKeyOnEachSubmenu() {
        start();
        // With 25 levels created, the rating prompt follows the tutorial prompt. Each flag cleared
        // below moves START past one more prompt.
        MainActivity.levelsCreated = 25;
        tapMenuRow("aboutY");
        assertBackToMenu("ABOUT");
        tapMenuRow("iapY");
        assertBackToMenu("IAP");
        tapMenuRow("startY");
        assertBackToMenu("TUTORIAL_PROMPT");
        MainActivity.promptTutorial = false;
        tapMenuRow("startY");
        assertBackToMenu("RATE_PROMPT");
        MainActivity.shouldPromptRating = false;
        tapMenuRow("startY");
        assertBackToMenu("LEVEL_SIZE");
        // Back on MENU itself closes the activity.
        back();
        assertTrue(host.activity.isFinishing());
    }

    private void start() {
        host = new GameHost();
        host.seconds(0.6f);
    }

    private void startOnLevelSize() {
        prefs().edit().putBoolean(MainActivity.PROMPT_TUTORIAL_KEY, false).commit();
        start();
        tapMenuRow("startY");
        assertEquals("LEVEL_SIZE", state());
    }

    private void assertBackToMenu(String submenu) {
        assertEquals(submenu, state());
        back();
        assertEquals("MENU", state());
        assertFalse(host.activity.isFinishing());
    }

    private void assertTutorialStarted() {
        assertTrue(host.screen() instanceof GameScreen);
        assertEquals(MenuScreen.GameMode.TUTORIAL, ((GameScreen) host.screen()).gameMode);
        assertNotNull(gameLevel().tutorial);
        assertEquals(14, gameLevel().width);
        assertFalse(MainActivity.promptTutorial);
        assertFalse(prefs().getBoolean(MainActivity.PROMPT_TUTORIAL_KEY, true));
    }

    private void back() {
        host.activity.onBackPressed();
        host.seconds(0.6f);
    }

    private void tapMenuRow(String yField) {
        tapAt(new float[]{0, (float) menu(yField)});
    }

    private void tapSize(String xField, int times) {
        for (int i = 0; i < times; i++)
            tapAt(new float[]{(float) menu(xField), (float) menu("levelSizeButtonsYLoc")}, 0);
    }

    private void tapSizeStart() {
        tapAt(new float[]{0, (float) menu("levelSizeStartY")});
    }

    /** Taps at a point in inches and lets the slide that follows finish. */
    private void tapAt(float[] inches) {
        tapAt(inches, 0.6f);
    }

    private void tapAt(float[] inches, float seconds) {
        host.tapInches(inches);
        host.seconds(seconds);
    }

    private String state() {
        return menu("menuState").toString();
    }

    private Object menu(String name) {
        // The field is looked up on MenuScreen exactly, unlike GameScreenTest.field, which
        // searches superclasses.
        return field(host.screen(), MenuScreen.class, name);
    }

    private Level gameLevel() {
        return (Level) field(host.screen(), GameScreen.class, "level");
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static SharedPreferences prefs() {
        // The same preferences file in which the tests read and write MainActivity's keys.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }
}
