/*
 * Button action that, when invoked, opens an AboutPage dialog built from the context given at
 * construction; the Lambda arity of 0 matches Function0's lack of arguments.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowDialogAction extends Lambda implements Function0 {
    final Context context;

    @Override
    public Object invoke() {
        showAboutDialog();
        return Unit.INSTANCE;
    }

    public final void showAboutDialog() {
        new AboutPage(this.context).show();
    }

    ShowDialogAction(Context context) {
        super(0);
        this.context = context;
    }
}
