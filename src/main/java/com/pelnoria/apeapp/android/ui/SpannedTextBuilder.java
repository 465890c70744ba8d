/*
 * Builds styled Android text through ViewBuilder calls. Each styling method records the current
 * length, runs its nested block to append text, then spans what was appended. A depth counter caps
 * nesting and ranks outer spans above inner ones, and build() freezes the result as a SpannedText.
 */
package com.pelnoria.apeapp.android.ui;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import app.ui.widget.CountProvider;
import app.ui.widget.ViewBuilder;

public final class SpannedTextBuilder implements ViewBuilder {
   @Override
   public void setValue(Object value) {
      // Appends the value's toString text; a null value throws NullPointerException.
      this.builder.append(value.toString());
   }

   @Override
   public void configure(kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      // configure wraps whatever its block appends in a monospace TypefaceSpan. animateScale,
      // animateTo and onReady wrap it in a RelativeSizeSpan, a ForegroundColorSpan and a bold
      // StyleSpan.
      this.applyTypefaceSpan("monospace", block);
   }

   @Override
   public void animateScale(float scale, kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      this.applySpan(new RelativeSizeSpan(scale), block);
   }

   @Override
   public void animateTo(int color, kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      this.applySpan(new ForegroundColorSpan(color), block);
   }

   @Override
   public void onReady(kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      this.applyStyleSpan(1, block);
   }

   private final void applySpan(Object span, kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      // Depth 255 is the cap: a block nested that deep throws instead of going deeper.
      if(this.nestingDepth == MAX_NESTING) {
         String message = "max nesting exceeded".toString();
         throw new IllegalStateException(message);
      } else {
         CharSequence text = this.builder;
         // The span covers exactly what the block appended; an empty block gives a zero-length
         // span.
         int start = text.length();
         ++this.nestingDepth;
         block.invoke(this);
         --this.nestingDepth;
         text = this.builder;
         int end = text.length();
         // Outer spans get a higher span priority than the spans nested inside them
         int flags = MAX_NESTING - this.nestingDepth << 16 & 16711680;
         this.builder.setSpan(span, start, end, flags);
      }
   }

   private final void applyStyleSpan(int style, kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      Object span = new StyleSpan(style);
      this.applySpan(span, block);
   }

   private final void applyTypefaceSpan(String familyName, kotlin.jvm.functions.Function1<? super ViewBuilder, kotlin.Unit> block) {
      Object span = new TypefaceSpan(familyName);
      this.applySpan(span, block);
   }

   @Override
   public CountProvider build() {
      SpannedString text;
      // SpannedString copies the text and spans, so later appends leave the built SpannedText
      // unchanged.
      text = new SpannedString(this.builder);
      return new SpannedText(text);
   }

   private final SpannableStringBuilder builder = new SpannableStringBuilder();
   private int nestingDepth;
   private static final int MAX_NESTING;
   public static final SpannedTextBuilder.Companion Companion = new SpannedTextBuilder.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);

   static {
      MAX_NESTING = 255;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
