/*
 * Click handler for the video tour button. Any click opens the video link through the App it
 * captured, ignoring the clicked widget and the dialog.
 */
package com.dorsatec.acidapechess.features;

import com.dorsatec.acidapechess.core.VideoLinks;

import app.ui.widget.App;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VideoTourAction
extends Lambda
implements Function1 {

   final App val$app;

   public final void openStore(Widget2 it) {
      // The URL is read from VideoLinks on each click rather than stored in this handler.
      val$app.openLocation(VideoLinks.instance.getVideoUrl());
   }

   @Override
   public Object invoke(Object obj) {
      openStore((Widget2) obj);
      return Unit.INSTANCE;
   }

   VideoTourAction(App app) {
      super(1);
      val$app = app;
   }
}
