package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.LayoutParamsKt;
import com.dorsatec.acidapechess.ViewUtils;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.overlay.StatusOverlay;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.ScaleType;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.widget.ThicknessEditor;

/**
 * Shows a StatusOverlay as an image, a text line, a thickness editor and a labeled item, each
 * bound to the model.
 */
public final class SetupPanel extends LinearContainer implements ModelView<StatusOverlay> {
    private final ModelHolder<StatusOverlay> state;

    public SetupPanel(App app) {
        super(app);
        this.state = GenericFactory.create();
        initComponent();
        // Background and key helper follow the model through StyleUpdater.
        BindingKt.subscribe(getObservable(), new StyleUpdater(app, this));
        //-----
        ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(this);
        // The frame style key is added to the wrapper before its screen is created.
        wrapper.getStyles().add(SettingsStyleKeys.INSTANCE.getStatusOverlayImageFrame());
        wrapper.setSizeBoxed(null);
        Screen screen = ComponentFactory.createScreen(wrapper);
        screen.setScaleType(ScaleType.FIT_XY);
        BindingKt.subscribe(getObservable(), new PlayerBinder(screen, this));
        screen = wrapper.add(screen);
        wrapper = add(wrapper);
        //-----
        TextRenderer text = ComponentFactory.createTextRenderer(this);
        text.ensureStyleApplied();
        text.setEllipsizeEnd();
        // Text is drawn at 0.8 scale, the same as the piece item's inner text.
        text.setRelativeFontSize(0.8f);
        BindingKt.subscribe(getObservable(), new LabelBinder(text, this));
        text = add(text);
        //-----
        ThicknessEditor thickness = ComponentFactory.createSeparator(this);
        // The thickness editor and the labeled item are shown only while the model has a button.
        BindingKt.subscribe(getObservable(), new VisibilityBinder(thickness, this));
        thickness = add(thickness);
        //-----
        LabeledItem labelItem = ComponentFactory.createLabeledItem(this);
        labelItem.setSizeBoxed(null);
        labelItem.useEndEllipsis();
        BindingKt.subscribe(getObservable(), new PieceBinder(labelItem, this));
        labelItem = add(labelItem);
    }

    @Override
    public StatusOverlay getModel() {
        return this.state.getModel();
    }

    @Override
    public void setModel(StatusOverlay value) {
        this.state.setModel(value);
    }

    @Override
    public MutableObservable<StatusOverlay> getObservable() {
        return this.state.getObservable();
    }

    /**
     * Detaching clears the parent, which lets show() add the view again later.
     */
    public final void hide() {
        ViewUtils.detachFromParent(ComponentViewKt.getView(this));
    }

    // Adds the panel at the top end of the main layout unless it is already attached
    public final void show() {
        // Android's addView rejects a view that already has a parent, so a second show() must
        // return here.
        if (ComponentViewKt.getView(this).getParent() != null) {
            return;
        }
        // One padding value, passed through scaleToDp, serves as both top and right margin.
        int padding = scaleToDp(AppAccessorsKt.getGestureHelper(this).getPadding());
        // Inserted at the activity's append index with top-end gravity in frame layout params.
        com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity(this).getMainLayout().addView(ComponentViewKt.getView(this), AacActivity.Companion.getAppendIndex(),
                LayoutParamsKt.withRightMargin(LayoutParamsKt.withTopMargin(LayoutParamsKt.gravityTopEnd(LayoutParamsKt.newFrameParams()), padding), padding));
    }
}
