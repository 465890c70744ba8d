package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Base for dialogs whose help page is found from getDialogName().
 */
public abstract class HtmlDialog extends ConfirmDialog {

    public abstract String getDialogName();

    /**
     * Chooses between a folder under dialogs/ holding index.html and a flat <name>Dialog.html file
     * under dialogs/.
     */
    public String getDialogPath() {
        return StringsKt.endsWith(getDialogName(),"/",false) ?
        "dialogs/"+StringsKt.removeSuffix(getDialogName(),"/")+"Dialog/index.html" : "dialogs/"+getDialogName()+"Dialog.html";


    }

    public HtmlDialog(App app) {
       super(app);
        // Help is always on for these dialogs, and HelpAction opens the page for this subclass.
        setHelpEnabled(true);
        this.setOnHelp(new HelpAction());
    }

    class HelpAction extends Lambda implements Function1 {
        public void apply(ConfirmDialog it) {
            // The path is computed when help is invoked, not in the constructor, so the subclass
            // is fully built by then.
            AppAccessorsKt.getCoreState(HtmlDialog.this).openHelp(getDialogPath());
        }

        @Override
        public Object invoke(Object o) {
            apply((ConfirmDialog) o);
            return Unit.INSTANCE;
        }

        HelpAction() {
            super(1);
        }
    }

}
