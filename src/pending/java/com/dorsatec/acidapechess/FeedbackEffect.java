package com.dorsatec.acidapechess;

import android.os.Vibrator;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.Labeled;
import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One feedback cue: an optional sound chosen by settingId and an optional vibration pattern, each
 * gated by the controller's override or default.
 */
public final class FeedbackEffect implements AppScoped, Labeled {
    private final BaseComponent appContext;
    private final String name;
    private final int settingId;
    private final long[] pattern;
    private final Observable<Unit> listeners;
    private final Vibrator vibrator;

    public FeedbackEffect(BaseComponent appContext, String name, int settingId, int[] pattern) {
        this.appContext = appContext;
        this.name = name;
        this.settingId = settingId;
        // Durations are widened to long, the type the Vibrator calls take. An empty array means
        // this effect never vibrates.
        Collection<Long> durations = new ArrayList<>(pattern.length);
        for (int duration : pattern) {
            durations.add((long) duration);
        }
        this.pattern = CollectionsKt.toLongArray(durations);
        this.listeners = new Observable<>();
        this.vibrator = (Vibrator) AppContextKt.getContext(this).getSystemService("vibrator");
    }

    public final int getSettingId() {
        return this.settingId;
    }

    /**
     * Stops what play() started. Vibrator.cancel() stops the device vibrator as a whole, not only
     * this effect's pattern. It is skipped when there is no pattern.
     */
    private final void stopPlayback(PlaybackHandle handle, final String reason) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                return ObjectLabelsKt.describeObjectBracketed(FeedbackEffect.this) + " " + reason;
            }
        });
        SoundPlayer.SoundHandle player = handle.getPlayer();
        if (player != null) {
            player.stop();
        }

        if (this.pattern.length != 0) {
            this.vibrator.cancel();
        }
    }

    @Override
    public int scaleToPixels(int dp) {
        return AppScoped.DefaultImpls.scaleToPixels(this, dp);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToDp(int pixels) {
        return AppScoped.DefaultImpls.scaleToDp(this, pixels);
    }

    /**
     * A settingId of 0 means no sound. A non-null override wins over the default, and the same
     * rule gates vibration. Listeners are notified on every call, even when nothing plays.
     */
    public final FeedbackEffect.FeedbackListener play(final String reason) {
        Log2.INSTANCE.trace(new Function0<String>() {
            @Override
            public final String invoke() {
                return ObjectLabelsKt.describeObjectBracketed(FeedbackEffect.this) + " " + reason;
            }
        });
        final FeedbackEffect.PlaybackHandle handle = new FeedbackEffect.PlaybackHandle();
        if (this.settingId != 0) {
            Boolean soundOverride = AppAccessorsKt.getController(this).getEnabledFlag();
            if (soundOverride != null ? soundOverride.booleanValue() : AppAccessorsKt.getController(this).getEnableSounds()) {
                handle.setPlayer(AppAccessorsKt.getGameSession(this).playSound(this.settingId));
            }
        }

        if (this.pattern.length != 0) {
            Boolean vibrateOverride = AppAccessorsKt.getController(this).getSecondaryFlag();
            if (vibrateOverride != null ? vibrateOverride.booleanValue() : AppAccessorsKt.getController(this).getEnableVibrations()) {
                long[] timings = this.pattern;
                // In the pattern form the first entry is an initial delay, so a lone entry would
                // only wait. One-entry patterns take the single-argument call instead.
                if (timings.length == 1) {
                    this.vibrator.vibrate(ArraysKt.first(timings));
                } else {
                    // Entries alternate wait and buzz in milliseconds, and -1 plays the pattern
                    // once. For example, {0, 125, 25, 125} buzzes 125 ms, pauses 25 ms, then
                    // buzzes 125 ms.
                    this.vibrator.vibrate(timings, -1);
                }
            }
        }

        EmittersKt.emitUnit(this.listeners);
        return handle;
    }

    @Override
    public String getAlias() {
        // Labeled's default: no alias, so the label is used.
        return null;
    }

    /**
     * Every effect reports this same label, whatever its name.
     */
    @Override
    public String getLabel() {
        return "AppFeedback";
    }

    public interface FeedbackListener {
        void onMessage(String message);
    }

    public static final void stopFromHandle(FeedbackEffect effect, FeedbackEffect.PlaybackHandle handle, String reason) {
        effect.stopPlayback(handle, reason);
    }

    /**
     * Returned by play(). Any onMessage call stops that playback and uses the message as the log
     * reason. player stays null when no sound was started.
     */
    final class PlaybackHandle implements FeedbackEffect.FeedbackListener {
        private SoundPlayer.SoundHandle player;

        public final SoundPlayer.SoundHandle getPlayer() {
            return this.player;
        }

        public final void setPlayer(SoundPlayer.SoundHandle player) {
            this.player = player;
        }

        @Override
        public void onMessage(String message) {
            FeedbackEffect.this.stopPlayback(this, message);
        }
    }
}
