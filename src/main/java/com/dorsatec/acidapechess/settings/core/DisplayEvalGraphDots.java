package com.dorsatec.acidapechess.settings.core;

/**
 * Size of the dots drawn on the evaluation graph; stored in the "displayEvalGraphDots" setting.
 */
public enum DisplayEvalGraphDots {
    LARGE
}
