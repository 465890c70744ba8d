/*
 * Wraps an Android Dialog behind the PickerDialog interface. Settings start from the ConfirmDialog
 * defaults and stay in fields until show() builds the Dialog; after that, width, height, content
 * and cancelable changes reach it at once, while fullscreen and autoShowSoftInput are locked. A
 * ConfirmDialog binding must be given once through setCallback before show(). show() then drives
 * it: layoutContents and attachListeners before the dialog appears, and registerDialog after.
 * Cancelling calls handleCancel on the binding and dismissing calls destroy.
 */
package com.pelnoria.apeapp.android.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;


import com.pelnoria.apeapp.android.R;
import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.PickerDialog;
import app.ui.widget.TextField;
import app.ui.widget.Widget2;

public final class DialogController implements PickerDialog {
   private final BaseComponent appContext;
   /**
    * Null until show() calls createDialog. Once it is non-null, fullscreen and autoShowSoftInput
    * are locked; before that, size, content and cancelable changes only touch the fields.
    */
   private Dialog dialog;
   private boolean fullscreen;
   /**
    * A width or height spec may be null, a ConfirmDialog.Companion marker, or a size used as
    * given; computeWidth and computeHeight resolve them.
    */
   private Integer widthSpec;
   private Integer heightSpec;
   private boolean cancelable;
   private boolean autoShowSoftInput;
   private Widget2 content;
   private ConfirmDialog binding;

   public DialogController(BaseComponent appContext) {
      this.appContext = appContext;
      ConfirmDialog.Defaults defaults = ConfirmDialog.Defaults.INSTANCE;
      this.fullscreen = defaults.getFullscreen();
      this.widthSpec = defaults.getWidth();
      this.heightSpec = defaults.getHeight();
      this.cancelable = defaults.getCancelable();
      this.autoShowSoftInput = defaults.getAutoShowSoftInput();
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   public boolean isFullscreen() {
      return this.fullscreen;
   }

   @Override
   public void setFullscreen(boolean fullscreen) {
      // Fullscreen selects the Dialog theme, which createDialog reads, so it has to be fixed
      // before the dialog exists.
      if (this.dialog != null) {
         throw new IllegalStateException("the Dialog.fullscreen property cannot be set after calling Dialog.show()");
      }
      this.fullscreen = fullscreen;
   }

   @Override
   public Integer getWidth() {
      return this.widthSpec;
   }

   @Override
   public void setWidth(Integer widthSpec) {
      this.widthSpec = widthSpec;
      // Applies at once if the dialog already exists; otherwise createDialog applies the stored
      // spec later.
      this.updateContentView();
   }

   @Override
   public Integer getHeight() {
      return this.heightSpec;
   }

   @Override
   public void setHeight(Integer heightSpec) {
      this.heightSpec = heightSpec;
      this.updateContentView();
   }

   public boolean isCancelable() {
      return this.cancelable;
   }

   @Override
   public void setAutoShowSoftInput(boolean autoShowSoftInput) {
      if (this.dialog != null) {
         throw new IllegalStateException("the Dialog.autoShowSoftInput property cannot be set after calling Dialog.show()");
      }
      this.autoShowSoftInput = autoShowSoftInput;
   }

   public boolean isAutoShowSoftInput() {
      return this.autoShowSoftInput;
   }

   @Override
   public void setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      this.updateCancelable();
   }

   @Override
   public void cancel() {
      // Before show() there is no dialog, so both cancel and dismiss do nothing.
      Dialog dialog = this.dialog;
      if (dialog != null) {
         dialog.cancel();
      }

   }

   @Override
   public void dismiss() {
      Dialog dialog = this.dialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }

   @Override
   public Widget2 getContent() {
      return this.content;
   }

   @Override
   public void setContent(Widget2 content) {
      this.content = content;
      this.updateContentView();
   }

   @Override
   public App getApp() {
      return PickerDialog.DefaultImpls.getApp(this);
   }

   public ConfirmDialog getBinding() {
      ConfirmDialog binding = this.binding;
      if (binding == null) {
         throw new IllegalStateException("dialog is unset");
      }
      return binding;
   }

   @Override
   public void setCallback(ConfirmDialog binding) {
      // Only one binding per controller; a second call throws even with the same object.
      if (this.binding != null) {
         throw new IllegalStateException("dialog already set");
      }
      this.binding = binding;
   }

   @Override
   public int scaleToPixels(int size) {
      return PickerDialog.DefaultImpls.convertUnitBack(this, size);
   }

