package com.dorsatec.acidapechess;

import android.media.SoundPool;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Plays the feedback sounds. A sound pool exists only while sounds are enabled.
 */
final public class SoundPlayer implements AppScoped {

    final private BaseComponent appContext;
    public SoundPlayer(BaseComponent appContext) {
        this.appContext = appContext;
        this.soundIds = MapsKt.emptyMap();
    }


    public interface SoundHandle {
        void stop();
    }

    /**
     * Stops its stream through whatever pool the player holds at the time. After sounds are
     * disabled, stop does nothing.
     */
    final private class StreamHandle implements SoundHandle {
        private final int streamId;

        public StreamHandle(int streamId) {
            this.streamId = streamId;
        }

        public final int getStreamId() {
            return streamId;
        }

        @Override
        public void stop() {
            SoundPlayer.this.stopStream(this);
        }
    }

    static public final class Companion {
        private Companion() { }
    }
    final static public Companion Companion = new Companion();

    private void stopStream(StreamHandle c) {
        SoundPool pool = soundPool;
        if (pool != null) {
            pool.stop(c.getStreamId());
        }
    }

    private SoundPool soundPool;
    // Maps sound resource ids to the ids returned by the sound pool.
    private Map<Integer, Integer> soundIds;

    public final boolean isLoaded() {
        return soundPool != null;
    }

    /**
     * Returns null when sounds are disabled. soundId must be a feedback effect setting id that was
     * loaded in setEnabled. Playback is at full volume on both channels, with priority 1, no loop
     * and normal rate.
     */
    public final SoundPlayer.SoundHandle playSound(int soundId) {
        SoundPool pool = soundPool;
        if (pool != null) {
            var streamId = pool.play(((Number)soundIds.get(soundId)).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
            return new StreamHandle(streamId);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the requested state already holds, so repeated calls do not reload or
     * release the pool.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled == isLoaded()) {
            return;
        }

        if (enabled) {
            // At most MAX_STREAMS (4) sounds play at once. 3 is the music stream type.
            var pool = new SoundPool(MAX_STREAMS, 3, 0);

            Iterable effects = AppAccessorsKt.getBoardState((AppScoped)this).getFeedbacks();
            Collection<Pair<Integer, Integer>> loaded = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(effects, 10));
            for (FeedbackEffect effect : (Iterable<FeedbackEffect>) effects) {
                loaded.add(TuplesKt.to(effect.getSettingId(), pool.load(AppContextKt.getContext((AppScoped)this), effect.getSettingId(), 1)));
            }

            // The id map is assigned before the pool, so isLoaded turns true only once the map is
            // ready.
            this.soundIds = MapsKt.toMap(loaded);
            this.soundPool = pool;
        } else {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.release();
            }

            // soundIds is kept after release and replaced on the next enable.
            this.soundPool = null;
        }

    }

    static private final int MAX_STREAMS;

    static {
        MAX_STREAMS = 4;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    @Override
    public BaseComponent getAppContext() { return appContext; }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }
}
