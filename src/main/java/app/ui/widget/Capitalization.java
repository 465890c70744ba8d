/*
 * Eight plain constants with no fields or behaviour of their own.
 */
package app.ui.widget;

public enum Capitalization {
    UNSPECIFIED,
    NONE,
    DONE,
    GO,
    SEARCH,
    SEND,
    PREVIOUS,
    NEXT
}
