/*
 * Vertical view with two lines of text, both at 0.8 of normal size, describing a puzzle position.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PositionInfoView extends LinearLayout {
    private final PuzzleData position;

    public PositionInfoView(Context context, PuzzleData puzzleData) {
        super(context);
        this.position = puzzleData;
        setOrientation(1);
        TextView topText = new TextView(context);
        // Difficulty is shown counting from one against the solution tree's count, so difficulty 0
        // with count 10 reads "(1/10)".
        StyledText styledText = new StyledText(puzzleData.getSolutionTree().getName() + " (" + (puzzleData.getDifficulty() + 1) + "/" + puzzleData.getSolutionTree().getCount() + ")");
        topText.setText(styledText.setRelativeSize(0.8f));
        addView(topText);
        TextView bottomText = new TextView(context);
        // The second line pairs the puzzle's name with its FEN string.
        StyledText styledText2 = new StyledText(puzzleData.getName() + " - " + puzzleData.getFen());
        bottomText.setText(styledText2.setRelativeSize(0.8f));
        addView(bottomText);
    }
}
