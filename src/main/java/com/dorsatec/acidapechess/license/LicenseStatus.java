/*
 * Immutable snapshot of license state: a licensed flag, five long fields and an optional token.
 * toPayload writes the seven fields as one pipe-separated line, and LicenseStatusParser.parse
 * reads that format back; EngineMetadataStore persists the status this way. Defaults of false,
 * zero and null are chosen through a bitmask constructor, and copy$default uses a mask to keep
 * current values. equals and hashCode cover all seven fields.
 */
package com.dorsatec.acidapechess.license;

import com.pelnoria.apeapp.core.query.QueryKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LicenseStatus {
    public static final LicenseStatusParser Companion = new LicenseStatusParser(null);
    private final boolean licensed;
    private final long lastCheckedTime;
    private final long validUntil;
    private final long graceUntil;
    private final long issuedAt;
    private final long retryDelay;
    private final String token;

    public LicenseStatus(boolean licensed, long lastCheckedTime, long validUntil, long graceUntil, long issuedAt, long retryDelay, String token) {
        this.licensed = licensed;
        this.lastCheckedTime = lastCheckedTime;
        this.validUntil = validUntil;
        this.graceUntil = graceUntil;
        this.issuedAt = issuedAt;
        this.retryDelay = retryDelay;
        this.token = token;
    }

    /**
     * Each mask bit stands for one parameter, from bit 1 for licensed to bit 64 for token, and a
     * set bit replaces that argument with its default. For example, mask 6 (2|4) zeroes
     * lastCheckedTime and validUntil and keeps the rest.
     */
    public LicenseStatus(boolean licensed, long lastCheckedTime, long validUntil, long graceUntil, long issuedAt, long retryDelay, String token, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : licensed, (mask & 2) != 0 ? 0L : lastCheckedTime, (mask & 4) != 0 ? 0L : validUntil, (mask & 8) != 0 ? 0L : graceUntil, (mask & 16) != 0 ? 0L : issuedAt, (mask & 32) != 0 ? 0L : retryDelay, (mask & 64) != 0 ? null : token);
    }

    public final boolean getLicensed() {
        return this.licensed;
    }

    public final long getLastCheckedTime() {
        return this.lastCheckedTime;
    }

    public final long getValidUntil() {
        return this.validUntil;
    }

    public final long getGraceUntil() {
        return this.graceUntil;
    }

    public final long getIssuedAt() {
        return this.issuedAt;
    }

    public final long getRetryDelay() {
        return this.retryDelay;
    }

    public final String getToken() {
        return this.token;
    }

    public LicenseStatus() {
        // Mask 127 sets every bit, so the passed values are ignored and all defaults apply.
        this(false, 0L, 0L, 0L, 0L, 0L, null, 127, null);
    }

    /**
     * For example, licensed true with times 10, 20, 30, 40, 5 and token "abc" gives
     * "true|10|20|30|40|5|abc". A null token writes an empty last field, which parse turns back
     * into null.
     */
    public final String toPayload() {
        Object[] elements = new Object[7];
        elements[0] = String.valueOf(this.licensed);
        elements[1] = String.valueOf(this.lastCheckedTime);
        elements[2] = String.valueOf(this.validUntil);
        elements[3] = String.valueOf(this.graceUntil);
        elements[4] = String.valueOf(this.issuedAt);
        elements[5] = String.valueOf(this.retryDelay);
        String str = this.token;
        elements[6] = str == null ? "" : str;
        // Joined with separator "|", empty prefix and postfix and limit -1, meaning no limit, so
        // the "..." truncation marker never applies.
        return CollectionsKt.joinToString(CollectionsKt.listOf(elements), "|", "", "", -1, "...", null);
    }

    public final LicenseStatus copy(boolean licensed, long lastCheckedTime, long validUntil, long graceUntil, long issuedAt, long retryDelay, String token) {
        return new LicenseStatus(licensed, lastCheckedTime, validUntil, graceUntil, issuedAt, retryDelay, token);
    }

    public static LicenseStatus copy$default(LicenseStatus licenseStatus, boolean licensed, long lastCheckedTime, long validUntil, long graceUntil, long issuedAt, long retryDelay, String token, int mask, Object marker) {
        // Here a set bit keeps the current field instead of using the argument. For example, mask
        // 1 keeps licensed and takes every other value from the arguments.
        return licenseStatus.copy((mask & 1) != 0 ? licenseStatus.licensed : licensed, (mask & 2) != 0 ? licenseStatus.lastCheckedTime : lastCheckedTime, (mask & 4) != 0 ? licenseStatus.validUntil : validUntil, (mask & 8) != 0 ? licenseStatus.graceUntil : graceUntil, (mask & 16) != 0 ? licenseStatus.issuedAt : issuedAt, (mask & 32) != 0 ? licenseStatus.retryDelay : retryDelay, (mask & 64) != 0 ? licenseStatus.token : token);
    }

    public String toString() {
        return QueryKt.buildQuery(this.licensed, this.lastCheckedTime, this.validUntil, this.graceUntil, this.issuedAt, this.retryDelay, this.token);
    }

    public int hashCode() {
        int iHashCode = this.licensed ? 1 : 0;
        int iHashCode2 = ((((((((((iHashCode * 31) + Long.hashCode(this.lastCheckedTime)) * 31) + Long.hashCode(this.validUntil)) * 31) + Long.hashCode(this.graceUntil)) * 31) + Long.hashCode(this.issuedAt)) * 31) + Long.hashCode(this.retryDelay)) * 31;
        String str = this.token;
        // A null token contributes 0, in line with equals, which treats two null tokens as equal.
        return iHashCode2 + (str == null ? 0 : str.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LicenseStatus)) {
            return false;
        }
        LicenseStatus licenseStatus = (LicenseStatus) other;
        if (this.licensed != licenseStatus.licensed) {
            return false;
        }
        if (this.lastCheckedTime != licenseStatus.lastCheckedTime) {
            return false;
        }
        if (this.validUntil != licenseStatus.validUntil) {
            return false;
        }
        if (this.graceUntil != licenseStatus.graceUntil) {
            return false;
        }
        if (this.issuedAt != licenseStatus.issuedAt) {
            return false;
        }
        if (this.retryDelay != licenseStatus.retryDelay) {
            return false;
        }
        return Intrinsics.areEqual(this.token, licenseStatus.token);
    }

    public static final class LicenseStatusParser {
        private LicenseStatusParser() {
        }

        public LicenseStatusParser(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final LicenseStatus parse(String payload) {
            // Limit 7 yields at most seven parts, so any '|' inside the token stays in the last
            // part and still round-trips. Fewer parts, as in "true|1|2", fail the size check.
            List parts = kotlin.text.StringsKt.split(payload, new char[]{'|'}, false, 7);
            if (parts.size() != 7) {
                return null;
            }
            // parseBoolean never fails: any text other than "true", ignoring case, becomes false.
            boolean licensed = Boolean.parseBoolean((String) parts.get(0));
            // toLongOrNull returns null for non-numeric text or values outside the long range, and
            // any such field makes the whole parse return null.
            Long lastCheckedTime = kotlin.text.StringsKt.toLongOrNull((String) parts.get(1));
            if (lastCheckedTime == null) {
                return null;
            }
            long lastChecked = lastCheckedTime.longValue();
            Long validUntil = kotlin.text.StringsKt.toLongOrNull((String) parts.get(2));
            if (validUntil == null) {
                return null;
            }
            long validUntilValue = validUntil.longValue();
            Long graceUntil = kotlin.text.StringsKt.toLongOrNull((String) parts.get(3));
            if (graceUntil == null) {
                return null;
            }
            long graceUntilValue = graceUntil.longValue();
            Long issuedAt = kotlin.text.StringsKt.toLongOrNull((String) parts.get(4));
            if (issuedAt == null) {
                return null;
            }
            long issuedAtValue = issuedAt.longValue();
            Long retryDelay = kotlin.text.StringsKt.toLongOrNull((String) parts.get(5));
            if (retryDelay == null) {
                return null;
            }
            long retryDelayValue = retryDelay.longValue();
            String token = (String) parts.get(6);
            // An empty token becomes null, mirroring how toPayload writes a null token.
            return new LicenseStatus(licensed, lastChecked, validUntilValue, graceUntilValue, issuedAtValue, retryDelayValue, token.length() == 0 ? null : token);
        }
    }
}
