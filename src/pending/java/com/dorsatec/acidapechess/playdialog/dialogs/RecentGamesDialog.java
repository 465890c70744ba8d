package com.dorsatec.acidapechess.playdialog.dialogs;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.dialogs.HtmlDialog;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playsetup.PlayerSettingsPresenter;

import app.ui.widget.ActionSheet;
import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

/**
 * Dialog listing recent game settings. Clicking an entry opens a menu to remove that entry or
 * clear the whole list, and checking an entry confirms the dialog.
 */
public final class RecentGamesDialog extends HtmlDialog {
    private final SelectableList<GameSettings, PlayerSettingsPresenter> recentList;
    private final ReferenceDelegate selectionDelegate;
    /**
     * Metadata for the "selection" property. It is passed to the delegate on every read in
     * getSelection, and index 0 is its only entry.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(RecentGamesDialog.class, "selection", "getSelection()Lcom/dorsatec/acidapechess/playdialog/core/GameSettings;", 0))};

    public RecentGamesDialog(App app) {
        super(app);
        // The delegate resolves through SelectionAccessor, which reads recentList. recentList is
        // only assigned further down this constructor, so a selection read before then has no list
        // behind it.
        this.selectionDelegate = ReferenceDelegates.create(this, SelectionAccessor.instance);
        setMessage(TextUtils2.unchanged("Recent Games"));
        setWidth(ConfirmDialog.computeWidth(getApp()));
        setButtonType(ConfirmDialog.ButtonType.CANCEL);
        setFocusContents(false);
        setScrollable(false);
        SelectableList<GameSettings, PlayerSettingsPresenter> list = new SelectableList<>(getApp(), PlayerSettingsPresenter.class);
        // Single mode keeps at most one entry selected, which is what getSelection returns.
        list.setRoot(SelectionMode.SINGLE);
        // Item clicks open the per-entry menu. The presenter and index arguments are ignored.
        final class SelectionHandler extends Lambda implements Function3 {
            @Override
            public Object invoke(Object obj, Object obj2, Object obj3) {
                select((GameSettings) obj, (PlayerSettingsPresenter) obj2, ((Number) obj3).intValue());
                return Unit.INSTANCE;
            }

            public final void select(GameSettings gameSettings, PlayerSettingsPresenter playerSettingsPresenter, int index) {
                RecentGamesDialog.handleSelection(RecentGamesDialog.this, gameSettings);
            }

            SelectionHandler() {
                super(3);
            }
        }
        list.setItemClickListener(new SelectionHandler());
        // Only checking an entry confirms the dialog; unchecking does nothing.
        final class ToggleHandler extends Lambda implements Function2 {
            @Override
            public Object invoke(Object obj, Object obj2) {
                toggle((GameSettings) obj, ((Boolean) obj2).booleanValue());
                return Unit.INSTANCE;
            }

            public final void toggle(GameSettings gameSettings, boolean checked) {
                if (checked) {
                    RecentGamesDialog.this.confirm();
                }
            }

            ToggleHandler() {
                super(2);
            }
        }
        list.setCheckedListener(new ToggleHandler());
        // recentList must be assigned before reloadRecent runs on the next line, because
        // reloadRecent reads it.
        this.recentList = add(list);
        reloadRecent();
    }

    /**
     * The cast assumes the list holds only GameSettings. It returns whatever the list currently
     * has selected.
     */
    public final GameSettings getSelection() {
        return (GameSettings) this.selectionDelegate.getValue(this, properties[0]);
    }

    public static final void handleSelection(RecentGamesDialog recentGamesDialog, GameSettings gameSettings) {
        recentGamesDialog.showRecentMenu(gameSettings);
    }

    /**
     * Both menu actions change the stored recent games and then reload this dialog's list. The
     * menu is shown with no entry changed yet.
     */
    private final void showRecentMenu(final GameSettings recentSettings) {
        ActionSheet menu = new ActionSheet(getApp(), TextUtils2.unchanged("Recent Game"));
        ActionIcons icons = ActionIcons.INSTANCE;
        menu.addItem(icons.getRemoveIcon(), TextUtils2.unchanged("Remove from recent"), new RemoveAction(menu, recentSettings, this));
        menu.addSeparator();
        menu.addItem(icons.getClearIcon(), TextUtils2.unchanged("Clear recent list"), new ClearAction(menu, this));
        menu.show();
    }

    /**
     * Replaces every item with the stored entries, so after a remove or clear the view matches the
     * store.
     */
    private final void reloadRecent() {
        this.recentList.setItems(AppAccessorsKt.getRecentGameSettings(this).getSettings());
    }

    @Override
    public String getDialogName() {
        return "recentGames";
    }

    /**
     * Lets SelectionAccessor reach the private list from outside this class.
     */
    public static final SelectableList access$getRecentList$p(RecentGamesDialog recentGamesDialog) {
        return recentGamesDialog.recentList;
    }

    /**
     * Lets the menu actions reload the list after they change the store.
     */
    public static final void access$refreshRecent(RecentGamesDialog recentGamesDialog) {
        recentGamesDialog.reloadRecent();
    }
}
