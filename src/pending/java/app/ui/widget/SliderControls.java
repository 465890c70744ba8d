package app.ui.widget;

/**
 * Slider target. setSelectionRange sets the start and end of the selection together.
 */
public interface SliderControls extends TargetBase {

   void setSelection(int value);

   void setCount(int value);

   int getMax();

   void setProgress(int value);

   int getColumnCount();

   int getSelection();

   void setMin(int value);

   void setStep(int value);

   void setPosition(int value);

   int getPosition();

   void setValueFormatter(kotlin.jvm.functions.Function2<? super Integer, ? super Integer, String> formatter);

   int getMin();

   int getCount();

   int getProgress();

   void setSelectionRange(int start, int end);
}
