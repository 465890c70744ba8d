package app.ui.widget;

/**
 * The platform peer of a ColorRangeSlider: a bar of ticks with two thumbs and a label above it.
 * The selection is the pair of thumb indices (min, max).
 */
public interface SliderControls extends TargetBase {

   int getBarColor();

   void setBarColor(int color);

   int getConnectingLineColor();

   void setConnectingLineColor(int color);

   int getThumbColorNormal();

   void setThumbColorNormal(int color);

   int getThumbColorPressed();

   void setThumbColorPressed(int color);

   int getLabelColor();

   void setLabelColor(int color);

   int getTickCount();

   void setTickCount(int count);

   int getMin();

   int getMax();

   void setSelectionRange(int min, int max);

   void setValueFormatter(kotlin.jvm.functions.Function2<? super Integer, ? super Integer, String> formatter);
}