   @Override
   public void show() {
      // Order matters: the dialog must exist before the binding lays out and attaches listeners,
      // and the fullscreen window layout is set only after dialog.show().
      this.createDialog();
      this.getBinding().layoutContents();
      this.getBinding().attachListeners();
      Dialog dialog = this.dialog;
      dialog.show();
      if (this.isFullscreen()) {
         Window window = dialog.getWindow();
         if (window != null) {
            // -1 is MATCH_PARENT in both directions, so the window fills the screen.
            window.setLayout(-1, -1);
         }
      }

      this.getBinding().registerDialog();
      if (this.isAutoShowSoftInput()) {
         this.showSoftInputDelayed();
      }

   }

   @Override
   public int scaleToDp(int size) {
      return PickerDialog.DefaultImpls.convertUnit(this, size);
   }

   private final void showSoftInputDelayed() {
      // Nothing happens when the binding has no entry field; otherwise the keyboard is shown 100
      // ms later through a post on the field's view.
      final TextField field = this.getBinding().findEntryContents();
      if (field == null) {
         return;
      }
      ComponentViewKt.getView(field).postDelayed(new Runnable() {
         public final void run() {
            DialogController.requestViewFocus(field);
         }
      }, 100L);
   }

   private final void createDialog() {
      // Theme 0 lets Dialog use its default theme; fullscreen uses R.style.styleResId.
      this.dialog = new Dialog(AppContextKt.getContext(this), this.isFullscreen() ? R.style.styleResId : 0) {
         @Override
         public void dismiss() {
            // Hides the keyboard first, then dismisses and destroys the binding. The host is told
            // only when the app is active and no active dialogs remain.
            Widget2 content = DialogController.this.getContent();
            if (content != null) {
               View view = ComponentViewKt.getView(content);
               if (view != null) {
                  ViewWidgets.hideKeyboard(view);
               }
            }

            super.dismiss();
            DialogController.this.getBinding().destroy();
            if (DialogController.this.getApp().isActive() && DialogController.this.getApp().getActiveDialogs().isEmpty()) {
               WidgetContextKt.getHost(DialogController.this.getApp()).onDialogsClosed();
            }

         }

         @Override
         public void cancel() {
            // Android's Dialog.cancel also calls dismiss, so the binding's destroy above runs
            // before handleCancel.
            super.cancel();
            DialogController.this.getBinding().handleCancel();
         }
      };
      // Re-applies settings made before show(), since the setters could not reach a dialog that
      // did not exist yet.
      this.updateCancelable();
      this.updateContentView();
   }

   private static final void requestViewFocus(TextField field) {
      ViewWidgets.showKeyboard(ComponentViewKt.getView(field));
   }

   // Unset or "no value" height wraps the content (-2).
   private final int computeHeight() {
      Integer height = this.getHeight();
      ConfirmDialog.Companion sizes = ConfirmDialog.Companion;
      int noValue = sizes.getNoValue();
      int size;
      // Example: a null height or the noValue marker gives -2, WRAP_CONTENT; a height of 300 that
      // matches no marker stays 300.
      if (height == null || height == noValue) {
         size = -2;
      } else {
         int altNoValue = sizes.getAltNoValue();
         // The alternate no-value marker uses the helper's computed height, the large marker its
         // large height; any other value is used as given.
         size = height != altNoValue ? this.getHeight() : sizes.computeHeight(this.getApp());
         // This check runs after the altNoValue choice and overrides it, so largeHeight wins even
         // if it equals another marker.
         if (height == sizes.getLargeHeight()) {
            size = sizes.computeLargeHeight(this.getApp());
         }
      }

      return size;
   }

   // "No value" width wraps the content (-2); an unset width takes the computed default.
   private final int computeWidth() {
      Integer width = this.getWidth();
      ConfirmDialog.Companion sizes = ConfirmDialog.Companion;
      int noValue = sizes.getNoValue();
      int size;
      // Unlike computeHeight, null falls into this branch and gets the computed default width
      // instead of wrapping.
      if (width == null || width != noValue) {
         int altNoValue = sizes.getAltNoValue();
         size = width == null || width == altNoValue ? sizes.computeWidth(this.getApp()) : this.getWidth();
      } else {
         size = -2;
      }

      return size;
   }

   private final void updateCancelable() {
      Dialog dialog = this.dialog;
      if (dialog != null) {
         dialog.setCancelable(this.isCancelable());
      }

   }

   private final void updateContentView() {
      Widget2 content = this.getContent();
      if (content != null) {
         // Fullscreen ignores the width and height specs and uses -1 (MATCH_PARENT) both ways.
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.isFullscreen() ? -1 : this.computeWidth(), this.isFullscreen() ? -1 : this.computeHeight());
         Dialog dialog = this.dialog;
         if (dialog != null) {
            dialog.setContentView(ComponentViewKt.getView(content), params);
         }

      }
   }
}
