package com.jalnerex.distribution.utils;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnerex.distribution.R;

/**
 * Fragment placement for the activities, and the check-in to check-out duration shown in history.
 * No placement adds to the back stack, so Back leaves the page.
 */
public class ActivityUtils {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .commit();
    }

    /**
     * The same replace with a fade in and fade out.
     */
    public static void replaceFragmentAnimation(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                .replace(frameId, fragment)
                .commit();
    }

    /**
     * Both times are epoch milliseconds as text. Gives e.g. "1 h 5 min", or "5 min" under an
     * hour; "" when either time is missing or not a number.
     */
    public static String getTimeDifference(String checkInTime, String checkOutTime) {
        if (TextUtils.isEmpty(checkInTime) || TextUtils.isEmpty(checkOutTime)) {
            return "";
        }
        try {
            long minutes = (Long.parseLong(checkOutTime) - Long.parseLong(checkInTime)) / 60000;
            long hours = minutes / 60;
            if (hours > 0) {
                return hours + " h " + (minutes % 60) + " min";
            }
            return minutes + " min";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
