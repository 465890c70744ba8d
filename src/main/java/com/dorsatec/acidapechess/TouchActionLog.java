/*
 * Builds the trace line for a touch event, showing its raw action code; the text is formed only
 * when requested.
 */
package com.dorsatec.acidapechess;

import android.view.MotionEvent;

import kotlin.jvm.functions.Function0;

final class TouchActionLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
  final MotionEvent event;

  TouchActionLog(MotionEvent event) {
    super(0);
    this.event = event;
  }

  @Override
  public final String invoke() {
    return "action: " + this.event.getAction();
  }
}
