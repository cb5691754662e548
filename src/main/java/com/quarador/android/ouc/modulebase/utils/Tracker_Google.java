package com.quarador.android.ouc.modulebase.utils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.HashMap;

public class Tracker_Google {

    public static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     * <p>
     * A single tracker is usually enough for most purposes. In case you do need multiple
     * trackers, storing them all in Application object helps ensure that they are created only
     * once per application instance.
     */
    private enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    private static Tracker_Google mTracker_google;

    /**
     * One cached tracker per name. Access goes through synchronized getTracker.
     */
    private final HashMap<TrackerName, Tracker> mTrackers;


    private Tracker_Google() {
        mTrackers = new HashMap<TrackerName, Tracker>(2);
    }

    public static Tracker_Google getInstance() {
        if (mTracker_google == null) {
            synchronized (Tracker_Google.class) {
                if (mTracker_google == null) {
                    mTracker_google = new Tracker_Google();
                }
            }
        }
        return mTracker_google;
    }


    /**
     * The screen name stays set on the shared tracker, so later events also carry it.
     */
    public void addGoogleScreenName(String screenName) {
        try {
            Tracker tracker = getTracker(TrackerName.APP_TRACKER);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }


    public void addEvent(String category,String action,String label){
        try{
            Tracker tracker = getTracker(TrackerName.APP_TRACKER);
            tracker.send(
                    new HitBuilders
                            .EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build()
            );
        }catch (Exception e){
            PrintLog.printStackTrace(e);
        }
    }



    /**
     * Gets the {@link Tracker} that needs to be used.
     *
     * @param trackerName name of the tracker that needs to be used.
     * @return tracker.
     */
    synchronized private Tracker getTracker(TrackerName trackerName) {

        // Each tracker is created at most once. The method is synchronized so concurrent first
        // calls don't build two.
        if (!mTrackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppContext.get());
            Tracker t;
            if (trackerName == TrackerName.APP_TRACKER) {
                // APP_TRACKER uses PROPERTY_ID. The other names load their settings from XML
                // resources.
                t = analytics.newTracker(PROPERTY_ID);
            } else {
                t = analytics.newTracker(
                        trackerName == TrackerName.GLOBAL_TRACKER ?
                                R.xml.global_tracker :
                                R.xml.ecommerce_tracker);
            }
            // Applied to every newly created tracker.
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerName, t);

        }
        return mTrackers.get(trackerName);

    }


}
