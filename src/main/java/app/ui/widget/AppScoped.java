/*
 * Gives any implementer of the app context provider typed access to the App and to dp and pixel
 * conversion. The default methods and both static holders route to DefaultDelegates, which casts
 * the provided context to App and hands the value and the App to DimensionUtils. DefaultImpls
 * exposes the same operations as static methods for implementers that forward by hand.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.AppContextProvider;

public interface AppScoped extends AppContextProvider {

   default App getApp() {
      return DefaultDelegates.appOf(this);
   }

   default int scaleToDp(int value) {
      return DefaultDelegates.toDpInt(this, value);
   }

   default float scaleToPixelsFloat(float value) {
      return DefaultDelegates.toPixelsFloat(this, value);
   }

   default int scaleToPixels(int value) {
      return DefaultDelegates.toPixelsInt(this, value);
   }

   /**
    * The members' shared forms, for implementers that forward to them by hand.
    */
   public static final class DefaultImpls {
      public static App getApp(AppScoped m) {
         return DefaultDelegates.appOf(m);
      }

      public static int scaleToDp(AppScoped m, int v) {
         return DefaultDelegates.toDpInt(m, v);
      }

      public static int scaleToPixels(AppScoped m, int v) {
         return DefaultDelegates.toPixelsInt(m, v);
      }

      public static float scaleToPixelsFloat(AppScoped m, float v) {
         return DefaultDelegates.toPixelsFloat(m, v);
      }

      public static int dpToPx(AppScoped m, int v) {
         return DefaultDelegates.toPixelsInt(m, v);
      }

      public static int spToPx(AppScoped m, int v) {
         return DefaultDelegates.toPixelsInt(m, v);
      }
   }

   public static final class DefaultDelegates {
      /**
       * Throws ClassCastException when getAppContext returns something other than an App.
       */
      public static App appOf(AppScoped m) {
         return (App)m.getAppContext();
      }

      public static App getApp(AppScoped m) {
         return appOf(m);
      }

      /**
       * The conversions call m.getApp() rather than appOf, so an implementer that overrides getApp
       * decides which App supplies the scale.
       */
      public static int toDpInt(AppScoped m, int v) {
         return DimensionUtils.toDpI(v, m.getApp());
      }

      public static float toDpFloat(AppScoped m, float v) {
         return DimensionUtils.toDpF(v, m.getApp());
      }

      public static float toPixelsFloat(AppScoped m, float v) {
         return DimensionUtils.toPixelsF(v, m.getApp());
      }

      public static int toPixelsInt(AppScoped m, int v) {
         return DimensionUtils.toPixelsI(v, m.getApp());
      }

      public static int scaleToDp(AppScoped m, int v) {
         return toDpInt(m, v);
      }

      public static int scaleToPixels(AppScoped m, int v) {
         return toPixelsInt(m, v);
      }

      public static float scaleToPixelsFloat(AppScoped m, float v) {
         return toPixelsFloat(m, v);
      }

      /**
       * Scales through App.scaleDp and rounds to the nearest int with Math.round, so a scaled 12.5
       * becomes 13 and 12.4 becomes 12.
       */
      public static int toPxRounded(AppScoped m, int v) {
         return Math.round(m.getApp().scaleDp((float) v));
      }
   }
}
