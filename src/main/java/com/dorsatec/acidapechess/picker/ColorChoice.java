/*
 * Offers a choice among automatic, white and black, storing 0, 1 or 2 as the button values and
 * turning that number into a board side on request. Each button gets a widget name so it can be
 * found by key. The group starts with the automatic choice selected.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.chess.board.Side;
import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.Widget2;

public final class ColorChoice extends ButtonGroup<Integer> {
    public ColorChoice(App app_) {
        super(app_);
        clearSelection();
        setFillWidth(true);

        addButton(ActionIcons.INSTANCE.getAutoIcon(), TextUtils2.unchanged("AUTO"), 0);
        ((Widget2) getChildren().get(0)).setName(colorAutoKey);
        addButton(ActionIcons.INSTANCE.getWhiteIcon(), TextUtils2.unchanged("WHITE"), 1);
        ((Widget2) getChildren().get(1)).setName(colorWhiteKey);
        addButton(ActionIcons.INSTANCE.getBlackIcon(), TextUtils2.unchanged("BLACK"), 2);
        ((Widget2) getChildren().get(2)).setName(colorBlackKey);
        setSelection((Integer)0);
    }

    /**
     * Null stands for automatic; a value outside 0 to 2 is reported through
     * Assertions.unreachableValue and then also yields null.
     */
    public Side getSelectedColor() {
        int selection = getSelection();
        switch (selection) {
        case 0:
            return null;
        case 1:
            return Side.WHITE;
        case 2:
            return Side.BLACK;
        }
        Assertions.unreachableValue(null);
        return null;
    }

    public static final class ColorChoiceCompanion {
        private ColorChoiceCompanion() {
        }

        public ColorChoiceCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final ColorChoiceCompanion Companion = new ColorChoiceCompanion(null);
    private static final String colorAutoKey = "colorAuto";
    private static final String colorWhiteKey = "colorWhite";
    private static final String colorBlackKey = "colorBlack";
}
