/*
 * Builds eight square highlights for one app context, six RoundedBorderHighlight and two
 * SquareFillHighlight, keeps each in its own field for the getters and gathers the same instances
 * into one list. The AppScoped methods forward to AppScoped.DefaultDelegates with this, while
 * getAppContext returns the context given to the constructor.
 */
package com.dorsatec.acidapechess.arrows.settings;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.board.highlight.RoundedBorderHighlight;
import com.dorsatec.acidapechess.board.highlight.SquareFillHighlight;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Holds the highlight types drawn on board squares and lists them in a fixed order.
 */
public final class SquareHighlights implements AppScoped {

    /**
     * The fields are declared in a different order from the construction and list order; only the
     * list built at the end of the constructor fixes an order.
     */
    private final RoundedBorderHighlight moveDragSourceHighlight;
    private final RoundedBorderHighlight moveSourceHighlight;
    private final RoundedBorderHighlight moveDragDestHighlight;
    private final SquareFillHighlight dgtErrorHighlight;
    private final SquareFillHighlight dgtMoveInProgressHighlight;
    private final RoundedBorderHighlight touchFeedbackHighlight;
    private final RoundedBorderHighlight illegalSquareHighlight;
    private final RoundedBorderHighlight puzzleHintMoveSourceHighlight;
    /** All highlights above, in construction order. */
    private final List<SquareItem> items;

    private final BaseComponent context;

    /**
     * Creates the highlight registry.
     *
     * @param context app context the highlights are created in
     */
    public SquareHighlights(BaseComponent context) {
        // Set before any getApp() call below, since each highlight is constructed with getApp()
        // and getAppContext() returns this field.
        this.context = context;
        // Calls ending in a mask and null leave the masked constructor argument at its default value.
        moveDragSourceHighlight = new RoundedBorderHighlight(
            getApp(),
            "moveDragSource",
            -15876395,
                1569587152,
                1561067418,
                true,
                false);
        // Takes the same color values and flags as touchFeedbackHighlight, and only the key
        // differs; SquareItem.equals compares keys, so the two stay distinct items.
        moveDragDestHighlight = new RoundedBorderHighlight(
                getApp(),
                "moveDragDest",
                -15876395,
               1032716240,
                1024196506, true, true);
        // The two fill highlights take an icon from ActionIcons where the border highlights take
        // three color values.
        dgtErrorHighlight = new SquareFillHighlight(getApp(), "dgtError", ActionIcons.INSTANCE.dgtError(), true);

        dgtMoveInProgressHighlight = new SquareFillHighlight(getApp(), "dgtMoveInProgress", ActionIcons.INSTANCE.dgtMoveInProgress(), true);

        touchFeedbackHighlight = new RoundedBorderHighlight(getApp(), "touchFeedback",
            -15876395,
                1032716240,
                1024196506, true, true);
        illegalSquareHighlight = new RoundedBorderHighlight(getApp(), "illegalSquare", -458752, -1761652399,
                -1761661908, true, false);
        // Same arguments as moveDragSourceHighlight apart from the key.
        moveSourceHighlight = new RoundedBorderHighlight(getApp(), "moveSource",
            -15876395,
                1569587152,
                1561067418, true, false);
        // Apart from illegalSquare, the only border highlight with its own first color; its flags
        // match the drag destination and touch feedback ones.
        puzzleHintMoveSourceHighlight = new RoundedBorderHighlight(getApp(), "puzzleHintMoveSource",
                -16745214,
                -1912340731,
                -1909653715,
                true, true);

        // The list holds the same instances as the fields, in construction order: drag source,
        // drag destination, the two fill highlights, touch feedback, illegal square, move source,
        // puzzle hint source. Code that iterates getItems() sees this order.
        items = CollectionsKt.listOf(new SquareItem[]{moveDragSourceHighlight, moveDragDestHighlight, dgtErrorHighlight, dgtMoveInProgressHighlight,
                touchFeedbackHighlight, illegalSquareHighlight, moveSourceHighlight, puzzleHintMoveSourceHighlight});
    }

    public final RoundedBorderHighlight getMoveDragSourceHighlight() {
        return moveDragSourceHighlight;
    }

    public final RoundedBorderHighlight getMoveSourceHighlight() {
        return moveSourceHighlight;
    }

    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultDelegates.scaleToPixels(this, i);
    }

    /**
     * Returns the same list built in the constructor on every call.
     */
    public final List<SquareItem> getItems() {
        return items;
    }

    public final RoundedBorderHighlight getPuzzleHintMoveSourceHighlight() {
        return puzzleHintMoveSourceHighlight;
    }

    public final RoundedBorderHighlight getTouchFeedbackHighlight() {
        return touchFeedbackHighlight;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return context;
    }

    public final SquareFillHighlight getDgtErrorHighlight() {
        return dgtErrorHighlight;
    }

    public final SquareFillHighlight getDgtMoveInProgressHighlight() {
        return dgtMoveInProgressHighlight;
    }

    public final RoundedBorderHighlight getIllegalSquareHighlight() {
        return illegalSquareHighlight;
    }

    public final RoundedBorderHighlight getMoveDragDestHighlight() {
        return moveDragDestHighlight;
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultDelegates.scaleToDp(this, i);
    }
}
