/*
 * Turns a horizontal pager into a vertical one. swapAxes remaps touch coordinates so vertical
 * drags reach the pager as horizontal ones, and VerticalPageTransformer cancels each page's
 * horizontal slide and moves it vertically instead.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class TransposedPager extends PageViewPager {
   public TransposedPager(Context context) {
      super(context);
      this.setPageTransformer(true, new TransposedPager.VerticalPageTransformer());
      // Disables overscroll effects (OVER_SCROLL_NEVER).
      this.setOverScrollMode(2);
   }

   private final MotionEvent swapAxes(MotionEvent the) {
      // Swaps and rescales the coordinates in place: on a 1080×1920 view, (0, 480) becomes (270,
      // 0), and a second call turns that back into (0, 480).
      float newX = (float)the.getY() / (float)this.getHeight() * (float)this.getWidth();
      float newY = (float)the.getX() / (float)this.getWidth() * (float)this.getHeight();
      the.setLocation(newX, newY);
      return the;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent the) {
      boolean intercepted = super.onInterceptTouchEvent(this.swapAxes(the));
      // The event is changed in place and can still be dispatched to children, so the second swap
      // restores its original coordinates.
      this.swapAxes(the);
      return intercepted;
   }

   @Override
   public boolean onTouchEvent(MotionEvent the) {
      return super.onTouchEvent(this.swapAxes(the));
   }

   private final class VerticalPageTransformer implements ViewPager.PageTransformer {
      @Override
      public void transformPage(View page, float position) {
         // Pages more than one page away are hidden.
         if(position < -1.0F) {
            page.setAlpha(0.0F);
         } else if(position <= 1.0F) {
            page.setAlpha(1.0F);
            // translationX cancels the pager's own horizontal offset and translationY moves the
            // page by the same fraction of its height: at position 0.5 it shifts left by half its
            // width and down by half its height.
            page.setTranslationX((float)page.getWidth() * -position);
            page.setTranslationY(position * (float)page.getHeight());
         } else {
            page.setAlpha(0.0F);
         }

      }
   }
}
