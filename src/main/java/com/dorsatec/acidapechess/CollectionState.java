/*
 * An immutable holder for the three results of one collection load: the collection, the last
 * unlocked puzzle id and the puzzle query cursor. It carries them from the background worker to
 * the result callback in PuzzleCollectionPage.loadCollection.
 */
package com.dorsatec.acidapechess;

import android.database.Cursor;

/**
 * State container for the collection loaded on a background thread.
 */
public final class CollectionState {
   private final PlayerCache collection;
   private final long lastUnlockedId;
   private final Cursor cursor;

   public CollectionState(PlayerCache collection, long lastUnlockedId, Cursor cursor) {
      this.collection = collection;
      this.lastUnlockedId = lastUnlockedId;
      this.cursor = cursor;
   }

   public final long getLastUnlockedId() {
      return this.lastUnlockedId;
   }

   public final Cursor getCursor() {
      return this.cursor;
   }

   public final PlayerCache getCollection() {
      return this.collection;
   }
}
