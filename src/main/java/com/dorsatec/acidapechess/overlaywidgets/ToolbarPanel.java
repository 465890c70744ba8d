/*
 * Base for chess pages whose title, icon and content are built from toolkit widgets instead of
 * plain views. Widgets passed to add and insert become child views, laid out with
 * createLayoutParams unless useDefaultLayout is off. The nested WidgetBuilder gathers action views
 * instead, and getActions appends them to the parent's actions. Title and icon come from
 * overridable widget factories, and close walks the child, title, icon and action views, closing
 * each one's widget before the page itself closes.
 */
package com.dorsatec.acidapechess.overlaywidgets;

import android.view.View;
import android.widget.TextView;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.Destination;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.FixedWidthLayout;
import com.dorsatec.acidapechess.core.ConfiguredPage;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ToolbarPanel extends ChessPage implements ComponentHost {
   /**
    * Created with the same app as the page; its views are reached through getActions and close.
    */
   @NotNull
   private final ToolbarPanel.WidgetBuilder actions;
   /**
    * Read on each add or insert, so changing it only affects widgets added afterwards.
    */
   private boolean useDefaultLayout = true;

   public ToolbarPanel(@NotNull App app) {
      super(WidgetContextKt.getContext(app));
      this.actions = new ToolbarPanel.WidgetBuilder(app);
   }

   public static void getActions$annotations() {
   }

   @NotNull
   protected StyledTextView createTitleView2() {
      // Text widget for the page title, ellipsized at the end when it does not fit.
      StyledTextView view = ComponentFactory.createTextRenderer(this);
      view.setText(this.getTitle());
      view.setEllipsizeEnd();
      return view;
   }

   @NotNull
   protected Widget2 createWidget() {
      return this.createIconWidget();
   }

   @NotNull
   @Override
   protected TextView createTitleTextView() {
      // The view is cast to TextView, so an override of createTitleView2 must return a widget
      // whose view is one.
      return (TextView)ComponentViewKt.getView(this.createTitleView2());
   }

   @NotNull
   @Override
   protected View createIconView() {
      // Goes through createWidget, which by default builds the icon screen, so subclasses can
      // substitute another widget here.
      return ComponentViewKt.getView(this.createWidget());
   }

   @Override
   public int getIcon() {
      // The numeric icon is not used; the icon comes from getIconNg via createIconWidget, and
      // calling this throws.
      throw new UnsupportedOperationException("should not be reached");
   }

   @Override
   public void close() {
      // Visits children from index 0 through lastIndex; with no children lastIndex is -1 and the
      // loop is skipped, and views without a widget are passed over.
      int lastIndex = this.getChildCount() - 1;
      Widget2 widget;
      if (lastIndex >= 0) {
         int index = 0;

         while(true) {
            widget = ViewWidgets.findLayoutItem(this.getChildAt(index));
            if (widget != null) {
               widget.close();
            }

            if (index == lastIndex) {
               break;
            }

            ++index;
         }
      }

      // Title, icon and action widgets are closed separately from the children, all before
      // super.close() runs.
      Iterator<Widget2> titleIterator = this.getTitleWidgets().iterator();

      while(titleIterator.hasNext()) {
         titleIterator.next().close();
      }

      Iterator<Widget2> iconIterator = this.getIconWidgets().iterator();

      while(iconIterator.hasNext()) {
         iconIterator.next().close();
      }

      Iterator<View> actionIterator = this.actions.getViews().iterator();

      while(actionIterator.hasNext()) {
         widget = ViewWidgets.findLayoutItem(actionIterator.next());
         if (widget != null) {
            widget.close();
         }
      }

      super.close();
   }

   @NotNull
   @Override
   protected View createTitleView() {
      return ComponentViewKt.getView(this.createDefaultWidget());
   }

   @NotNull
   @Override
   public List<View> getActions() {
      // Appends the builder's views to the list the parent returns, so they follow the parent's
      // own actions.
      List<View> result = super.getActions();
      CollectionsKt.addAll(result, this.actions.getViews());
      return result;
   }

   @NotNull
   public abstract Destination getIconNg();

   @NotNull
   protected final Collection<Widget2> getIconWidgets() {
      // Maps each icon view back to its widget, sizing the list from the count when the source is
      // a Collection and from 10 otherwise.
      Iterable views = (Iterable)this.getIconViews();
      Collection<Widget2> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(views, 10));
      Iterator iterator = views.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         destination.add(ViewWidgets.requireLayoutItem((View)item));
      }

      return destination;
   }

   @NotNull
   protected final Collection<Widget2> getTitleWidgets() {
      Iterable views = (Iterable)this.getTitleViews();
      Collection<Widget2> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(views, 10));
      Iterator iterator = views.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         destination.add(ViewWidgets.requireLayoutItem((View)item));
      }

      return destination;
   }

   public final boolean getUseDefaultLayout() {
      return this.useDefaultLayout;
   }

   public final void setUseDefaultLayout(boolean useDefaultLayout) {
      this.useDefaultLayout = useDefaultLayout;
   }

   @NotNull
   protected final ToolbarPanel.WidgetBuilder get_actions() {
      return this.actions;
   }

   @NotNull
   @Override
   public <T extends Widget2> T add(@NotNull T widget) {
      // With the default layout each view gets fresh params from createLayoutParams; otherwise
      // addView keeps the view's own params or the parent's defaults.
      if (this.useDefaultLayout) {
         this.addView(ComponentViewKt.getView(widget), this.createLayoutParams());
      } else {
         this.addView(ComponentViewKt.getView(widget));
      }

      return widget;
   }

   @NotNull
   protected Widget2 createDefaultWidget() {
      // Default title widget, the text view from createTitleView2, used by createTitleView.
      return (Widget2)this.createTitleView2();
   }

   @NotNull
   @Override
   public <T extends Widget2> T insert(int index, @NotNull T widget) {
      if (this.useDefaultLayout) {
         // Same choice as add, but at the given position, which shifts later children up by one.
         this.addView(ComponentViewKt.getView(widget), index, this.createLayoutParams());
      } else {
         this.addView(ComponentViewKt.getView(widget), index);
      }

      return widget;
   }

   @NotNull
   protected Widget2 createIconWidget() {
      // Builds a new Screen showing getIconNg's image on every call.
      Screen view = ComponentFactory.createScreen(this);
      view.setImage(this.getIconNg());
      return view;
   }

   @NotNull
   @Override
   protected View createIcon() {
      return ComponentViewKt.getView(this.createIconWidget());
   }

   /**
    * Collects widget views in a list instead of attaching them to a parent, so the page can offer
    * them as toolbar actions.
    */
   public static final class WidgetBuilder implements ComponentHost {
      @NotNull
      private final BaseComponent appContext;
      @NotNull
      private final ArrayList<View> views;

      public WidgetBuilder(@NotNull BaseComponent appContext) {
         super();
         this.appContext = appContext;
         this.views = new ArrayList<>();
      }

      // Kotlin default-arguments variant of createWidget
      public static ConfiguredPage createWidgetDefault(ToolbarPanel.WidgetBuilder builder, Destination ng2, String scanInstruction, String overrideInscription, String scanningLaunchInfo, ObservableValue showing, ObservableValue enabled, Function1 isInErrorState, Function1 doUpdate, int mask, Object unused) {
         // Bits 2 through 64 of mask replace the six optional arguments with null, while ng2 and
         // doUpdate are always passed on; for mask 6, scanInstruction and overrideInscription
         // become null and the rest are kept.
         if ((mask & 2) != 0) {
            scanInstruction = null;
         }

         if ((mask & 4) != 0) {
            overrideInscription = null;
         }

         if ((mask & 8) != 0) {
            scanningLaunchInfo = null;
         }

         if ((mask & 16) != 0) {
            showing = null;
         }

         if ((mask & 32) != 0) {
            enabled = null;
         }

         if ((mask & 64) != 0) {
            isInErrorState = null;
         }

         return builder.createWidget(ng2, scanInstruction, overrideInscription, scanningLaunchInfo, showing, enabled, isInErrorState, doUpdate);
      }

      @NotNull
      public final ConfiguredPage createWidget(@NotNull Destination ng2, @Nullable String scanInstruction, @Nullable String overrideInscription, @Nullable String scanningLaunchInfo, @Nullable ObservableValue<Boolean> showing, @Nullable ObservableValue<Boolean> enabled, @Nullable Function1<? super Widget2, Boolean> isInErrorState, @NotNull Function1<? super Widget2, Unit> doUpdate) {
         // Builds the widget, ties its visible and enabled state one way to the given observables
         // when present, then appends its view through add.
         Widget2 widget = new ConfiguredPage(this.getApp(), ng2, scanInstruction, overrideInscription, scanningLaunchInfo, isInErrorState, doUpdate);
         if (showing != null) {
            BindingKt.bindOneWay(widget.getVisibleChanged(), showing);
         }

         if (enabled != null) {
            BindingKt.bindOneWay(widget.getEnabledChanged(), enabled);
         }

         return (ConfiguredPage)this.add(widget);
      }

      // Kotlin default-arguments variant of addVisibleView
      public static void addVisibleViewDefault(ToolbarPanel.WidgetBuilder builder, ObservableValue visible, int mask, Object unused) {
         // Bit 1 of mask drops visible, leaving a view with no visibility tracking.
         builder.addVisibleView((mask & 1) != 0 ? null : visible);
      }

      public final void addVisibleView(@Nullable ObservableValue<Boolean> visible) {
         // When visible is given, the view starts as VISIBLE (0) or GONE (8) from the current
         // value and is reset on each change; without it the view keeps its default visibility.
         final FixedWidthLayout view = new FixedWidthLayout(AppContextKt.getContext(this));
         this.views.add(view);
         if (visible != null) {
            view.setVisibility(visible.getValue().booleanValue() ? 0 : 8);
            visible.getOnChanged().subscribe(new VisibilityUpdater(view, visible));
         }

      }

      @NotNull
      @Override
      public BaseComponent getAppContext() {
         return this.appContext;
      }

      @NotNull
      public final List<View> getViews() {
         return this.views;
      }

      @Override
      public int scaleToPixels(int $this$scaleToPixels) {
         return AppScoped.DefaultImpls.scaleToPixels(this, $this$scaleToPixels);
      }

      @NotNull
      @Override
      public App getApp() {
         return ComponentHost.DefaultImpls.getApp(this);
      }

      @Override
      public int scaleToDp(int $this$scaleToDp) {
         return AppScoped.DefaultImpls.scaleToDp(this, $this$scaleToDp);
      }

      @NotNull
      @Override
      public <T extends Widget2> T insert(int index, @NotNull T widget) {
         // Only records the widget's view in the list; nothing is attached to a parent here.
         this.views.add(index, ComponentViewKt.getView(widget));
         return widget;
      }

      @NotNull
      @Override
      public <T extends Widget2> T add(@NotNull T widget) {
         this.views.add(ComponentViewKt.getView(widget));
         return widget;
      }

      // keeps the view's visibility in step with the observed value
      private static final class VisibilityUpdater extends Lambda implements Function1 {
         final FixedWidthLayout view;
         final ObservableValue<Boolean> visible;

         VisibilityUpdater(FixedWidthLayout view, ObservableValue<Boolean> visible) {
            super(1);
            this.view = view;
            this.visible = visible;
         }

         /**
          * The change argument is ignored and the current value is read again; GONE also frees the
          * view's layout space.
          */
         public final void onValueChanged(Unit unit) {
            this.view.setVisibility(((Boolean)this.visible.getValue()).booleanValue() ? 0 : 8);
         }

         @Override
         public Object invoke(Object value) {
            this.onValueChanged((Unit)value);
            return Unit.INSTANCE;
         }
      }
   }
}
