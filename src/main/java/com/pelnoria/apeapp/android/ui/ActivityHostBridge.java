/*
 * Implements the platform host for the widget layer on one Android Context, which must resolve to
 * an Activity. The constructor installs Android backends into shared singletons and builds lazy
 * helpers and a widget factory that all call getApp, so setApp has to run before any of them is
 * used. Fullscreen, orientation and keep-screen-on are stored in observable delegates, each paired
 * with a setter object that acts on the activity window; the content background is applied only
 * after attach. File picking, URLs and mail go out as intents, and chooseFile's answer arrives
 * only when handleActivityResult is called with the activity result.
 */
package com.pelnoria.apeapp.android.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.pelnoria.apeapp.android.storage.AndroidVirtualFileFactory;
import com.pelnoria.apeapp.android.pal.ContentLocations;
import com.pelnoria.apeapp.android.pal.ContentStreamOpener;
import com.pelnoria.apeapp.android.ui.image.drawable.DrawableWrapperKt;
import com.pelnoria.apeapp.core.AppUri;
import com.pelnoria.apeapp.core.Base64Codecs;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ProcessRunner;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.VirtualFile;
import com.pelnoria.apeapp.core.host.Job;
import com.pelnoria.apeapp.core.logging.Log2;
import app.ui.widget.App;
import app.ui.widget.ClipboardProvider;
import app.ui.widget.ColorTarget;
import app.ui.widget.ColumnLayoutOwner;
import app.ui.widget.FillViewportHolder;
import app.ui.widget.ImageLoader;
import app.ui.widget.ItemAdapterView;
import app.ui.widget.ItemSelector;
import app.ui.widget.LabelSlot;
import app.ui.widget.Orientation;
import app.ui.widget.PathSink;
import app.ui.widget.PickerDialog;
import app.ui.widget.RendererFactory;
import app.ui.widget.SliderControls;
import app.ui.widget.SliderHost;
import app.ui.widget.SpacedContainer;
import app.ui.widget.TargetBase;
import app.ui.widget.TextHolder;
import app.ui.widget.TextInput;
import app.ui.widget.TextInputView;
import app.ui.widget.ThicknessHolder;
import app.ui.widget.ValueInterpolator;
import app.ui.widget.ViewBuilder;
import app.ui.widget.ViewHost;
import app.ui.widget.Widget;
import app.ui.widget.WidgetFactory;
import app.ui.widget.options.AppStartOption;
import ui.ripple.RippleBackendHolder;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.SpecFactory;

