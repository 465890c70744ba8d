/*
 * Creates a new, empty ModelHolder for any element type.
 */
package com.pelnoria.apeapp.core;

public final class GenericFactory {
   public static final <T> ModelHolder<T> create() {
      return new ModelHolder<>();
   }
}
