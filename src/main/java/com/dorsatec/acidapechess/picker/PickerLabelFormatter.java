/*
 * Turns a minutes-stepper index into its label text. TimeControlPicker installs INSTANCE as the
 * minutes stepper's value formatter only while fractional minutes are on. The index-0 label and
 * the quarter labels are two characters wide, like the zero-padded whole-minute labels.
 */
package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.TextUtils2;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PickerLabelFormatter extends Lambda implements Function1 {

    public static final PickerLabelFormatter INSTANCE = new PickerLabelFormatter();

    PickerLabelFormatter() {
        super(1);
    }

    /**
     * Label for a minutes stepper index: quarters of a minute for 0 to 3, whole minutes above.
     */
    public final String toLabel(int fractionalIndex) {
        String label;
        if (fractionalIndex != 0) {
            if (fractionalIndex != 1) {
                if (fractionalIndex != 2) {
                    if (fractionalIndex != 3) {
                        String format = TextUtils2.unchanged("%02d");
                        // Indices above 3 show whole minutes offset by 3, formatted with the US
                        // locale. For example, index 4 gives "01" and index 102 gives "99".
                        label = String.format(TextUtils2.getUsLocale(), format, Arrays.copyOf(new Object[]{fractionalIndex - 3}, 1));
                    } else {
                        label = TextUtils2.unchanged(" ¾");
                    }
                } else {
                    label = TextUtils2.unchanged(" ½");
                }
            } else {
                label = TextUtils2.unchanged(" ¼");
            }
        } else {
            label = TextUtils2.unchanged("00");
        }

        return label;
    }

    @Override
    public Object invoke(Object fractionalIndex) {
        return toLabel(((Number) fractionalIndex).intValue());
    }
}
