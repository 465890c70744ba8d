package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import f.d0;
import f.m0.c.l;
import f.m0.d.s;
import f.s0.m;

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
        return m.t(getDialogName(),"/",false,2,null) ?
        "dialogs/"+m.r0(getDialogName(),"/")+"Dialog/index.html" : "dialogs/"+getDialogName()+"Dialog.html";


    }

    public HtmlDialog(App app) {
       super(app);
        // Help is always on for these dialogs, and HelpAction opens the page for this subclass.
        setHelpEnabled(true);
        this.setHelpAction(new HelpAction());
    }

    class HelpAction extends s implements l {
        public void apply(ConfirmDialog it) {
            // The path is computed when help is invoked, not in the constructor, so the subclass
            // is fully built by then.
            AppAccessorsKt.coreStateOf(HtmlDialog.this).openHelp(getDialogPath());
        }

        @Override
        public Object invoke(Object o) {
            apply((ConfirmDialog) o);
            return d0.a;
        }

        HelpAction() {
            super(1);
        }
    }

}
