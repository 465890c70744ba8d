/*
 * Change callback for EditEntry's select-all-on-focus flag. Its shared instance is handed to
 * ValueStates.booleanState. It ignores the value it is given and re-reads the flag through
 * applySelectAllOnFocus.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SelectAllOnFocusHandler extends Lambda<Unit> implements Function2<EditEntry, Boolean, Unit>
{
    public static final SelectAllOnFocusHandler instance = new SelectAllOnFocusHandler();

    @Override
    public Unit invoke(final EditEntry target, final Boolean value)
    {
        onSelectAllOnFocusChanged(target, value);
        return Unit.INSTANCE;
    }

    public final void onSelectAllOnFocusChanged(EditEntry target, boolean newValue)
    {
        EditEntry.applySelectAllOnFocus(target);
    }

    SelectAllOnFocusHandler()
    {
        // Declares an arity of two, matching Function2.
        super(2);
    }
}
