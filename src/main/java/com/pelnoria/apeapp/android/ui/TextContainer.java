/*
 * Builds a text widget whose Android view is a TextView subclass chosen by API level, and routes
 * that view's drawing, key, layout, measure and touch callbacks back into the handler methods the
 * widget inherits. Each override gives the handler a lambda wrapping the superclass
 * implementation, so the handler decides whether and when the stock TextView behaviour runs. The
 * view is created and installed once, in the constructor.
 */
package com.pelnoria.apeapp.android.ui;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import app.ui.widget.App;
import app.ui.widget.Stylable;
import kotlin.Unit;

public final class TextContainer extends TextFieldWidget implements Stylable {
  // API 26+ gets the platform TextView, older versions the androidx.appcompat one.
  @TargetApi(26)
  private final TextView createTextView() {
    // Both branches produce an inner class, so either one reaches this widget's handlers and
    // context through TextContainer.this.
    return (Build.VERSION.SDK_INT >= 26) ? new PlatformTextView() : new CompatTextView();
  }

  private final class PlatformTextView extends TextView {
    public PlatformTextView() {
      super(AppContextKt.getContext(TextContainer.this));
    }
    /**
     * The void lambdas return Unit.INSTANCE because the handlers take Unit-returning Kotlin
     * functions, while the key and touch lambdas return the superclass boolean so the handler can
     * report whether the event was consumed.
     */
    @Override public void onDraw(Canvas canvas) { handleDraw(canvas,
        () -> { super.onDraw(canvas); return Unit.INSTANCE; }); }
    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) { return handleKeyPreIme(event,
        () -> super.onKeyPreIme(keyCode, event)); }
    @Override public void onLayout(boolean changed, int left, int top, int right,
        int bottom) { handleLayout(changed, left, top, right, bottom,
            () -> { super.onLayout(changed, left, top, right, bottom); return Unit.INSTANCE; }); }
    /**
     * handleMeasure also receives a setMeasuredDimension lambda, because that method is protected
     * on View and can only be called from inside the view subclass.
     */
    @Override public void onMeasure(int widthMeasureSpec,
        int heightMeasureSpec) { handleMeasure(widthMeasureSpec, heightMeasureSpec,
            () -> { super.onMeasure(widthMeasureSpec, heightMeasureSpec); return Unit.INSTANCE; },
            (width, height) -> { setMeasuredDimension(width, height); return Unit.INSTANCE; }); }
    @Override public boolean onTouchEvent(MotionEvent event) { return handleTouchEvent(event,
        () -> super.onTouchEvent(event)); }
  }

  /**
   * Matches PlatformTextView override for override, so a change to one must be made to the other
   * or the two API ranges will behave differently.
   */
  private final class CompatTextView extends AppCompatTextView {
    public CompatTextView() {
      super(AppContextKt.getContext(TextContainer.this));
    }
    @Override public void onDraw(Canvas canvas) { handleDraw(canvas,
        () -> { super.onDraw(canvas); return Unit.INSTANCE; }); }
    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) { return handleKeyPreIme(event,
        () -> super.onKeyPreIme(keyCode, event)); }
    @Override public void onLayout(boolean changed, int left, int top, int right,
        int bottom) { handleLayout(changed, left, top, right, bottom,
            () -> { super.onLayout(changed, left, top, right, bottom); return Unit.INSTANCE; }); }
    @Override public void onMeasure(int widthMeasureSpec,
        int heightMeasureSpec) { handleMeasure(widthMeasureSpec, heightMeasureSpec,
            () -> { super.onMeasure(widthMeasureSpec, heightMeasureSpec); return Unit.INSTANCE; },
            (width, height) -> { setMeasuredDimension(width, height); return Unit.INSTANCE; }); }
    @Override public boolean onTouchEvent(MotionEvent event) { return handleTouchEvent(event,
        () -> super.onTouchEvent(event)); }
  }

  public TextContainer(App app) {
    super(app);
    // The view is built only after super(app) returns, because its constructor calls back into
    // this widget for a context.
    setView(createTextView());
  }
}
