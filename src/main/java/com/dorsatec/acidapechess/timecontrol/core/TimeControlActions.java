/*
 * Manages time controls from the app's screens: checks that a time control can be used for online
 * play, opens dialogs to edit or remove a list entry, and turns a time control into its stored
 * form. Edit and remove work through the app's time control lists, whose replace and remove calls
 * throw on a stock or unknown entry. toDto stores the spec as the time control's toString text,
 * which TimeControlListDto.toTimeControl parses back.
 */
package com.dorsatec.acidapechess.timecontrol.core;

import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.DialogsKt;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.timecontrol.dialog.TimeControlPropertiesDialog;

import kotlin.collections.ArraysKt;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TimeControlActions {
    /**
     * One shared instance, so every call to getCUSTOM returns the same object.
     */
    private static final TimeControl2 CUSTOM = new TimeControl2("custom");

    /**
     * True only when the time control has exactly one period, that period is not the infinite one,
     * and it has no move limit (movesPerPeriod is 0); singleOrNull gives null for zero or several
     * periods, and that makes the result false.
     */
    public static final boolean isOnlineCompatible(TimeControl2 timeControl2) {
        TimeControl timeControl = ArraysKt.singleOrNull(timeControl2.getPeriods());
        return (timeControl == null || Intrinsics.areEqual(timeControl, TimeControl.Companion.getInfinite()) || timeControl.getMovesPerPeriod() != 0) ? false : true;
    }

    /**
     * Returns true at once for a compatible time control; otherwise shows a message with its name
     * and spec text and returns false, so callers can stop on false.
     */
    public static final boolean requireOnlineCompatible(TimeControl2 timeControl2, final App app) {
        if (isOnlineCompatible(timeControl2)) {
            return true;
        }
        DialogsKt.showMessage(app, TextUtils2.unchanged("Incompatible Time Control"), String.format(TextUtils2.unchanged("The selected time control is incompatible with online play:\n\n%s\n%s\n\nTo play online, select a time control consisting of a single period and without a move limit."), Arrays.copyOf(new Object[]{timeControl2.getNameOrDefault(), timeControl2}, 2)), null);
        return false;
    }

    // Getter of an extension on TimeControl2.Companion; the receiver is not used.
    public static final TimeControl2 getCUSTOM(TimeControl2.Companion companion) {
        return CUSTOM;
    }

    /**
     * Compares by equals against the stock list of the app's time control lists, so a custom entry
     * equal to a stock one also counts as stock.
     */
    public static final boolean isStockTimeControl(TimeControl2 timeControl2, App app) {
        return AppAccessorsKt.getTimeControlLists(app).getStockTimeControls().contains(timeControl2);
    }

    /**
     * Fills the dialog with the current name and spec text. On confirm it parses the edited text
     * and writes it back in place of the original entry.
     */
    public static final void editTimeControl(final TimeControl2 timeControl2, final App app) {
        TimeControlPropertiesDialog timeControlPropertiesDialog = new TimeControlPropertiesDialog(app, TextUtils2.unchanged("Edit Time Control"));
        timeControlPropertiesDialog.getTimeControl().setNameText(timeControl2.getName());
        timeControlPropertiesDialog.getTimeControl().setSpecText(timeControl2.toString());
        timeControlPropertiesDialog.setOnConfirm(dialog -> {
            // The spec is upper-cased with Locale.ROOT so the result does not depend on the device
            // locale. parseOrThrow throws when the text does not parse.
            TimeControl2 edited = TimeControl2.COMPANION.parseOrThrow(timeControlPropertiesDialog.getTimeControl().getSpecText().toUpperCase(Locale.ROOT), timeControlPropertiesDialog.getTimeControl().getNameText());
            // A value already in the list, other than the edited entry itself, shows an error dialog
            // instead of letting replaceTimeControl throw.
            if (!edited.equals(timeControl2) && AppAccessorsKt.getTimeControlLists(timeControlPropertiesDialog).getTimeControls().contains(edited)) {
                DialogsKt.showMessage(timeControlPropertiesDialog, TextUtils2.unchanged("Cannot Edit Time Control"), String.format(TextUtils2.unchanged("Time control \"%s\" already exists."), Arrays.copyOf(new Object[]{edited}, 1)), null);
                return Unit.INSTANCE;
            }
            // Reached when the edited value equals the original or is not listed.
            // replaceTimeControl keeps the entry's position and throws if the original is not a
            // custom entry.
            AppAccessorsKt.getTimeControlLists(timeControlPropertiesDialog).replaceTimeControl(timeControl2, edited);
            return Unit.INSTANCE;
        });
        timeControlPropertiesDialog.show();
    }

    /**
     * The callback removes the entry from the app's lists. removeTimeControl throws for a stock
     * entry or one that is no longer listed.
     */
    public static final void confirmRemoveTimeControl(final TimeControl2 timeControl2, final App app) {
        DialogsKt.showDialog(app, TextUtils2.unchanged("Remove Time Control?"), TextUtils2.unchanged("Are you sure you want to remove time control \"" + timeControl2 + "\"?"), dialog -> {
            AppAccessorsKt.getTimeControlLists(app).removeTimeControl(timeControl2);
            return Unit.INSTANCE;
        }, null, ConfirmDialog.ButtonType.CANCEL_OK);
    }

    /**
     * The name may be null. The spec is toString text, the same form that editTimeControl puts in
     * the dialog.
     */
    public static final TimeControlListDto toDto(TimeControl2 timeControl2) {
        TimeControlListDto timeControlListDto = new TimeControlListDto();
        timeControlListDto.setName(timeControl2.getName());
        timeControlListDto.setSpec(timeControl2.toString());
        return timeControlListDto;
    }
}
