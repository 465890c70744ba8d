/*
 * Helper functions that build a TextScreen for an app, fill in message, text, buttons and
 * callbacks, and show it. Each overload taking an AppScoped gets its App through getApp and
 * delegates to the App form. The $default variants take a bit mask in which each set bit marks an
 * omitted parameter. They swap in that parameter's default before delegating, and their marker
 * argument is never read.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogsKt {
   /**
    * The dismiss callback becomes the screen's onDestroy handler; the $default form passes null
    * here when bit 4 is set.
    */
   public static final void showMessage(App app, String message, String text, Function1<? super ConfirmDialog, Unit> onDismiss) {
      TextScreen screen = new TextScreen(app);
      screen.setMessage(message);
      screen.setText(text);
      screen.setOnDestroy(onDismiss);
      screen.show();
   }

   // Applies the default arguments selected by the bit mask.
   public static void showMessage$default(App app, String message, String text, Function1 onDismiss, int mask, Object marker) {
      // Bit 4 selects onDismiss; with mask 4 the call becomes showMessage(app, message, text,
      // null).
      if ((mask & 4) != 0) {
         onDismiss = null;
      }

      showMessage(app, message, text, onDismiss);
   }

   public static final void showMessage(AppScoped scope, String message, String text, Function1<? super ConfirmDialog, Unit> onDismiss) {
      showMessage(scope.getApp(), message, text, onDismiss);
   }

   public static void showMessage$default(AppScoped scope, String message, String text, Function1 onDismiss, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onDismiss = null;
      }

      showMessage(scope, message, text, onDismiss);
   }

   /**
    * buttonType picks the preset buttons, and onConfirm and onCancel are attached before the
    * screen is shown.
    */
   public static final void showDialog(App app, String message, String text, Function1<? super ConfirmDialog, Unit> onConfirm, Function1<? super ConfirmDialog, Unit> onCancel, ConfirmDialog.ButtonType buttonType) {
      TextScreen screen = new TextScreen(app);
      screen.setButtonType(buttonType);
      screen.setMessage(message);
      screen.setText(text);
      screen.setOnConfirm(onConfirm);
      screen.setOnCancel(onCancel);
      screen.show();
   }

   public static void showDialog$default(App app, String message, String text, Function1 onConfirm, Function1 onCancel, ConfirmDialog.ButtonType buttonType, int mask, Object marker) {
      // Bit 8 selects onCancel and bit 16 buttonType; mask 24 gives no cancel handler and
      // CANCEL_OK buttons.
      if ((mask & 8) != 0) {
         onCancel = null;
      }

      if ((mask & 16) != 0) {
         buttonType = ConfirmDialog.ButtonType.CANCEL_OK;
      }

      showDialog(app, message, text, onConfirm, onCancel, buttonType);
   }

   public static final void showDialog(AppScoped scope, String message, String text, Function1<? super ConfirmDialog, Unit> onConfirm, Function1<? super ConfirmDialog, Unit> onCancel, ConfirmDialog.ButtonType buttonType) {
      showDialog(scope.getApp(), message, text, onConfirm, onCancel, buttonType);
   }

   public static void showDialog$default(AppScoped scope, String message, String text, Function1 onConfirm, Function1 onCancel, ConfirmDialog.ButtonType buttonType, int mask, Object marker) {
      if ((mask & 8) != 0) {
         onCancel = null;
      }

      if ((mask & 16) != 0) {
         buttonType = ConfirmDialog.ButtonType.CANCEL_OK;
      }

      showDialog(scope, message, text, onConfirm, onCancel, buttonType);
   }

   /**
    * Sets ButtonType NONE and then adds one cancel and one confirm button built from the given
    * icons and labels.
    */
   public static final void showDialog(App app, String message, String text, Function1<? super ConfirmDialog, Unit> onConfirm, Function1<? super ConfirmDialog, Unit> onCancel, Destination cancelIcon, String cancelLabel, Destination confirmIcon, String confirmLabel) {
      TextScreen screen = new TextScreen(app);
      screen.setButtonType(ConfirmDialog.ButtonType.NONE);
      screen.addCancelButton(cancelIcon, cancelLabel);
      screen.addConfirmButton(confirmIcon, confirmLabel);
      screen.setMessage(message);
      screen.setText(text);
      screen.setOnConfirm(onConfirm);
      screen.setOnCancel(onCancel);
      screen.show();
   }

   public static final void showDialog(AppScoped scope, String message, String text, Function1<? super ConfirmDialog, Unit> onConfirm, Function1<? super ConfirmDialog, Unit> onCancel, Destination cancelIcon, String cancelLabel, Destination confirmIcon, String confirmLabel) {
      showDialog(scope.getApp(), message, text, onConfirm, onCancel, cancelIcon, cancelLabel, confirmIcon, confirmLabel);
   }

   /**
    * Bits 16 to 128 take the button icons and labels from ConfirmDialog.Defaults; e.g. mask 8 + 32
    * + 128 = 168 leaves no cancel handler and uses the default cancel and confirm labels while
    * keeping the given icons.
    */
   public static void showDialog$default(AppScoped scope, String message, String text, Function1 onConfirm, Function1 onCancel, Destination cancelIcon, String cancelLabel, Destination confirmIcon, String confirmLabel, int mask, Object marker) {
      if ((mask & 8) != 0) {
         onCancel = null;
      }

      if ((mask & 16) != 0) {
         cancelIcon = ConfirmDialog.Defaults.INSTANCE.getCancelIcon();
      }

      if ((mask & 32) != 0) {
         cancelLabel = ConfirmDialog.Defaults.INSTANCE.getCancelLabel();
      }

      if ((mask & 64) != 0) {
         confirmIcon = ConfirmDialog.Defaults.INSTANCE.getConfirmIcon();
      }

      if ((mask & 128) != 0) {
         confirmLabel = ConfirmDialog.Defaults.INSTANCE.getConfirmLabel();
      }

      showDialog(scope, message, text, onConfirm, onCancel, cancelIcon, cancelLabel, confirmIcon, confirmLabel);
   }
}
