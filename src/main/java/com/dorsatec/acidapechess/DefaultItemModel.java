/*
 * Holds its constructor arguments in final fields and implements Player by returning them, plus
 * three values that Player.Helpers computes from this object. Each getter reads a field whose name
 * differs from the getter's, so the pairings below matter when fields are changed.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.DateTime;

import app.chess.board.GameOutcome;
import app.chess.board.Move;
import app.ui.widget.Destination;

import java.util.List;

public final class DefaultItemModel implements Player {
    private final String label;
    private final Long recordId;
    private final PlayerSide metadata;
    private final Titled status;
    private final DateTime attributes;
    private final GameOutcome media;
    private final String caption;
    private final PlayerInfo primaryAction;
    private final PlayerInfo secondaryAction;
    private final Integer badgeCount;
    private final List<Move> entries;

    public DefaultItemModel(String label, Long recordId, PlayerSide metadata, Titled status, DateTime attributes, GameOutcome media, String caption, PlayerInfo primaryAction, PlayerInfo secondaryAction, Integer badgeCount, List<Move> entries) {
        this.label = label;
        this.recordId = recordId;
        this.metadata = metadata;
        this.status = status;
        this.attributes = attributes;
        this.media = media;
        this.caption = caption;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.badgeCount = badgeCount;
        this.entries = entries;
    }

    @Override
    public String getNickname() {
        // Computed, not stored: Player.Helpers.getRoundTitle derives the value from this object.
        return Player.Helpers.getRoundTitle(this);
    }

    @Override
    public GameOutcome getOutcome() {
        // The outcome is the value held in the media field.
        return this.media;
    }

    @Override
    public PlayerSide getColor() {
        return this.metadata;
    }

    @Override
    public PlayerInfo getWhiteSlot() {
        // The white slot is primaryAction, and getBlackSlot returns secondaryAction.
        return this.primaryAction;
    }

    @Override
    public Titled getDisplayInfo() {
        return this.status;
    }

    @Override
    public PlayerInfo getBlackSlot() {
        return this.secondaryAction;
    }

    @Override
    public String getRound() {
        return this.caption;
    }

    @Override
    public Destination getWhiteDestination() {
        // Both destinations are derived by Player.Helpers from this object rather than stored.
        return Player.Helpers.getWhiteIcon(this);
    }

    @Override
    public Destination getBlackDestination() {
        return Player.Helpers.getBlackIcon(this);
    }

    @Override
    public DateTime getSettings() {
        // The settings are the DateTime passed in as attributes.
        return this.attributes;
    }
}
