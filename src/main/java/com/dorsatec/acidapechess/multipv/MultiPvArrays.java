/*
 * Static helpers for arrays that keep one value per multi-PV line, with line MultiPv MIN stored at
 * index 0.
 */
package com.dorsatec.acidapechess.multipv;

import kotlin.collections.ArraysKt;
import kotlin.collections.IntIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

public final class MultiPvArrays {
   @Nullable
   public static final <T> T getAt(@NotNull T[] values, int multiPv) {
      // Example: multiPv 1 reads index 0 and multiPv 9 reads index 8; a number beyond the array's
      // bounds throws ArrayIndexOutOfBoundsException.
      return values[multiPv - MultiPv.INSTANCE.getMin()];
   }

   public static final <T> void setAt(@NotNull T[] values, int multiPv, T value) {
      values[multiPv - MultiPv.INSTANCE.getMin()] = value;
   }

   public static final <T> void clearAll(@NotNull T[] values) {
      // Resets every slot to null and leaves the length unchanged; the iterator is cast to
      // IntIterator so nextInt yields primitive indices.
      Iterator<Integer> indices = ArraysKt.getIndices(values).iterator();
      while(indices.hasNext()) {
         int index = ((IntIterator)indices).nextInt();
         values[index] = null;
      }
   }
}
