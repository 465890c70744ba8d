/*
 * Stepper over 0 to 8 whose values display as board file letters through FileLabelFormatter.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.App;
import app.ui.widget.Stepper;

public final class FileLabelBar extends Stepper {
    public FileLabelBar(App app_) {
        super(app_);

        setMinValue(0);
        setMaxValue(8);
        setValueFormatter(FileLabelFormatter.INSTANCE);
    }
}
