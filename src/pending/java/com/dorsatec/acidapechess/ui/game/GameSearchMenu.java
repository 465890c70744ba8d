package com.dorsatec.acidapechess.ui.game;

import app.ui.widget.App;
import app.ui.widget.ActionSheet;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.PlayerIdSpec;
import com.dorsatec.acidapechess.PlayerInfo;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.FeatureStubs;
import com.dorsatec.acidapechess.icons.ActionIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Menu for one PlayerInfo. The two search items are always added, while "Display info" and its
 * separator come first only when getColor() is non-null.
 */
public final class GameSearchMenu extends ActionSheet {
    final public PlayerInfo getGame() {
        return this.game;
        }

    final private PlayerInfo game;

    public GameSearchMenu( App app, PlayerInfo game ) {
        super( app, game.getName() );

        this.game = game;

        final PlayerIdSpec playerId = game.getColor();
        // This guard means DisplayInfoAction never holds a null playerId.
        if( null != playerId ) {
            this.addItem( ActionIcons.INSTANCE.displayInfoIcon(), TextUtils2.unchanged("Display info"), new DisplayInfoAction( playerId ) );
            this.addSeparator();
            }

        addItem( ActionIcons.INSTANCE.searchWebIcon(), TextUtils2.unchanged("Search the web"), new SearchWebAction( app ) );
        addItem( ActionIcons.INSTANCE.searchWikipediaIcon(), TextUtils2.unchanged("Search Wikipedia"), new SearchWikipediaAction( app ) );
        }

    final private class SearchWebAction extends Lambda<Unit> implements Function0<Unit> {
        private final App app;

        SearchWebAction( App app ) {
            // Arity 0, matching Function0.
            super( 0 );
            this.app = app;
            }

        /**
         * Returns Unit.INSTANCE, so Kotlin callers see a Unit-returning function.
         */
        @Override public Unit invoke() {
            perform();
            return Unit.INSTANCE;
            }
        public final void perform() {
            // The game is read through the outer instance at click time, not captured when the
            // action is built.
            getGame().setSecondaryStyle(app);
            }
        }

    final private class SearchWikipediaAction extends Lambda<Unit> implements Function0<Unit> {
        private final App app;

        SearchWikipediaAction( App app ) {
            super( 0 );
            this.app = app;
            }

        @Override public Unit invoke() {
            perform();
            return Unit.INSTANCE;
            }
        public final void perform() {
            getGame().setStyle(app);
            }
        }

    final private class DisplayInfoAction extends Lambda<Unit> implements Function0<Unit> {
        private final PlayerIdSpec playerId;

        DisplayInfoAction( PlayerIdSpec playerId ) {
            super( 0 );
            this.playerId = playerId;
            }

        @Override public Unit invoke() {
            perform();
            return Unit.INSTANCE;
            }
        public final void perform() {
            // mask 2 leaves the third argument at its default value
            FeatureStubs.showPlayerProfile( AppAccessorsKt.getCoreState(GameSearchMenu.this), playerId, null, 2, null );
            }
        }
}
