/*
 * Five plain constants with no fields or behaviour.
 */
package app.ui.widget;

public enum InputType {
    TEXT,
    NUMBER,
    SIGNED_NUMBER,
    DECIMAL,
    SIGNED_DECIMAL
}
