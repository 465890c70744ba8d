/*
 * A hit test for a child view, using the difference between the screen positions of parent and
 * child to move the event into the child's frame.
 */
package com.dorsatec.acidapechess.ui2;

import android.view.MotionEvent;
import android.view.View;

public final class ViewHitTest {
   // Checks whether an event given relative to the parent lies inside the child's bounds.
   public static final boolean isPointInside(MotionEvent event, View parent, View child) {
      int[] parentLocation = new int[2];
      parent.getLocationOnScreen(parentLocation);
      int[] childLocation = new int[2];
      child.getLocationOnScreen(childLocation);
      // For example, with the parent at screen x 100, the child at 130 and an event at x 40, the
      // result is 10, which is inside if the child is wider than 10.
      float x = event.getX() - (float)(childLocation[0] - parentLocation[0]);
      float y = event.getY() - (float)(childLocation[1] - parentLocation[1]);
      // The left and top edges count as inside; the right and bottom edges do not.
      if (x >= 0.0F && x < (float)child.getWidth() && y >= 0.0F && y < (float)child.getHeight()) {
         return true;
      }

      return false;
   }
}
