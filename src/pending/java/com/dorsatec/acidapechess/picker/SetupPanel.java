package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.observable2.Observable;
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
        addBinding(new StyleUpdater(app, this));
        //-----
        ContainerWrapper wrapper = ComponentFactory.createContainer(this);
        // The frame style key is added to the wrapper before its screen is created.
        wrapper.getItems().add(SettingsStyleKeys.INSTANCE.getStatusOverlayImageFrame());
        wrapper.wrapContent();
        Screen screen = ComponentFactory.createScreen(wrapper);
        screen.setScaleToFill();
        addBinding(new PlayerBinder(screen, this));
        screen = wrapper.addChild(screen);
        wrapper = addChild(wrapper);
        //-----
        TextRenderer text = ComponentFactory.createText(this);
        text.initStyle();
        text.setEllipsizeEnd();
        // Text is drawn at 0.8 scale, the same as the piece item's inner text.
        text.setRelativeFontSize(0.8f);
        addBinding(new LabelBinder(text, this));
        text = addChild(text);
        //-----
        ThicknessEditor thickness = ComponentFactory.createThicknessEditor(this);
        // The thickness editor and the labeled item are shown only while the model has a button.
        addBinding(new VisibilityBinder(thickness, this));
        thickness = addChild(thickness);
        //-----
        LabeledItem labelItem = ComponentFactory.createTextRenderer(this);
        labelItem.wrapContent();
        labelItem.useEndEllipsis();
        addBinding(new PieceBinder(labelItem, this));
        labelItem = addChild(labelItem);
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
    public Observable<StatusOverlay> getObservable() {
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
