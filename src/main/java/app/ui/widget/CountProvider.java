/*
 * Supplies one int count; TextInputView accepts one as its counter.
 */
package app.ui.widget;

public interface CountProvider {
    int getCount();
}
