/*
 * Shows every row of the PuzzleCollection table as a list whose rows display a collection's name,
 * puzzle count and level. The constructor builds the list and wires a tap to open the collection
 * and a long press to show a CollectionPage for that row. It then registers the page on the
 * navigation state's event bus and runs the first query. Each of the three subscribed repository
 * events re-runs the whole query, and detachFromParent unregisters from the bus.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.v7.collection.CollectionPage;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PuzzleCollectionPage2 extends ChessPage implements SingletonPage {
   private final SQLiteDatabase database;
   private final PuzzleCollectionAdapter collectionList;
   private final long selectedId;

   public PuzzleCollectionPage2(final Context context) {
      super(context);
      this.selectedId = -1L;
      AppUtils.addIconView(this, 2131165431, this.createLayoutParams());
      // Taken once and reused by every loadCollections call, so it must be set before the first
      // load at the end of the constructor.
      this.database = AppAccessorsKt.getNavigationState(this).getReadableDatabase();
      this.collectionList = ViewHelper.applyInputSettings(ViewHelper.withBackgroundColor(new PuzzleCollectionAdapter(context), ResourceDimensions.getDividerColor(context)));
      // Opens the collection that was tapped
      final class CollectionClickHandler extends Lambda implements Function2 {
         /**
          * Only the collection id is used; the list position is ignored.
          */
         public final void onClick(long collectionId, int position) {
            PuzzleCollectionPage.Companion.open(PuzzleCollectionPage2.this.getApp(), collectionId);
         }

         @Override
         public Object invoke(Object collectionId, Object position) {
            // The callback arrives through the generic two-argument Function2 form with boxed
            // arguments, which are unboxed here as Number.
            onClick(((Number) collectionId).longValue(), ((Number) position).intValue());
            return Unit.INSTANCE;
         }

         CollectionClickHandler() {
            super(2);
         }
      }
      this.collectionList.setOnItemClickCallback(new CollectionClickHandler());
      this.collectionList.setOnItemLongClickListener((parent, view, position, id) -> onCollectionLongClick(this, parent, view, position, id));
      this.addView(this.collectionList, this.createLayoutParams());
      // This registration is undone only by the unregister call in detachFromParent.
      AppAccessorsKt.getNavigationState(this).getEventBus().register2(this);
      // Initial load; every later load comes from one of the subscribed onEvent methods.
      this.loadCollections();
   }

   private final void loadCollections() {
      Log2.INSTANCE.traceDefault();
      // Each call replaces the list's cursor with a fresh query over all rows, with no filter or
      // ordering.
      this.collectionList.setCursor(AppUtils.rawQuery(this.database, "SELECT * FROM PuzzleCollection"));
   }

   private static final boolean onCollectionLongClick(PuzzleCollectionPage2 page, AdapterView parent, View view, int position, long id) {
      // The cast holds because createItemView only makes PuzzleCollectionItemView rows; the
      // collection is the one last given to that row's setCollection.
      PlayerCache collection = ((PuzzleCollectionItemView) view).getCollection();
      (new CollectionPage(page.getApp(), collection)).show();
      // Returning true marks the long press as handled, so no ordinary item click follows from it.
      return true;
   }

   @Override
   public List<View> getActions() {
      // Appends to the superclass list, so its actions stay ahead of the manual button.
      List<View> actions = super.getActions();
      final class ActionCallback extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            run();
            return Unit.INSTANCE;
         }

         public final void run() {
            // Opens the manual at getManualUrl() through the core state of this page's App.
            com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(PuzzleCollectionPage2.this.getApp()).showManual(PuzzleCollectionPage2.this.getManualUrl());
         }

         ActionCallback() {
            super(0);
         }
      }
      actions.add(new RunnableActionButton(this.getContext(), 2131165268, 2131230909, new ActionCallback()));
      return actions;
   }

   @Override
   public String getCompactTitle() {
      return AppAccessorsKt.getStringById(2131624341);
   }

   @Override
   protected String getAnalyticsScreenClass() {
      return "PuzzleCollections";
   }

   @Override
   public int getIcon() {
      return 2131165472;
   }

   @Override
   public String getManualPageName() {
      return "puzzleCollections";
   }

   @Override
   public String getTitle() {
      return AppAccessorsKt.getStringById(2131624340);
   }

   @Subscribe
   public final void onEvent(PuzzleRepository.NoArgsEvent event) {
      this.loadCollections();
   }

   @Override
   public void detachFromParent() {
      // Unregistering before the parent's detach undoes the constructor's register2 call.
      AppAccessorsKt.getNavigationState(this).getEventBus().unregister(this);
      super.detachFromParent();
   }

   @Subscribe
   public final void onEvent(PuzzleRepository.CollectionEvent event) {
      this.loadCollections();
   }

   @Subscribe
   public final void onEvent(PuzzleRepository.PuzzleIdEvent event) {
      this.loadCollections();
   }

   /**
    * Binds cursor rows to PuzzleCollectionItemView rows and answers the AppScoped calls by
    * delegating to a context host made from its Context.
    */
   private static final class PuzzleCollectionAdapter extends SelectableListView2<PuzzleCollectionItemView> implements AppScoped {
      private final AppScoped contextHost;

      public PuzzleCollectionAdapter(Context context) {
         super(context, null);
         this.contextHost = ContextUtils.createContextHost(context);
      }

      @Override
      public int scaleToPixels(int value) {
         return this.contextHost.scaleToPixels(value);
      }

      @Override
      protected void bindItemView(PuzzleCollectionItemView itemView, Cursor cursor) {
         // Turns the cursor's current row into a collection object through the navigation state
         // and hands it to the row view.
         itemView.setCollection(AppAccessorsKt.getNavigationState(this).readCollection(cursor));
      }

      @Override
      public App getApp() {
         return this.contextHost.getApp();
      }

      @Override
      public BaseComponent getAppContext() {
         return this.contextHost.getAppContext();
      }

      @Override
      protected PuzzleCollectionItemView createItemView() {
         return new PuzzleCollectionItemView(this.getContext());
      }

      @Override
      public int scaleToDp(int value) {
         return this.contextHost.scaleToDp(value);
      }
   }

   private static final class PuzzleCollectionItemView extends LinearLayout {
      private final TextView nameText;
      private final TextView detailText;
      /**
       * Set by setCollection during binding and read back by the long-press handler; null until
       * the row is first bound.
       */
      private PlayerCache collection;

      public PuzzleCollectionItemView(Context context) {
         super(context);
         ViewHelper.applyPadding(this);
         AppUtils.setVertical(this);
         this.nameText = TextViewExtKt.ellipsizeEnd(new TextView(context));
         this.addView(this.nameText);
         this.detailText = TextViewExtKt.ellipsizeEnd(new TextView(context));
         this.addView(this.detailText);
      }

      public final PlayerCache getCollection() {
         return this.collection;
      }

      public final void setCollection(PlayerCache collection) {
         this.collection = collection;
         this.nameText.setText(new StyledText(collection.getName()).setRelativeSize(1.2F).bold());
         // Singular or plural resource, both formatted with the number
         String countText = AppAccessorsKt.formatString(collection.getCount() == 1 ? 2131624253 : 2131624252, collection.getCount());
         // Same singular/plural choice for the level: count 3 with level 1 takes the plural count
         // resource and the singular level resource.
         String levelText = AppAccessorsKt.formatString(collection.getLevel() == 1 ? 2131624251 : 2131624250, collection.getLevel());
         // The detail line is the count text, a space, then the level text in parentheses, drawn
         // at 0.8 relative size.
         this.detailText.setText(new StyledText(countText + " (" + levelText + ")").setRelativeSize(0.8F));
      }
   }
}
