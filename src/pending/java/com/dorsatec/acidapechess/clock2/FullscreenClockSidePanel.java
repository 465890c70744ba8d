package com.dorsatec.acidapechess.clock2;

import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import app.ui.widget.ScaleType;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.Destination;
import app.ui.widget.LinearContainer;
import app.ui.widget.CountProvider;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;
import com.dorsatec.acidapechess.AvatarView;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.PageFactory;
import com.dorsatec.acidapechess.PlayerInfo;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

import java.util.Arrays;
import java.util.List;

/**
 * One player's side of the fullscreen clock: the clock widget, an info column with side image,
 * name and optional title, rating and flag, a blinkable info text, a period label and a column of
 * status icons. timeData and displayLowTimeInRed have no state here; they read and write the clock
 * widget.
 */
public final class FullscreenClockSidePanel extends ContainerWrapper implements AutoCloseable {
    private final FullscreenClockSideDisplayWidget clockWidget;
    private final MutableObservable displayFlag;
    private final MutableObservable<Boolean> displayFlagState;
    private final ReferenceDelegate displayLowTimeInRedDelegate;
    private final MutableObservable infoBlink;
    private final MutableObservable<Boolean> infoBlinkState;
    private final MutableObservable infoMarkup;
    private final MutableObservable<CountProvider> infoMarkupState;
    private final PlayerInfo info;
    private final MutableObservable isAtLeft;
    private final MutableObservable<Boolean> isAtLeftState;
    private final boolean isLeftPanel;
    private final MutableObservable isWhite;
    private final MutableObservable<Boolean> isWhiteState;
    private final MutableObservable<List<DualClockPanel.SideStatusIcon>> statusIconsState;
    private final MutableObservable statusIcons;
    private final ReferenceDelegate timeData;
    private final MutableObservable timePeriod;
    private final MutableObservable<Integer> timePeriodState;
    private boolean wasInitialized;
    /**
     * The getters and setters index this array: 0 isWhite, 1 isAtLeft, 2 timeData, 3 timePeriod, 4
     * displayLowTimeInRed, 5 displayFlag, 6 infoMarkup, 7 infoBlink, 8 statusIcons. Reordering it
     * means updating every accessor.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "isWhite", "isWhite()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "isAtLeft", "isAtLeft()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "timeData", "getTimeData()Lcom/dorsatec/acidapechess/fullscreenclock/widgets/FullscreenClockSideDisplayWidget$TimeData;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "timePeriod", "getTimePeriod()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "displayLowTimeInRed", "getDisplayLowTimeInRed()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "displayFlag", "getDisplayFlag()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "infoMarkup", "getInfoMarkup()Lcom/pelnoria/apeapp/ui/CountProvider;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "infoBlink", "getInfoBlink()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSidePanel.class, "statusIcons", "getStatusIcons()Ljava/util/List;", 0))};

    public FullscreenClockSidePanel(App app, PlayerInfo info, boolean z) {
        super(app);
        this.info = info;
        this.isLeftPanel = z;
        this.isWhiteState = ObservableFactoryKt.createValueProperty(Boolean.TRUE);
        this.isWhite = this.isWhiteState;
        this.isAtLeftState = ObservableFactoryKt.createValueProperty(Boolean.TRUE);
        this.isAtLeft = this.isAtLeftState;
        // TimeDataAccessor reads clockWidget, which is assigned only further down, so timeData
        // must not be read or set before the clock widget is added.
        this.timeData = ReferenceDelegates.create(this, TimeDataAccessor.INSTANCE);
        this.timePeriodState = ObservableFactoryKt.createValueProperty(0);
        this.timePeriod = this.timePeriodState;
        // Same rule as timeData: this delegate reaches the clock widget through clockWidget.
        this.displayLowTimeInRedDelegate = ReferenceDelegates.create(this, DisplayLowTimeInRedAccessor.INSTANCE);
        this.displayFlagState = ObservableFactoryKt.createValueProperty(Boolean.FALSE);
        this.displayFlag = this.displayFlagState;
        this.infoMarkupState = ObservableFactoryKt.createValueProperty(null);
        this.infoMarkup = this.infoMarkupState;
        this.infoBlinkState = ObservableFactoryKt.createValueProperty(Boolean.FALSE);
        this.infoBlink = this.infoBlinkState;
        this.statusIconsState = ObservableFactoryKt.createValueProperty(CollectionsKt.emptyList());
        this.statusIcons = this.statusIconsState;
        // The panel's boolean argument is passed to the clock widget as isCompact.
        FullscreenClockSideDisplayWidget widget = new FullscreenClockSideDisplayWidget(app, z);
        widget.setExpanded(true);
        this.clockWidget = (FullscreenClockSideDisplayWidget) add(widget);

        LinearContainer infoColumn = ComponentFactory.createLinearContainer(this);
        infoColumn.useVerticalStyle();
        infoColumn.setExpanded(true);
        infoColumn.setGravityVerticalCenter();
        infoColumn.setFillHeight(true);
        Screen sideImage = ComponentFactory.createScreen(infoColumn);
        sideImage.setInteractive(false);
        sideImage.setScaleType(ScaleType.FIT_CENTER);
        sideImage.setGravityHorizontalCenter();
        // The side image follows isWhite: white image for true, black for false.
        final ReadOnlyObservable<Destination> sideImageSource = ObservableMappingKt.mapValue(this.isWhite, StyleSelector.INSTANCE);
        BindingKt.subscribeInvoke(sideImageSource, u -> { sideImage.setImage(sideImageSource.getValue()); return Unit.INSTANCE; });
        infoColumn.add(sideImage);
        // Title and rating rows are created only when non-null at construction and are not bound
        // to later changes.
        if (info.getTitle() != null) {
            TextRenderer titleText = ComponentFactory.createTextRenderer(infoColumn);
            titleText.setGravityHorizontalCenter();
            titleText.setText(info.getTitle());
            titleText.setRelativeFontSize(1.5f);
            infoColumn.add(titleText);
        }
        TextRenderer nameText = ComponentFactory.createTextRenderer(infoColumn);
        nameText.setMultiline(true);
        nameText.setGravityHorizontalCenter();
        nameText.setExpanded(true);
        nameText.setText(info.getName());
        nameText.setEllipsizeEnd();
        nameText.setRelativeFontSize(1.5f);
        nameText.setBold(true);
        infoColumn.add(nameText);
        if (info.getRating() != null) {
            TextRenderer ratingText = ComponentFactory.createTextRenderer(infoColumn);
            ratingText.setGravityHorizontalCenter();
            ratingText.setText(String.valueOf(info.getRating()));
            infoColumn.add(ratingText);
        }
        AvatarView flagView = PageFactory.avatar(infoColumn);
        flagView.centerHorizontally();
        // The flag view is always added but is hidden without a country code, and its country is
        // then null.
        flagView.setVisible(info.getCountryCode() != null);
        String countryCode = info.getCountryCode();
        flagView.setCountry(countryCode != null ? Country.Companion.fromCode(countryCode) : null);
        infoColumn.add(flagView);
        add(infoColumn);

        TextRenderer infoText = ComponentFactory.createTextRenderer(this);
        infoText.setExpanded(true);
        infoText.setGravityCenter();
        // The info text is invisible while infoMarkup is null, blinks when infoBlink is set, and
        // is otherwise visible.
        BindingKt.bindOneWay(infoText.getVisibilityChanged(), ObservableMappingKt.combineValues(this.infoMarkup, this.infoBlink, VisibilitySelector.INSTANCE));
        BindingKt.bindOneWay(infoText.getMarkupState(), this.infoMarkup);
        add(infoText);

        final TextRenderer periodText = ComponentFactory.createTextRenderer(this);
        periodText.setExpanded(true);
        periodText.setRelativeFontSize(0.8f);
        periodText.setItalic(true);
        periodText.setBold(true);
        // The period label shows only for a nonzero timePeriod; 2, for example, shows "Period: 2".
        BindingKt.bindOneWay(periodText.getVisibleChanged(), ObservableMappingKt.mapValue(this.timePeriod, IntToBooleanMapper.INSTANCE));
        BindingKt.bindOneWay(periodText.getTextState(), ObservableMappingKt.mapValue(this.timePeriod, PeriodLabelFormatter.INSTANCE));
        // onChangeNow applies the current side at once. The period text sits toward the side's
        // edge with 24 padding there, while the icon column aligns the opposite way.
        BindingKt.subscribeInvoke(this.isAtLeft, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit it) {
                if (FullscreenClockSidePanel.this.isAtLeft()) {
                    periodText.setGravityStart();
                    periodText.setPaddingLeft(24);
                    periodText.setPaddingRight(0);
                } else {
                    periodText.setGravityEnd();
                    periodText.setPaddingLeft(0);
                    periodText.setPaddingRight(24);
                }
                return Unit.INSTANCE;
            }
        });
        add(periodText);

        final LinearContainer shell = ComponentFactory.createLinearContainer(this);
        shell.useVerticalStyle();
        shell.setExpanded(true);
        // The icon column is visible when the flag is shown or at least one status icon is set.
        BindingKt.bindOneWay(shell.getVisibleChanged(), BooleanOperations.or(this.displayFlag, BooleanOperations.isNonEmpty(this.statusIcons)));
        // Icon images depend on the side (left or right image), so a side switch also rebuilds
        // them.
        BindingKt.subscribeInvoke(this.isAtLeft, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit it) {
                if (FullscreenClockSidePanel.this.isAtLeft()) {
                    shell.setGravityEnd();
                } else {
                    shell.setGravityStart();
                }
                FullscreenClockSidePanel.this.rebuildIcons(shell);
                return Unit.INSTANCE;
            }
        });
        rebuildIcons(shell);
        BindingKt.subscribe(this.statusIcons, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit it) {
                FullscreenClockSidePanel.this.rebuildIcons(shell);
                return Unit.INSTANCE;
            }
        });
        BindingKt.subscribe(this.displayFlag, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit it) {
                FullscreenClockSidePanel.this.rebuildIcons(shell);
                return Unit.INSTANCE;
            }
        });
        add(shell);
    }

    /**
     * Lets the nested property references reach the private clock widget.
     */
    public static final FullscreenClockSideDisplayWidget access$getClockWidget$p(FullscreenClockSidePanel $this) {
        return $this.clockWidget;
    }

