/*
 * Static helpers that turn a Context into an AppScoped host, its AacActivity, or that activity's
 * App core.
 */
package com.dorsatec.acidapechess.ui2;

import android.content.Context;

import com.dorsatec.acidapechess.AacActivity;
import com.pelnoria.apeapp.android.ui.ActivityDisplayUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public final class ContextUtils {
   public static final AppScoped createContextHost(Context context) {
      return new ContextHost(context);
   }

   public static final AacActivity getActivity(Context context) {
      // The cast throws ClassCastException when the found activity is not an AacActivity.
      return (AacActivity)ActivityDisplayUtils.getActivity(context);
   }

   public static final App getApp(Context context) {
      return getActivity(context).getCore();
   }
}
