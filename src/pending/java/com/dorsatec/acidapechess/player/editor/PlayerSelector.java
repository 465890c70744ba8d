package com.dorsatec.acidapechess.player.editor;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.playerui.dialogs.PlayerSelectDialog;

import app.ui.widget.App;
import app.ui.widget.LabeledItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;

import java.util.UUID;

/**
 * Shows the selected player's image and name as a labeled item, and opens a selection dialog when
 * clicked. The constructor always assigns a player, so the getters below can dereference the
 * selection right after construction.
 */
public class PlayerSelector extends LabeledItem {

    private BasePlayer selection;

    private final MutableObservable<BasePlayer> selectionProperty;
    private final MutableObservable<String> selectionIdProperty;

    private Function1<? super BasePlayer, Boolean> playerFilter;
    private String title;

    private boolean enabled;

    public PlayerSelector(App app) {
        super(app);

        HumanAacPlayer player = AppAccessorsKt.getHumanPlayerManager(this).getDefaultPlayer();
        // Without a default human player, a fresh one is created
        this.selection = player != null ? player : new HumanAacPlayer(app,
                UUID.randomUUID(),
                TextUtils2.unchanged("Human"),
                null,
                null,
                null,
                null,
                120,
                null);
        // Both observables go through property references, so writes from a binding pass through
        // setSelection or setSelectionId and keep their equality guards and change events.
        this.selectionProperty = ObservableFactoryKt.createFlowProperty(new PlayerSelector.SelectionProperty(this));
        this.selectionIdProperty = ObservableFactoryKt.createFlowProperty(new PlayerSelector.SelectionIdProperty(this));
        this.title = TextUtils2.unchanged("Select Player");
        this.enabled = true;

        useStartEllipsis();
        setOnClick(view -> {
                // A new dialog is built on every click from the current title, enabled flag,
                // filter and selection, so a setTitle call takes effect on the next click.
                PlayerSelectDialog dialog = new PlayerSelectDialog(app, getTitle(), getEnabled());
                dialog.setSelectionFilter(getPlayerFilter());
                dialog.setSelectedPlayer(getSelection());
                dialog.setOnConfirm(result -> {
                        // The dialog's selected player is read when confirm fires, and the
                        // callback argument is ignored. Without a confirm the selection stays as
                        // it was.
                        setSelection(dialog.getSelectedPlayer());
                        return Unit.INSTANCE;
                    });
                dialog.show();
                return Unit.INSTANCE;
            });

        // The initial value was assigned directly rather than through setSelection, so the label
        // is filled here and no change events fire for it.
        refreshFromSelection();
    }

    private void refreshFromSelection() {
        setImage(getSelection().getSource());
        setText(getSelection().getName());
    }

    public final BasePlayer getSelection() {
        return selection;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final Function1<BasePlayer, Boolean> getPlayerFilter() {
        return (Function1<BasePlayer, Boolean>) playerFilter;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSelection(BasePlayer selection) {
        // Selecting an equal player does nothing: no redraw and no events. Both observables fire
        // because the id is derived from the selection.
        if (!Intrinsics.areEqual(selection, this.selection)) {
            this.selection = selection;
            // The label is refreshed before listeners run, so they see the updated text and image.
            refreshFromSelection();
            EmittersKt.emitUnit(this.selectionProperty.getOnChanged());
            EmittersKt.emitUnit(this.selectionIdProperty.getOnChanged());
        }
    }

    public final String getSelectionId() {
        return getSelection().getId();
    }

    /**
     * Fallback order: the player for this id, then the default engine player, then the default
     * human, then a new "Human" player. An unknown id still changes the selection, and the new id
     * may differ from the one passed in.
     */
    public final void setSelectionId(String id) {
        if (!Intrinsics.areEqual(id, getSelectionId())) {
            BasePlayer player = BasePlayer.Companion.findPlayerById(this.getApp(), id);
            if (player == null) {
                player = EnginePlayer.Companion.getSelectedPlayer(this.getApp());
                if (player == null) {
                    player = AppAccessorsKt.getHumanPlayerManager(this).getDefaultPlayer();
                    if (player == null) {
                        player = new HumanAacPlayer(this.getApp(),
                                UUID.randomUUID(),
                                TextUtils2.unchanged("Human"),
                                null,
                                null,
                                null,
                                null,
                                120,
                                null);
                    }
                }
            }

            this.setSelection(player);
        }
    }

    public final MutableObservable<String> getSelectionIdProperty() {
        return this.selectionIdProperty;
    }

    public final MutableObservable<BasePlayer> getSelectionProperty() {
        return this.selectionProperty;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    static final class SelectionProperty extends MutablePropertyReference0Impl {

        @Override
        public Object get() {
            return ((PlayerSelector) this.receiver).getSelection();
        }

        @Override
        public void set(Object value) {
            ((PlayerSelector) this.receiver).setSelection((BasePlayer) value);
        }

        SelectionProperty(Object receiver) {
            super(receiver, PlayerSelector.class, "selection", "getSelection()Lcom/dorsatec/acidapechess/player/core/BasePlayer;", 0);
        }
    }

    static final class SelectionIdProperty extends MutablePropertyReference0Impl {

        @Override
        public Object get() {
            return ((PlayerSelector) this.receiver).getSelectionId();
        }

        @Override
        public void set(Object value) {
            ((PlayerSelector) this.receiver).setSelectionId((String) value);
        }

        SelectionIdProperty(Object receiver) {
            super(receiver, PlayerSelector.class, "selectionId", "getSelectionId()Ljava/lang/String;", 0);
        }
    }
}
