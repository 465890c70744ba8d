/*
 * Backs a slider widget with a SeekBar subclass. thumbColor and enabled live in ValueStates
 * delegates, each created with a setter object that reaches back through refreshThumbColor or
 * seekBarOf to push the value onto the SeekBar. A single SeekBar change listener, installed in the
 * constructor, forwards progress changes and touch start and stop to whichever listener functions
 * are stored at that moment. The inner SliderBar hands its draw, key, layout, measure and touch
 * callbacks to the ProgressView handlers, together with a function that runs the default SeekBar
 * behavior.
 */
package com.pelnoria.apeapp.android.ui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.ItemSelector;
import app.ui.widget.ThumbColorView;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SliderWidget extends ProgressView implements ItemSelector {
   /**
    * Property metadata for the delegates. Index 0 is thumbColor and index 1 is enabled, matching
    * the indexes the getters and setters pass.
    */
   static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SliderWidget.class, "thumbColor", "getThumbColor()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(SliderWidget.class, "enabled", "getEnabled()Z", 0))};
   private final ObservableProperty thumbColorProperty;
   private final ObservableBooleanDelegate enabledProperty;
   /**
    * The listener slots are read on each SeekBar event, so replacing one takes effect without
    * re-registering. A null slot means that event is dropped.
    */
   private Function3<? super ThumbColorView, ? super Integer, ? super Boolean, Unit> progressListener;
   private Function1<? super ThumbColorView, Unit> startTouchListener;
   private Function1<? super ThumbColorView, Unit> stopTouchListener;

   public SliderWidget(App app) {
      super(app, false);
      this.thumbColorProperty = ValueStates.pairState(this, ThumbColorView.ThumbColorDefaults.INSTANCE.getDefaultThumbColor(), SliderThumbTintSetter.INSTANCE);
      this.enabledProperty = ValueStates.booleanState(this, Widget2.Defaults.instance.isDefaultEnabled(), SliderEnabledSetter.INSTANCE);
      // The view must be set before getSeekBar is used, since getSeekBar casts getView to SeekBar.
      this.setView(new SliderWidget.SliderBar());
      this.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Function3<ThumbColorView, Integer, Boolean, Unit> listener = SliderWidget.this.getProgressListener();
            if (listener != null) {
               // fromUser is passed through, so the listener can tell user drags from progress set
               // in code.
               listener.invoke((ThumbColorView) SliderWidget.this.getWidget(), progress, fromUser);
            }

         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
            Function1<ThumbColorView, Unit> listener = SliderWidget.this.getStartTouchListener();
            if (listener != null) {
               listener.invoke((ThumbColorView) SliderWidget.this.getWidget());
            }

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            Function1<ThumbColorView, Unit> listener = SliderWidget.this.getStopTouchListener();
            if (listener != null) {
               listener.invoke((ThumbColorView) SliderWidget.this.getWidget());
            }

         }
      });
   }

   private final SeekBar getSeekBar() {
      // Throws ClassCastException if the view is ever replaced by something other than a SeekBar.
      return (SeekBar) this.getView();
   }

   // Thumb tinting needs API 21; older versions fall back to a color filter.
   @TargetApi(21)
   private final void applyThumbColor() {
      Integer thumbColor = this.getThumbColor();
      if (Build.VERSION.SDK_INT >= 21) {
         ColorStateList tintList;
         if (thumbColor != null) {
            int color = thumbColor;
            // A single entry with an empty state set matches every state, so the thumb gets the
            // same color whether pressed, focused or disabled.
            tintList = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
         } else {
            // A null color removes any tint list from the thumb.
            tintList = null;
         }

         this.getSeekBar().setThumbTintList(tintList);
      } else if (thumbColor != null) {
         Drawable thumb = this.getSeekBar().getThumb();
         if (thumb != null) {
            int color = thumbColor;
            // SRC_ATOP paints the color over the thumb's opaque pixels and keeps its shape.
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
         }
      } else {
         Drawable thumb = this.getSeekBar().getThumb();
         if (thumb != null) {
            // Clearing the filter undoes a color applied earlier on pre-21 devices.
            thumb.setColorFilter(null);
         }
      }

   }

   public Function1<ThumbColorView, Unit> getStartTouchListener() {
      return (Function1<ThumbColorView, Unit>) this.startTouchListener;
   }

   @Override
   public void setOnItemClick(Function1<? super ThumbColorView, Unit> listener) {
      // setOnItemClick stores the start-of-touch listener, which onStartTrackingTouch runs.
      this.startTouchListener = listener;
   }

   public Function1<ThumbColorView, Unit> getStopTouchListener() {
      return (Function1<ThumbColorView, Unit>) this.stopTouchListener;
   }

   @Override
   public void setOnItemSelected(Function1<? super ThumbColorView, Unit> listener) {
      // setOnItemSelected stores the listener that onStopTrackingTouch runs when the touch ends.
      this.stopTouchListener = listener;
   }

   public Function3<ThumbColorView, Integer, Boolean, Unit> getProgressListener() {
      return (Function3<ThumbColorView, Integer, Boolean, Unit>) this.progressListener;
   }

   @Override
   public void setOnCheckedChange(Function3<? super ThumbColorView, ? super Integer, ? super Boolean, Unit> listener) {
      // setOnCheckedChange stores the progress listener, which is called with the widget, the new
      // progress and the fromUser flag.
      this.progressListener = listener;
   }

   @Override
   public Integer getThumbColor() {
      return (Integer) this.thumbColorProperty.getValue(this, delegatedProperties[0]);
   }

   @Override
   public void setThumbColor(Integer thumbColor) {
      this.thumbColorProperty.setValue(this, delegatedProperties[0], thumbColor);
   }

   @Override
   public boolean isEnabled() {
      return this.enabledProperty.getValue(this, delegatedProperties[1]);
   }

   @Override
   public void setEnabled(boolean enabled) {
      this.enabledProperty.setValue(this, delegatedProperties[1], enabled);
   }

   // Used by SliderEnabledSetter.
   public static final SeekBar seekBarOf(SliderWidget widget) {
      return widget.getSeekBar();
   }

   // Used by SliderThumbTintSetter.
   public static final void refreshThumbColor(SliderWidget widget) {
      widget.applyThumbColor();
   }

   // Routes drawing, layout, measuring and input of the SeekBar through the widget.
   private final class SliderBar extends SeekBar {
      public SliderBar() {
         super(AppContextKt.getContext(SliderWidget.this));
      }

      @Override
      public void onDraw(Canvas canvas) {
         // Each override passes its super call as a function, so the widget's handler decides
         // whether and when the default SeekBar behavior runs.
         SliderWidget.this.handleDraw(canvas, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               SliderBar.super.onDraw(canvas);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public boolean onKeyPreIme(int keyCode, KeyEvent event) {
         // The handler's Boolean result is returned as whether the key was consumed.
         return SliderWidget.this.handleKeyPreIme(event, new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
               return SliderBar.super.onKeyPreIme(keyCode, event);
            }
         });
      }

      @Override
      public void onLayout(boolean changed, int left, int top, int right, int bottom) {
         SliderWidget.this.handleLayout(changed, left, top, right, bottom, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               SliderBar.super.onLayout(changed, left, top, right, bottom);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Measuring also passes a setMeasuredDimension callback so the handler can set a size
         // itself. setMeasuredDimension is protected on View and cannot be called from the widget.
         SliderWidget.this.handleMeasure(widthMeasureSpec, heightMeasureSpec, new Function0<Unit>() {
            @Override
            public Unit invoke() {
               SliderBar.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
               return Unit.INSTANCE;
            }
         }, new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer width, Integer height) {
               SliderBar.this.setMeasuredDimension(width, height);
               return Unit.INSTANCE;
            }
         });
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
         // The handler's result tells the view system whether the touch was consumed.
         return SliderWidget.this.handleTouchEvent(event, new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
               return SliderBar.super.onTouchEvent(event);
            }
         });
      }
   }
}
