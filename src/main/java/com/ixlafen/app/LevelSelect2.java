/*
 * Shows a screen of eight level buttons for levels 9 to 16, each marked and enabled according to
 * an unlock flag kept in shared preferences. A tap on an unlocked button starts the GamePlay
 * activity with that level number, and a tap on a locked one shows a toast. When the game returns,
 * a score of 500 or more stores the next level's flag, and btns() is run again so the screen
 * reflects it. A rightward fling opens the appSelect activity and closes this one.
 */
package com.ixlafen.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class LevelSelect2 extends Activity implements GestureDetector.OnGestureListener {
    public static final String SHARED_PREFS_NAME = "com.ixlafen.app";

    /**
     * The buttons map in order to levels 9 to 16, so btn_1 is level 9 and btn_8 is level 16.
     */
    private ImageView btn_1;
    private ImageView btn_2;
    private ImageView btn_3;
    private ImageView btn_4;
    private ImageView btn_5;
    private ImageView btn_6;
    private ImageView btn_7;
    private ImageView btn_8;

    /**
     * These are cached copies of the preference keys "l9" to "l16". The click listeners read these
     * fields at click time, so when btns() reassigns them, the existing buttons change behaviour.
     */
    private boolean level9Unlocked;
    private boolean level10Unlocked;
    private boolean level11Unlocked;
    private boolean level12Unlocked;
    private boolean level13Unlocked;
    private boolean level14Unlocked;
    private boolean level15Unlocked;
    private boolean level16Unlocked;

    /**
     * This stays null until onCreate assigns it, and btns() dereferences it, so btns() must not
     * run before that assignment.
     */
    private SharedPreferences mPrefs = null;

    private GestureDetector gestureScanner;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelselect_2);

        gestureScanner = new GestureDetector(this);

        // The same file name is read again in onActivityResult.
        mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

        btns();


        //Ads
        new AdsClass(this);

    }

    public void btns() {
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);
        btn_5 = findViewById(R.id.btn_5);
        btn_6 = findViewById(R.id.btn_6);
        btn_7 = findViewById(R.id.btn_7);
        btn_8 = findViewById(R.id.btn_8);

        // A key that was never written reads as false, so on a fresh install all eight levels are
        // locked.
        level9Unlocked = mPrefs.getBoolean("l9", false);
        level10Unlocked = mPrefs.getBoolean("l10", false);
        level11Unlocked = mPrefs.getBoolean("l11", false);
        level12Unlocked = mPrefs.getBoolean("l12", false);
        level13Unlocked = mPrefs.getBoolean("l13", false);
        level14Unlocked = mPrefs.getBoolean("l14", false);
        level15Unlocked = mPrefs.getBoolean("l15", false);
        level16Unlocked = mPrefs.getBoolean("l16", false);
        // The code only ever switches a button to btn_un. A locked button keeps whatever image the
        // layout gave it.
        if(level9Unlocked)
            btn_1.setImageResource(R.drawable.btn_un);
        if(level10Unlocked)
            btn_2.setImageResource(R.drawable.btn_un);
        if(level11Unlocked)
            btn_3.setImageResource(R.drawable.btn_un);
        if(level12Unlocked)
            btn_4.setImageResource(R.drawable.btn_un);
        if(level13Unlocked)
            btn_5.setImageResource(R.drawable.btn_un);
        if(level14Unlocked)
            btn_6.setImageResource(R.drawable.btn_un);
        if(level15Unlocked)
            btn_7.setImageResource(R.drawable.btn_un);
        if(level16Unlocked)
            btn_8.setImageResource(R.drawable.btn_un);

        // Each listener starts GamePlay by its action string and passes the level as the "clicked"
        // extra. It uses request code 1, which is the only code onActivityResult acts on.
        btn_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level9Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 9);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level10Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 10);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level11Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 11);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level12Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 12);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level13Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 13);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level14Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 14);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level15Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 15);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

        btn_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (level16Unlocked) {
                Intent i = new Intent("com.ixlafen.app.GamePlay");
                i.putExtra("clicked", 16);
                startActivityForResult(i, 1);
            }else {toastLocked(); } }
        });

    }
    /**
     * The same message is shown for every locked button, and no level number is passed to it.
     */
    private void toastLocked() {
        Toast.makeText(getApplicationContext(),"To app you "
                + "must get a 500 or greater score on previous app."
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * This method receives the results from the game. It is passed the score
     * and the level that was played; with a score of 500 or more the next
     * level is stored as unlocked, and the buttons are refreshed.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // Missing extras read as 0, and a score of 0 fails the 500 check, so nothing is
                // stored. If data is null, this call throws, the empty catch swallows the
                // exception, and btns() still runs afterwards.
                int ret_score=  data.getIntExtra("returnedData", 0);
                int ret_click=  data.getIntExtra("returnedClick", 0);
                if(ret_score >= 500){
                    mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    // The unlocked key is one past the level that was played. For example, level
                    // 12 with a score of 640 gives ret_click 12, which writes "l13" and names
                    // level 13 in the toast.
                    editor.putBoolean("l"+(ret_click+1), true);
                    editor.commit();
                    // After level 16, the write goes to "l17". That key is not read by this
                    // screen, so only the congratulation toast is visible.
                    if((ret_click+1)==17)
                        Toast.makeText(getApplicationContext(),"Congratulations, stay tuned for more apps!.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(),"app "
                                + (ret_click+1) + " has been apped.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {}
        }
        // This runs for every request and result code, re-reading all flags from preferences and
        // replacing the click listeners.
        btns();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // All touches on the activity go to the detector, which calls onFling below.
        return gestureScanner.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Direction depends only on the two x positions, with velocity and y ignored. Equal x
        // positions count as a right swipe.
        int SWIPERIGHT = 0;
        int SWIPELEFT = 1;
        int SWIPE;
        if (e1.getX() > e2.getX())
            SWIPE = SWIPELEFT;
        else
            SWIPE = SWIPERIGHT;

        // A left swipe is reported as handled but does nothing.
        if (SWIPE == SWIPELEFT)
            return true;
        else {
            // A right swipe launches appSelect with request code 1 and then finishes this
            // activity, so no result will come back here. The transition animation is replaced
            // after that.
            Intent i = new Intent("com.ixlafen.app.appSelect");
            startActivityForResult(i, 1);
            finish();
            overridePendingTransition(R.anim.left2right, R.anim.right2left);
        return true;
        }
    }

    /**
     * The remaining gesture callbacks do nothing and report the event as not handled. Only onFling
     * acts on gestures.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
