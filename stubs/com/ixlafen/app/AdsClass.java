/*
 * Gives the ad banner a constructor that ignores its activity.
 */
package com.ixlafen.app;

import android.app.Activity;

/**
 * Stand-in for the game's ad banner, an ad service that is not rebuilt here: it shows no ad and
 * leaves the page as it is.
 */
public class AdsClass {
    public AdsClass(Activity activity) {
    }
}
