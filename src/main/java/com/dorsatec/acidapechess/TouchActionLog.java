package com.dorsatec.acidapechess;

import android.view.MotionEvent;

import f.m0.c.a;

final class TouchActionLog extends f.m0.d.s<String> implements a<String> {
  final MotionEvent event;

  TouchActionLog(MotionEvent event) {
    super(0);
    this.event = event;
  }

  @Override
  public final String invoke() {
    // Raw action code, including any pointer index bits.
    return "action: " + this.event.getAction();
  }
}
