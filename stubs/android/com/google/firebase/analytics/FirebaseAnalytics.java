// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no Google
// service is reached. Events are kept in memory, in the order logged, for whoever wants to read
// them (loggedEvents); nothing leaves the device.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        names.add(name);
        params.add(parameters);
    }

    /** The names of the events logged so far. */
    public synchronized List<String> loggedEvents() {
        return new ArrayList<>(names);
    }

    /** The parameters of the i-th logged event. */
    public synchronized Bundle loggedParameters(int i) {
        return params.get(i);
    }
}
