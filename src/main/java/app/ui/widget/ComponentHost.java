package app.ui.widget;

/**
 * Host that takes child widgets either at the end or at a given index; both return the widget.
 */
public interface ComponentHost extends AppScoped {
   <T extends Widget2> T add(T widget);

   <T extends Widget2> T insert(int index, T widget);

   /**
    * Static forms of the app and unit-conversion defaults; each hands the host to
    * AppScoped.DefaultDelegates.
    */
   public static final class DefaultImpls {
      public static App getApp(ComponentHost host) {
         return AppScoped.DefaultDelegates.appOf(host);
      }

      public static int toDp(ComponentHost host, int value) {
         return AppScoped.DefaultDelegates.toDpInt(host, value);
      }

      public static int toPixels(ComponentHost host, int value) {
         return AppScoped.DefaultDelegates.toPixelsInt(host, value);
      }
   }
}
