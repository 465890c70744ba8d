/*
 * Chainable helpers for IconTextView subclasses: each sets one property on the receiver and
 * returns it with its own type, so calls can be strung together. Each padding helper applies one
 * value to all four sides, using getLargeSpacing for withPaddingStart and getXXLargeSpacing for
 * withPaddingEnd, read for the view's context.
 */
package com.dorsatec.acidapechess;

public final class ViewBuildersKt {
   public static final <T extends IconTextView> T withGravity(T $this$withGravity, int gravity) {
      // A gravity of -1 is replaced outright; any other value keeps its bits and has the new ones
      // ORed in. Example: a current gravity of 16 with gravity 3 gives 19.
      $this$withGravity.setGravity($this$withGravity.getGravity() != -1 ? $this$withGravity.getGravity() | gravity : gravity);
      return $this$withGravity;
   }

   public static final <T extends IconTextView> T alignLeft(T $this$alignLeft) {
      // Merges 3 into the existing gravity through withGravity instead of replacing it.
      return withGravity($this$alignLeft, 3);
   }

   public static final <T extends IconTextView> T withIcon(T $this$withIcon, int icon) {
      $this$withIcon.setIcon(icon);
      return $this$withIcon;
   }

   public static final <T extends IconTextView> T withIconSize(T $this$withIconSize, int iconSize) {
      $this$withIconSize.setIconSize(iconSize);
      return $this$withIconSize;
   }

   public static final <T extends IconTextView> T withOrientation(T $this$withOrientation, int orientation) {
      $this$withOrientation.setOrientation(orientation);
      return $this$withOrientation;
   }

   public static final <T extends IconTextView> T withPaddingEnd(T $this$withPaddingEnd) {
      ViewHelper.applyPaddingAll($this$withPaddingEnd, ResourceDimensions.getXXLargeSpacing($this$withPaddingEnd.getContext()));
      return $this$withPaddingEnd;
   }

   public static final <T extends IconTextView> T withPaddingStart(T $this$withPaddingStart) {
      ViewHelper.applyPaddingAll($this$withPaddingStart, ResourceDimensions.getLargeSpacing($this$withPaddingStart.getContext()));
      return $this$withPaddingStart;
   }

   public static final <T extends IconTextView> T withSpacing(T $this$withSpacing, int spacing) {
      $this$withSpacing.setSpacing(spacing);
      return $this$withSpacing;
   }

   public static final <T extends IconTextView> T withText(T $this$withText, int textId) {
      $this$withText.setText(textId);
      return $this$withText;
   }

   public static final <T extends IconTextView> T withText(T $this$withText, String text) {
      $this$withText.setText(text);
      return $this$withText;
   }
}
