package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class AnalysisDataTest {
    /** Engine scores are for the side to move; with black to move they turn to white's view. */
    @Test
    public void blackToMoveScoreAndMateAreNegatedForWhite() {
        AnalysisData data = new AnalysisData(false, 20, 150, 3, Collections.emptyList());
        assertEquals(-1.5, data.getSignedScore(), 1e-9);
        assertEquals(Integer.valueOf(-3), data.getSignedMate());
    }

    @Test
    public void whiteToMoveKeepsSignAndMissingValuesStayNull() {
        AnalysisData data = new AnalysisData(true, null, -25, null, Collections.emptyList());
        assertEquals(-0.25, data.getSignedScore(), 1e-9);
        assertNull(data.getSignedMate());
    }
}