    public final boolean getDisplayFlag() {
        return ((Boolean) this.displayFlag.getValue(this, delegatedProperties[5])).booleanValue();
    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public final boolean isInitialized() {
        return this.wasInitialized;
    }

    public final boolean getDisplayLowTimeInRed() {
        ReferenceDelegate referenceDelegate = this.displayLowTimeInRedDelegate;
        return ((Boolean) referenceDelegate.getValue(this, delegatedProperties[4])).booleanValue();
    }

    public final boolean getInfoBlink() {
        return ((Boolean) this.infoBlink.getValue(this, delegatedProperties[7])).booleanValue();
    }

    public final CountProvider getInfoMarkup() {
        return (CountProvider) this.infoMarkup.getValue(this, delegatedProperties[6]);
    }

    public final List<DualClockPanel.SideStatusIcon> getStatusIcons() {
        return (List) this.statusIcons.getValue(this, delegatedProperties[8]);
    }

    public final boolean isAtLeft() {
        return ((Boolean) this.isAtLeft.getValue(this, delegatedProperties[1])).booleanValue();
    }

    public final void setAtLeft(boolean z) {
        this.isAtLeft.setValue(this, delegatedProperties[1], Boolean.valueOf(z));
    }

    public final void setDisplayFlag(boolean z) {
        this.displayFlag.setValue(this, delegatedProperties[5], Boolean.valueOf(z));
    }

    public final void setDisplayLowTimeInRed(boolean z) {
        ReferenceDelegate referenceDelegate = this.displayLowTimeInRedDelegate;
        referenceDelegate.setValue(this, delegatedProperties[4], Boolean.valueOf(z));
    }

    public final void setInitialized(boolean z) {
        this.wasInitialized = z;
    }

    public final void setInfoBlink(boolean z) {
        this.infoBlink.setValue(this, delegatedProperties[7], Boolean.valueOf(z));
    }

    public final void setInfoMarkup(CountProvider markup) {
        this.infoMarkup.setValue(this, delegatedProperties[6], markup);
    }

    public final void setStatusIcons(List<DualClockPanel.SideStatusIcon> list) {
        this.statusIcons.setValue(this, delegatedProperties[8], list);
    }

    public final void setTimeData(FullscreenClockSideDisplayWidget.TimeData timeData) {
        ReferenceDelegate referenceDelegate = this.timeData;
        referenceDelegate.setValue(this, delegatedProperties[2], timeData);
    }

    public final void setTimePeriod(int i) {
        this.timePeriod.setValue(this, delegatedProperties[3], Integer.valueOf(i));
    }

    public final void setWhite(boolean z) {
        this.isWhite.setValue(this, delegatedProperties[0], Boolean.valueOf(z));
    }

    public static final void rebuildIconsOf(FullscreenClockSidePanel $this, LinearContainer column) {
        $this.rebuildIcons(column);
    }

    private final void rebuildIcons(LinearContainer shell) {
        // Blinking children are set back to VISIBLE before removal, so no removed icon is left in
        // the BLINKING state.
        for (Widget2 widget2 : shell.getChildren()) {
            if (widget2.getVisibility() == Widget2.Visibility.BLINKING) {
                widget2.setVisibility(Widget2.Visibility.VISIBLE);
            }
        }
        shell.removeAllChildren();
        // The flag icon, when shown, comes first; 4 marks the omitted third argument as defaulted
        for (DualClockPanel.SideStatusIcon sideStatusIcon : CollectionsKt.flatten(CollectionsKt.listOf(CollectionsKt.listOfNotNull(getDisplayFlag() ? new DualClockPanel.SideStatusIcon(DualClockPanel.SideStatusIcon.Companion.getFlagId(), ActionIcons.INSTANCE.flagIcon(), null, true, 4, null) : null), getStatusIcons()))) {
            Screen icon = ComponentFactory.createScreen(shell);
            icon.setScaleType(ScaleType.FIT_CENTER);
            icon.setName(sideStatusIcon.getId());
            // Each icon has separate images for the left and right side.
            icon.setImage(isAtLeft() ? sideStatusIcon.getLeft() : sideStatusIcon.getRight());
            Integer monochromeImageColor = sideStatusIcon.getMonochromeImageColor();
            // An icon without a monochrome color gets the default tint.
            icon.setAccentColor(monochromeImageColor != null ? monochromeImageColor.intValue() : Screen.Defaults.INSTANCE.defaultAccentColor());
            // Blink is set per icon. The flag icon is created with blink set to true.
            icon.setVisibility(sideStatusIcon.isBlink() ? Widget2.Visibility.BLINKING : Widget2.Visibility.VISIBLE);
            shell.add(icon);
        }
    }

    /**
     * Wraps the clock widget's displayLowTimeInRed in a property reference, so the panel's
     * delegate forwards get and set to the widget.
     */
    static final class DisplayLowTimeInRedAccessor extends Lambda<KMutableProperty0<Boolean>> implements Function1<FullscreenClockSidePanel, KMutableProperty0<Boolean>> {
        public static final DisplayLowTimeInRedAccessor INSTANCE = new DisplayLowTimeInRedAccessor();

        DisplayLowTimeInRedAccessor() {
            super(1);
        }

        @Override
        public final KMutableProperty0<Boolean> invoke(FullscreenClockSidePanel it) {
            return (KMutableProperty0) new DisplayLowTimeInRedReference(FullscreenClockSidePanel.access$getClockWidget$p(it));
        }

        static final class DisplayLowTimeInRedReference extends MutablePropertyReference0Impl {
            DisplayLowTimeInRedReference(Object obj) {
                super(obj, FullscreenClockSideDisplayWidget.class, "displayLowTimeInRed", "getDisplayLowTimeInRed()Z", 0);
            }

            @Override
            public Object get() {
                return Boolean.valueOf(((FullscreenClockSideDisplayWidget) this.receiver).getDisplayLowTimeInRed());
            }

            @Override
            public void set(Object obj) {
                ((FullscreenClockSideDisplayWidget) this.receiver).setDisplayLowTimeInRed(((Boolean) obj).booleanValue());
            }
        }
    }

    /**
     * Wraps the clock widget's timeData in a property reference. Setting it goes through the
     * widget's setter, which skips equal values.
     */
    static final class TimeDataAccessor extends Lambda<KMutableProperty0<FullscreenClockSideDisplayWidget.TimeData>> implements Function1<FullscreenClockSidePanel, KMutableProperty0<FullscreenClockSideDisplayWidget.TimeData>> {
        public static final TimeDataAccessor INSTANCE = new TimeDataAccessor();

        TimeDataAccessor() {
            super(1);
        }

        @Override
        public final KMutableProperty0<FullscreenClockSideDisplayWidget.TimeData> invoke(FullscreenClockSidePanel it) {
            return (KMutableProperty0) new TimeDataReference(FullscreenClockSidePanel.access$getClockWidget$p(it));
        }

        static final class TimeDataReference extends MutablePropertyReference0Impl {
            TimeDataReference(Object obj) {
                super(obj, FullscreenClockSideDisplayWidget.class, "timeData", "getTimeData()Lcom/dorsatec/acidapechess/fullscreenclock/widgets/FullscreenClockSideDisplayWidget$TimeData;", 0);
            }

            @Override
            public Object get() {
                return ((FullscreenClockSideDisplayWidget) this.receiver).getTimeData();
            }

            @Override
            public void set(Object obj) {
                ((FullscreenClockSideDisplayWidget) this.receiver).setTimeData((FullscreenClockSideDisplayWidget.TimeData) obj);
            }
        }
    }

    static final class PeriodLabelFormatter extends Lambda<String> implements Function1<Integer, String> {
        public static final PeriodLabelFormatter INSTANCE = new PeriodLabelFormatter();

        PeriodLabelFormatter() {
            super(1);
        }

        public final String formatPeriod(int i) {
            String pattern = TextUtils2.unchanged("Period: %d");
            // Uses the US locale, so digits do not change with the device locale; 3 gives "Period:
            // 3".
            String format = String.format(TextUtils2.getUsLocale(), pattern, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
            return format;
        }

        @Override
        public String invoke(Integer num) {
            return formatPeriod(num.intValue());
        }
    }

    static final class IntToBooleanMapper extends Lambda<Boolean> implements Function1<Integer, Boolean> {
        public static final IntToBooleanMapper INSTANCE = new IntToBooleanMapper();

        IntToBooleanMapper() {
            super(1);
        }

        public final Boolean toBoolean(int i) {
            return Boolean.valueOf(i != 0);
        }

        @Override
        public Boolean invoke(Integer num) {
            return toBoolean(num.intValue());
        }
    }

    static final class VisibilitySelector extends Lambda<Widget2.Visibility> implements Function2<CountProvider, Boolean, Widget2.Visibility> {
        public static final VisibilitySelector INSTANCE = new VisibilitySelector();

        VisibilitySelector() {
            super(2);
        }

        public final Widget2.Visibility visibilityFor(CountProvider marker, boolean z) {
            // A null markup hides the text whatever infoBlink is.
            if (marker != null) {
                return z ? Widget2.Visibility.BLINKING : Widget2.Visibility.VISIBLE;
            }
            return Widget2.Visibility.INVISIBLE;
        }

        @Override
        public Widget2.Visibility invoke(CountProvider marker, Boolean bool) {
            return visibilityFor(marker, bool);
        }
    }

    static final class StyleSelector extends Lambda<Destination> implements Function1<Boolean, Destination> {
        public static final StyleSelector INSTANCE = new StyleSelector();

        StyleSelector() {
            super(1);
        }

        public final Destination select(boolean z) {
            return z ? ActionIcons.INSTANCE.whiteSideImage() : ActionIcons.INSTANCE.blackSideImage();
        }

        @Override
        public Destination invoke(Boolean bool) {
            return select(bool.booleanValue());
        }
    }
}
