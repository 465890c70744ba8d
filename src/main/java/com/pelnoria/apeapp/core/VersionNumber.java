/*
 * Three-part version number with numeric ordering, value equality and a parser for dotted strings.
 * Companion.parse matches the whole input against the pattern and fills an absent minor or patch
 * part with 0. compareTo orders by major first, then minor, then patch, and agrees with equals.
 */
package com.pelnoria.apeapp.core;

public final class VersionNumber implements Comparable<com.pelnoria.apeapp.core.VersionNumber> {
    public static final Companion Companion = new Companion(null);
    /**
     * Accepts one to three dot-separated digit runs, where patch may appear only after minor;
     * groups 1, 3 and 5 hold the three numbers.
     */
    private static final kotlin.text.Regex VERSION_PATTERN = new kotlin.text.Regex("([0-9]+)(\\.([0-9]+)(\\.([0-9]+))?)?");

    private final int major;

    private final int minor;

    private final int patch;

    public VersionNumber(int major, int minor, int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int compareTo(com.pelnoria.apeapp.core.VersionNumber other) {
        // The comparison is numeric for each part, so 1.10.0 sorts after 1.9.0, which a plain
        // string comparison would not do.
        if (this.major < other.major) {
            return -1;
        }
        if (this.major > other.major) {
            return 1;
        }
        if (this.minor < other.minor) {
            return -1;
        }
        if (this.minor > other.minor) {
            return 1;
        }
        if (this.patch < other.patch) {
            return -1;
        }
        if (this.patch > other.patch) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof com.pelnoria.apeapp.core.VersionNumber)) {
            return false;
        }
        if (this.major != ((com.pelnoria.apeapp.core.VersionNumber) other).major) {
            return false;
        }
        if (this.minor != ((com.pelnoria.apeapp.core.VersionNumber) other).minor) {
            return false;
        }
        if (this.patch != ((com.pelnoria.apeapp.core.VersionNumber) other).patch) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-based fold of the three fields: version 1.2.3 gives (31*1+2)*31+3 = 1026.
        int $result = this.major;
        $result = 31 * $result + this.minor;
        $result = 31 * $result + this.patch;
        return $result;
    }

    @Override
    public String toString() {
        return "VersionNumber(major=" + this.major + ", minor=" + this.minor + ", patch=" + this.patch + ")";
    }

    public static final kotlin.text.Regex getPattern() {
        return VERSION_PATTERN;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final com.pelnoria.apeapp.core.VersionNumber parse(String input) {
            kotlin.text.MatchResult match = VersionNumber.getPattern().matchEntire(input);
            if (match == null) {
                return null;
            }
            // Group 1 is present on any match; a digit run beyond int range makes parseInt throw
            // NumberFormatException.
            int major = Integer.parseInt((String) match.getGroupValues().get(1));
            String minorGroup = (String) match.getGroupValues().get(3);
            String patchGroup = (String) match.getGroupValues().get(5);
            int minor;
            int patch;
            // missing optional groups come back empty
            if (((String) minorGroup).length() == 0) {
                minorGroup = null;
            }
            if (minorGroup != null) {
                minor = Integer.parseInt((String) minorGroup);
            } else {
                minor = 0;
            }
            // Example: the input 1.2 leaves group 5 empty, so parse returns major 1, minor 2,
            // patch 0.
            if (((String) patchGroup).length() == 0) {
                patchGroup = null;
            }
            if (patchGroup != null) {
                patch = Integer.parseInt((String) patchGroup);
            } else {
                patch = 0;
            }
            return new com.pelnoria.apeapp.core.VersionNumber(major, minor, patch);
        }
    }
}
