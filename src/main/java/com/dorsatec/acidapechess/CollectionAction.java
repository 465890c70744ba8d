/*
 * A zero-argument Kotlin function object that, when invoked, asks the held collection to show its
 * confirm dialog against the page's App and returns Unit; PuzzleCollectionPage.getActions wraps it
 * in the manage action button.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Invoked by the action button of a puzzle collection page.
 */
final class CollectionAction extends Lambda<Unit> implements Function0<Unit> {
   final PlayerCache collection;
   final PuzzleCollectionPage page;

   CollectionAction(PlayerCache collection, PuzzleCollectionPage page) {
      super(0);
      this.collection = collection;
      this.page = page;
   }

   @Override
   public Unit invoke() {
      this.collection.showConfirmDialog(this.page.getApp());
      return Unit.INSTANCE;
   }
}
