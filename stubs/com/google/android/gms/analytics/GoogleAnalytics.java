// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for Android),
// which cannot be had. Only the members the app calls; hits are kept in memory, nothing is sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private boolean appOptOut;
    public int localDispatchPeriod;
    /** Activities reported as started and not yet stopped. */
    public final List<Activity> startedActivities = new ArrayList<>();
    /** Hits sent by trackers and not yet dispatched. */
    public final List<Map<String, String>> pendingHits = new ArrayList<>();
    /** Hits dispatched (kept in memory instead of being sent). */
    public final List<Map<String, String>> dispatchedHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // One per application (a test run starts a new application each time).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public void reportActivityStop(Activity activity) {
        startedActivities.remove(activity);
    }

    /**
     * The period is only stored: nothing dispatches on a schedule here, whereas the real library
     * dispatches queued hits every that many seconds.
     */
    public void setLocalDispatchPeriod(int seconds) {
        this.localDispatchPeriod = seconds;
    }

    /** A tracker configured from an XML resource of {@code <string name="ga_trackingId">} and the like. */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(this);
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            int event;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                // Only ga_trackingId is read; other tracker settings in the XML, such as
                // ga_autoActivityTracking, are ignored here, unlike in the real library.
                if (event == XmlResourceParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    tracker.set("&tid", parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("tracker config " + configResId, e);
        }
        return tracker;
    }

    /** Opting out drops the hits not yet dispatched, and later hits are dropped too. */
    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
        if (optOut) {
            pendingHits.clear();
        }
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void dispatchLocalHits() {
        dispatchedHits.addAll(pendingHits);
        pendingHits.clear();
    }

    void send(Map<String, String> hit) {
        if (!appOptOut) {
            pendingHits.add(hit);
        }
    }
}
