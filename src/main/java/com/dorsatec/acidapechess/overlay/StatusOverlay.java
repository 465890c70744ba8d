/*
 * Holds the contents of one status overlay: background and foreground colors, an image, text, and
 * an optional style and button. equals, hashCode and toString cover all six fields, so overlays
 * built from equal values compare equal.
 */
package com.dorsatec.acidapechess.overlay;

import app.ui.widget.Destination;
import app.ui.style.Component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusOverlay {
   private final int backgroundColor;
   @NotNull
   private final Destination image;
   @NotNull
   private final String text;
   private final int foregroundColor;
   @Nullable
   private final Component style;
   @Nullable
   private OverlayButton button;

   public StatusOverlay(int backgroundColor, @NotNull Destination image, @NotNull String text, int foregroundColor, @Nullable Component style, @Nullable OverlayButton button) {
      super();
      this.backgroundColor = backgroundColor;
      this.image = image;
      this.text = text;
      this.foregroundColor = foregroundColor;
      this.style = style;
      this.button = button;
   }

   // Kotlin default-arguments constructor
   public StatusOverlay(int backgroundColor, Destination image, String text, int foregroundColor, Component style, OverlayButton button, int mask, DefaultConstructorMarker marker) {
      // Bits 8, 16 and 32 of mask replace foregroundColor with -1, style with null and button with
      // null; the first three arguments are always used. For mask 40 (8 plus 32) the foreground
      // becomes -1 and button null, while the passed style is kept.
      this(backgroundColor, image, text, (mask & 8) != 0 ? -1 : foregroundColor, (mask & 16) != 0 ? null : style, (mask & 32) != 0 ? null : button);
   }

   public final int getBackgroundColor() {
      return this.backgroundColor;
   }

   @NotNull
   public final Destination getImage() {
      return this.image;
   }

   @NotNull
   public final String getText() {
      return this.text;
   }

   public final int getForegroundColor() {
      return this.foregroundColor;
   }

   @Nullable
   public final Component getStyle() {
      return this.style;
   }

   @Nullable
   public final OverlayButton getButton() {
      return this.button;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StatusOverlay)) {
         return false;
      } else {
         StatusOverlay that = (StatusOverlay)other;
         // Colors are compared as ints; the object fields use a null-tolerant comparison, so style
         // or button may be null on both sides.
         if (this.backgroundColor != that.backgroundColor) {
            return false;
         } else if (!Intrinsics.areEqual(this.image, that.image)) {
            return false;
         } else if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
         } else if (this.foregroundColor != that.foregroundColor) {
            return false;
         } else if (!Intrinsics.areEqual(this.style, that.style)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.button, that.button);
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order, multiplying the running value by 31 before adding
      // each next field.
      int result = (((this.backgroundColor * 31 + this.image.hashCode()) * 31 + this.text.hashCode()) * 31 + this.foregroundColor) * 31;
      Component style = this.style;
      result = (result + (style == null ? 0 : style.hashCode())) * 31;
      // A null button contributes 0 as well.
      OverlayButton button = this.button;
      return result + (button == null ? 0 : button.hashCode());
   }

   @Override
   public String toString() {
      return "StatusOverlay(backgroundColor=" + this.backgroundColor + ", image=" + this.image + ", text=" + this.text + ", foregroundColor=" + this.foregroundColor + ", style=" + this.style + ", button=" + this.button + ')';
   }

   /**
    * Declares no equals, so overlays holding different button instances are unequal even when
    * every other field matches.
    */
   public static final class OverlayButton {
   }
}
