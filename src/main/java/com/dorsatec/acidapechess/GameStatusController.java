/*
 * Follows one seek or game request on a ChessAccount and reports its progress as a status message.
 * present() registers on the account's event bus first. It may then redirect to an existing game
 * page; otherwise it sends the request when already logged in, or connects and marks the request
 * as pending. Event handlers send the pending request after login and close things down on
 * disconnect or when a game summary from this request arrives. cancel() unwinds whatever state the
 * account is in. The cancelled and requested flags are shared between these paths.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.chess.board.Side;

public final class GameStatusController extends BaseClosable {
    private final ChessAccount game;
    private final ChessAccount.SeekParams request;
    /**
     * Set by cancel() and by the disconnect path, so the dismissal steps run only once, whichever
     * path comes first.
     */
    private boolean cancelled;
    /**
     * True only between connect() in present() and the first login state event. It marks the
     * request as still unsent.
     */
    private boolean requested;

    public GameStatusController(ChessAccount game, ChessAccount.SeekParams request) {
        super(game.getApp());
        this.game = game;
        this.request = request;
    }

    @Override
    public String getMessage() {
        // Returns null while disconnected, and also when logged in with no engine params.
        boolean disconnected = game.isDisconnected();
        String message = null;
        if (!disconnected) {
            if (game.isConnecting()) {
                message = AppAccessorsKt.formatString(2131624072, game.getUserName());
            } else if (game.isEngineActive()) {
                message = AppAccessorsKt.getStringById(2131624073);
            } else if (game.isLoggedIn()) {
                ChessAccount.SeekParams params = game.getEngineParams();
                if (params != null) {
                    // The format is chosen by side (none, white or black), then by long game, then
                    // by seek, which gives twelve formats. Each gets the base time through
                    // formatMinutes and the increment. Any other side value goes to
                    // unreachableValue.
                    message = params.getSide() == null
                            ? AppAccessorsKt.formatString(params.isLongGame() ? params.isSeek() ? 2131624304 : 2131624306 : params.isSeek() ? 2131624310 : 2131624312,
                            ChessAccount.Companion.formatMinutes(params.getBaseSeconds()), Integer.valueOf(params.getIncrement()))
                            : params.getSide() == Side.WHITE
                            ? AppAccessorsKt.formatString(params.isLongGame() ? params.isSeek() ? 2131624305 : 2131624307 : params.isSeek() ? 2131624311 : 2131624313,
                            ChessAccount.Companion.formatMinutes(params.getBaseSeconds()), Integer.valueOf(params.getIncrement()))
                            : params.getSide() == Side.BLACK
                            ? AppAccessorsKt.formatString(params.isLongGame() ? params.isSeek() ? 2131624303 : 2131624302 : params.isSeek() ? 2131624309 : 2131624308,
                            ChessAccount.Companion.formatMinutes(params.getBaseSeconds()), Integer.valueOf(params.getIncrement())) : Assertions.unreachableValue(null);
                }
            } else {
                // A state that is none of disconnected, connecting, engine-active or logged in is
                // treated as impossible.
                message = Assertions.unreachableValue(null);
            }
        }
        return message;
    }

    @Override
    public void cancel() {
        if (cancelled) {
            return;
        }

        // Set before anything else, so a second call, or a later disconnect event, skips the
        // dismissal.
        cancelled = true;
        handleDismiss();

        // Cleared so that a login arriving after the cancel does not send the request.
        requested = false;
        if (game.isEngineActive()) {
            game.startEngine();
        } else if (game.isLoggedIn()) {
            game.sendEventParams(null);
        } else {
            game.disconnect();
        }
    }

    @Subscribe
    public final void onEvent(ChessAccount.SeekChangedEvent updateEvent) {
        handleConfirm();
    }

    @Override
    public void present() {
        // Registers before connecting or sending, so the state and seek events those calls trigger
        // reach this object.
        game.getEventBus().register2(this);

        // Unless the settings allow it, an existing game page for this account is shown instead.
        if (!game.getSettings().allowsMultipleGames()) {
            GamePage existingPage = GamePage.Companion.findForAccount(game);

            if (existingPage != null) {
                handleError(AppAccessorsKt.formatString(2131624022, game.getDisplayName()));
                AppAccessorsKt.getAacActivity(this).navigateTo(existingPage, PageManager.PageNavigationSource.USER);
                return;
            }
        }

        if (game.isLoggedIn()) {
            // With no active challenge, a copy of the request is sent with the sixth copy argument
            // set to false and every other field unchanged. With an active challenge, the request
            // is sent as is.
            game.sendEventParams(game.getActiveChallenge() != null ? request : request.copy(request.getSide(), request.getBaseSeconds(), request.getIncrement(), request.getRated(), request.getRatedFlag(), false, request.getPieces(), request.getMode(), request.getMinRating(), request.getMaxRating(), request.getMatchToPlayer()));
        } else {
            // Set before connect(), so the StateChangedEvent for the login finds the flag and
            // sends the request once.
            requested = true;
            game.connect();
        }
    }

    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent updateEvent) {
        if (game.isLoggedIn()) {
            // If a challenge is already active, the pending request is dropped rather than sent.
            if (game.getActiveChallenge() != null) {
                requested = false;
            } else if (requested) {
                requested = false;
                game.sendEventParams(request);
            }
            handleConfirm();
        } else if (game.isDisconnected()) {
            handleConfirm();

            // Dismisses once on disconnect unless cancel() already did. Setting cancelled also
            // makes a later cancel() return at once.
            if (!cancelled) {
                cancelled = true;
                handleDismiss();
            }
        } else {
            handleConfirm();
        }
    }

    @Subscribe
    public final void onEvent(ChessAccount.GameSummaryEvent updateEvent) {
        // Only a server game started from this request ends it.
        if (updateEvent.getSummary().getFromOwnRequest()) {
            handleCancel();
        }
    }

    @Subscribe
    public final void onEvent(ChessAccount.ChallengesChangedEvent updateEvent) {
        handleConfirm();
    }
}
