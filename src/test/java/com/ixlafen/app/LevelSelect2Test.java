/*
 * Runs Robolectric tests on the level-select page for levels 9 to 16. Each test seeds unlock flags
 * in shared preferences, launches the page, then checks button images, taps, toasts, simulated
 * game results and swipe navigation. The helpers build on each other: open seeds preferences
 * before the page is created, tap clicks a button and reads the started activity, and play feeds a
 * result back for that activity.
 */
package com.ixlafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelSelect2Test {
    /**
     * Indexed by level minus 9, so btn_1 is level 9 and btn_8 is level 16.
     */
    private static final int[] BUTTONS = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8};

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(LevelSelect2.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets the given levels unlocked, then starts the page from the manifest's launcher intent. */
    private LevelSelect2 open(int... unlocked) {
        // Flags are committed synchronously before the activity is built, so they are in place
        // when setup runs; each key is "l" plus the level number.
        for (int level : unlocked) prefs().edit().putBoolean("l" + level, true).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixlafen.app");
        // Confirms that the manifest's launcher intent resolves to this page.
        assertEquals(LevelSelect2.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LevelSelect2.class, launch).setup().get();
    }

    private static int image(Activity page, int level) {
        ImageView button = page.findViewById(BUTTONS[level - 9]);
        // Returns the drawable resource id the button's image was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Taps a level's button and returns the game it started, or null. */
    private static IntentForResult tap(Activity page, int level) {
        page.findViewById(BUTTONS[level - 9]).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void assertStartsGame(Activity page, int level) {
        IntentForResult started = tap(page, level);
        assertEquals(1, started.requestCode);
        assertEquals("com.ixlafen.app.GamePlay", started.intent.getAction());
        // A default of 0 makes a missing extra fail, since every tested level is 9 or higher.
        assertEquals(level, started.intent.getIntExtra("clicked", 0));
    }

    @Test
    public void opensWithUnlockedLevelsShown() {
        LevelSelect2 page = open(9, 12);
        for (int level = 9; level <= 16; level++) {
            boolean unlocked = level == 9 || level == 12;
            assertEquals("level " + level, unlocked ? R.drawable.btn_un : R.drawable.btn_locked,
                    image(page, level));
        }
    }

    @Test
    public void unlockedLevelStartsItsGame() {
        LevelSelect2 page = open(9, 10, 11, 12, 13, 14, 15, 16);
        for (int level = 9; level <= 16; level++) assertStartsGame(page, level);
    }

    @Test
    public void lockedLevelStartsNothing() {
        LevelSelect2 page = open();
        for (int level = 9; level <= 16; level++) {
            assertNull(tap(page, level));
            // Each locked tap adds one toast, so tapping level 9 gives a count of 1 and level 16
            // gives 8.
            assertEquals(level - 8, ShadowToast.shownToastCount());
            assertEquals("To app you must get a 500 or greater score on previous app.",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /** Plays a level and returns from it with the given score, or with no data. */
    private static void play(LevelSelect2 page, int level, Integer score) {
        Intent data = null;
        if (score != null) {
            // The returned data carries both the score and the level that produced it.
            data = new Intent().putExtra("returnedData", score).putExtra("returnedClick", level);
        }
        // Delivers the result for the intent that tap started. The level must be unlocked, because
        // a locked tap returns null and reading its intent would throw.
        shadowOf(page).receiveResult(tap(page, level).intent, Activity.RESULT_OK, data);
    }

    @Test
    public void passingScoreUnlocksNextLevel() {
        LevelSelect2 page = open(9);
        // A score of 500 is enough to unlock the next level, while 499 in
        // lowScoreOrNoDataStoresNothing is not.
        play(page, 9, 500);
        assertTrue(prefs().getBoolean("l10", false));
        assertEquals("app 10 has been apped.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_un, image(page, 10));
        assertStartsGame(page, 10);
    }

    @Test
    public void lastLevelPassedCongratulates() {
        // Level 16 is the last button on the page, so a passing score shows the congratulation
        // toast instead of an unlock message.
        play(open(16), 16, 900);
        assertEquals("Congratulations, stay tuned for more apps!.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowScoreOrNoDataStoresNothing() {
        LevelSelect2 page = open(9);
        play(page, 9, 499);
        play(page, 9, null);
        // The only preference entry is the l9 flag written by open.
        assertEquals(1, prefs().getAll().size());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(R.drawable.btn_locked, image(page, 10));
        assertStartsGame(page, 9);
    }

    /** Sends a horizontal swipe from one x to another through the page's touch handling. */
    private static void swipe(Activity page, float fromX, float toX) {
        // All three events share one down time, so they form a single gesture. The y coordinate
        // stays at 300, so only x changes.
        long down = SystemClock.uptimeMillis();
        page.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        page.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, 300, 0));
        page.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void rightSwipeGoesToFirstPage() {
        LevelSelect2 page = open();
        // The finger moves 400 pixels to the right, from x 100 to x 500.
        swipe(page, 100, 500);
        ShadowActivity shadow = shadowOf(page);
        IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.ixlafen.app.appSelect", started.intent.getAction());
        assertTrue(page.isFinishing());
        assertEquals(R.anim.left2right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right2left, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void leftSwipeStaysOnPage() {
        LevelSelect2 page = open();
        // A leftward swipe of the same length starts nothing and leaves the page open.
        swipe(page, 500, 100);
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertFalse(page.isFinishing());
    }
}
