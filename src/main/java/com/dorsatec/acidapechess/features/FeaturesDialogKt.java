/*
 * Entry points for showing the features dialog. Each call logs the page as shown, builds the
 * dialog, lets an optional hook adjust it, installs the confirm callback and shows it.
 */
package com.dorsatec.acidapechess.features;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FeaturesDialogKt {

   public static final void showFeaturesDialog(App app, String page, Function1<? super ConfirmDialog, Unit> onLoad, Function1<? super ConfirmDialog, Unit> onConfirm) {
      // Logging happens before the dialog is built, so the page is recorded as shown even if
      // building or showing fails.
      AppAccessorsKt.getGameMenu(app).logGmeOnlyShown(page);
      FeaturesDialog dialog = new FeaturesDialog(app, page);
      // onLoad may be null and runs before onConfirm is set and before show, so it can change the
      // dialog before it appears.
      if (onLoad != null) {
         onLoad.invoke(dialog);
      }
      dialog.setOnConfirm(onConfirm);
      dialog.show();
   }

    public static final void showFeaturesDialogFor(AppScoped scoped, String page, Function1<? super ConfirmDialog, Unit> onLoad, Function1<? super ConfirmDialog, Unit> onConfirm) {
      App app = scoped.getApp();
      showFeaturesDialog(app, page, onLoad, onConfirm);
   }

   // Default-argument bridge: bit 2 drops onLoad, bit 4 drops onConfirm.
   public static void showFeaturesDialogFor$default(AppScoped scoped, String page, Function1 onLoad, Function1 onConfirm, int mask, Object marker) {
      // For example, mask 6 nulls both callbacks, while mask 4 keeps onLoad and nulls only
      // onConfirm. The marker argument is unused.
      showFeaturesDialogFor(scoped, page, (mask & 2) != 0 ? null : onLoad, (mask & 4) != 0 ? null : onConfirm);
   }

}
