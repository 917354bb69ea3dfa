package org.i2e.ppp.singleinstance;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.i2e.ppp.R;
import org.i2e.ppp.utils.PPPApplication;

/**
 * The application: keeps the one analytics tracker that the screens send their hits to.
 */
public class ApplicationVO extends PPPApplication {

    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    /** The screen name reported for an activity. */
    public String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
