/*
 * Extension-style helpers for Android views, each taking the target view as its first argument;
 * many return that same view so calls can chain. The click and long-click helpers wrap Kotlin
 * functions as listeners. The touch helpers keep an ordered list of handlers in a view tag that a
 * single OnTouchListener walks, so addTouchListener, removeTouchListener and dispatchTouch must
 * share the same tag key. focusFirstTarget uses FlipperMatcher and ListViewMatcher to search down
 * through flippers to a list.
 */
package com.dorsatec.acidapechess;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ViewHelper {
   /**
    * Gives full opacity when enabled and 0.3 when disabled. It sets the alpha once, so it must be
    * called again after each setEnabled.
    */
   public static final void applyEnabledAlpha(View $this$applyEnabledAlpha) {
      $this$applyEnabledAlpha.setAlpha($this$applyEnabledAlpha.isEnabled() ? 1.0F : 0.3F);
   }

   public static final <T extends View> T withVisibility(T $this$withVisibility, int visibility) {
      $this$withVisibility.setVisibility(visibility);
      return $this$withVisibility;
   }

   public static final <T extends View> T withClickListener(T $this$withClickListener, final Function1<? super T, Unit> action) {
      $this$withClickListener.setOnClickListener(v -> dispatchClick(action, v));
      return $this$withClickListener;
   }

   public static final <T extends View> T withLongClickListener(T $this$withLongClickListener, final Function1<? super T, Boolean> action) {
      // The action's Boolean goes back to Android: true consumes the long press, and the click
      // that would follow it does not fire.
      $this$withLongClickListener.setOnLongClickListener(v -> dispatchLongClick(action, v));
      return $this$withLongClickListener;
   }

   // Touch handlers are kept in a view tag and tried in order until one consumes the event.
   public static final void addTouchListener(View $this$addTouchListener, final Function2<? super View, ? super MotionEvent, Boolean> listener) {
      Object tag = $this$addTouchListener.getTag(2131231011);
      // A tag that is not an ArrayList counts as absent and is overwritten.
      ArrayList handlerList = tag instanceof ArrayList ? (ArrayList)tag : null;
      // The first call creates the list and installs the one dispatching OnTouchListener,
      // replacing any listener set directly on the view. Later calls only append, so registration
      // order is dispatch order.
      if (handlerList == null) {
         $this$addTouchListener.setTag(2131231011, CollectionsKt.arrayListOf(new Function2[]{listener}));
         $this$addTouchListener.setOnTouchListener((v, event) -> dispatchTouch(v, event));
      } else {
         handlerList.add(listener);
      }
   }

   public static final <T extends View> T applyInputSettings(T $this$applyInputSettings) {
      // When the app's debug animation duration scale is exactly 0, scroll bars and the text
      // cursor are turned off.
      if (ContextUtils.getApp($this$applyInputSettings.getContext()).getDebugInfo().getAnimationDurationScale() == 0.0F) {
         $this$applyInputSettings.setHorizontalScrollBarEnabled(false);
         $this$applyInputSettings.setVerticalScrollBarEnabled(false);
         if ($this$applyInputSettings instanceof TextView) {
            TextView textView = (TextView)$this$applyInputSettings;
            textView.setCursorVisible(false);
         }
      }

      // When text suggestions are off in the debug info, EditTexts get the flag ORed into their
      // existing input type, so the other bits are kept.
      if (!ContextUtils.getApp($this$applyInputSettings.getContext()).getDebugInfo().getEnableTextSuggestions()) {
         if ($this$applyInputSettings instanceof EditText) {
            EditText editText = (EditText)$this$applyInputSettings;
            int inputType = editText.getInputType();
            // 0x80000 is TYPE_TEXT_FLAG_NO_SUGGESTIONS
            editText.setInputType(inputType | 0x80000);
         }
      }

      return $this$applyInputSettings;
   }

   public static final <T extends View> T withBackground(T $this$withBackground, Drawable drawable) {
      $this$withBackground.setBackground(drawable);
      return $this$withBackground;
   }

   public static final <T extends View> T withBackgroundColor(T $this$withBackgroundColor, int color) {
      $this$withBackgroundColor.setBackgroundColor(color);
      return $this$withBackgroundColor;
   }

   public static final <T extends View> T withBlackBackground(T $this$withBlackBackground) {
      // The int is 0xFF000000: alpha 255 with red, green and blue all 0.
      return withBackgroundColor($this$withBlackBackground, -16777216);
   }

   /**
    * Focuses a ListView directly. For a ViewGroup, it recurses into the displayed child of a
    * ViewFlipper found by findChildView, or else focuses a ListView child. Other views get
    * nothing. Example: a flipper showing a layout that holds a list passes focus to that list.
    */
   public static final void focusFirstTarget(View $this$focusFirstTarget) {
      if ($this$focusFirstTarget instanceof ListView) {
         $this$focusFirstTarget.requestFocus();
         return;
      }

      if (!($this$focusFirstTarget instanceof ViewGroup)) {
         return;
      }

      ViewGroup group = (ViewGroup)$this$focusFirstTarget;
      View found = ViewGroupsKt.findChildView(group, FlipperMatcher.INSTANCE);
      if (found != null) {
         ViewFlipper flipper = (ViewFlipper)found;
         // An empty flipper ends the search here instead of falling through to the ListView
         // lookup.
         if (flipper.getChildCount() != 0) {
            focusFirstTarget(flipper.getChildAt(flipper.getDisplayedChild()));
         }
         return;
      }

      View listView = ViewGroupsKt.findChildView(group, ListViewMatcher.INSTANCE);
      if (listView != null) {
         listView.requestFocus();
      }
   }

   public static final Rect getContentRect(View $this$contentRect) {
      return ViewUtils.getWindowRect($this$contentRect);
   }

   public static final Rect getPaddingRect(View $this$paddingRect) {
      return ViewUtils.getScreenRect($this$paddingRect);
   }

   /**
    * True only for VISIBLE (0); INVISIBLE (4) and GONE (8) both give false.
    */
   public static final boolean isVisible(View $this$isVisible) {
      boolean visible;
      if ($this$isVisible.getVisibility() == 0) {
         visible = true;
      } else {
         visible = false;
      }

      return visible;
   }

   public static final <T extends View> T makeGone(T $this$makeGone) {
      // 8 is View.GONE, which also gives up the view's layout space; makeInvisible uses 4,
      // View.INVISIBLE, which keeps it.
      return withVisibility($this$makeGone, 8);
   }

   /** Centers a row's children vertically. */
   public static final <T extends android.widget.LinearLayout> T withCenteredContent(T $this$withCenteredContent) {
      $this$withCenteredContent.setGravity(android.view.Gravity.CENTER_VERTICAL);
      return $this$withCenteredContent;
   }

   public static final <T extends View> T makeInvisible(T $this$makeInvisible) {
      return withVisibility($this$makeInvisible, 4);
   }

   /**
    * Uses twice the extra-large padding on all four sides; for example, a 16 px padding becomes 32
    * px on each side.
    */
   public static final <T extends View> T applyDoublePadding(T $this$applyDoublePadding) {
      applyPaddingAll($this$applyDoublePadding, ResourceDimensions.getXLargePadding($this$applyDoublePadding.getContext()) * 2);
      return $this$applyDoublePadding;
   }

   public static final <T extends View> T applyPadding(T $this$applyPadding) {
      applyPaddingAll($this$applyPadding, ResourceDimensions.getXLargePadding($this$applyPadding.getContext()));
      return $this$applyPadding;
   }

   public static final <T extends View> T applyPaddingAll(T $this$applyPaddingAll, int padding) {
      return applyPaddingEach($this$applyPaddingAll, padding, padding, padding, padding);
   }

   public static final <T extends View> T applyPaddingEach(T $this$applyPaddingEach, int left, int top, int right, int bottom) {
      $this$applyPaddingEach.setPadding(left, top, right, bottom);
      return $this$applyPaddingEach;
   }

   public static final <T extends View> T applyPaddingAndBackground(T $this$applyPaddingAndBackground) {
      applyPadding($this$applyPaddingAndBackground);
      applyDefaultBackground($this$applyPaddingAndBackground);
      return $this$applyPaddingAndBackground;
   }

   public static final <T extends View> T applyDefaultBackground(T $this$applyDefaultBackground) {
      return withBackgroundColor($this$applyDefaultBackground, ResourceDimensions.getBackgroundColor($this$applyDefaultBackground.getContext()));
   }

   public static final boolean removeTouchListener(View $this$removeTouchListener, Function2<? super View, ? super MotionEvent, Boolean> listener) {
      Object tag = $this$removeTouchListener.getTag(2131231011);
      ArrayList handlerList = tag instanceof ArrayList ? (ArrayList)tag : null;
      boolean removed;
      if (handlerList == null) {
         removed = false;
      } else {
         // Removing the last handler leaves an empty list with the dispatcher still installed, so
         // later touches return false.
         removed = handlerList.remove(listener);
      }

      return removed;
   }

   public static final <T extends View> T withRoundedBackground(T $this$withRoundedBackground, int backgroundColor, float cornerRadius) {
      PaintDrawable drawable = new PaintDrawable(backgroundColor);
      drawable.setCornerRadius(cornerRadius);
      return withBackground($this$withRoundedBackground, drawable);
   }

   /**
    * Bit 2 of mask means cornerRadius was omitted, so it becomes 10.
    */
   public static View withRoundedBackgroundDefaults$default(View view, int backgroundColor, float cornerRadius, int mask, Object marker) {
      return withRoundedBackground(view, backgroundColor, (mask & 2) != 0 ? 10.0F : cornerRadius);
   }

   /**
    * False maps to GONE (8), not INVISIBLE, so the view gives up its space.
    */
   public static final void setVisible(View $this$visible, boolean visible) {
      int visibility;
      if (visible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      $this$visible.setVisibility(visibility);
   }

   /**
    * Returns Unit when a ViewGroup parent removed the view, and null when there was no parent or
    * the parent is not a ViewGroup, so callers can tell the cases apart.
    */
   public static final Unit detachFromParent(View $this$detachFromParent) {
      ViewParent viewParent = $this$detachFromParent.getParent();
      ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup)viewParent : null;
      if (parent != null) {
         parent.removeView($this$detachFromParent);
         return Unit.INSTANCE;
      }

      return null;
   }

   private static final boolean dispatchTouch(View $this$dispatchTouch, MotionEvent event) {
      // If no handler consumes the event, returning false lets the view's own onTouchEvent handle
      // it. A handler that adds or removes handlers while this loop runs makes the ArrayList
      // iterator throw ConcurrentModificationException.
      Iterator iterator = ((List)$this$dispatchTouch.getTag(2131231011)).iterator();
      while (iterator.hasNext()) {
         if ((Boolean)((Function2)iterator.next()).invoke($this$dispatchTouch, event)) {
            return true;
         }
      }

      return false;
   }

   private static final void dispatchClick(Function1 action, View view) {
      action.invoke(view);
   }

   private static final boolean dispatchLongClick(Function1 action, View view) {
      return (Boolean)action.invoke(view);
   }

   /** The view fills its parent both ways. */
   public static final <T extends View> T matchParent(T $this$matchParent) {
      $this$matchParent.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
      return $this$matchParent;
   }
}
