/*
 * Builds a confirm dialog with Cancel and OK buttons that shows the given text and a
 * player-properties widget created for this dialog. A one-way binding links the dialog's
 * confirm-enabled state to the widget's can-confirm state, so OK follows whether the entered
 * properties can be confirmed.
 */
package com.dorsatec.acidapechess.playerui.dialogs;

import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.player.editor.PlayerPropertiesWidget;
import com.dorsatec.acidapechess.player.editor.PlayerWidgetFactory;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

public final class InfoDialog extends ConfirmDialog {
   private final PlayerPropertiesWidget presenter;

   public InfoDialog(App app, String title) {
      super(app);
      this.setMessage(title);
      this.setButtonType(ConfirmDialog.ButtonType.CANCEL_OK);
      this.presenter = PlayerWidgetFactory.createPlayerProperties(this);
      BindingKt.bindOneWay(this.getConfirmEnabledState(), this.presenter.getCanConfirmState());
   }

   /**
    * Callers read the entered properties through this widget.
    */
   public final PlayerPropertiesWidget getPresenter() {
      return this.presenter;
   }
}
