/*
 * Immutable value describing a player as recorded for a game: kind, name, title, country, rating
 * and FIDE id. equals, hashCode and toString cover all six fields, and getDisplayName joins the
 * title and name for display.
 */
package com.dorsatec.acidapechess.player.core;

import com.dorsatec.acidapechess.PlayerKind;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GamePlayer {
    public static final GamePlayerCompanion Companion = new GamePlayerCompanion(null);
    /**
     * Preset with only the HUMAN kind set and every other field null.
     */
    private static final GamePlayer HUMAN = new GamePlayer(PlayerKind.HUMAN, null, null, null, null, null);
    private final String country;
    private final Long fideId;
    private final String name;
    private final Integer rating;
    private final String title;
    private final PlayerKind type;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GamePlayer)) {
            return false;
        }
        GamePlayer other = (GamePlayer) obj;
        // Compares all six fields; a null field equals only another null.
        return this.type == other.type && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.country, other.country) && Intrinsics.areEqual(this.rating, other.rating) && Intrinsics.areEqual(this.fideId, other.fideId);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = result * 31 + fieldHash, using 0 for a
        // null field; the kind is hashed directly, so a null kind throws here.
        int result = this.type.hashCode();
        String str = this.name;
        return (((((((((result * 31) + (str == null ? 0 : str.hashCode())) * 31) + (this.title == null ? 0 : this.title.hashCode())) * 31) + (this.country == null ? 0 : this.country.hashCode())) * 31) + (this.rating == null ? 0 : this.rating.hashCode())) * 31) + (this.fideId != null ? this.fideId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GamePlayer(type=" + this.type + ", name=" + this.name + ", title=" + this.title + ", country=" + this.country + ", rating=" + this.rating + ", fideId=" + this.fideId + ")";
    }

    public GamePlayer(PlayerKind playerKind, String str, String str2, String str3, Integer num, Long l) {
        this.type = playerKind;
        this.name = str;
        this.title = str2;
        this.country = str3;
        this.rating = num;
        this.fideId = l;
    }

    public final PlayerKind getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getCountry() {
        return this.country;
    }

    public final Integer getRating() {
        return this.rating;
    }

    public final Long getFideId() {
        return this.fideId;
    }

    public static final class GamePlayerCompanion {
        private GamePlayerCompanion() {
        }

        public GamePlayerCompanion(DefaultConstructorMarker jVar) {
            this();
        }
    }

    /**
     * Joins the two only when both exist: title "IM" and name "Bo" give "IM Bo", a null title
     * gives "Bo", and a null name gives null even when a title is set.
     */
    public final String getDisplayName() {
        if (this.title == null || this.name == null) {
            return this.name;
        }
        return this.title + " " + this.name;
    }
}
