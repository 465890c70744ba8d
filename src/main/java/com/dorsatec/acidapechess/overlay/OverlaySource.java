/*
 * Sources that can post an overlay; OverlayManager shows the one whose constant comes latest.
 */
package com.dorsatec.acidapechess.overlay;

import kotlin.collections.ArraysKt;

public enum OverlaySource {
   MANUAL,
   POSITION_EDITOR,
   PHYSICAL_CLOCK,
   PUZZLE,
   AUTO_ANNOTATE;

   public final int index() {
      return ArraysKt.indexOf(values(), this);
   }
}
