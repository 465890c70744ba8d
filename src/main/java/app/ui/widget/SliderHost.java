package app.ui.widget;

import app.ui.widget.options.AppStartOption;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.SpecFactory;
import com.pelnoria.apeapp.core.AppUri;
import com.pelnoria.apeapp.core.host.Scheduler;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * The platform host an App runs on (on Android, ActivityHostBridge): screen sizes and density,
 * start options, window state, the widget peer factory and rendering factories. Scheduling comes
 * from Scheduler.
 */
public interface SliderHost extends Scheduler {
   /**
    * Opens a URL (mailto: URLs start a mail); false when nothing could open it.
    */
   boolean canOpen(String target);

   boolean openAppStore(String appId);

   ClipboardProvider getClipboard();

   CoroutineContext getCoroutineContext();

   float getDensity();

   ImageLoader getImageLoader();

   ValueInterpolator getInterpolator();

   RendererFactory getRendererFactory();

   Map<AppStartOption, Object> getOptions();

   int getScreenWidth();

   int getScreenHeight();

   float getScreenWidthInches();

   float getScreenHeightInches();

   PickerDialog getPickerDialog();

   SpecFactory getSpecFactory();

   WidgetFactory getWidgetFactory();

   ViewBuilder getViewBuilder();

   PathSink createTransform();

   PlatformPath createPath();

   void chooseFile(List<String> mimeTypes, Function1<? super AppUri, Unit> callback);

   void setOrientation(Orientation orientation);

   void setFullscreen(boolean fullscreen);

   void setKeepScreenOn(boolean keepScreenOn);

   void setApp(App app);

   void setRippleSpec(RippleSpec spec);

   void finish();

   /**
    * False once the host is going away (on Android: the activity is finishing).
    */
   boolean isActive();

   String getAssetUrl(String path);

   /**
    * The scaling helpers differ in input and result type, float or int; the int forms truncate.
    */
   float scaleDp(float dp);

   float pxToDp(float px);

   int dpToPxInt(float dp);

   int intDpToPx(int dp);

   int intPxToDp(int px);
}
