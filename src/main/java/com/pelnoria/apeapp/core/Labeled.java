/*
 * Declares a label and alias pair; LabelFormat.bracketed wraps the label in square brackets, so
 * "x" becomes "[x]".
 */
package com.pelnoria.apeapp.core;

public interface Labeled {
   String getLabel();

   String getAlias();

   public static final class LabelFormat {
      public static String bracketed(Labeled labeled) {
         return "[" + labeled.getLabel() + "]";
      }
   }
}
