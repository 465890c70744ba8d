package app.ui.widget;

/**
 * The platform side of a ConfirmDialog: the window that shows its content widget. Size, content
 * and cancelable can change while it shows; fullscreen and autoShowSoftInput only before show().
 */
public interface PickerDialog extends AppScoped {
    Widget2 getContent();

    void setContent(Widget2 widget2);

    /**
     * Width and height are boxed, so callers must allow null (see ConfirmDialog.Companion for the
     * marker values).
     */
    Integer getWidth();

    void setWidth(Integer width);

    Integer getHeight();

    void setHeight(Integer height);

    void setCancelable(boolean cancelable);

    void setFullscreen(boolean fullscreen);

    void setAutoShowSoftInput(boolean autoShowSoftInput);

    /**
     * The dialog this window belongs to; set once, before show().
     */
    void setCallback(ConfirmDialog confirmDialog);

    void cancel();

    void dismiss();

    void show();

    /**
     * Static helpers that supply the AppScoped defaults for implementers.
     */
    public final class DefaultImpls {

        public static App getApp(PickerDialog pickerDialog) {
            return AppScoped.DefaultDelegates.appOf(pickerDialog);
        }

        /**
         * Forwards to toDpInt; convertUnitBack below is the toPixelsInt direction.
         */
        public static int convertUnit(PickerDialog pickerDialog, int dp) {
            return AppScoped.DefaultDelegates.toDpInt(pickerDialog, dp);
        }

        public static int convertUnitBack(PickerDialog pickerDialog, int value) {
            return AppScoped.DefaultDelegates.toPixelsInt(pickerDialog, value);
        }
    }
}
