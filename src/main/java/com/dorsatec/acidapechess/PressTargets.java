/*
 * Contract exposing target views, activate/deactivate calls and a pressed-update flag.
 */
package com.dorsatec.acidapechess;

import android.view.View;

import java.util.List;

public interface PressTargets {

    void activate();

    void deactivate();

    boolean getEnableTargetIsPressedUpdate();

    List<View> getTargets();
}
