/*
 * Represents an engine source identifier written as "aacfile:<path>" and converts between that
 * string and a value holding just the path. The companion parser recognizes and strips the prefix,
 * and toString puts it back, so parsing an instance's string form gives an equal instance.
 * Equality and hashing depend only on the path.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AacFileSource {
  public static final AacFileSourceParser Companion = new AacFileSourceParser((DefaultConstructorMarker) null);

  private static final String SCHEME_PREFIX;

  private static final String SCHEME;

  private final String path;

  public AacFileSource(String path) {
    this.path = path;
  }

  public static final String getSchemePrefix() {
    return SCHEME_PREFIX;
  }

  public String getPath() {
    return path;
  }

  static {
    SCHEME = "aacfile";
    // The prefix is built from SCHEME, so SCHEME must be assigned first in this block; "aacfile"
    // becomes "aacfile:".
    SCHEME_PREFIX = SCHEME + ':';
  }

  @Override public String toString() {
    return SCHEME+":"+path;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AacFileSource)) {
      return false;
    }
    AacFileSource other_1 = (AacFileSource) other;
    return Intrinsics.areEqual(path, other_1.path)?true:false;
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  public static final class AacFileSourceParser {
    private AacFileSourceParser() {
    }

    /**
     * The match is case-sensitive and returns null when the prefix is missing: "aacfile:/x/a.aac"
     * gives path "/x/a.aac", "AACFILE:/x" gives null, and "aacfile:" gives an empty path.
     */
    public final AacFileSource parse(String sourceId) {
      return StringsKt.startsWith(sourceId, SCHEME_PREFIX, false) ? new AacFileSource(StringsKt.removePrefix(sourceId, SCHEME_PREFIX)) : null;
    }

    public AacFileSourceParser(DefaultConstructorMarker marker) {
      this();
    }
  }
}
