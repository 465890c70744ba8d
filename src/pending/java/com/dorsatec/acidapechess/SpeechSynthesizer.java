package com.dorsatec.acidapechess;

import android.speech.tts.TextToSpeech;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ProgressBar2;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Starts one TextToSpeech engine on demand and tracks it through Status; callers queue callbacks
 * while it starts and each gets the boolean result once it is known.
 */
public final class SpeechSynthesizer implements AppScoped, HasEventBus, AutoCloseable {
    static final KProperty<Object>[] delegates = new KProperty[] { kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(SpeechSynthesizer.class, "status", "getStatus()Lcom/dorsatec/acidapechess/SpeechSynthesizer$Status;", 0))
    };

    private final BaseComponent appContext;
    private final EventBus eventBus;
    private final ObservableProperty statusProperty;
    private final ArrayList<Function1<? super Boolean, kotlin.Unit>> pendingCallbacks;
    private TextToSpeech tts;

    public SpeechSynthesizer(BaseComponent appContext) {
        this.appContext = appContext;
        this.eventBus = EventBusFactory.createEventBus(this);
        // Status lives in a property bound to the event bus and starts at UNINITIALIZED.
        this.statusProperty = getEventBus().bind(Status.UNINITIALIZED, new kotlin.jvm.functions.Function0<Object>() {
            @Override
            public final Object invoke() {
                return new EmptyState();
            }
        });
        this.pendingCallbacks = new ArrayList<>();
    }

    public static final class EmptyState {
    }

    private final void setStatus(Status value) {
        statusProperty.writeValue(this, delegates[0], value);
    }

    public enum Status {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        INITIALIZATION_FAILED;
    }

    /**
     * Bit 2 of whateva drops the callback, giving the no-callback default; obj is ignored.
     */
    public static void initializeDefault(SpeechSynthesizer synthesizer, String callerName, Function1 callback, int whateva, Object obj) {
        if ((whateva & 2) != 0) {
            callback = null;
        }

        synthesizer.initialize(callerName, callback);
    }

    private static final void onEngineInit(SpeechSynthesizer synthesizer, ProgressBar2 progressBar, int ttsStatus) {
        Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
            @Override
            public final String invoke() {
                return "ttsStatus=" + ttsStatus;
            }
        });
        // Progress dialog, status change and callbacks are all handled on the UI thread.
        AppAccessorsKt.getAacActivity(synthesizer).runOnUiThread(() -> {
            if (progressBar != null) {
                progressBar.dismiss();
            }

            boolean success = false;
            if (ttsStatus == TextToSpeech.SUCCESS) {
                // A null engine leaves langAvailable null, which counts as success when ttsStatus
                // is SUCCESS.
                Integer langAvailable = synthesizer.tts != null ? synthesizer.tts.setLanguage(Locale.ENGLISH) : null;
                boolean result =
                    (langAvailable == null || (!langAvailable.equals(TextToSpeech.LANG_MISSING_DATA) && !langAvailable.equals(TextToSpeech.LANG_NOT_SUPPORTED)))
                        ;

                success = result;
            }

            // Status is set before callbacks run, so a callback that calls initialize or speak
            // sees the final state instead of INITIALIZING.
            synthesizer.setStatus(success ? Status.INITIALIZED : Status.INITIALIZATION_FAILED);

            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return "running onResult callbacks";
                }
            });

            for (Function1<? super Boolean, kotlin.Unit> callback : synthesizer.pendingCallbacks) {
                callback.invoke(success);
            }

            // Cleared only after every queued callback has run.
            synthesizer.pendingCallbacks.clear();

            // On failure the engine is shut down and dropped while status stays
            // INITIALIZATION_FAILED, so later initialize calls answer false at once and never
            // retry.
            if (!success) {
                if (synthesizer.tts != null) {
                    synthesizer.tts.shutdown();
                }

                synthesizer.tts = null;

                synthesizer.showInitFailedDialog();
            }
        });
    }

    private final void showInitFailedDialog() {
        (new MessageDialog(AppContextKt.getContext(this), AppAccessorsKt.getStringById(R.string.error_speech_title), AppAccessorsKt.getStringById(R.string.tts_unavailable), 0, 0, 0, 0, 120, null)).show();
    }

    /**
     * Text is dropped, not queued, unless status is INITIALIZED. QUEUE_ADD plays it after any
     * speech already queued.
     */
    public final void speak(String text) {
        if (getStatus() != Status.INITIALIZED) {
            Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return "text=\"" + text + '"';
                }
            });
            Log2.INSTANCE.info(new kotlin.jvm.functions.Function0<String>() {
                @Override
                public final String invoke() {
                    return "TTS is not initialized (status=" + getStatus() + ')';
                }
            });
            return;
        }

        Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
            @Override
            public final String invoke() {
                return "text=\"" + text + '"';
            }
        });
        if (tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    public final Status getStatus() {
        return (Status)statusProperty.readValue(this, delegates[0]);
    }

    /**
     * UNINITIALIZED starts the engine, INITIALIZING only queues the callback, and the two finished
     * states answer the callback immediately. A null callback is allowed in every state.
     */
    public final void initialize(String caller, Function1<? super Boolean, kotlin.Unit> callback) {
        switch(getStatus()) {
            case UNINITIALIZED:
            default:
                Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                    @Override
                    public final String invoke() {
                        return caller + ": initializing speech synthesizer";
                    }
                });
                setStatus(Status.INITIALIZING);
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }

                ProgressBar2 progressDialog;
                if (!getApp().isActive()) {
                    progressDialog = new ProgressBar2(getApp(), false, true);
                    progressDialog.setMessage(TextUtils2.unchanged("Initializing Speech Synthesizer"));
                    progressDialog.show();
                } else {
                    progressDialog = null;
                }

                // May be null; onEngineInit checks for that before dismissing.
                final ProgressBar2 progressBar = progressDialog;
                tts = new TextToSpeech(AppContextKt.getContext(this), (ttsStatus) -> onEngineInit(this, progressBar, ttsStatus));
                break;

            case INITIALIZING:
                Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0<String>() {
                    @Override
                    public final String invoke() {
                        return caller + ": speech synthesizer initialization is already in progress";
                    }
                });
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
                break;
            case INITIALIZATION_FAILED:
                if (callback != null) {
                    callback.invoke(false);
                }
                break;
            case INITIALIZED:
                if (callback != null) {
                    callback.invoke(true);
                }
        }
    }

    @Override
    public void close() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = null;
    }
}