import kotlin.coroutines.CoroutineContext;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class ActivityHostBridge implements SliderHost {
    /**
     * Property references handed to the delegates: index 0 is fullscreen, 1 orientation and 2
     * keepScreenOn, and each getter and setter below must pass the entry that matches its own
     * property.
     */
    static final KProperty<?>[] PROPERTIES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ActivityHostBridge.class, "fullscreen",
                    "getFullscreen()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ActivityHostBridge.class, "orientation",
                    "getOrientation()Lapp/ui/widget/Orientation;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ActivityHostBridge.class, "keepScreenOn",
                    "getKeepScreenOn()Z", 0))};
    public static final SystemUiFlagsHelper Companion = new SystemUiFlagsHelper(null);
    /**
     * Request code that ties the picker started by chooseFile to its result in
     * handleActivityResult.
     */
    private static final int REQUEST_CHOOSE_FILE = 10001;
    private static final int REQUEST_CHOOSE_FILES = 10002;
    /**
     * Matches the whole string: group 1 is the text between mailto: and an optional ?subject=, and
     * group 3 is the raw subject after it.
     */
    private static final Regex MAILTO_PATTERN = new Regex("mailto:(.+?@.+?)(\\?subject=(.+))?");
    private final Context context;
    /**
     * Stored only to be returned by getCoroutineContext.
     */
    private final CoroutineContext webAppSettings;
    private final Lazy intentExtras$delegate;
    private final Lazy lazyLayoutHelper$delegate;
    private final Lazy lazyRendererFactory$delegate;
    private final Lazy clipboard$delegate;
    private final Lazy imageLoader$delegate;
    private final WidgetFactory widgetFactory;
    private final SpecFactory componentFactory;
    private final ValueInterpolator pathEffectFactory;
    private final ObservableBooleanDelegate fullscreenProperty;
    private final ObservableProperty orientationProperty;
    private final ObservableBooleanDelegate keepScreenOnProperty;
    /**
     * Set once by setApp; getApp throws while it is null.
     */
    private App app;
    /**
     * Becomes true in attach; until then updateBackground leaves the content view untouched.
     */
    private boolean attached;
    /**
     * Current content background spec; it starts from the App defaults and is replaced by
     * setRippleSpec.
     */
    private RippleSpec backgroundState;
    /**
     * Handler on the main looper, so scheduled tasks run on the UI thread whichever thread calls
     * schedule; CancellableDelayedTask reaches it through getHandler to cancel.
     */
    private final Handler mainHandler;
    private final HashMap<String, ?> cache;
    /**
     * Only one single-file request is kept, so a second chooseFile before the result arrives
     * replaces it and the first callback is never called.
     */
    private ChooseFileRequest chooseFileCallback;
    private ChooseFilesRequest chooseFilesCallback;

    /**
     * Holds the callback of one chooseFile call until handleActivityResult delivers the picked
     * location.
     */
    private static final class ChooseFileRequest {
        private final Function1<AppUri, Unit> callback;

        public ChooseFileRequest(Function1<? super AppUri, Unit> callback) {
            this.callback = (Function1<AppUri, Unit>) callback;
        }

        public final Function1<AppUri, Unit> getCallback() {
            return this.callback;
        }
    }

    private static final class ChooseFilesRequest {}

    public ActivityHostBridge(Context context, CoroutineContext webAppSettings) {
        this.context = context;
        this.webAppSettings = webAppSettings;
        // Reads the launching intent's extras on first use and converts them to a typed option
        // map, falling back to an empty map when there are no extras or the conversion yields
        // null.
        final class IntentExtrasProvider extends Lambda<Map<AppStartOption, ? extends Object>>
                implements Function0<Map<AppStartOption, ? extends Object>> {
            @Override
            public final Map<AppStartOption, Object> invoke() {
                // Throws on the first getOptions call if the context does not resolve to an
                // Activity.
                Bundle extras = ActivityDisplayUtils.getActivity(ActivityHostBridge.this.getContext()).getIntent()
                        .getExtras();
                Map<AppStartOption, Object> map;
                if (extras != null) {
                    map = BundleUtils.bundleToTypedMap(extras);
                    if (map != null) {
                        return map;
                    }
                }
                map = MapsKt.emptyMap();
                return map;
            }

            IntentExtrasProvider() {
                super(0);
            }
        }
        // Lazy, so the intent is read only once and every later getOptions call returns the same
        // map.
        this.intentExtras$delegate = LazyKt.lazy(new IntentExtrasProvider());
        // Each helper is built on first access and needs the app to be set by then.
        // Each helper is built on first access and needs the app to be set by then.
        this.lazyLayoutHelper$delegate = LazyKt.lazy(new Function0<ViewBuilder>() {
            @Override
            public ViewBuilder invoke() {
                return new SpannedTextBuilder();
            }
        });
        this.lazyRendererFactory$delegate = LazyKt.lazy(new Function0<RendererFactory>() {
            @Override
            public RendererFactory invoke() {
                return new com.pelnoria.apeapp.android.ui.RendererFactory(ActivityHostBridge.this.getApp());
            }
        });
        this.clipboard$delegate = LazyKt.lazy(new Function0<ClipboardProvider>() {
            @Override
            public ClipboardProvider invoke() {
                return new ClipboardService(ActivityHostBridge.this.getApp());
            }
        });
        this.imageLoader$delegate = LazyKt.lazy(new Function0<ImageLoader>() {
            @Override
            public ImageLoader invoke() {
                return new AndroidBitmapLoader(ActivityHostBridge.this.getApp());
            }
        });
        // Each create or get call builds a new widget bound to the current App, so setApp must
        // have run by then; no instance is reused between calls.
        this.widgetFactory = new WidgetFactory() {
            @Override
            public TargetBase createWidgetTarget() {
                return new BaseWidget(ActivityHostBridge.this.getApp(), true);
            }

            @Override
            public ViewHost getViewHost() {
                return new ViewGroupContainer(ActivityHostBridge.this.getApp(), true);
            }

            @Override
            public SpacedContainer createLinearHost() {
                return new WidgetGroupBase(ActivityHostBridge.this.getApp());
            }

            @Override
            public FillViewportHolder createScrollHost() {
                return new ScrollPane(ActivityHostBridge.this.getApp());
            }

            @Override
            public LabelSlot createContainerHost() {
                return new FrameWidget(ActivityHostBridge.this.getApp());
            }

            @Override
            public TextInput createTextInput() {
                return new EditEntry(ActivityHostBridge.this.getApp());
            }

            @Override
            public TextInputView createView() {
                return new TextContainer(ActivityHostBridge.this.getApp());
            }

            @Override
            public ItemAdapterView newItemAdapterView() {
                return new ListWidget(ActivityHostBridge.this.getApp());
            }

            @Override
            public ThicknessHolder getThicknessHolder() {
                return new ThicknessDivider(ActivityHostBridge.this.getApp());
            }

            @Override
            public ColumnLayoutOwner getColumnLayoutOwner() {
                return new ColumnTableWidget(ActivityHostBridge.this.getApp());
            }

            @Override
            public Widget getRowWidget() {
                return new RowWidget(ActivityHostBridge.this.getApp());
            }

            @Override
            public ItemSelector createSelectorHost() {
                return new SliderWidget(ActivityHostBridge.this.getApp());
            }

            @Override
            public SliderControls createRangeSlider() {
                return new IconView(ActivityHostBridge.this.getApp());
            }

            @Override
            public TextHolder getTextHolder() {
                return new WebViewComponent(ActivityHostBridge.this.getApp());
            }

            @Override
            public ColorTarget createColorTarget() {
                return new ProgressView(ActivityHostBridge.this.getApp());
            }

            @Override
            public app.ui.widget.SwitcherHandler createSwitcher() {
                return new WidgetSwitcher(ActivityHostBridge.this.getApp());
            }

            @Override
            public app.ui.widget.api.TintTarget createActivityIndicator() {
                return new ColorProgressBar(ActivityHostBridge.this.getApp());
            }

            @Override
            public shared.app.core.ui.ImageElement createImage() {
                return new AdjustableImageView(ActivityHostBridge.this.getApp());
            }
        };
        this.componentFactory = new ViewFactory();
        this.pathEffectFactory = new PathEffectFactory();
        // Initial property values come from the App defaults; each delegate is paired with the
        // setter object that applies its value to the activity window.
        App.Defaults defaults = App.Defaults.INSTANCE;
        this.fullscreenProperty = ValueStates.booleanState(this, defaults.getDebugDefault(), ImmersiveModeSetter.INSTANCE);
        this.orientationProperty = ValueStates.pairState(this, defaults.getOrientation(), OrientationSetter.INSTANCE);
        this.keepScreenOnProperty = ValueStates.booleanState(this, defaults.getStatsDefault(), KeepScreenOnSetter.INSTANCE);
        this.backgroundState = defaults.getRipple();
        // Installs Android implementations into process-wide singletons; constructing another
        // bridge replaces them with fresh instances.
        AppUri.Companion.setImplementation(new ContentStreamOpener());
        VirtualFile.Companion.setFactory(new AndroidVirtualFileFactory());
        ProcessRunner.INSTANCE.setProcessorCounter(new AndroidProcessorCounter());
        Base64Codecs.INSTANCE.setCodec(new Base64Codec());
        RippleBackendHolder.INSTANCE.setBackend(new HsvColorConverter());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cache = new HashMap<>();
    }

    @Override
    public float getScreenHeightInches() {
        return ActivityDisplayUtils.getHeightInches(this.context);
    }

    @Override
    public ViewBuilder getViewBuilder() {
        // A fresh builder per text: a shared one would carry every earlier text into the next.
        return new SpannedTextBuilder();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.webAppSettings;
    }

    @Override
    public RendererFactory getRendererFactory() {
        // Built on first access and then shared by every caller.
        return (RendererFactory) this.lazyRendererFactory$delegate.getValue();
    }

    public boolean getFullscreen() {
        return this.fullscreenProperty.getValue(this, PROPERTIES[0]);
    }

    @Override
    public ClipboardProvider getClipboard() {
        return (ClipboardProvider) this.clipboard$delegate.getValue();
    }

    @Override
    public ImageLoader getImageLoader() {
        return (ImageLoader) this.imageLoader$delegate.getValue();
    }

    @Override
    /**
     * Each dialog needs its own window, which takes exactly one dialog, so every call makes a new
     * one.
     */
    public PickerDialog getPickerDialog() {
        return new DialogController(this.getApp());
    }

    @Override
    public float getDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isActive() {
        // False as soon as the hosting activity is finishing.
        return !ActivityDisplayUtils.getActivity(this.context).isFinishing();
    }

    @Override
    public void chooseFile(List<String> list, Function1<? super AppUri, Unit> callback) {
        // Stored before launching so handleActivityResult can find it; if the launch throws, it is
        // cleared again and the callback gets null at once.
        this.chooseFileCallback = new ChooseFileRequest(callback);
        try {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            if (list.isEmpty()) {
                intent.setType("*/*");
            } else if (list.size() == 1) {
                intent.setType(kotlin.collections.CollectionsKt.single(list));
            } else {
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) list.toArray(new String[0]));
            }
            ActivityDisplayUtils.getActivity(this.context).startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        } catch (Exception e) {
            Log2.INSTANCE.warn(new ChooseFileErrorMessage(e));
            this.chooseFileCallback = null;
            callback.invoke(null);
        }
    }

    @Override
    public void setApp(App app) {
        // One App per bridge: a second call throws rather than leave earlier widgets and helpers
        // bound to the first App.
        if (this.app != null) {
            throw new IllegalStateException("app already set");
        }
        this.app = app;
    }

    @Override
    public SpecFactory getSpecFactory() {
        return this.componentFactory;
    }

    @Override
    public boolean openAppStore(String str) {
        // Builds a store details URI from the package id and hands it to canOpen, so the result
        // says whether an activity was started.
        return canOpen("market://details?id=" + str);
    }

    @Override
    public app.ui.widget.PlatformPath createPath() {
        return new PathShape();
    }

    @Override
    public PathSink createTransform() {
        return new MatrixTransform();
    }

    @Override
    public float scaleDp(float f) {
        // Dp-to-pixel conversion through TypedValue with the current display metrics; dpToPxInt
        // and intDpToPx build on it.
        return TypedValue.applyDimension(1, f, this.context.getResources().getDisplayMetrics());
    }

    @Override
    public float pxToDp(float f) {
        // Divides by density, e.g. 30 px at density 2.0 gives 15.0.
        return f / this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public float getScreenWidthInches() {
        return ActivityDisplayUtils.getWidthInches(this.context);
    }

    @Override
    public void setKeepScreenOn(boolean z) {
        // The delegate is paired with KeepScreenOnSetter, which adds or clears a window flag on
        // the activity.
        this.keepScreenOnProperty.setValue(this, PROPERTIES[2], z);
    }

    /**
     * Applies the immersive flags when fullscreen is on and clears all system UI flags otherwise;
     * with no window or decor view it does nothing.
     */
    public final void applySystemUiVisibility() {
        Window window = ActivityDisplayUtils.getActivity(this.context).getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(getFullscreen() ? SystemUiFlagsHelper.getImmersiveFlags(Companion) : 0);
    }

    /**
     * Called when the last dialog closed: a dialog window takes the system bars back, so the
     * activity's fullscreen state is applied again.
     */
    public final void onDialogsClosed() {
        applySystemUiVisibility();
    }

    @Override
    public int getScreenHeight() {
        return ActivityDisplayUtils.getDisplayHeight(this.context);
    }

    @Override
    public Job schedule(long delayMillis, Function0<Unit> action) {
        // postDelayed returns false when the main looper is exiting; the task is then dropped and
        // null is returned instead of a Job.
        CancellableDelayedTask cancellableDelayedTask = new CancellableDelayedTask(action, this);
        return !this.mainHandler.postDelayed(cancellableDelayedTask, delayMillis) ? null : cancellableDelayedTask;
    }

    @Override
    public int getScreenWidth() {
        return ActivityDisplayUtils.getDisplayWidth(this.context);
    }

    @Override
    public Job post(Function0<Unit> action) {
        // A zero delay still goes through the handler, so the action runs on a later main-loop
        // turn and never inside this call.
        return schedule(0L, action);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void setFullscreen(boolean z) {
        // The delegate is paired with ImmersiveModeSetter, which applies the system UI flags
        // again.
        this.fullscreenProperty.setValue(this, PROPERTIES[0], z);
    }

    public App getApp() {
        // Fails fast with IllegalStateException when setApp has not run yet.
        App app = this.app;
        if (app == null) {
            throw new IllegalStateException("app is unset");
        }
        return app;
    }

    public RippleSpec getBackgroundDrawable() {
        return this.backgroundState;
    }

    public final View getContentView() {
        // May be null when the content frame is missing; updateBackground checks for that.
        return ActivityDisplayUtils.getActivity(this.context).findViewById(android.R.id.content);
    }

    @Override
    public int intPxToDp(int i) {
        // Truncates toward zero, e.g. 31 px at density 2.0 gives 15.5 and returns 15.
        return (int) pxToDp(i);
    }

    public final void handleActivityResult(int i, int i2, Intent intent) {
        AppUri appUri = null;
        // Single-file result: a pending request is required, and without one the result is only
        // logged.
        if (i == REQUEST_CHOOSE_FILE) {
            ChooseFileRequest chooseFileRequest = this.chooseFileCallback;
            if (chooseFileRequest == null) {
                Log2.INSTANCE.warn(MissingChooseFileDataMessage.INSTANCE);
                return;
            }
            // Cleared before the callback runs, so a callback that calls chooseFile again keeps
            // its new request.
            this.chooseFileCallback = null;
            Function1<AppUri, Unit> callback = chooseFileRequest.getCallback();
            // Only result code -1 with an intent carrying a data URI yields a location; any other
            // result code, or a missing intent or URI, passes null to the callback.
            if (i2 == -1 && intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    appUri = ContentLocations.toResourceLocation(data);
                }
            }
            callback.invoke(appUri);
        } else if (i == REQUEST_CHOOSE_FILES) {
            // chooseFilesCallback is never assigned in this class, so this branch normally only logs
            if (this.chooseFilesCallback == null) {
                Log2.INSTANCE.warn(MissingChooseFilesDataMessage.INSTANCE);
                return;
            }
            Uri data;
            if (i2 == -1 && ((intent == null || (data = intent.getData()) == null
                    || (List) kotlin.collections.CollectionsKt.listOf(ContentLocations.toResourceLocation(data)) == null) && intent != null)) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    Iterable<Integer> iterable = new IntRange(0, clipData.getItemCount() - 1);
                    Collection collection = new ArrayList<>();
                    Iterator<Integer> iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        Uri uri = clipData.getItemAt(((IntIterator) iterator).nextInt()).getUri();
                        AppUri itemUri;
                        if (uri != null) {
                            itemUri = ContentLocations.toResourceLocation(uri);
                        } else {
                            itemUri = null;
                        }
                        if (itemUri != null) {
                            collection.add(itemUri);
                        }
                    }
                }
            }
            throw null;
        }
    }

    @Override
    public void setRippleSpec(RippleSpec rippleSpec) {
        // Stores the spec and applies it right away if attached; before attach, attach applies it
        // later.
        this.backgroundState = rippleSpec;
        updateBackground();
    }

    @Override
    public ValueInterpolator getInterpolator() {
        return this.pathEffectFactory;
    }

    @Override
    public void finish() {
        ActivityDisplayUtils.getActivity(this.context).finish();
    }

    @Override
    public Map<AppStartOption, Object> getOptions() {
        return (Map) this.intentExtras$delegate.getValue();
    }

    @Override
    public void setOrientation(Orientation orientation) {
        // The delegate is paired with OrientationSetter, which requests that orientation from the
        // activity.
        this.orientationProperty.setValue(this, PROPERTIES[1], orientation);
    }

    @Override
    public WidgetFactory getWidgetFactory() {
        return this.widgetFactory;
    }

    @Override
    public String getAssetUrl(String str) {
        // Plain concatenation with no encoding or checks, so a path with a leading slash ends up
        // with a doubled slash.
        return "file:///android_asset/" + str;
    }

    @Override
    public int dpToPxInt(float f) {
        // The cast truncates toward zero, so 20.9 px becomes 20.
        return (int) scaleDp(f);
    }

    public final void attach() {
        // Sets the flag first so updateBackground does not return early.
        this.attached = true;
        updateBackground();
    }

    @Override
    public int intDpToPx(int i) {
        // Widens the int to float, so integer dp values go through the same truncation as
        // dpToPxInt.
        return dpToPxInt(i);
    }

    @Override
    public boolean canOpen(String str) {
        // A mailto string is handed to sendMail with its decoded subject; anything else is opened
        // as a VIEW intent, and any exception while starting it is logged and returned as false.
        MatchResult match = MAILTO_PATTERN.matchEntire(str);
        if (match != null) {
            String subject;
            try {
                // Percent escapes and plus signs are decoded, e.g. Hi%20all becomes Hi all; with
                // no subject, Kotlin gives group 3 as an empty string, which sendMail treats as no
                // subject. A malformed escape throws IllegalArgumentException and ends in false.
                subject = URLDecoder.decode((String) match.getGroupValues().get(3));
            } catch (IllegalArgumentException e) {
                Log2.INSTANCE.warn(new UrlOpenFailureMessage(str, e));
                return false;
            }
            return sendMail((String) match.getGroupValues().get(1), subject);
        }
        try {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            return true;
        } catch (Exception e) {
            Log2.INSTANCE.warn(new UrlOpenFailureMessage(str, e));
            return false;
        }
    }

    private final boolean sendMail(String str, String str2) {
        // A null or empty subject is logged and sent without a subject extra; otherwise the
        // subject is both logged and attached.
        if (str2 == null || str2.length() == 0) {
            Log2.INSTANCE.info(new MailSendingMessage(str));
        } else {
            Log2.INSTANCE.info(new MailWithSubjectMessage(str, str2));
        }
        // SENDTO with a bare mailto: data URI; the address goes in the EMAIL extra as a
        // one-element array.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{str});
        if (!(str2 == null || str2.length() == 0)) {
            intent.putExtra("android.intent.extra.SUBJECT", str2);
        }
        try {
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log2.INSTANCE.warn(new MailFailureMessage(str, e));
            return false;
        }
    }

    private final void updateBackground() {
        // Does nothing until attach; a null spec clears the background, otherwise the drawable
        // unwrapped from the spec is set.
        if (!this.attached) {
            return;
        }
        View contentView = getContentView();
        if (contentView != null) {
            RippleSpec background = getBackgroundDrawable();
            contentView.setBackground(background != null ? DrawableWrapperKt.unwrap(background) : null);
        }
    }

    /**
     * Static helper reached through Companion; getImmersiveFlags forwards to the private choice of
     * flags per platform version used by applySystemUiVisibility.
     */
    public static final class SystemUiFlagsHelper {
        private SystemUiFlagsHelper() {}

        public static final int getImmersiveFlags(SystemUiFlagsHelper systemUiFlagsHelper) {
            return systemUiFlagsHelper.computeImmersiveFlags();
        }

        // fullscreen and hidden navigation flags, plus the immersive flags on API 19+
        @TargetApi(19)
        private final int computeImmersiveFlags() {
            if (Build.VERSION.SDK_INT >= 19) {
                return 7942;
            }
            return 1798;
        }

        public SystemUiFlagsHelper(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static accessor so that CancellableDelayedTask can remove itself from the private handler.
     */
    public static final Handler getHandler(ActivityHostBridge activityHostBridge) {
        return activityHostBridge.mainHandler;
    }
}
