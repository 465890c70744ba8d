/*
 * Holds one immutable record of nine values and exposes them through the PlayerInfo interface. The
 * primary constructor stores each argument as given. getCreatedAt returns id, getStatus returns
 * player, getFirstName returns fen, getLastName returns pgn, getTypefaceName returns notes and
 * getUpdatedAt returns timestamp. Interface members without a backing field delegate to
 * PlayerInfo.DefaultImpls, which carries the interface's default bodies. The mask constructor
 * fills in defaults before calling the primary one.
 */
package com.dorsatec.acidapechess;

import app.protocol.model.Gender;
import app.ui.widget.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GameRecord implements PlayerInfo {
    private final Long id;
    private final PlayerKind player;
    private final String fen;
    private final String pgn;
    private final String title;
    private final String notes;
    private final Integer rating;
    private final Gender source;
    private final Long timestamp;

    public GameRecord(Long id, PlayerKind player, String fen, String pgn, String title, String notes, Integer rating, Gender source, Long timestamp) {
        this.id = id;
        this.player = player;
        this.fen = fen;
        this.pgn = pgn;
        this.title = title;
        this.notes = notes;
        this.rating = rating;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override
    public Long getCreatedAt() {
        return this.id;
    }

    @Override
    public void setStyle(App app) {
        PlayerInfo.DefaultImpls.setStyle(this, app);
    }

    @Override
    public String getSortName() {
        return PlayerInfo.DefaultImpls.getSortName(this);
    }

    @Override
    public Integer getRating() {
        return this.rating;
    }

    @Override
    public PlayerKind getStatus() {
        return this.player;
    }

    @Override
    public PlayerIdSpec toKey() {
        return PlayerInfo.DefaultImpls.toKey(this);
    }

    @Override
    public String getTypefaceName() {
        return this.notes;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getFirstName() {
        return this.fen;
    }

    @Override
    public String getDisplayName() {
        return PlayerInfo.DefaultImpls.getDisplayName(this);
    }

    @Override
    public void setSecondaryStyle(App app) {
        PlayerInfo.DefaultImpls.setSecondaryStyle(this, app);
    }

    @Override
    public Long getUpdatedAt() {
        return this.timestamp;
    }

    @Override
    public String getLastName() {
        return this.pgn;
    }

    // Arguments whose bit is set in mask take their default values.
    public GameRecord(Long id, PlayerKind player, String fen, String pgn, String title, String notes, Integer rating, Gender source, Long timestamp, int mask,
            DefaultConstructorMarker marker) {
        // Each bit replaces one argument in declaration order, from bit 1 for id up to 0x100 for
        // timestamp; only player has a non-null default, PlayerKind.HUMAN. E.g. mask 3 gives a
        // null id and a HUMAN player and passes the other seven arguments through; marker is not
        // read.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? PlayerKind.HUMAN : player, (mask & 4) != 0 ? null : fen, (mask & 8) != 0 ? null : pgn,
                (mask & 0x10) != 0 ? null : title, (mask & 0x20) != 0 ? null : notes, (mask & 0x40) != 0 ? null : rating,
                (mask & 0x80) != 0 ? null : source, (mask & 0x100) == 0 ? timestamp : null);
    }
}
