/*
 * Connects a platform-neutral Widget2 to an Android View. It keeps the widget's layout and state
 * properties, pushes their changes into the view, and routes the view's measure, layout, draw,
 * touch and key callbacks to the Widget2, with a fallback to the View's default behaviour. Most
 * properties sit in observable holders built by ValueStates, and each holder is paired with a
 * setter object that reacts to changes. The view comes from setView and the Widget2 from
 * setWidget, and each is accepted at most once. getView and getWidget throw until then, so both
 * must be in place before layout, event handling or setter callbacks reach them.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.pelnoria.apeapp.android.R;
import com.pelnoria.apeapp.android.ui.image.drawable.DrawableWrapperKt;
import com.pelnoria.apeapp.android.ui.image.drawable.RippleDrawableWrapper;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableFloat;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;

import ui.ripple.spec.RippleSpec;
import app.ui.style.Component;
import app.ui.widget.App;
import app.ui.widget.Container;
import app.ui.widget.MeasuredSize;
import app.ui.widget.Point;
import app.ui.widget.IntRect;
import app.ui.widget.SizeSpec;
import app.ui.widget.SpanInfo;
import app.ui.widget.TargetBase;
import app.ui.widget.TouchEvent;
import app.ui.widget.Widget2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Implements TargetBase so the Widget2 layer can drive the view through one interface. Subclasses
 * can supply their own view through setView instead of the plain host view.
 */
