package com.dorsatec.acidapechess;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.NumberSlider;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.EditTextStyleKt;
import com.pelnoria.apeapp.android.ui.ViewComponentFactory;
import com.pelnoria.apeapp.core.ProcessRunner;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.engine.options.EngineOptionControl;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.openingbook.settings.OpeningBookPage;
import com.dorsatec.acidapechess.engine.widgets.NodeLimitView;
import com.dorsatec.acidapechess.ui2.ContextScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog that edits one EngineConfig. Each optional row is built only when its flag on the config
 * is set, and its field stays null otherwise. The config is written only in dismissAndConfirm. The
 * reset button is enabled only while some control differs from its default value.
 */
public final class EngineSettingsScreen extends HtmlDialog {
    private final EngineConfig settings;
    private final ArrayList<EngineOptionRow> optionRows;
    private final OpeningBookPage openingBookPicker;
    private final LinearLayout optionsLayout;
    private final IconTextView resetButton;
    private final LabeledView<EditText> editField;
    private final NumberSlider coresSlider;
    private final NumberSlider pvSlider;
    private final ToggleSwitch showTimeSwitch;
    private final NodeLimitView nodeLimitView;

    /**
     * Each control gets its initial value before its listener is attached. The listeners call
     * updateResetButton, which reads resetButton and control fields that are assigned later in
     * this constructor.
     */
    public EngineSettingsScreen(EngineConfig val) {
        super(val.getApp());
        this.settings = val;
        this.optionRows = new ArrayList<>();
        setTitle(TextUtils2.unchanged("Engine Settings"));
        setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
        setWidth(ConfirmDialog.Companion.getDefaultWidth());
        setFocusContents(false);
        setScrollable(false);
        final AacLinearLayout aacLinearLayout = AppUtils.setVertical(new AacLinearLayout(AppContextKt.getContext(this), null, 0, 6, null));
        final ScrollView scrollView = new ContextScrollView(AppContextKt.getContext(this));
        // This layout must exist before the first addHeading call, which adds to it and reads its
        // child count.
        this.optionsLayout = AppUtils.setVertical(new LinearLayout(AppContextKt.getContext(this)));
        // The layout is still empty here, so this first heading gets a top margin of 0.
        addHeading(R.string.settingsAttributes);
        String displayName;
        // The field is prefilled with the display name, or with the engine name when no display
        // name is set.
        this.editField = LabelUtilsKt.withLabel(new LabeledView<>(AppContextKt.getContext(this),
                EditTextExtensionsKt.withDoneImeAction((EditText) TextViewExtKt.singleLine(TextViewExtKt.setText((TextView) ViewHelper.applyPaddingEach(EditTextStyleKt.applyStyle(new EditText(AppContextKt.getContext(this))),
                0, 0, 0, ResourceDimensions.getXLargePadding(AppContextKt.getContext(this))), (displayName = val.getCustomName()) == null ? val.getDefaultName() : displayName)))),
                R.string.name);
        AppUtils.setFocusBarrier(editField.getView());
        EditTextExtensionsKt.withTextChangedListener(editField.getView(), text -> {
            EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
            return Unit.INSTANCE;
        });
        // Mask 6 sets bits 2 and 4, so both margins use the default of twice the extra-large
        // padding.
        addRow$default(this, editField, 0, 0, 6, null);
        if (val.isUseDepthLimit()) {
            final NumberSlider slider = ComponentFactory.createNumberSlider(this);
            slider.setLabel(TextUtils2.unchanged("Cores"));
            slider.setMinValue(0);
            // The upper bound is the threads setting, or the CPU count when that setting is 0. For
            // example, threads 0 on an 8-core device gives clampDepth(8).
            slider.setMaxValue(val.clampDepth((AppAccessorsKt.getSettingsManager(slider).getThreads() == 0) ? ProcessRunner.INSTANCE.getCpuCount() : AppAccessorsKt.getSettingsManager(slider).getThreads()));
            // The default depth is labelled "auto" instead of shown as a number.
            slider.setValueFormatter(AutoLabelFormatter.INSTANCE);
            slider.setValueFromUser(val.clampDepth(val.getDepthValue()));
            BindingKt.subscribe(slider.getValueObservable(), value -> {
                EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
                return Unit.INSTANCE;
            });
            addRow$default(this, ComponentViewKt.getView(slider), 0, 0, 6, null);
            this.coresSlider = slider;
        } else {
            this.coresSlider = null;
        }
        // This switch exists only when isAutoHash() is true, so its reset and default state is
        // checked.
        if (val.isAutoHash()) {
            final ToggleSwitch toggleSwitch = (ToggleSwitch) CheckableExtKt.setChecked((CheckableView) IconTextViewExtKt.setText(IconTextViewExtKt.setIcon(IconTextViewExtKt.applyPaddingEnd(new ToggleSwitch(AppContextKt.getContext(this), null, 2, null)),
                    R.drawable.timer_75), R.string.showTime), val.isShowTime());
            addRow$default(this, toggleSwitch, 0, 0, 6, null);
            this.showTimeSwitch = ToggleListeners.withToggled(toggleSwitch, toggled -> {
                EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
                return Unit.INSTANCE;
            });
        } else {
            this.showTimeSwitch = null;
        }
        // The picker is always shown. Its default is the analysis manager's default book, which
        // restoreValues and hasChanges also compare against.
        final OpeningBookPage openingBookPage = new OpeningBookPage(getApp(), AppAccessorsKt.getAnalysisManager(this).getDefaultOption());
        openingBookPage.setCaption(TextUtils2.unchanged("Opening book"));
        openingBookPage.setIgnoreSelection(true);
        openingBookPage.setSelection(val.getOpeningBook());
        BindingKt.subscribe(openingBookPage.getSelectionState(), selection -> {
            EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
            return Unit.INSTANCE;
        });
        // Mask 4 defaults only the left margin, so this row keeps the top margin of 0 passed here.
        addRow$default(this, ComponentViewKt.getView(openingBookPage), 0, 0, 4, null);
        this.openingBookPicker = openingBookPage;
        // The slider minimum is the MultiPv offset, which DefaultLabelFormatter labels as the
        // global default.
        if (val.hasTimeControl()) {
            final NumberSlider pvCountSlider = ComponentFactory.createNumberSlider(this);
            pvCountSlider.setLabel(TextUtils2.unchanged("Principal variations"));
            final MultiPv multiPv = MultiPv.INSTANCE;
            pvCountSlider.setMinValue(multiPv.getOffset());
            pvCountSlider.setMaxValue(multiPv.getMax());
            pvCountSlider.setValueFormatter(new DefaultLabelFormatter(pvCountSlider));
            pvCountSlider.setValueFromUser(val.getPvCountValue());
            BindingKt.subscribe(pvCountSlider.getValueObservable(), value -> {
                EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
                return Unit.INSTANCE;
            });
            addRow$default(this, ComponentViewKt.getView(pvCountSlider), 0, 0, 6, null);
            this.pvSlider = pvCountSlider;
        } else {
            this.pvSlider = null;
        }
        if (val.isBookEnabled()) {
            final ContainerWrapper containerWrapper = ComponentFactory.createContainerWrapper(this);
            final NodeLimitView limitView = new NodeLimitView(containerWrapper.getApp());
            limitView.buildLayout();
            limitView.setModel(new NodeLimitView.NodeLimitModel(val.isNodeLimitEnabled(), val.getNodeLimit()));
            BindingKt.subscribe(limitView.getObservable(), model -> {
                EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
                return Unit.INSTANCE;
            });
            this.nodeLimitView = containerWrapper.addWidget(limitView);
            addRow$default(this, ComponentViewKt.getView(containerWrapper), 0, 0, 6, null);
        } else {
            this.nodeLimitView = null;
        }
        // The options heading is added only when there is at least one option.
        if (!val.getOptions().isEmpty()) {
            addHeading(R.string.engineOptions);
            for (EngineOptionControl control : val.getOptions()) {
                this.addOptionRow(control);
            }
        }
        scrollView.addView(optionsLayout);
        // A height of 0 with weight 1 makes the scroll area take the leftover height. The reset
        // button added below it therefore stays in view while the options scroll.
        aacLinearLayout.addView(scrollView,
                LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        aacLinearLayout.addView(new FixedWidthView(AppContextKt.getContext(this)));
        this.resetButton = (IconTextView) ViewHelper.withClickListener(IconTextViewExtKt.applyPaddingEnd(new IconTextView(AppContextKt.getContext(this), R.drawable.settings_backup_restore_75, R.string.resetToDefaults, null, 8, null)), button -> {
            EngineSettingsScreen.onResetPressed(EngineSettingsScreen.this);
            return Unit.INSTANCE;
        });
        aacLinearLayout.addView(resetButton, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        // The initial enabled state can only be computed once every control field has been
        // assigned.
        this.updateResetButton();
        this.setContents(ViewComponentFactory.create(this, aacLinearLayout));
    }

    public static final void onResetPressed(EngineSettingsScreen p) {
        p.restoreValues();
    }

    public static final void onSettingChanged(EngineSettingsScreen p) {
        p.updateResetButton();
    }

    private void addRow(View view, int topMargin, int leftMargin) {
        optionsLayout.addView(view, LayoutParamsKt.withLeftMargin(LayoutParamsKt.withTopMargin(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), topMargin), leftMargin));
    }

    // Bit 2 of mask selects the default top margin, bit 4 the default left margin.
    static void addRow$default(EngineSettingsScreen screen, View view, int topMargin, int leftMargin, int mask, Object marker) {
        // With mask 6 both margins become twice the extra-large padding. With mask 4 only the left
        // margin does, and the passed top margin is kept.
        screen.addRow(view, (mask & 2) != 0 ? ResourceDimensions.getXLargePadding(AppContextKt.getContext(screen)) * 2 : topMargin,
                (mask & 4) != 0 ? ResourceDimensions.getXLargePadding(AppContextKt.getContext(screen)) * 2 : leftMargin);
    }

    /**
     * Resets the controls to their defaults, not the stored config. Nothing is saved until the
     * dialog is confirmed.
     */
    private void restoreValues() {
        this.editField.getView().setText(this.settings.getDefaultName());
        NumberSlider slider = this.coresSlider;
        if (slider != null) {
            slider.setValueFromUser(EngineConfig.Companion.getDefaultDepth());
        }
        CheckableView cb = this.showTimeSwitch;
        if (cb != null) {
            cb.setChecked(this.settings.isAutoHash());
        }
        this.openingBookPicker.setSelection(AppAccessorsKt.getAnalysisManager(this).getDefaultOption());
        NumberSlider pvCountSlider = this.pvSlider;
        if (pvCountSlider != null) {
            // The offset is the value labelled as the global default.
            pvCountSlider.setValueFromUser(MultiPv.INSTANCE.getOffset());
        }
        NodeLimitView nlv = this.nodeLimitView;
        if (nlv != null) {
            EngineConfig.EngineConfigHelper companion = EngineConfig.Companion;
            nlv.setModel(new NodeLimitView.NodeLimitModel(companion.isDefaultEnabled(), companion.getDefaultNodeLimit()));
        }
        Iterator<EngineOptionRow> it = this.optionRows.iterator();
        while (it.hasNext()) {
            EngineOptionRow row = it.next();
            EngineOptionControl option = row.getOption();
            View view = row.getView();
            Object obj = row.getOption().getDefaultValue();
            // Each option view is set to that option's own default value.
            option.writeToView(view, obj);
        }
        this.updateResetButton();
    }

    private void addOptionRow(EngineOptionControl option) {
        // The view is filled with the current value before the change listener is attached. The
        // row is then added to optionRows, so reset, hasChanges and confirm all include it.
        EngineOptionRow row = new EngineOptionRow(option, option.createView(AppContextKt.getContext(this)));
        row.getOption().writeToView(row.getView(), row.getOption().getValue());
        row.getOption().setOnChange(row.getView(), () -> {
            EngineSettingsScreen.onSettingChanged(EngineSettingsScreen.this);
            return Unit.INSTANCE;
        });
        addRow$default(this, row.getView(), 0, 0, 6, null);
        optionRows.add(row);
    }

    private void addHeading(int headingId) {
        TextView textView = new TextView(AppContextKt.getContext(this));
        textView.setText(new StyledText(AppAccessorsKt.getStringById(headingId)).bold());
        // Only the first child of the options layout gets no top margin.
        int margin = optionsLayout.getChildCount() == 0 ? 0 : (ResourceDimensions.getXLargePadding(AppContextKt.getContext(this)) * 2);
        optionsLayout.addView(textView, LayoutParamsKt.withTopMargin(LayoutParamsKt.newLinearParams(), margin));
    }

    /**
     * Compares against default values, not against the stored config, and only for controls that
     * exist.
     */
    private boolean hasChanges() {
        String text = editField.getView().getText().toString();
        // An empty name counts as null, matching how dismissAndConfirm stores it.
        if (!Intrinsics.areEqual(text.length() == 0 ? null : text, settings.getDefaultName())) {
            return true;
        }
        if (coresSlider != null && coresSlider.getValue() != EngineConfig.Companion.getDefaultDepth()) {
            return true;
        }
        if (showTimeSwitch != null && showTimeSwitch.getChecked() != settings.isAutoHash()) {
            return true;
        }
        if (!Intrinsics.areEqual(openingBookPicker.getSelection(), AppAccessorsKt.getAnalysisManager(this).getDefaultOption())) {
            return true;
        }
        if (pvSlider != null && pvSlider.getValue() != MultiPv.INSTANCE.getOffset()) {
            return true;
        }
        if (nodeLimitView != null) {
            EngineConfig.EngineConfigHelper companion = EngineConfig.Companion;
            if (nodeLimitView.getModel().getEnabled() != companion.isDefaultEnabled()
                    || nodeLimitView.getModel().getLimit() != companion.getDefaultNodeLimit()) {
                return true;
            }
        }
        boolean changed = false;
        for (EngineOptionRow it : optionRows) {
            if (!Intrinsics.areEqual(it.getOption().readFromView(it.getView()), it.getOption().getDefaultValue())) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    private void updateResetButton() {
        resetButton.setEnabled(hasChanges());
    }

    @Override
    public void onCancel() {
        // After the base cancel, the running engine session is stopped.
        super.onCancel();
        AppAccessorsKt.getEngineManager(this).getEngineSession().stop();
    }

    @Override
    public void dismissAndConfirm() {
        super.dismissAndConfirm();
        String text = editField.getView().getText().toString();
        if (text.length() == 0) {
            text = null;
        }
        // The name is stored as null when it is empty or equal to the default name. For example,
        // both "" and the default name itself store null.
        settings.setDisplayName(!Intrinsics.areEqual(text, settings.getDefaultName()) ? text : null);
        if (coresSlider != null) {
            settings.setDepth(coresSlider.getValue());
        }
        if (showTimeSwitch != null) {
            settings.setShowTime(showTimeSwitch.getChecked());
        }
        settings.setOpeningBook(openingBookPicker.getSelection());
        if (pvSlider != null) {
            settings.setPvCount(pvSlider.getValue());
        }
        if (nodeLimitView != null) {
            settings.setNodeLimitEnabled(nodeLimitView.getModel().getEnabled());
            settings.setNodeLimit(nodeLimitView.getModel().getLimit());
        }
        for (EngineOptionRow option : optionRows) {
            // Each option takes the value currently read back from its view.
            option.getOption().setValue(option.getOption().readFromView(option.getView()));
        }
        // The engine is updated only after every field has been written to the config.
        AppAccessorsKt.getEngineManager(this).updateEngine(settings);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The picker is closed after the base class has destroyed the dialog.
        openingBookPicker.close();
    }

    @Override
    public String getDialogName() {
        return "engineSettings";
    }

    /**
     * Pairs an engine option with the view created for it.
     */
    private static final class EngineOptionRow {
        private final EngineOptionControl option;
        private final View view;

        public EngineOptionRow(EngineOptionControl engineOptionControl, View view) {
            this.option = engineOptionControl;
            this.view = view;
        }

        public final EngineOptionControl getOption() {
            return this.option;
        }

        public final View getView() {
            return this.view;
        }
    }
}
