/*
 * Shows an image in an Android ImageView through a shared image-widget interface, and keeps the
 * last requested image so it can be loaded again. An inner ImageView subclass sends its draw, key,
 * layout, measure and touch callbacks to handler methods on the widget, passing the default
 * ImageView behaviour along as a callback. setImageData stores a request and loads it at once. The
 * stored request is loaded again after state changes, and on resizes when bounds are not adjusted.
 * Scale types and maximum sizes are converted between the shared types and dp units on one side
 * and ImageView's own enum and pixels on the other.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ui.widget.App;
import app.ui.widget.BitmapConfig;
import app.ui.widget.DecodedImage;
import app.ui.widget.Destination;
import app.ui.widget.DigestTransformer;
import shared.app.core.ui.ImageElement;
import app.ui.widget.ScaleType;
import app.ui.widget.Screen;

import java.util.List;

public final class AdjustableImageView extends BaseWidget implements ImageElement {
 public static final ScaleTypeMapper Companion;
 private ScaleType scaleType = Screen.Defaults.INSTANCE.defaultScaleType();
 /**
  * Null until setImageData runs, and null again after clearImageData, which only stops further
  * reloads and leaves the current picture on screen.
  */
 private ImageData imageData;

 private static final class ImageData {
  private final Destination source;

  private final BitmapConfig type;

  private final boolean adjust;

  private final List<DigestTransformer> items;

  public ImageData(Destination source, BitmapConfig type, boolean adjust, List<? extends DigestTransformer> items) {
   this.source = source;
   this.type = type;
   this.adjust = adjust;
   // The cast is unchecked, and the caller's list is kept by reference, so later changes to that
   // list affect every later reload.
   this.items = (List<DigestTransformer>) items;
  }

  public final Destination getSource() {
   return source;
  }

  public final BitmapConfig getType() {
   return type;
  }

  public final boolean getAdjust() {
   return adjust;
  }

  public final List<DigestTransformer> getItems() {
   return items;
  }
 }

 private final class ImageViewProxy extends ImageView {
  public ImageViewProxy() {
   super(AppContextKt.getContext(AdjustableImageView.this));
  }

  @Override
  public void onDraw(Canvas canvas) {
   AdjustableImageView adjustableImageView = AdjustableImageView.this;
   // The lambda wraps super.onDraw, so handleDraw decides whether and when the default drawing
   // runs.
   adjustableImageView.handleDraw(canvas, ((Function0<Unit>) (() -> {super.onDraw(canvas);return Unit.INSTANCE;})));
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
   AdjustableImageView adjustableImageView = AdjustableImageView.this;
   return adjustableImageView.handleKeyPreIme(event, ((Function0<Boolean>) (() -> super.onKeyPreIme(keyCode, event))));
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
   AdjustableImageView adjustableImageView = AdjustableImageView.this;
   adjustableImageView.handleLayout(changed, left, top, right, bottom, ((Function0<Unit>) (() -> {super.onLayout(changed, left, top, right, bottom);return Unit.INSTANCE;})));
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
   AdjustableImageView adjustableImageView = AdjustableImageView.this;
   // setMeasuredDimension is protected, so it is handed to handleMeasure as a callback that can
   // only be built inside this subclass.
   adjustableImageView.handleMeasure(widthMeasureSpec, heightMeasureSpec, ((Function0<Unit>) (() -> {super.onMeasure(widthMeasureSpec, heightMeasureSpec);return Unit.INSTANCE;})), ((Function2<Integer, Integer, Unit>) ((w, h) -> {setMeasuredDimension(w, h);return Unit.INSTANCE;})));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
   super.onSizeChanged(w, h, oldw, oldh);
   // Reload the image for the new size unless the view adjusts its bounds to the image
   if (oldw != 0 && oldh != 0 && !getAdjustViewBounds()) {
    // oldw and oldh are 0 on the first size assignment, so the initial layout does not reload;
    // only later resizes do.
    AdjustableImageView.this.applyImage();
   }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
   AdjustableImageView adjustableImageView = AdjustableImageView.this;
   return adjustableImageView.handleTouchEvent(event, ((Function0<Boolean>) (() -> super.onTouchEvent(event))));
  }
 }

 public static final class ScaleTypeMapper {
  private ScaleTypeMapper() {
  }

  public ScaleTypeMapper(DefaultConstructorMarker marker) {
   this();
  }

  private final ImageView.ScaleType convertScaleType(ScaleType scaleType) {
   switch (scaleType) {
    case CENTER:
     return ImageView.ScaleType.CENTER;
    case CENTER_CROP:
     return ImageView.ScaleType.CENTER_CROP;
    case CENTER_INSIDE:
     return ImageView.ScaleType.CENTER_INSIDE;
    case FIT_CENTER:
     return ImageView.ScaleType.FIT_CENTER;
    case FIT_END:
     return ImageView.ScaleType.FIT_END;
    case FIT_START:
     return ImageView.ScaleType.FIT_START;
    case FIT_XY:
     return ImageView.ScaleType.FIT_XY;
    default:
     // A ScaleType value with no case above throws here, so each new constant needs its own
     // mapping; a null argument fails earlier, when the switch runs.
     throw new NoWhenBranchMatchedException();
   }
  }

 }

 static {
  // The mapper is stateless and is created once, when the class loads; the null marker only
  // selects the public constructor.
  Companion = new ScaleTypeMapper((DefaultConstructorMarker) (null));
 }

 public AdjustableImageView(App app) {
  super(app, false, 2, (DefaultConstructorMarker) (null));
  // The proxy is an inner class, so it needs this enclosing instance, and getImageView depends on
  // this view being an ImageView.
  setView(AdjustableImageView.this.new ImageViewProxy());
 }

 private final void applyImage() {
  ImageData data = imageData;
  // The image loader must be an AndroidBitmapLoader, otherwise the cast throws; the load targets
  // the current ImageView with all four stored values.
  if (data != null) {
   ((AndroidBitmapLoader) getApp().getImageLoader()).loadInto(data.getSource(), getImageView(), data.getType(), data.getAdjust(), data.getItems());
  }

 }

 @Override
 public ScaleType getScaleType() {
  return scaleType;
 }

 public final ImageView getImageView() {
  return (ImageView) getView();
 }

 @Override
 public void clearImageData() {
  imageData = null;
 }

 public final void setImageData(Destination source, BitmapConfig type, boolean adjust, List<? extends DigestTransformer> items) {
  imageData = new ImageData(source, type, adjust, items);
  applyImage();
 }

 @Override
 public boolean getAdjustViewBounds2() {
  return getImageView().getAdjustViewBounds();
 }

 @Override
 public int getMaxHeight() {
  // Sizes are kept in pixels on the ImageView and read back through scaleToDp, matching the
  // scaleToPixels conversion in the setters.
  return scaleToDp(getImageView().getMaxHeight());
 }

 @Override
 public int getMaxWidth() {
  return scaleToDp(getImageView().getMaxWidth());
 }

 @Override
 public void onStateChanged() {
  super.onStateChanged();
  // A state change loads the stored image again, if there is one.
  applyImage();
 }

 @Override
 public void setAdjustViewBounds2(boolean adjust) {
  getImageView().setAdjustViewBounds(adjust);
 }

 @Override
 public void setMaxHeight(int height) {
  getImageView().setMaxHeight(scaleToPixels(height));
 }

 @Override
 public void setMaxWidth(int width) {
  getImageView().setMaxWidth(scaleToPixels(width));
 }

 @Override
 public void setScaleType2(ScaleType scaleType) {
  this.scaleType = scaleType;
  // The shared value is kept for getScaleType, because ImageView holds only the mapped Android
  // enum.
  getImageView().setScaleType(Companion.convertScaleType(scaleType));
 }

 @Override
 public void setBitmap(DecodedImage bitmap) {
  if (bitmap == null) {
   // Resource id 0 leaves the ImageView with no drawable, so a null bitmap clears the picture.
   getImageView().setImageResource(0);
  } else {
   getImageView().setImageBitmap(ImageConversionsKt.toBitmap(bitmap));
  }

 }
}
