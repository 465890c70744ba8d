/*
 * Checked exception for engine failures, carrying a message and an optional cause.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EngineException extends Exception{

  public EngineException(String message, Throwable cause) {
    super(message,cause);
  }

  public EngineException(String message) {
    this(message, null);
  }

  /**
   * Bit 1 of mask replaces the message with null and bit 2 replaces the cause, so mask 3 keeps
   * neither.
   */
  public EngineException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : message, (mask & 2) != 0 ? null : cause);
  }

}
