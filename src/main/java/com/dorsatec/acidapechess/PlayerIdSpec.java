/*
 * Identifies a player by an id, a FIDE id or both, and refuses to exist with neither; equality and
 * hashing cover both fields.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerIdSpec {
    public static final PlayerIdSpec.Companion Companion = new PlayerIdSpec.Companion(null);
    private final Long id;
    private final Long fideId;

    public PlayerIdSpec(Long id, Long fideId) {
        this.id = id;
        this.fideId = fideId;
        // The check runs after assignment but throws before the object can be used;
        // Companion.create returns null instead of throwing.
        if (id == null && fideId == null) {
            throw new IllegalArgumentException("one of id or fideId must not be null");
        }
    }

    @Override
    public String toString() {
        return "PlayerIdSpec(id=" + this.id + ", fideId=" + this.fideId + ")";
    }

    @Override
    public int hashCode() {
        // Null fields count as 0. Example: id 5 and fideId null give 5 * 31 + 0 = 155.
        return (this.id == null ? 0 : this.id.hashCode()) * 31 + (this.fideId == null ? 0 : this.fideId.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerIdSpec)) {
            return false;
        } else {
            PlayerIdSpec spec = (PlayerIdSpec) other;
            if (!Intrinsics.areEqual(this.id, spec.id)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.fideId, spec.fideId);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final PlayerIdSpec create(Long id, Long fideId) {
            // Returns null when both ids are null, so callers need no try/catch around the
            // constructor's exception.
            return id == null && fideId == null ? null : new PlayerIdSpec(id, fideId);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
