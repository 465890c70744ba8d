/*
 * Builds an action sheet for one puzzle collection, titled with its name. It offers items to open
 * the next unsolved puzzle and to reset the collection's puzzles. For a collection that is not
 * selected, it also offers Delete behind a confirmation dialog. Each item's action reads the
 * collection through getCollection() when tapped and returns Unit to fit the Kotlin callback type.
 */
package com.dorsatec.acidapechess.v7.collection;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.PlayerCache;
import com.dorsatec.acidapechess.PuzzleSubpage;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.ActionSheet;
import app.ui.widget.App;
import app.ui.widget.DialogsKt;

import kotlin.Unit;

public final class CollectionPage extends ActionSheet {
    private final PlayerCache collection;

    public CollectionPage(
            final App app,
            final PlayerCache collection) {
        // The name is read before the superclass constructor runs, so a null collection fails
        // here.
        super(app, collection.getName());
        this.collection = collection;

        final ActionIcons ai = ActionIcons.INSTANCE;
        addItem(
                ai.getPuzzleIcon(),
                TextUtils2.unchanged("Open first unsolved puzzle"),
                () -> {
                    PuzzleSubpage.Companion.showNextUnsolved(app, getCollection());
                    return Unit.INSTANCE;
                });
        addSeparator();

        addItem(
                ai.getResetIcon(),
                TextUtils2.unchanged("Reset puzzles"),
                () -> {
                    getCollection().showConfirmDialog(app);
                    return Unit.INSTANCE;
                });

        // Decided once at construction, so a sheet built for a selected collection never offers
        // Delete, even if the selection changes later.
        if (!collection.isSelected()) {
            addItem(
                    ai.getDeleteIcon(),
                    TextUtils2.unchanged("Delete"),
                    () -> {
                        DialogsKt.showDialog$default(
                                app,
                                TextUtils2.unchanged("Delete Collection?"),
                                String.format(
                                        TextUtils2.unchanged("Delete the puzzle" +
                                                " collection \"%s\"" +
                                                " permanently?"),
                                        getCollection().getName()),
                                dialog -> {
                                    // Runs only when the user confirms. Here this refers to the
                                    // page, so the navigation state is looked up from it, and the
                                    // collection is removed by its id.
                                    AppAccessorsKt.getNavigationState(this).removeCollectionAsync(
                                            getCollection().getId());
                                    return Unit.INSTANCE;
                                },
                                null, null, 24, null);
                        return Unit.INSTANCE;
                    });
        }
    }

    public final PlayerCache getCollection() {
        return collection;
    }
}
