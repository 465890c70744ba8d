/*
 * Icon button that runs a stored action both when clicked and when used as a Runnable. The shorter
 * constructors pass a null description, and the three-argument one also passes no id.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public class RunnableActionButton extends IconTextView implements Runnable {
    public RunnableActionButton(Context context, int iconDrawable, int id, String description, Function0<Unit> action) {
        super(context, iconDrawable, 0, null, 12, null);
        this.action = action;

        // An id of 0 means no id is set; a null description likewise leaves the content
        // description alone.
        if (id != 0) {
            this.setId(id);
        }

        if (description != null) {
            this.setContentDescription(description);
        }

        // The click listener ignores the clicked view and calls run, so clicking and run() share
        // one path.
        final class RunClickListener extends Lambda implements Function1 {
            public final void onClick(RunnableActionButton button) {
                RunnableActionButton.this.run();
            }

            @Override
            public Object invoke(Object value) {
                onClick((RunnableActionButton)value);
                return Unit.INSTANCE;
            }

            RunClickListener() {
                super(1);
            }
        }
        ViewHelper.withClickListener(this, new RunClickListener());
    }

    @Override
    public void run() {
        this.action.invoke();
    }

    /**
     * Delegates with id 0 and a null description.
     */
    public RunnableActionButton(Context context, int iconDrawable, Function0<Unit> onClick) {
        this(context, iconDrawable, 0, (String)null, onClick);
    }

    public RunnableActionButton(Context context, int iconDrawable, int id, Function0<Unit> onClick) {
        this(context, iconDrawable, id, (String)null, onClick);
    }

    private final Function0<Unit> action;
}
