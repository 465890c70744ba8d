package com.dorsatec.acidapechess.otb.core;

import com.dorsatec.acidapechess.PlayerInfo;

public final class OtbPlayerIdentityMapper {
    // name and country are only kept when the player has no FIDE id
    static final public OtbPlayerIdentity fromPlayer(PlayerInfo player) {
        // When getUpdatedAt() is non-null, name and country are dropped. Otherwise a null
        // getTypefaceName() makes the constructor throw.
        Long fideId = player.getUpdatedAt();
        String name = null == player.getUpdatedAt() ? player.getTypefaceName() : null;
        // PlayerInfo holds no country; the identity is kept without one.
        String country = null;
        return new OtbPlayerIdentity( fideId, name, country );
    }
}
