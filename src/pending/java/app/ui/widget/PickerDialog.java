package app.ui.widget;

public interface PickerDialog extends AppScoped {
    Widget2 getContent();

    /**
     * Hour and minute are boxed, so callers must allow null.
     */
    Integer getHour();

    Integer getMinute();

    void setCallback(ConfirmDialog confirmDialog);

    void setContent(Widget2 widget2);

    void setHour(Integer num);

    void setMinute(Integer num);

    void setAmPmVisible(boolean z);

    void setAnimated(boolean z);

    void setCancelable(boolean z);

    void cancel();

    void dismiss();

    void show();

    /**
     * Static helpers that supply the AppScoped defaults for implementers.
     */
    public final class Helpers {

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
