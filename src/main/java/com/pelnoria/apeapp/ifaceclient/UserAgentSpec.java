/*
 * Value holding a base and an extra user-agent part, with equality, hashing and toString over
 * both, that joins them into one user-agent string.
 */
package com.pelnoria.apeapp.ifaceclient;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgentSpec {
    private final String baseUserAgent;
    private final String extraUserAgent;

    public UserAgentSpec(String baseUserAgent, String extraUserAgent) {
        this.baseUserAgent = baseUserAgent;
        this.extraUserAgent = extraUserAgent;
    }

    public final String buildUserAgent() {
        String userAgent = this.baseUserAgent;
        // When both parts are set, they are joined by one space; when only base is set, base is
        // returned unchanged.
        if (userAgent != null && this.extraUserAgent != null) {
            userAgent = this.baseUserAgent + " " + this.extraUserAgent;
        } else if (userAgent == null) {
            if (this.extraUserAgent != null) {
                // With no base, the JVM's http.agent system property stands in. Example: property
                // P and extra E give "P E". With no property the result is E alone, and with
                // neither part set it is null.
                String property = System.getProperty("http.agent");
                if (property != null) {
                    return property + " " + this.extraUserAgent;
                }
                userAgent = this.extraUserAgent;
            } else {
                userAgent = null;
            }
        }
        return userAgent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserAgentSpec)) {
            return false;
        }
        UserAgentSpec userAgentSpec2 = (UserAgentSpec) other;
        if (!Intrinsics.areEqual(this.baseUserAgent, userAgentSpec2.baseUserAgent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extraUserAgent, userAgentSpec2.extraUserAgent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String string = this.baseUserAgent;
        // Null fields hash as 0, and base is weighted by 31, so swapping the two values changes
        // the hash.
        int n = (string == null ? 0 : string.hashCode()) * 31;
        String string2 = this.extraUserAgent;
        int n2 = string2 == null ? 0 : string2.hashCode();
        return n + n2;
    }

    @Override
    public String toString() {
        return "UserAgentSpec(baseUserAgent=" + this.baseUserAgent + ", extraUserAgent=" + this.extraUserAgent + ")";
    }
}
