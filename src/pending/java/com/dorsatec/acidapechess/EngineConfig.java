package com.dorsatec.acidapechess;

import android.net.Uri;
import android.os.Build;

import com.pelnoria.acei.AceiEngine;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.engine.locator.OpenExchangeEngine;
import com.dorsatec.acidapechess.engine.options.EngineOptionControl;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Equality and hashCode use nameKey alone, so two configs with the same key are equal even when
 * every other field differs.
 */
public final class EngineConfig implements AppScoped {
    @NotNull
    private final BaseComponent appContext;
    private final int kind;
    @NotNull
    private final String nameKey;
    @NotNull
    private final String defaultName;
    @Nullable
    private String customName;
    @Nullable
    private Integer hashSizeMb;
    @Nullable
    private final OpenExchangeEngine source;
    @Nullable
    private final AceiEngine engine;
    @Nullable
    private final File file;
    private final boolean internal;
    private final boolean usesDepthLimit;
    @Nullable
    private final Integer maxDepth;
    private int depth;
    private final boolean showTimeToggle;
    private boolean showTime;
    @Nullable
    private final kotlin.ranges.IntRange timeControl;
    private int pvCount;
    @NotNull
    private String bookName;
    private final boolean autoDetect;
    @NotNull
    private final List<EnginePersonality> personalities;
    private final boolean multiPv;
    @NotNull
    private final String extraArgs;
    private final boolean restricted;
    private final boolean useBook;
    private boolean nodeLimitEnabled;
    private int nodeLimit;
    private final boolean principalFlag;
    @NotNull
    private final List<EngineOptionControl> options;
    private static final boolean DEFAULT_ENABLED = false;
    /**
     * A depth of 0 counts as the default, so describeOptions lists no depth entry for it.
     */
    private static final int DEFAULT_DEPTH = 0;
    private static final int DEFAULT_NODE_LIMIT = 1000;
    @NotNull
    public static final EngineConfigHelper Companion = new EngineConfigHelper(null);

    public EngineConfig(@NotNull BaseComponent appContext, int kind, @NotNull String nameKey, @NotNull String defaultName, @Nullable String customName, @Nullable Integer hashSizeMb, @Nullable OpenExchangeEngine source, @Nullable AceiEngine engine, @Nullable File file, boolean isInternal, boolean usesDepthLimit, @Nullable Integer maxDepth, int depth, boolean showTimeToggle, boolean showTime, @Nullable kotlin.ranges.IntRange timeControl, int pvCount, @NotNull String bookName, boolean isAutoDetect, @NotNull List<EnginePersonality> personalities, boolean multiPv, @NotNull String extraArgs, boolean isRestricted, boolean useBook, boolean nodeLimitEnabled, int nodeLimit, boolean principalFlag, @NotNull List<? extends EngineOptionControl> options) {
        super();
        this.appContext = appContext;
        this.kind = kind;
        this.nameKey = nameKey;
        this.defaultName = defaultName;
        this.customName = customName;
        this.hashSizeMb = hashSizeMb;
        this.source = source;
        this.engine = engine;
        this.file = file;
        this.internal = isInternal;
        this.usesDepthLimit = usesDepthLimit;
        this.maxDepth = maxDepth;
        this.depth = depth;
        this.showTimeToggle = showTimeToggle;
        this.showTime = showTime;
        this.timeControl = timeControl;
        this.pvCount = pvCount;
        this.bookName = bookName;
        this.autoDetect = isAutoDetect;
        this.personalities = personalities;
        this.multiPv = multiPv;
        this.extraArgs = extraArgs;
        this.restricted = isRestricted;
        this.useBook = useBook;
        this.nodeLimitEnabled = nodeLimitEnabled;
        this.nodeLimit = nodeLimit;
        this.principalFlag = principalFlag;
        this.options = (List<EngineOptionControl>)options;
    }

    public final boolean isAutoDetect() {
        return this.autoDetect;
    }

    @NotNull
    public final List<EnginePersonality> getPersonalities() {
        return this.personalities;
    }

    public final boolean isMultiPv() {
        return this.multiPv;
    }

    @NotNull
    public final String getExtraArgs() {
        return this.extraArgs;
    }

    public final boolean isRestricted() {
        return this.restricted;
    }

    public final boolean isInternal() {
        return this.internal;
    }

    public final boolean isUseDepthLimit() {
        return this.usesDepthLimit;
    }

    @Nullable
    public final Integer getMaxDepth() {
        return this.maxDepth;
    }

