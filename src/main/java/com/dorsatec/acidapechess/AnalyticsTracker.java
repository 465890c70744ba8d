/*
 * Records app analytics events, each named and carrying key/value pairs. Every event is also
 * written to the trace log, and it goes to Firebase Analytics only when that instance is not null.
 * The public log methods each build a fixed event name and pair list and send it through logEvent.
 * logEvent drops null pairs, so optional parameters passed as null appear neither in the log nor
 * in the bundle. The remaining methods satisfy AppScoped, mostly by delegating to its default
 * implementations.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.android.ui.BundleUtils;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.LiteralFormatterKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class AnalyticsTracker implements AppScoped {
    private final BaseComponent appContext;

    // Default-argument bridge: the screen name defaults to null
    public static void logScreenView$default(AnalyticsTracker analyticsTracker, String simpleName, String str, int i2,
            Object obj) {
        // Bit 2 of the mask marks an omitted screen name, so it becomes null and logScreenView
        // leaves the screen_name pair out.
        if ((i2 & 2) != 0) {
            str = null;
        }
        analyticsTracker.logScreenView(simpleName, str);
    }

    private final FirebaseAnalytics analytics;

    public AnalyticsTracker(BaseComponent appCtx) {
        this.appContext = appCtx;
        // The instance is fetched once, from the Android context reached through this component.
        // The trace line records whether it is null.
        this.analytics = FirebaseAnalytics.getInstance(AppContextKt.getContext(this));
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append("analytics ");
                sb.append(AnalyticsTracker.this.analytics != null ? "enabled" : "disabled");
                return sb.toString();
            }
        });
    }

    private final void logEvent(final String name, Pair<String, ? extends Object>... params) {
        // Null pairs are removed here, so optional parameters are passed as null pairs instead of
        // being omitted at the call site.
        final List<Pair<String, ?>> pairs = ArraysKt.filterNotNull(params);
        // The message is built lazily, for example screen_view(screen_class=Main,
        // screen_name=Home), with each value rendered by formatValue.
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append('(');
                Iterable<Pair<String, ?>> items = pairs;
                Collection<String> parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (Pair<String, ?> it : items) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append((String) it.getFirst());
                    sb2.append("=");
                    sb2.append(LiteralFormatterKt.formatValue(it.getSecond()));
                    parts.add(sb2.toString());
                }
                // A limit of -1 means the list is never truncated, so the "..." marker is never
                // used.
                sb.append(CollectionsKt.joinToString(parts, ", ", "", "", -1, "...", null));
                sb.append(')');
                return sb.toString();
            }
        });
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        // With no Firebase instance the event is only traced.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, BundleUtils.toBundle(pairs));
        }
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    public final void logScreenView(String screenClass, String screenName) {
        logEvent("screen_view", TuplesKt.to("screen_class", screenClass),
                screenName != null ? TuplesKt.to("screen_name", screenName) : null);
    }

    public final void logOnlineGameStarted(String server, String timeControl, boolean isWhite, boolean chess960,
            boolean blindfold) {
        // All three game-start methods share the name game_started and differ in game_type.
        // Booleans are boxed so they go into the bundle as Boolean values.
        logEvent("game_started", TuplesKt.to("game_type", "online"), TuplesKt.to("server", server),
                TuplesKt.to("time_control", timeControl), TuplesKt.to("user_color", isWhite ? "white" : "black"),
                TuplesKt.to("chess960", Boolean.valueOf(chess960)), TuplesKt.to("blindfold", Boolean.valueOf(blindfold)));
    }

    public final void logEngineGameStarted(String engineName, String timeControl, boolean isWhite, boolean chess960,
            boolean blindfold) {
        logEvent("game_started", TuplesKt.to("game_type", "engine"), TuplesKt.to("engine", engineName),
                TuplesKt.to("time_control", timeControl), TuplesKt.to("user_color", isWhite ? "white" : "black"),
                TuplesKt.to("chess960", Boolean.valueOf(chess960)), TuplesKt.to("blindfold", Boolean.valueOf(blindfold)));
    }

    public final void logOtbGameStarted(String timeControl, boolean chess960, boolean blindfold) {
        logEvent("game_started", TuplesKt.to("game_type", "otb"), TuplesKt.to("time_control", timeControl),
                TuplesKt.to("chess960", Boolean.valueOf(chess960)), TuplesKt.to("blindfold", Boolean.valueOf(blindfold)));
    }

    public final void logGmeOnlyShown(String featureName) {
        // The feature name is sent under the key "header".
        logEvent("gme_only_shown", TuplesKt.to("header", featureName));
    }

    public final void logInAppReviewRequested() {
        // These events carry no parameters, so the trace shows an empty pair list, for example
        // in_app_review_requested().
        logEvent("in_app_review_requested");
    }

    public final void logInAppReviewRequestFailed() {
        logEvent("in_app_review_request_failed");
    }

    public final void logFullscreenClockEnabled() {
        logEvent("fullscreen_clock_enabled");
    }
}
