/*
 * Wraps a SpannedString as a CountProvider whose count is the text's character length.
 */
package com.pelnoria.apeapp.android.ui;

import android.text.SpannedString;

import app.ui.widget.CountProvider;

public final class SpannedText implements CountProvider {
   @Override
   public int getCount() {
      return this.text.length();
   }

   public final SpannedString getText() {
      return this.text;
   }

   public SpannedText(SpannedString text) {
      super();
      this.text = text;
   }

   private final SpannedString text;
}
