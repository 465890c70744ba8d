/*
 * Color target that takes thumb-view callbacks for click, selection and checked changes, and that
 * gets and sets a nullable thumb color.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public interface ItemSelector extends ColorTarget {
    void setOnCheckedChange(Function3<? super ThumbColorView, ? super Integer, ? super Boolean, Unit> listener);

    void setOnItemSelected(Function1<? super ThumbColorView, Unit> listener);

    Integer getThumbColor();

    void setThumbColor(Integer color);

    void setOnItemClick(Function1<? super ThumbColorView, Unit> listener);

}
