/*
 * Value formatter the hours stepper uses in AM/PM mode: turns a 0..23 hour into a two-digit
 * 12-hour label.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.TextUtils2;
import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HourFormatter extends Lambda implements Function1 {
    public static final HourFormatter INSTANCE = new HourFormatter();

    HourFormatter() {
        super(1);
    }

    // Shows a 0..23 hour on a 12-hour clock
    public final String formatHour(int rawHour) {
        Locale locale = TextUtils2.getUsLocale();
        // 0 becomes 12, 1..12 stay, anything else drops 12: 23 gives 11, shown as "11"; 13 gives
        // 1, shown as "01".
        int hour = rawHour == 0 ? 12 : (rawHour < 1 || rawHour > 12) ? rawHour - 12 : rawHour;
        Object[] objArr = {Integer.valueOf(hour)};
        return String.format(locale, "%02d", Arrays.copyOf(objArr, objArr.length));
    }

    @Override
    public Object invoke(Object p1) {
        return formatHour(((Number) p1).intValue());
    }
}