public class BaseWidget implements TargetBase {
   /**
    * Holds the visibility mapping. It is built through the marker constructor because the
    * no-argument constructor is private.
    */
   public static final VisibilityMapper Companion = new VisibilityMapper((DefaultConstructorMarker)null);
   /**
    * Property references used as keys for the observable holders. Each getter and setter below
    * passes the index of its own entry, from alpha at 0 to pressed at 21, so inserting or
    * reordering entries means renumbering every accessor.
    */
   static final KProperty<?>[] $$delegatedProperties = new KProperty<?>[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "alpha", "getAlpha()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "selected", "getSelected()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "enabled", "getEnabled()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "expandWidth", "getExpandWidth()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "expandHeight", "getExpandHeight()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "width", "getWidth()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "height", "getHeight()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "marginPixels", "getMarginPixels()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "marginBottomPixels", "getMarginBottomPixels()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "marginLeftPixels", "getMarginLeftPixels()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "marginRightPixels", "getMarginRightPixels()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "marginTopPixels", "getMarginTopPixels()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "padding", "getPadding()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "paddingBottom", "getPaddingBottom()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "paddingLeft", "getPaddingLeft()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "paddingRight", "getPaddingRight()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "paddingTop", "getPaddingTop()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "gravity", "getGravity()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "honorBoxSpacing", "getHonorBoxSpacing()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "scaleFactor", "getScaleFactor()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "span", "getSpan()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseWidget.class, "pressed", "getPressed()Z", 0))};
   private final BaseComponent appContext;
   private final ObservableFloat alpha;
   /**
    * A plain field, not an observable holder. Changes take effect only through setBackground,
    * which reapplies it to the view at once.
    */
   private RippleSpec background;
   private final ObservableBooleanDelegate selected;
   private final ObservableBooleanDelegate enabled;
   private final ObservableBooleanDelegate expandWidth;
   private final ObservableBooleanDelegate expandHeight;
   private final ObservableProperty width;
   private final ObservableProperty height;
   private final ObservableProperty marginPixels;
   private final ObservableValue marginBottom;
   private final ObservableValue marginLeft;
   private final ObservableValue marginRight;
   private final ObservableValue marginTop;
   private final ObservableProperty padding;
   private final ObservableValue paddingBottom;
   private final ObservableValue paddingLeft;
   private final ObservableValue paddingRight;
   private final ObservableValue paddingTop;
   private final ObservableValue gravity;
   private final ObservableBooleanDelegate honorBoxSpacing;
   private final ObservableFloat scaleFactor;
   private final ObservableValue span;
   /**
    * A plain field. setOrder only stores the value: no setter callback, relayout or validation
    * follows.
    */
   private int order;
   private final ObservableBooleanDelegate pressed;
   /**
    * Created once per widget; handleDraw rebinds it to each frame's canvas before drawing.
    */
   private final CanvasRenderer renderer;
   /**
    * Scratch measure input. handleMeasure overwrites all four fields on every pass, so it reflects
    * only the current measure call.
    */
   private final SpanInfo spanInfo;
   /**
    * Reused wrapper; handleTouchEvent replaces its event on every touch callback.
    */
   private final TouchEventInfo touchInfo;
   /**
    * Reused wrapper; handleKeyPreIme replaces its event on every key callback.
    */
   private final KeyEventWrapper keyInfo;
   /**
    * Null until setWidget runs; getWidget throws while it is null.
    */
   private Widget2 widget;
   /**
    * Null until setView runs. isAttached reads it directly, which lets that method answer without
    * throwing.
    */
   private View view;
   private Function1<? super Widget2, Unit> onClick;
   private Function1<? super Widget2, Boolean> onLongClick;
   /**
    * Non-null only while handleMeasure is inside measureWithCallback. requestSize relies on it to
    * tell whether a measure pass is in progress.
    */
   private Function2<? super Integer, ? super Integer, Unit> measureCallback;
   private Component style;
   private Function1<? super Widget2, Unit> onLayoutListener;
   /**
    * Taken from the shared Widget2 defaults at construction. Like order, it is a plain field with
    * no change callback.
    */
   private int animationDuration = Widget2.Defaults.instance.getDefaultAnimationDuration();

   /**
    * With attachHost true, a plain WidgetHostView is built here. With false, the view stays unset
    * and a subclass must call setView itself.
    */
   public BaseWidget(BaseComponent appContext, boolean attachHost) {
      super();
      // Assigned before the host view is built, because WidgetHostView's constructor obtains its
      // context from this widget through AppContextKt.getContext.
      this.appContext = appContext;
      if (attachHost) {
         // setView runs before any property holder below is assigned. So hideScrollBars and
         // onInit, which setView calls, run while alpha, renderer, spanInfo and the other final
         // fields are still null; only appContext is set at that point.
         this.setView(new WidgetHostView());
      }

      // Each holder starts from the shared Widget2.Defaults value and gets its setter object. Only
      // pressed starts from a literal false.
      Widget2.Defaults defaults = Widget2.Defaults.instance;
      this.alpha = ValueStates.floatState(this, defaults.getDefaultAlpha(), AlphaSetter.INSTANCE);
      this.background = defaults.getDefaultBackground();
      this.selected = ValueStates.booleanState(this, defaults.isDefaultSelected(), SelectedSetter.INSTANCE);
      this.enabled = ValueStates.booleanState(this, defaults.isDefaultEnabled(), EnabledSetter.INSTANCE);
      this.expandWidth = ValueStates.booleanState(this, defaults.isDefaultExpandWidth(), ExpandWidthSetter.INSTANCE);
      this.expandHeight = ValueStates.booleanState(this, defaults.isDefaultExpandHeight(), ExpandHeightSetter.INSTANCE);
      this.width = ValueStates.pairState(this, defaults.getDefaultWidth(), WidthSetter.INSTANCE);
      this.height = ValueStates.pairState(this, defaults.getDefaultHeight(), HeightSetter.INSTANCE);
      this.marginPixels = ValueStates.pairState(this, defaults.getDefaultMargin(), MarginPixelsSetter.INSTANCE);
      this.marginBottom = ValueStates.intState(this, defaults.getDefaultMarginBottom(), MarginBottomSetter.INSTANCE);
      this.marginLeft = ValueStates.intState(this, defaults.getDefaultMarginLeft(), MarginLeftSetter.INSTANCE);
      this.marginRight = ValueStates.intState(this, defaults.getDefaultMarginRight(), MarginRightSetter.INSTANCE);
      this.marginTop = ValueStates.intState(this, defaults.getDefaultMarginTop(), MarginTopSetter.INSTANCE);
      this.padding = ValueStates.pairState(this, defaults.getDefaultPadding(), PaddingSetter.INSTANCE);
      this.paddingBottom = ValueStates.intState(this, defaults.getDefaultPaddingBottom(), PaddingBottomSetter.INSTANCE);
      this.paddingLeft = ValueStates.intState(this, defaults.getDefaultPaddingLeft(), PaddingLeftSetter.INSTANCE);
      this.paddingRight = ValueStates.intState(this, defaults.getDefaultPaddingRight(), PaddingRightSetter.INSTANCE);
      this.paddingTop = ValueStates.intState(this, defaults.getDefaultPaddingTop(), PaddingTopSetter.INSTANCE);
      // The gravity holder is paired with SpanSetter, which re-runs validateLayout on change.
      this.gravity = ValueStates.intState(this, defaults.getDefaultGravity(), SpanSetter.INSTANCE);
      this.honorBoxSpacing = ValueStates.booleanState(this, defaults.isDefaultHonorBoxSpacing(), HonorBoxSpacingSetter.INSTANCE);
      this.scaleFactor = ValueStates.floatState(this, defaults.getDefaultScaleFactor(), ScaleFactorSetter.INSTANCE);
      // The span holder is paired with WidthSpanSetter, which also re-runs validateLayout on
      // change.
      this.span = ValueStates.intState(this, defaults.getDefaultSpan(), WidthSpanSetter.INSTANCE);
      this.order = defaults.getDefaultOrder();
      this.pressed = ValueStates.booleanState(this, false, PressedSetter.INSTANCE);
      // Built from getApp() and reused for every draw.
      this.renderer = new CanvasRenderer(this.getApp());
      // Starts at zero sizes with UNSPECIFIED modes; the first measure pass replaces these values.
      this.spanInfo = new SpanInfo(0, SizeSpec.Mode.UNSPECIFIED, 0, SizeSpec.Mode.UNSPECIFIED);
      this.touchInfo = new TouchEventInfo();
      this.keyInfo = new KeyEventWrapper();
   }

   // Default-argument constructor: bit 2 of the mask means attachHost was omitted.
   public BaseWidget(BaseComponent appContext, boolean attachHost, int mask, DefaultConstructorMarker marker) {
      // When bit 2 is set, the result is always false. For example, mask 2 with attachHost true
      // still builds the widget without a host view.
      this(appContext, (mask & 2) != 0 ? false : attachHost);
   }

   /**
    * Throws rather than returning null, so any use before setView fails at the first call.
    */
   public final View getView() {
      View view = this.view;
      if (view != null) {
         return view;
      } else {
         throw new UnsupportedOperationException("view is unset, should have been set by subclass");
      }
   }

   @Override
   public Component getStyle() {
      return this.style;
   }

   @Override
   public void requestLayout() {
      this.getView().requestLayout();
   }

   /**
    * Rejects a second call, which fixes the pairing between this object and its Widget2 for the
    * object's lifetime.
    */
   @Override
   public void setWidget(Widget2 widget) {
      if (this.widget != null) {
         throw new UnsupportedOperationException("widget already set");
      } else {
         this.widget = widget;
      }
   }

   @Override
   public Point getScreenLocation() {
      // getLocationOnScreen fills loc[0] with x and loc[1] with y.
      int[] loc = new int[2];
      this.getView().getLocationOnScreen(loc);
      return new Point(loc[0], loc[1]);
   }

   public Widget2 getWidget() {
      Widget2 widget = this.widget;
      if (widget != null) {
         return widget;
      } else {
         throw new UnsupportedOperationException("widget is unset");
      }
   }

   @Override
   public Container getParent() {
      // Looks only one level up. It returns null when the view has no parent or when the parent
      // view does not map to a Container.
      ViewParent parent = this.getView().getParent();
      Container container = null;
      if (parent != null) {
         Widget2 item = ViewWidgets.findLayoutItem((View)parent);
         if (item instanceof Container) {
            container = (Container)item;
         }
      }

      return container;
   }

   @Override
   public Function1<Widget2, Unit> getOnClick() {
      return (Function1<Widget2, Unit>)this.onClick;
   }

   /**
    * before and after record only whether a listener is present. Layout is requested only when
    * that presence changes: 0→1 or 1→0 relayouts, while replacing one listener with another (1→1)
    * does not.
    */
   @Override
   public void setOnClick(final Function1<? super Widget2, Unit> listener) {
      int before = this.onClick != null ? 1 : 0;
      int after = listener != null ? 1 : 0;
      this.onClick = listener;
      if (listener != null) {
         // The platform listener resolves the widget from the clicked view at click time, and
         // dispatchClick drops clicks while that widget is disabled. Android's setOnClickListener
         // also makes the view clickable, which isInteractive then reports.
         this.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               BaseWidget.dispatchClick(listener, it);
            }
         });
      } else {
         this.getView().setOnClickListener(null);
      }

      if (before != after) {
         this.getWidget().requestLayout();
      }

   }

   public Function1<Widget2, Boolean> getOnLongClick() {
      return (Function1<Widget2, Boolean>)this.onLongClick;
   }

   @Override
   public void setOnLongClick(final Function1<? super Widget2, Boolean> listener) {
      // Tracks listener presence the same way as setOnClick: layout is requested only when a
      // listener is first set or cleared.
      int before = this.onLongClick != null ? 1 : 0;
      int after = listener != null ? 1 : 0;
      this.onLongClick = listener;
      if (listener != null) {
         this.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
               return BaseWidget.dispatchLongClick(listener, it);
            }
         });
      } else {
         this.getView().setOnLongClickListener(null);
      }

      if (before != after) {
         this.getWidget().requestLayout();
      }

   }

   /**
    * Requests layout on every call, even when the same style object is passed again.
    */
   @Override
   public void setStyle(Component custom) {
      this.style = custom;
      this.getWidget().requestLayout();
   }

   @Override
   public String getContentDescription() {
      // Converts the view's CharSequence to a String and keeps null as null.
      CharSequence description = this.getView().getContentDescription();
      return description != null ? description.toString() : null;
   }

   @Override
   public void setContentDescription(String text) {
      this.getView().setContentDescription(text);
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   @Override
   public float getAlpha() {
      // Index 0 of $$delegatedProperties. Every accessor from here on passes the index of its own
      // entry.
      return this.alpha.getValue(this, $$delegatedProperties[0]);
   }

   @Override
   public void setAlpha(float value) {
      this.alpha.setValue(this, $$delegatedProperties[0], value);
   }

   @Override
   public RippleSpec getBackground() {
      return this.background;
   }

   /**
    * A null value clears the view background through applyBackground.
    */
   @Override
   public void setBackground(RippleSpec custom) {
      this.background = custom;
      this.updateBackground();
   }

   /**
    * Does the same as onStateChanged: clears pressed when disabled, then reapplies the background.
    */
   @Override
   public void refresh() {
      this.onStateChanged();
   }

   @Override
   public void refreshBackground() {
      this.updateBackground();
   }

   @Override
   public boolean isSelected() {
      return this.selected.getValue(this, $$delegatedProperties[1]);
   }

   @Override
   public void setSelected(boolean value) {
      this.selected.setValue(this, $$delegatedProperties[1], value);
   }

   @Override
   public boolean isEnabled() {
      return this.enabled.getValue(this, $$delegatedProperties[2]);
   }

   @Override
   public void setEnabled(boolean value) {
      this.enabled.setValue(this, $$delegatedProperties[2], value);
   }

   @Override
   public boolean isExpandWidth() {
      return this.expandWidth.getValue(this, $$delegatedProperties[3]);
   }

   @Override
   public void setExpandWidth(boolean value) {
      this.expandWidth.setValue(this, $$delegatedProperties[3], value);
   }

   @Override
   public boolean isExpandHeight() {
      return this.expandHeight.getValue(this, $$delegatedProperties[4]);
   }

   @Override
   public void setExpandHeight(boolean value) {
      this.expandHeight.setValue(this, $$delegatedProperties[4], value);
   }

   /**
    * Null means no fixed width. validateLayout rejects a non-null width combined with expandWidth.
    */
   @Override
   public Integer getWidth() {
      return (Integer)this.width.getValue(this, $$delegatedProperties[5]);
   }

   @Override
   public void setWidth(Integer value) {
      this.width.setValue(this, $$delegatedProperties[5], value);
   }

   /**
    * Null means no fixed height. validateLayout rejects a non-null height combined with
    * expandHeight.
    */
   @Override
   public Integer getHeight() {
      return (Integer)this.height.getValue(this, $$delegatedProperties[6]);
   }

   @Override
   public void setHeight(Integer value) {
      this.height.setValue(this, $$delegatedProperties[6], value);
   }

   @Override
   public Integer getMarginPixels() {
      return (Integer)this.marginPixels.getValue(this, $$delegatedProperties[7]);
   }

   @Override
   public void setMarginPixels(Integer value) {
      this.marginPixels.setValue(this, $$delegatedProperties[7], value);
   }

   @Override
   public int getMarginBottom() {
      return this.marginBottom.getValue(this, $$delegatedProperties[8]);
   }

   @Override
   public void setMarginBottom(int value) {
      this.marginBottom.setValue(this, $$delegatedProperties[8], value);
   }

   @Override
   public int getMarginLeft() {
      return this.marginLeft.getValue(this, $$delegatedProperties[9]);
   }

   @Override
   public void setMarginLeft(int value) {
      this.marginLeft.setValue(this, $$delegatedProperties[9], value);
   }

   @Override
   public int getMarginRight() {
      return this.marginRight.getValue(this, $$delegatedProperties[10]);
   }

   @Override
   public void setMarginRight(int value) {
      this.marginRight.setValue(this, $$delegatedProperties[10], value);
   }

   @Override
   public int getMarginTop() {
      return this.marginTop.getValue(this, $$delegatedProperties[11]);
   }

   @Override
   public void setMarginTop(int value) {
      this.marginTop.setValue(this, $$delegatedProperties[11], value);
   }

   /**
    * Nullable. When it is non-null, applyPadding uses it for all four sides instead of the
    * per-side values.
    */
   @Override
   public Integer getPadding() {
      return (Integer)this.padding.getValue(this, $$delegatedProperties[12]);
   }

   @Override
   public void setPadding(Integer value) {
      this.padding.setValue(this, $$delegatedProperties[12], value);
   }

   @Override
   public int getPaddingBottom() {
      return this.paddingBottom.getValue(this, $$delegatedProperties[13]);
   }

   @Override
   public void setPaddingBottom(int value) {
      this.paddingBottom.setValue(this, $$delegatedProperties[13], value);
   }

   @Override
   public int getPaddingLeft() {
      return this.paddingLeft.getValue(this, $$delegatedProperties[14]);
   }

   @Override
   public void setPaddingLeft(int value) {
      this.paddingLeft.setValue(this, $$delegatedProperties[14], value);
   }

   @Override
   public int getPaddingRight() {
      return this.paddingRight.getValue(this, $$delegatedProperties[15]);
   }

   @Override
   public void setPaddingRight(int value) {
      this.paddingRight.setValue(this, $$delegatedProperties[15], value);
   }

   @Override
   public int getPaddingTop() {
      return this.paddingTop.getValue(this, $$delegatedProperties[16]);
   }

   @Override
   public void setPaddingTop(int value) {
      this.paddingTop.setValue(this, $$delegatedProperties[16], value);
   }

   @Override
   public int getGravity() {
      return this.gravity.getValue(this, $$delegatedProperties[17]);
   }

   @Override
   public void setGravity(int value) {
      this.gravity.setValue(this, $$delegatedProperties[17], value);
   }

   @Override
   public boolean isHonorBoxSpacing() {
      return this.honorBoxSpacing.getValue(this, $$delegatedProperties[18]);
   }

   @Override
   public void setHonorBoxSpacing(boolean value) {
      this.honorBoxSpacing.setValue(this, $$delegatedProperties[18], value);
   }

   @Override
   public float getScaleFactor() {
      return this.scaleFactor.getValue(this, $$delegatedProperties[19]);
   }

   @Override
   public void setScaleFactor(float value) {
      this.scaleFactor.setValue(this, $$delegatedProperties[19], value);
   }

   @Override
   public int getSpan() {
      return this.span.getValue(this, $$delegatedProperties[20]);
   }

   @Override
   public void setSpan(int value) {
      this.span.setValue(this, $$delegatedProperties[20], value);
   }

   @Override
   public int getOrder() {
      return this.order;
   }

   @Override
   public void setOrder(int value) {
      this.order = value;
   }

   /**
    * The observable pressed property. It is separate from the Android view's pressed flag, which
    * updateViewPressed drives from touches.
    */
   @Override
   public boolean isPressed() {
      return this.pressed.getValue(this, $$delegatedProperties[21]);
   }

   @Override
   public void setPressed(boolean value) {
      this.pressed.setValue(this, $$delegatedProperties[21], value);
   }

   @Override
   public void performClick() {
      this.getView().performClick();
   }

   @Override
   public void invalidate() {
      this.getView().invalidate();
   }

   /**
    * Binds the canvas to the shared renderer before the Widget2 draws. The fallback lets the
    * Widget2 run the view's own onDraw.
    */
   protected final void handleDraw(Canvas canvas, Function0<Unit> fallback) {
      this.renderer.setCanvas(canvas);
      this.getWidget().drawWithCallback(this.renderer, fallback);
   }

   /**
    * The Widget2 lays out first. The layout listener runs afterwards on every layout pass, whether
    * or not changed is true.
    */
   protected final void handleLayout(boolean changed, int l, int t, int r, int b, Function0<Unit> fallback) {
      this.getWidget().layoutWithCallback(l, t, r, b, changed, fallback);
      Function1<? super Widget2, Unit> listener = this.onLayoutListener;
      if (listener != null) {
         listener.invoke(this.getWidget());
      }
   }

   @Override
   public Function1<Widget2, Unit> getOnLayoutListener() {
      return (Function1<Widget2, Unit>) this.onLayoutListener;
   }

   @Override
   public void setOnLayoutListener(Function1<? super Widget2, Unit> listener) {
      this.onLayoutListener = listener;
   }

   @Override
   public int getAnimationDuration() {
      return this.animationDuration;
   }

   @Override
   public void setAnimationDuration(int duration) {
      this.animationDuration = duration;
   }

   @Override
   public boolean isInteractive() {
      // Reports the view's clickable flag, so a view made clickable by setOnClickListener counts
      // as interactive.
      return this.getView().isClickable();
   }

   @Override
   public void setInteractive(boolean interactive) {
      this.getView().setClickable(interactive);
   }

   @Override
   public boolean isAttached() {
      // Null-safe: returns false when no view is set, instead of throwing as getView would.
      return this.view != null && this.view.isAttachedToWindow();
   }

   @Override
   public void setName(String name) {
      // Uses the view's unkeyed tag. The keyed tag under R.id.idResId, which holds this object, is
      // left untouched.
      this.getView().setTag(name);
   }

   /**
    * Converts each axis of the Android MeasureSpec into spanInfo, taking the size and mapping the
    * mode through MeasureSpecs.fromMeasureSpecMode, then lets the Widget2 measure. For example, a
    * width spec of EXACTLY 300 sets width 300 and the converted mode. applyResult is reachable
    * through requestSize only until measureWithCallback returns.
    */
   protected final void handleMeasure(int widthMeasureSpec, int heightMeasureSpec, Function0<Unit> fallback, Function2<? super Integer, ? super Integer, Unit> applyResult) {
      this.measureCallback = applyResult;
      this.spanInfo.setWidth(View.MeasureSpec.getSize(widthMeasureSpec));
      SpanInfo info = this.spanInfo;
      SizeSpec.Mode.Companion modes = SizeSpec.Mode.Companion;
      info.setWidthMode(MeasureSpecs.fromMeasureSpecMode(modes, View.MeasureSpec.getMode(widthMeasureSpec)));
      this.spanInfo.setHeight(View.MeasureSpec.getSize(heightMeasureSpec));
      this.spanInfo.setHeightMode(MeasureSpecs.fromMeasureSpecMode(modes, View.MeasureSpec.getMode(heightMeasureSpec)));
      this.getWidget().measureWithCallback(this.spanInfo, fallback);
      this.measureCallback = null;
   }

   /**
    * When the Widget2 consumes the touch, the view's own onTouchEvent is skipped and true is
    * returned. Pressed feedback is updated only when RippleDrawableWrapper reports support and the
    * widget asks for touch feedback.
    */
   protected final boolean handleTouchEvent(MotionEvent event, Function0<Boolean> fallback) {
      this.touchInfo.setEvent(event);
      if (this.getWidget().handleTouch(this.touchInfo)) {
         if (RippleDrawableWrapper.Companion.isSupported() && this.getWidget().isTouchFeedback()) {
            this.updatePressedFromTouch(this.touchInfo);
         }
         return true;
      }
      return fallback.invoke().booleanValue();
   }

   /**
    * Returns true when filterKeyEvent consumes the key. Otherwise it returns whatever the view's
    * default onKeyPreIme returns.
    */
   protected final boolean handleKeyPreIme(KeyEvent event, Function0<Boolean> fallback) {
      this.keyInfo.setEvent(event);
      return this.getWidget().filterKeyEvent(this.keyInfo) ? true : fallback.invoke().booleanValue();
   }

   /**
    * The view is tagged with this object under R.id.idResId and stored before hideScrollBars and
    * onInit run. That order lets both of them call getView.
    */
   protected final void setView(View view) {
      if (this.view != null) {
         throw new UnsupportedOperationException("view is already set");
      } else {
         view.setTag(R.id.idResId, this);
         this.view = view;
         this.hideScrollBars();
         this.onInit();
      }
   }

   /**
    * Runs once the view is set; subclasses apply their view settings here.
    */
   protected void onInit() {
   }

   protected void hideScrollBars() {
      // Scroll bars are switched off only when the app's animation duration scale is exactly 0.0.
      // For any other scale the view's scroll bar settings are left as they are.
      if (this.getApp().getDebugInfo().getAnimationDurationScale() == 0.0F) {
         this.getView().setHorizontalScrollBarEnabled(false);
         this.getView().setVerticalScrollBarEnabled(false);
      }

   }

   /**
    * Runs two consistency checks before notifying the parent. For example, width 100 with
    * expandWidth true throws, as does height 50 with expandHeight true. When both checks pass and
    * the parent's component is found, the parent container is told that its children changed.
    */
   @Override
   public void validateLayout() {
      if (this.getWidth() != null && this.isExpandWidth()) {
         throw new UnsupportedOperationException("inconsistent layout properties: width is set and expandWidth is true");
      } else if (this.getHeight() != null && this.isExpandHeight()) {
         throw new UnsupportedOperationException("inconsistent layout properties: height is set and expandHeight is true");
      } else {
         Container parent = this.getParent();
         if (parent != null) {
            ViewGroupContainer container = (ViewGroupContainer)ComponentViewKt.getComponent(parent);
            if (container != null) {
               container.onChildrenChanged();
            }
         }

      }
   }

   @Override
   public void onRecycle() {
   }

   @Override
   public void onPaddingChanged() {
      this.applyPadding();
   }

   /**
    * A disabled widget cannot stay pressed, so pressed is cleared before the background is
    * reapplied.
    */
   @Override
   public void onStateChanged() {
      if (!this.isEnabled()) {
         this.setPressed(false);
      }

      this.updateBackground();
   }

   @Override
   public App getApp() {
      return TargetBase.DefaultImpls.getApp(this);
   }

   @Override
   public int getViewWidth() {
      return this.getView().getWidth();
   }

   @Override
   public int getViewHeight() {
      return this.getView().getHeight();
   }

   @Override
   public IntRect getDrawingBounds() {
      Rect rect = new Rect();
      this.getView().getDrawingRect(rect);
      // Reads the view's drawing rectangle into a fresh Rect and converts it through
      // RectConverter.
      return RectConverter.toBounds(rect);
   }

   @Override
   public void setVisibility(Widget2.Visibility visibility) {
      // The companion instance is passed explicitly to the static helper.
      int androidVisibility = VisibilityMapper.toAndroidVisibility(Companion, visibility);
      this.getView().setVisibility(androidVisibility);
      // Validates after the view changes, so the parent container learns of the visibility change
      // through onChildrenChanged.
      this.validateLayout();
   }

   /**
    * Multiplies by scaleFactor and truncates toward zero without converting to pixels: 5 × 1.5 =
    * 7.5 gives 7.
    */
   public final int scaleToInt(int dipValue) {
      return (int)((float)dipValue * this.getScaleFactor());
   }

   /**
    * Hands dp × scaleFactor to App.toPixels, so the scale is applied before the pixel conversion.
    */
   public final int scaleToPixelsInt(int dp) {
      return this.getApp().toPixels((float)dp * this.getScaleFactor());
   }

   @Override
   public int scaleToPixels(int dp) {
      return TargetBase.DefaultImpls.scaleToPixels(this, dp);
   }

   @Override
   public int scaleToDp(int pixels) {
      return TargetBase.DefaultImpls.scaleToDp(this, pixels);
   }

   /**
    * Works in the opposite direction to the scaling methods above: divides by scaleFactor, passes
    * the result through App.scaleDp, then truncates to int.
    */
   public final int unscale(int value) {
      return (int)this.getApp().scaleDp((float)value / this.getScaleFactor());
   }

   @Override
   public void layout(int l, int t, int r, int b) {
      this.getView().layout(l, t, r, b);
   }

   @Override
   public void measure(SizeSpec measureSpec) {
      // Splits the SizeSpec into Android width and height specs before handing them to the view.
      this.getView().measure(MeasureSpecs.makeWidthMeasureSpec(measureSpec), MeasureSpecs.makeHeightMeasureSpec(measureSpec));
   }

   /**
    * Valid only during handleMeasure. For the host view the callback is WidgetHostView's
    * setMeasuredDimension; called at any other time, it throws.
    */
   @Override
   public void requestSize(MeasuredSize size) {
      Function2<? super Integer, ? super Integer, Unit> callback = this.measureCallback;
      if (callback != null) {
         callback.invoke(size.getWidth(), size.getHeight());
      } else {
         throw new UnsupportedOperationException("requestSize() can only be called from onMeasure()");
      }
   }

   /**
    * Disabled widgets are always shown unpressed. DOWN presses, UP and CANCEL release, MOVE
    * presses only while the touch stays within the widget, and any other action changes nothing.
    */
   private final void updatePressedFromTouch(TouchEvent event) {
      if (!this.getWidget().isEnabled()) {
         this.updateViewPressed(false);
      } else {
         TouchEvent.TouchAction action = event.getAction();
         switch(action) {
         case DOWN:
            this.updateViewPressed(true);
            break;
         case MOVE:
            this.updateViewPressed(event.isWithin(this.getWidget(), this.getWidget()));
            break;
         case UP:
            this.updateViewPressed(false);
            break;
         case CANCEL:
            this.updateViewPressed(false);
            break;
         default:
            break;
         }

      }
   }

   /**
    * Skips setPressed when the view already has the requested state.
    */
   private final void updateViewPressed(boolean pressed) {
      if (this.getView().isPressed() != pressed) {
         this.getView().setPressed(pressed);
      }

   }

   private final void updateBackground() {
      this.applyBackground(this.getBackground());
   }

   /**
    * Each side uses the uniform padding when it is non-null, otherwise its own per-side value,
    * scaled through scaleToPixelsInt. For example, with padding null, paddingLeft 4 and
    * scaleFactor 2.0, the left side becomes App.toPixels(8.0f).
    */
   public void applyPadding() {
      View view = this.getView();
      Integer padding = this.getPadding();
      int left = this.scaleToPixelsInt(padding != null ? padding : this.getPaddingLeft());
      padding = this.getPadding();
      int top = this.scaleToPixelsInt(padding != null ? padding : this.getPaddingTop());
      padding = this.getPadding();
      int right = this.scaleToPixelsInt(padding != null ? padding : this.getPaddingRight());
      padding = this.getPadding();
      view.setPadding(left, top, right, this.scaleToPixelsInt(padding != null ? padding : this.getPaddingBottom()));
   }

   /**
    * null clears the view background. Otherwise the RippleSpec is unwrapped through
    * DrawableWrapperKt.unwrap and set on the view.
    */
   public void applyBackground(RippleSpec custom) {
      this.getView().setBackground(custom != null ? DrawableWrapperKt.unwrap(custom) : null);
   }

   /**
    * Resolves the widget from the view at click time, so the enabled check uses its current state.
    * A click on a disabled widget is dropped without calling the listener.
    */
   private static final void dispatchClick(Function1 listener, View view) {
      Widget2 widget = ViewWidgets.requireLayoutItem(view);
      if (widget.isEnabled()) {
         listener.invoke(widget);
      }
   }

   /**
    * Returns true only when the widget is enabled and the listener has run. The listener's own
    * Boolean result is ignored, and false tells Android the long press went unhandled.
    */
   private static final boolean dispatchLongClick(Function1 listener, View view) {
      Widget2 widget = ViewWidgets.requireLayoutItem(view);
      boolean handled;
      if (widget.isEnabled()) {
         listener.invoke(widget);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * A plain View whose measure, layout, draw, key and touch callbacks each forward to a
    * BaseWidget handler. Each passes a lambda that calls the View superclass, so the Widget2 can
    * fall back to default behaviour.
    */
   private final class WidgetHostView extends View {
      public WidgetHostView() {
         super(AppContextKt.getContext(BaseWidget.this));
      }

      @Override
      public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
         BaseWidget.this.handleLayout(changed, left, top, right, bottom, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               WidgetHostView.super.onLayout(changed, left, top, right, bottom);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
         // The second lambda is the applyResult that requestSize reaches; it records the size
         // through setMeasuredDimension.
         BaseWidget.this.handleMeasure(widthMeasureSpec, heightMeasureSpec, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               WidgetHostView.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
               return Unit.INSTANCE;
            }
         }, new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer width, Integer height) {
               WidgetHostView.this.setMeasuredDimension(width, height);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public void onDraw(final Canvas canvas) {
         BaseWidget.this.handleDraw(canvas, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               WidgetHostView.super.onDraw(canvas);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
         return BaseWidget.this.handleKeyPreIme(event, new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
               return WidgetHostView.super.onKeyPreIme(keyCode, event);
            }
         });
      }

      @Override
      public boolean onTouchEvent(final MotionEvent event) {
         return BaseWidget.this.handleTouchEvent(event, new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
               return WidgetHostView.super.onTouchEvent(event);
            }
         });
      }
   }

   public static final class VisibilityMapper {
      public static final int toAndroidVisibility(VisibilityMapper mapper, Widget2.Visibility visibility) {
         return mapper.map(visibility);
      }

      /**
       * VISIBLE maps to View.VISIBLE, and INVISIBLE maps to View.GONE, so the widget takes no
       * space. INVISIBLE_BUT_TAKES_SPACE keeps the starting View.INVISIBLE. BLINKING throws, so
       * callers must resolve it before it reaches this mapping.
       */
      private final int map(Widget2.Visibility visibility) {
         int result = View.INVISIBLE;
         switch(visibility) {
         case VISIBLE:
            result = View.VISIBLE;
            break;
         case BLINKING:
            throw new IllegalStateException(("Visibility.BLINKING must not be passed to the backend").toString());
         case INVISIBLE:
            result = View.GONE;
            break;
         case INVISIBLE_BUT_TAKES_SPACE:
            break;
         default:
            throw new NoWhenBranchMatchedException();
         }

         return result;
      }

      private VisibilityMapper() {
      }

      /**
       * The only constructor reachable from outside this class; the Companion field is built with
       * it.
       */
      public VisibilityMapper(DefaultConstructorMarker marker) {
         this();
      }
   }
}
