/*
 * Immutable value holding one notification to show: a format version, an optional validity window
 * in epoch milliseconds, a title, message text and an optional link. Instances come from
 * AacNotificationDto.toAacNotification and are read by NotificationHelper.showNotification.
 * Equality and hashing cover all six fields.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import kotlin.jvm.internal.Intrinsics;

public final class AacNotification {
    private final int version;
    /**
     * Null means no lower bound was given; otherwise epoch milliseconds, as produced from the
     * DTO's UTC date text.
     */
    private final Long validFrom;
    /**
     * Null means no upper bound; same epoch-millisecond scale as validFrom.
     */
    private final Long validUntil;
    private final String title;
    private final String message;
    /**
     * May be null or empty; NotificationHelper only attaches a tap action when it is non-empty.
     */
    private final String url;

    public AacNotification(int version, Long validFrom, Long validUntil, String title, String message, String url) {
        this.version = version;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
        this.title = title;
        this.message = message;
        this.url = url;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Long getValidFrom() {
        return this.validFrom;
    }

    public final Long getValidUntil() {
        return this.validUntil;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof AacNotification)) {
            return false;
        }
        if(this.version != ((AacNotification)other).version) {
            return false;
        }
        // Intrinsics.areEqual is a null-safe equals, so two null bounds count as equal.
        if(!Intrinsics.areEqual(this.validFrom, ((AacNotification)other).validFrom)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.validUntil, ((AacNotification)other).validUntil)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.title, ((AacNotification)other).title)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.message, ((AacNotification)other).message)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.url, ((AacNotification)other).url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain over the fields in declaration order; for version 2 the
        // running value starts at 62 before validFrom is added.
        int result = this.version * 0x1F;
        Long validFrom = this.validFrom;
        // A null bound or a null url adds 0, which keeps the hash consistent with equals treating
        // two nulls as equal.
        result = (result + (validFrom == null ? 0 : validFrom.hashCode())) * 0x1F;
        Long validUntil = this.validUntil;
        result = (((result + (validUntil == null ? 0 : validUntil.hashCode())) * 0x1F + this.title.hashCode()) * 0x1F + this.message.hashCode()) * 0x1F;
        String url = this.url;
        return result + (url != null ? url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AacNotification(version=" + this.version + ", validFrom=" + this.validFrom + ", validUntil=" + this.validUntil + ", title=" + this.title + ", message=" + this.message + ", url=" + this.url + ')';
    }
}
