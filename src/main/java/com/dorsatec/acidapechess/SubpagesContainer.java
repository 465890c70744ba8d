/*
 * Stacks a SubpagePaneView above an optional content view in a vertical LinearLayout. The pane's
 * layout-selected and add-layout events go to whatever listeners this container holds when the
 * event fires. Listeners may therefore be set or replaced after construction, and a null listener
 * just drops the event. setView swaps the second child, and close is passed through to the pane.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubpagesContainer extends LinearLayout implements AutoCloseable {
   private final boolean globalPaneEnabled;
   private final SubpagePaneView layoutsPane;
   private Function0<Unit> onAddLayoutClicked;
   private Function1<? super SubpagesLayout, Unit> onLayoutSelected;
   private final PageContainer globalSubpagePane;
   private View view;

   public SubpagesContainer(Context context, PageContainer globalSubpagePane, boolean globalPaneEnabled) {
      super(context);
      this.globalSubpagePane = globalSubpagePane;
      this.globalPaneEnabled = globalPaneEnabled;
      AppUtils.setVertical(this);
      SubpagePaneView pane = new SubpagePaneView(context, globalSubpagePane, globalPaneEnabled);
      // Forwards the pane's events to this container's listeners
      final class LayoutSelectedHandler extends Lambda implements Function1 {
         public final void onSelected(SubpagesLayout layout) {
            // Read on each event rather than captured at construction, so a later
            // setOnLayoutSelected takes effect.
            Function1<SubpagesLayout, Unit> onLayoutSelected = SubpagesContainer.this.getOnLayoutSelected();
            if (onLayoutSelected != null) {
               onLayoutSelected.invoke(layout);
            }
         }

         @Override
         public Object invoke(Object layout) {
            onSelected((SubpagesLayout) layout);
            return Unit.INSTANCE;
         }

         LayoutSelectedHandler() {
            super(1);
         }
      }
      pane.setOnLayoutSelected(new LayoutSelectedHandler());
      final class AddLayoutHandler extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            onAddClicked();
            return Unit.INSTANCE;
         }

         public final void onAddClicked() {
            Function0<Unit> onAddLayoutClicked = SubpagesContainer.this.getOnAddLayoutClicked();
            if (onAddLayoutClicked != null) {
               onAddLayoutClicked.invoke();
            }
         }

         AddLayoutHandler() {
            super(0);
         }
      }
      pane.setOnAddLayoutClicked(new AddLayoutHandler());
      this.layoutsPane = pane;
      // Added first, so the pane is child 0 and any content view added by setView becomes child 1.
      this.addView(this.layoutsPane, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
   }

   @Override
   public void close() {
      this.layoutsPane.close();
   }

   public final PageContainer getGlobalSubpagePane() {
      return this.globalSubpagePane;
   }

   public final Function0<Unit> getOnAddLayoutClicked() {
      return this.onAddLayoutClicked;
   }

   @SuppressWarnings("unchecked")
   public final Function1<SubpagesLayout, Unit> getOnLayoutSelected() {
      return (Function1<SubpagesLayout, Unit>) this.onLayoutSelected;
   }

   public final SubpagePaneView getTitle() {
      return this.layoutsPane;
   }

   public final View getView() {
      return this.view;
   }

   public final void setOnAddLayoutClicked(Function0<Unit> onAddLayoutClicked) {
      this.onAddLayoutClicked = onAddLayoutClicked;
   }

   public final void setOnLayoutSelected(Function1<? super SubpagesLayout, Unit> onLayoutSelected) {
      this.onLayoutSelected = onLayoutSelected;
   }

   /**
    * Passing the current view does nothing, and passing null leaves only the pane. Example:
    * setView(a) gives [pane, a], setView(b) removes a and gives [pane, b], and setView(null) gives
    * [pane].
    */
   public final void setView(View newView) {
      if (!Intrinsics.areEqual(newView, this.view)) {
         // The old view is removed only when it is the second of exactly two children, so a view
         // that is no longer in that place is left alone.
         if (this.getChildCount() == 2 && Intrinsics.areEqual(this.getChildAt(1), this.view)) {
            this.removeView(this.view);
         }

         this.view = newView;
         if (newView != null) {
            this.addView(newView, LayoutParamsKt.matchParent(LayoutParamsKt.newLinearParams()));
         }

      }
   }
}
