/*
 * View host whose fill-viewport flag ScrollContainer sets through FillViewportProperty.
 */
package app.ui.widget;

public interface FillViewportHolder extends ViewHost {
   boolean getFillViewport();

   void setFillViewport(boolean fillViewport);
}
