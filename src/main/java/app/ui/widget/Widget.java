/*
 * Widget type that adds nothing beyond SpacedContainer's members.
 */
package app.ui.widget;

public interface Widget extends SpacedContainer {}