    public final int getDepthValue() {
        return this.depth;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    public final boolean isAutoHash() {
        return this.showTimeToggle;
    }

    public final boolean isShowTime() {
        return this.showTime;
    }

    public final void setShowTime(boolean value) {
        this.showTime = value;
    }

    @Nullable
    public final kotlin.ranges.IntRange getTimeControl() {
        return this.timeControl;
    }

    public final boolean hasTimeControl() {
        return this.timeControl != null;
    }

    public final int getPvCountValue() {
        return this.pvCount;
    }

    public final void setPvCount(int value) {
        this.pvCount = value;
    }

    @NotNull
    public final String getBookKey() {
        return this.bookName;
    }

    public final boolean isBookEnabled() {
        return this.useBook;
    }

    public final boolean isNodeLimitEnabled() {
        return this.nodeLimitEnabled;
    }

    public final void setNodeLimitEnabled(boolean value) {
        this.nodeLimitEnabled = value;
    }

    public final int getNodeLimit() {
        return this.nodeLimit;
    }

    public final void setNodeLimit(int value) {
        this.nodeLimit = value;
    }

    public final boolean isPrincipalFlag() {
        return this.principalFlag;
    }

    public final int getKind() {
        return this.kind;
    }

    @NotNull
    public final String getKindLabel() {
        int kind = this.kind;
        EngineBackend.Companion backends = EngineBackend.Companion;
        // Only the native and remote kinds have a label; any other kind is passed to
        // Assertions.unreachableValue with "".
        return kind == backends.getNativeKind() ? AppAccessorsKt.getStringById(2131624353)
                : (kind == backends.getRemoteKind() ? AppAccessorsKt.getStringById(2131624034) : Assertions.unreachableValue(""));
    }

    @Nullable
    public final OpenExchangeEngine getSource() {
        return this.source;
    }

    @Nullable
    public final AceiEngine getEngine() {
        return this.engine;
    }

    @Nullable
    public final File getFile() {
        return this.file;
    }

    @Nullable
    public final Integer getHashSizeMb() {
        return this.hashSizeMb;
    }

    @NotNull
    public final String getNameKey() {
        return this.nameKey;
    }

    @NotNull
    public final String getDisplayNameOrDefault() {
        String name = this.customName;
        return name == null ? this.defaultName : name;
    }

    @Nullable
    public final String getCustomName() {
        return this.customName;
    }

    @NotNull
    public final String getDefaultName() {
        return this.defaultName;
    }

    /**
     * The source's package name wins. The engine's is used when the source is null or has none,
     * and the result is null when both are absent.
     */
    @Nullable
    public final String getPackageName() {
        OpenExchangeEngine source = this.source;
        String packageName;
        if (source != null) {
            packageName = source.getPackageName();
            if (packageName != null) {
                return packageName;
            }
        }

        AceiEngine engine = this.engine;
        if (engine != null) {
            packageName = engine.getPackageName();
        } else {
            packageName = null;
        }

        return packageName;
    }

    @Nullable
    public final Uri getPackageUri() {
        String packageName = this.getPackageName();
        // Builds an opaque "package:<name>" Uri, e.g. "package:a.b", as the app-details settings
        // screen expects.
        return packageName != null ? Uri.fromParts("package", packageName, null) : null;
    }

    @NotNull
    public final String getDisplayLabel() {
        // Gives "kind (details)", or just the kind when nothing differs from the defaults.
        String details = this.describeOptions();
        if (details != null) {
            return this.getKindLabel() + " (" + details + ")";
        }

        return this.getKindLabel();
    }

    /**
     * Lists only settings that differ from their defaults. Returns null when none do, so the label
     * never shows empty parentheses.
     */
    @Nullable
    public final String describeOptions() {
        ArrayList<String> parts = new ArrayList<>();
        if (this.usesDepthLimit && this.depth != DEFAULT_DEPTH) {
            parts.add(AppAccessorsKt.getStringById(2131624079) + ": " + this.depth);
        }

        // Listed only when the toggle exists and is off, so the value printed is always false.
        if (this.showTimeToggle && !this.showTime) {
            parts.add(AppAccessorsKt.getStringById(2131624208) + ": " + this.showTime);
        }

        // A book entry appears only when the resolved book is not the analysis manager's default.
        if (!Intrinsics.areEqual(this.getOpeningBook(), AppAccessorsKt.getAnalysisManager(this).getDefaultOption())) {
            parts.add(String.format(TextUtils2.unchanged("Opening book: %s"),
                    Arrays.copyOf(new Object[]{this.getOpeningBook().getDisplayName()}, 1)));
        }

        // The PV count is shown only when a time control exists and the count differs from the
        // MultiPv offset. It is formatted with the US locale.
        if (this.hasTimeControl() && this.pvCount != MultiPv.INSTANCE.getOffset()) {
            String format = TextUtils2.unchanged("Principal variations: %d");
            parts.add(String.format(TextUtils2.getUsLocale(), format,
                    Arrays.copyOf(new Object[]{Integer.valueOf(this.pvCount)}, 1)));
        }

        if (this.nodeLimitEnabled) {
            parts.add(String.format(TextUtils2.unchanged("Node limit: %d"),
                    Arrays.copyOf(new Object[]{Integer.valueOf(this.nodeLimit)}, 1)));
        }

        // Each option counts as changed when its value is not equal to its default value.
        ArrayList<EngineOptionControl> changed = new ArrayList<>();
        for (EngineOptionControl option : this.options) {
            if (!Intrinsics.areEqual(option.getValue(), option.getDefaultValue())) {
                changed.add(option);
            }
        }

        Collection<String> descriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(changed, 10));
        for (EngineOptionControl option : changed) {
            descriptions.add(option.getName() + ": " + option.readValue(this.getApp()));
        }

        CollectionsKt.addAll(parts, descriptions);
        // Joined with ", " and limit -1, so the "..." truncation never applies; entries a and b
        // give "a, b".
        return parts.isEmpty() ? null : CollectionsKt.joinToString(parts, ", ", "", "", -1, "...", null);
    }

