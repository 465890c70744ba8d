package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import app.ui.widget.App;
import app.ui.widget.ColorWidget;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
  Engine strength slider
  */
public final class StrengthSlider extends ContainerWrapper implements ModelView<Integer> {
    public static final Companion Companion = new Companion(null);
    /**
     * Shown on the slider while disabled, and also the starting value.
     */
    private static final int defaultStrength = 100;
    private int strength;
    private final MutableObservable<Integer> strengthState;
    private final ColorWidget slider;
    private final TextRenderer label;

    public StrengthSlider(App app) {
        super(app);
        this.strength = defaultStrength;
        this.strengthState = ObservableFactoryKt.createFlowProperty(new StrengthProperty(this));
        setSizeBoxed(null);
        final LinearContainer linearContainer = ComponentFactory.createLinearContainer(this);
        linearContainer.setFillWidth(true);
        //-----
        final ColorWidget colorWidget = ComponentFactory.createColorWidget(linearContainer);
        BindingKt.bindOneWay(colorWidget.getEnabledChanged(), getEnabledChanged());
        colorWidget.ensureStyleApplied();
        colorWidget.setAlpha(100);
        this.slider = linearContainer.add(colorWidget);
        //-----
        final TextRenderer textRenderer = ComponentFactory.createTextRenderer(linearContainer);
        BindingKt.bindOneWay(textRenderer.getEnabledChanged(), getEnabledChanged());
        textRenderer.ensureStyleApplied();
        textRenderer.ensureStyleApplied();
        textRenderer.setText(TextUtils2.unchanged("strength"));
        this.label = linearContainer.add(textRenderer);
        add(linearContainer);
        //-----
        setValue(this.strength);
        setOnClick(new StrengthDialogOpener(app, this));
    }

    private int readSlider() {
        return this.slider.getPosition();
    }

    private void writeSlider(int value) {
        this.slider.setLevel(value);
    }

    @Override
    public Integer getModel() {
        return getValue();
    }

    @Override
    public void setModel(Integer obj) {
        setModelValue(obj.intValue());
    }

    @Override
    public MutableObservable<Integer> getObservable() {
        return this.strengthState;
    }

    /**
     * While enabled this reads the slider, otherwise the value kept aside.
     */
    public final int getValue() {
        return isEnabled() ? readSlider() : this.strength;
    }

    public final MutableObservable<Integer> getValueState() {
        return this.strengthState;
    }

    public void setModelValue(int value) {
        setValue(value);
    }

    /**
     * This does not emit onChanged, so callers such as StrengthDialogResult emit it themselves.
     */
    public final void setValue(int value) {
        if (isEnabled()) {
            writeSlider(value);
        } else {
            this.strength = value;
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    // While disabled the slider shows the default and the chosen value is kept aside
    @Override
    public void setEnabled(boolean z) {
        // Without this guard a repeated disable would save the shown 100 over the kept value. For
        // example, after disabling at 60 the field holds 60, and a second disable would replace it
        // with 100.
        if (z == super.isEnabled()) {
            return;
        }
        super.setEnabled(z);
        if (z) {
            writeSlider(this.strength);
        } else {
            // The slider is read before the default is written, otherwise the kept value would
            // always be 100.
            this.strength = readSlider();
            writeSlider(defaultStrength);
        }
    }

    /**
     * Empty holder with no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
