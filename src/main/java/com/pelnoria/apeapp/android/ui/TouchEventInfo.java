/*
 * Reusable adapter that presents the current MotionEvent as a framework TouchEvent. setEvent must
 * be called before any getter is read, since each getter dereferences the event. Swapping the
 * event lets one instance serve successive touches. Coordinates are read live from the event.
 */
package com.pelnoria.apeapp.android.ui;

import android.view.MotionEvent;

import app.ui.widget.TouchEvent;

public final class TouchEventInfo extends TouchEvent {
    public MotionEvent event;

    @Override
    public float getY() {
        return getEvent().getY();
    }

    @Override
    public float getX() {
        return getEvent().getX();
    }

    @Override
    public float getRawY() {
        return getEvent().getRawY();
    }

    @Override
    public float getRawX() {
        return getEvent().getRawX();
    }

    @Override
    public TouchEvent.TouchAction getAction() {
        // The full action is passed, not getActionMasked, so the pointer-index bits reach the
        // mapper.
        return TouchActionMapper.instance.toAction(getEvent().getAction());
    }

    public final MotionEvent getEvent() {
        MotionEvent resolve = this.event;
        if (resolve != null) {
            return resolve;
        }
        return null;
    }

    public final void setEvent(MotionEvent motionEvent) {
        this.event = motionEvent;
    }
}
