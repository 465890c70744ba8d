package app.ui.widget;

import app.ui.widget.options.AppStartOption;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.SpecFactory;
import com.pelnoria.apeapp.core.LoadResult;
import com.pelnoria.apeapp.core.host.Scheduler;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * Services a slider reads from its host: sizes, density and font scaling, string lookup, start
 * options and rendering factories. Scheduling comes from Scheduler.
 */
public interface SliderHost extends Scheduler {
   boolean canOpen(String target);

   ClipboardProvider getClipboard();

   CoroutineContext getCoroutineContext();

   float getDensity();

   ImageLoader getImageLoader();

   ValueInterpolator getInterpolator();

   RendererFactory getRendererFactory();

   Map<AppStartOption, Object> getOptions();

   int getHeight();

   float getFontScale();

   boolean hasPermission(String permission);

   Appearance getAppearance();

   PickerDialog getPickerDialog();

   SpecFactory getSpecFactory();

   int getWidth();

   boolean isEnabled();

   void setVisible(boolean visible);

   void loadFonts(List<String> fonts, Function1<? super LoadResult, Unit> callback);

   void setOrientation(Orientation orientation);

   void setAnimated(boolean animated);

   void setApp(App app);

   void setRippleSpec(RippleSpec spec);

   void invalidate();

   /**
    * The scaling helpers differ in input and result type, float or int. Their names do not state
    * rounding, so check the implementation before swapping one for another.
    */
   float scaleDp(float value);

   int scaleToDp(int value);

   int scaleToPx(float value);

   float scaleSp(float value);

   int getScaledValue(int value);

   String resolveString(String key);

   ViewBuilder getViewBuilder();

   PathFactory getPathFactory();

   PathSink getPathSink();
}
