package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.chess.board.GameOutcome;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.StyledTextView;
import ui.ripple.spec.GradientRippleSpec;

import kotlin.Unit;

/**
 * Shows a GameOutcome as its bold monospace symbol on an outcome-colored ripple background; both
 * are recomputed in update listeners.
 */
public final class GameOutcomeView extends ContainerWrapper implements ModelView<GameOutcome> {
    private final ModelHolder<GameOutcome> modelHolder = GenericFactory.newModelHolder();
    static final class ColorPair {
        private final int background;
        private final int textColor;
        public ColorPair(int background, int textColor) {
            this.background = background;
            this.textColor = textColor;
        }
        public final int getBackground() {
            return this.background;
        }
        public final int getTextColor() {
            return this.textColor;
        }
    }

    public GameOutcomeView(App app) {
        super(app);
        initLayout();
        // The ripple spec is rebuilt on every update because its color depends on the current
        // model.
        BindingKt.subscribe(getObservable(), (target) -> {
            ColorPair cp = colorPair();
            GradientRippleSpec spec = new GradientRippleSpec(app, cp.getBackground(), AppAccessorsKt.getGestureHelper(this).getRippleStyle());
            setBackgroundSpec(spec);
            return Unit.INSTANCE;
        });
        StyledTextView textRenderer = ComponentFactory.createTextRenderer(this);
        textRenderer.setRelativeFontSize(1.5f);
        textRenderer.setMonospace(true);
        textRenderer.setBold(true);
        BindingKt.subscribe(getObservable(), (target) -> {
            textRenderer.setTextColor(colorPair().getTextColor());
            GameOutcome outcome = getModel();
            // A null model clears the text.
            textRenderer.setText(outcome != null ? outcome.getSymbol() : null);
            return Unit.INSTANCE;
        });
        StyledTextView r = add(textRenderer);
    }

    /**
     * Colors are 0xAARRGGBB. A white win gives a white background with dark text, and a black win
     * reverses them. A null model or any other outcome, such as UNFINISHED, gives 0 for both,
     * which is fully transparent.
     */
    private final ColorPair colorPair() {
        GameOutcome outcome = getModel();
        if(outcome == null) return new GameOutcomeView.ColorPair(0,0);
        switch(outcome) {
            case WHITE_WINS:
                return new ColorPair(0xFFFFFFFF, 0xFF303030);
            case BLACK_WINS:
                return new ColorPair(0xFF303030, 0xFFFFFFFF);
            case DRAW:
                return new ColorPair(0xFF808080, 0xFFE0E0E0);
            default:
                return new ColorPair(0, 0);
        }
    }


    @Override
    public GameOutcome getModel() {
        return modelHolder.getModel();
    }

    @Override
    public void setModel(GameOutcome value) {
        modelHolder.setModel(value);
    }

    @Override
    public MutableObservable<GameOutcome> getObservable() {
        return modelHolder.getObservable();
    }
}
