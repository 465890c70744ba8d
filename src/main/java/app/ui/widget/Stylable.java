/*
 * Marker interface that extends TextInputView without adding members.
 */
package app.ui.widget;

public interface Stylable extends TextInputView {

}
