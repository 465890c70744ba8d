package app.ui.widget;

import com.pelnoria.apeapp.core.AppContextProvider;

public interface AppScoped extends AppContextProvider {

   App getApp();

   int scaleToDp(int value);

   float scaleToPixelsFloat(float value);

   int scaleToPixels(int value);

   /**
    * Shared implementations of the AppScoped members. Every conversion uses the App returned by
    * getApp.
    */
   public static final class DefaultDelegates {
      /**
       * Casts the app context, so it must be an App instance.
       */
      public static App appOf(AppScoped m) {
         return (App)m.getAppContext();
      }

      public static int toDpInt(AppScoped m, int v) {
         return Dimensions.toDp(v, m.getApp());
      }

      public static float toDpFloat(AppScoped m, float v) {
         return Dimensions.toDp(v, m.getApp());
      }

      public static float toPixelsFloat(AppScoped m, float v) {
         return Dimensions.toPixels(v, m.getApp());
      }

      public static int toPixelsInt(AppScoped m, int v) {
         return Dimensions.toPixels(v, m.getApp());
      }

      /**
       * Rounding variant of toPixelsInt.
       */
      public static int toPxRounded(AppScoped m, int v) {
         return Dimensions.toPixelsRounded(v, m.getApp());
      }
   }
}
