/*
 * Builds styled text by nesting: each styling method notes where the text currently ends, runs the
 * block that appends inner text and further spans, then covers everything appended meanwhile with
 * one span. A depth counter tracks the nesting, caps it and sets each span's priority. toSpanned
 * returns the result as a SpannedString.
 */
package com.dorsatec.acidapechess;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpannableBuilder {
   /**
    * Upper bound on depth and also the top priority; 255 fits the 8-bit priority field selected by
    * the mask.
    */
   private static final int MAX_NESTING = 255;
   private final SpannableStringBuilder builder = new SpannableStringBuilder();
   private int depth;
   public static final SpannableBuilder.SpannableBuilderCompanion Companion = new SpannableBuilder.SpannableBuilderCompanion(null);

   public final void bold(Function1<? super SpannableBuilder, Unit> block) {
      this.style(1, block);
   }

   public final void colored(int color, Function1<? super SpannableBuilder, Unit> block) {
      this.span(new ForegroundColorSpan(color), block);
   }

   public final void italic(Function1<? super SpannableBuilder, Unit> block) {
      this.style(2, block);
   }

   public final void monospace(Function1<? super SpannableBuilder, Unit> block) {
      this.typeface("monospace", block);
   }

   public final void span(Object span, Function1<? super SpannableBuilder, Unit> block) {
      // At depth 255 a further span throws, so at most 255 spans can be nested.
      if (this.depth == MAX_NESTING) {
         throw new IllegalStateException("max nesting exceeded".toString());
      } else {
         int spanStart = this.builder.length();
         ++this.depth;
         block.invoke(this);
         // After the decrement, depth equals this span's own nesting level. A top-level span gets
         // (255-0)<<16 = 0xFF0000, and a span one level inside it gets 254<<16.
         --this.depth;
         // outer spans get a higher priority, kept in the span flags' priority bits
         this.builder.setSpan(span, spanStart, this.builder.length(), MAX_NESTING - this.depth << 16 & 16711680);
      }
   }

   public final void style(int style, Function1<? super SpannableBuilder, Unit> block) {
      this.span(new StyleSpan(style), block);
   }

   public final SpannedString toSpanned() {
      return new SpannedString(this.builder);
   }

   public final void typeface(String face, Function1<? super SpannableBuilder, Unit> block) {
      this.span(new TypefaceSpan(face), block);
   }

   public final void append(CharSequence text) {
      this.builder.append(text);
   }

   /**
    * Appends the result of toString, so a null argument throws NullPointerException.
    */
   public final void appendAny(Object text) {
      this.builder.append(text.toString());
   }

   public static final class SpannableBuilderCompanion {
      private SpannableBuilderCompanion() {
      }

      public SpannableBuilderCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