    public final boolean hasEngineName() {
        return this.getPackageName() != null;
    }

    public final boolean needsFilePermission() {
        // On API 29 and above, only an engine backed by a file, neither AceiEngine nor internal,
        // needs this.
        return Build.VERSION.SDK_INT >= 29 && this.engine == null && !this.internal;
    }

    /**
     * maxDepth 20 with value 30 gives 20; a null maxDepth leaves value as it is. There is no lower
     * bound.
     */
    public final int clampDepth(int value) {
        Number limit = this.maxDepth;
        return limit != null ? Math.min(limit.intValue(), value) : value;
    }

    @NotNull
    public final String getLabel(int percent, @Nullable EnginePersonality personality) {
        return Companion.buildLabel(this.getDisplayNameOrDefault(), percent, personality);
    }

    public final void openAppSettings() {
        AppHelper.INSTANCE.startViewIntent(AppContextKt.getContext(this), "android.settings.APPLICATION_DETAILS_SETTINGS", this.getPackageUri());
    }

    /**
     * An unknown bookName falls back to the default option. The setter stores getSetCommand(), so
     * that value must also work as the lookup key.
     */
    @Nullable
    public final PersonalityOption getOpeningBook() {
        PersonalityOption book = PersonalityOption.Companion.forKey(this.getApp(), this.bookName);
        return book == null ? AppAccessorsKt.getAnalysisManager(this).getDefaultOption() : book;
    }

    public final void setOpeningBook(@NotNull PersonalityOption value) {
        this.bookName = value.getKey();
    }

    public final void setDisplayName(@Nullable String value) {
        this.customName = value;
    }

    public final void setHashSizeMb(@Nullable Integer value) {
        this.hashSizeMb = value;
    }

    /**
     * The strength that plays at full engine strength (no skill or time-percent limit); -1, as in
     * getHashSizeFor and the engine backends.
     */
    public static int defaultMode() {
        return -1;
    }

    /**
     * The configured hash is used only at full strength (percent -1 or 100) with no book, and
     * either no personality or a default one on an unrestricted config. Anything else gives null,
     * e.g. percent 50.
     */
    @Nullable
    public final Integer getHashSizeFor(int percent, @Nullable EnginePersonality personality, @Nullable PersonalityOption book) {
        return percent != -1 && percent != 100 || personality != null && (!personality.isDefault() || this.restricted) || book != null ? null : this.hashSizeMb;
    }

    @NotNull
    public final List<EngineOptionControl> getOptions() {
        return this.options;
    }

    /**
     * Takes the first personality flagged as default; if there is none, the result of f.g0.o.N on
     * the list.
     */
    @Nullable
    public final EnginePersonality getDefaultPersonality() {
        Iterator<EnginePersonality> iterator = this.personalities.iterator();
        EnginePersonality candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
        } while (!candidate.isDefault());

        return candidate == null ? kotlin.collections.CollectionsKt.firstOrNull(this.personalities) : candidate;
    }

    @NotNull
    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @NotNull
    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!Intrinsics.areEqual(other != null ? other.getClass() : null, EngineConfig.class)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.nameKey, ((EngineConfig)other).nameKey);
        }
    }

    @NotNull
    @Override
    public String toString() {
        return this.getDisplayNameOrDefault();
    }

    @Override
    public int hashCode() {
        return this.nameKey.hashCode();
    }

    public static final class EngineConfigHelper {
        private EngineConfigHelper() {
        }

        /**
         * percent -1 and 100 both mean full strength. "X" with personality "Y" at 50 gives "X [Y
         * 50%]"; at 100 it gives "X [Y]", and with no personality just "X".
         */
        @NotNull
        public final String buildLabel(@NotNull String name, int percent, @Nullable EnginePersonality personality) {
            return percent != -1 && percent != 100 ? (personality != null ? name + " [" + personality.getName() + " " + percent + "%]" : name + " [" + percent + "%]") : (personality != null ? name + " [" + personality.getName() + "]" : name);
        }

        public final int getDefaultDepth() {
            return EngineConfig.DEFAULT_DEPTH;
        }

        public final boolean isDefaultEnabled() {
            return EngineConfig.DEFAULT_ENABLED;
        }

        public final int getDefaultNodeLimit() {
            return EngineConfig.DEFAULT_NODE_LIMIT;
        }

        public EngineConfigHelper(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
