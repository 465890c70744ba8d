/*
 * Draws the widget toolkit's shapes, rectangles, bitmaps and text onto an Android Canvas through
 * one shared Paint object. Each drawing call resets that Paint, sets its style, color, shader,
 * stroke width and path effect from the arguments, and then issues a single Canvas draw, so no
 * setting carries over from one call to the next. Text goes through the inner TextLayer, which
 * configures the same Paint to measure text bounds and to turn text into a path. The canvas field
 * must be assigned, by setCanvas or by the two-argument constructor, before any draw call.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.ui.widget.App;
import app.ui.widget.CustomGradient;
import app.ui.widget.DecodedImage;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;
import app.ui.widget.Gradient;
import app.ui.widget.IntRect;
import app.ui.widget.Path2;
import app.ui.widget.PathBuilder;
import app.ui.widget.ShaderBase;
import app.ui.widget.TextPathFactory;
import com.pelnoria.apeapp.core.BaseComponent;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;

public final class CanvasRenderer implements DrawingSurface {
    private final BaseComponent appContext;
    /**
     * Every draw call draws on this canvas. It is public and mutable so one renderer can be
     * pointed at another Canvas, and it stays null until set.
     */
    public Canvas canvas;
    /**
     * Every draw method and every TextLayer uses this Paint and resets it before configuring it,
     * so no caller may rely on state left by an earlier call.
     */
    private final Paint paint;

    /**
     * Immutable text description whose bounds and outline are computed with the renderer's shared
     * Paint; fontSize and scale are multiplied into one text size.
     */
    public final class TextLayer implements DrawingSurface.TextLayout {
        /**
         * Holds a FloatRect in Paint text-bounds coordinates, which are relative to the baseline
         * origin, so the top edge is usually negative.
         */
        private final Lazy bounds;
        private final int color;
        private final float fontSize;
        private final boolean italic;
        private final boolean monospace;
        private final ShaderBase pathEffect;
        private final float scale;
        private final String text;
        private final boolean bold;
        private final boolean antiAlias;

        public TextLayer(String str, int i, float f2, float f3, boolean z, boolean z2, boolean z3, ShaderBase shaderBase, boolean z4) {
            this.text = str;
            this.color = i;
            this.fontSize = f2;
            this.scale = f3;
            this.bold = z;
            this.italic = z2;
            this.monospace = z3;
            this.pathEffect = shaderBase;
            this.antiAlias = z4;
            // Text bounds are measured once, on first use.
            this.bounds = LazyKt.lazy(() -> {
                // getTextBounds measures with whatever the shared Paint currently holds, so this
                // layer's size and typeface must be applied first.
                applyTo(CanvasRenderer.getPaint(CanvasRenderer.this));
                Rect rect = new Rect();
                CanvasRenderer.getPaint(CanvasRenderer.this).getTextBounds(getText(), 0, getText().length(), rect);
                return new FloatRect(rect.left, rect.top, rect.right, rect.bottom);
            });
        }

        /**
         * Resets the given Paint and configures it for this text. It throws NotImplementedError
         * for italic text and for bold combined with monospace, so such layers fail on their first
         * measurement or layout. The text size is fontSize times scale; for example, 14 × 2 gives
         * 28. When neither bold nor monospace is set, the typeface stays as the reset left it.
         */
        public final void applyTo(Paint paint) {
            paint.reset();
            if (isAntiAlias()) {
                // Replaces all flags with the value 1; the reset above has already cleared the
                // others.
                paint.setFlags(1);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getColor());
            paint.setTextSize(getFontSize() * getScale());
            if (isItalic()) {
                throw new NotImplementedError("italic is currently not implemented");
            }
            if (isBold() && isMonospace()) {
                throw new NotImplementedError("bold and monospace are currently mutually exclusive");
            }
            if (isBold()) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (isMonospace()) {
                paint.setTypeface(Typeface.MONOSPACE);
            }
            ShaderBase pathEffect = getPathEffect();
            if (pathEffect != null) {
                paint.setPathEffect(PathEffects.toPathEffect(pathEffect));
            }
        }

        public boolean isAntiAlias() {
            return this.antiAlias;
        }

        public boolean isBold() {
            return this.bold;
        }

        public int getColor() {
            return this.color;
        }

        public String getText() {
            return this.text;
        }

        public boolean isItalic() {
            return this.italic;
        }

        public boolean isMonospace() {
            return this.monospace;
        }

        public ShaderBase getPathEffect() {
            return this.pathEffect;
        }

        public float getScale() {
            return this.scale;
        }

        public float getFontSize() {
            return this.fontSize;
        }

        /**
         * Returns the measured text bounds and triggers the one-time measurement on the first
         * call.
         */
        @Override
        public FloatRect getPaint() {
            return (FloatRect) this.bounds.getValue();
        }

        /**
         * Builds the text outline as a path placed so that its bounding box's top-left corner
         * lands at (f2, f3), by shifting the baseline origin by minus the bounds' left and top.
         * For bounds with left 2 and top -18, f2 = 10 and f3 = 5 give an origin of (8, 23).
         */
        @Override
        public Path2 layoutShape(float f2, float f3) {
            applyTo(CanvasRenderer.getPaint(CanvasRenderer.this));
            Path2 path = TextPathFactory.createPath(CanvasRenderer.this);
            CanvasRenderer.getPaint(CanvasRenderer.this).getTextPath(getText(), 0, getText().length(), -getPaint().getLeft() + f2, -getPaint().getTop() + f3, ShapePathKt.toPath(path));
            return path;
        }
    }

    /**
     * Leaves canvas null, so setCanvas must be called before drawing.
     */
    public CanvasRenderer(BaseComponent baseComponent) {
        this.appContext = baseComponent;
        this.paint = new Paint();
    }

    /**
     * Maps the gradient's orientation to a start point and an end point on the rectangle.
     * Edge-to-edge orientations run along the rectangle's center line, and diagonal ones run from
     * corner to corner. Only colors[0] (at the start) and colors[1] (at the end) are used, and
     * CLAMP extends the end colors beyond the segment. For LEFT_RIGHT on (0, 0, 100, 40), the line
     * runs from (0, 20) to (100, 20); RIGHT_LEFT reverses it.
     */
    private final Shader createGradientShader(Gradient gradient, FloatRect floatRect) {
        LinearGradient linearGradient;
        Gradient.Orientation orientation = gradient.getOrientation();
        switch (orientation) {
            case LEFT_RIGHT:
                linearGradient = new LinearGradient(floatRect.getLeft(), floatRect.getCenterY(), floatRect.getRight(), floatRect.getCenterY(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case RIGHT_LEFT:
                linearGradient = new LinearGradient(floatRect.getRight(), floatRect.getCenterY(), floatRect.getLeft(), floatRect.getCenterY(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case BOTTOM_TOP:
                linearGradient = new LinearGradient(floatRect.getCenterX(), floatRect.getBottom(), floatRect.getCenterX(), floatRect.getTop(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case TOP_BOTTOM:
                linearGradient = new LinearGradient(floatRect.getCenterX(), floatRect.getTop(), floatRect.getCenterX(), floatRect.getBottom(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                linearGradient = new LinearGradient(floatRect.getLeft(), floatRect.getTop(), floatRect.getRight(), floatRect.getBottom(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                linearGradient = new LinearGradient(floatRect.getRight(), floatRect.getTop(), floatRect.getLeft(), floatRect.getBottom(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case BOTTOM_RIGHT_TOP_LEFT:
                linearGradient = new LinearGradient(floatRect.getRight(), floatRect.getBottom(), floatRect.getLeft(), floatRect.getTop(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            case BOTTOM_LEFT_TOP_RIGHT:
                linearGradient = new LinearGradient(floatRect.getLeft(), floatRect.getBottom(), floatRect.getRight(), floatRect.getTop(), gradient.getColors()[0], gradient.getColors()[1], Shader.TileMode.CLAMP);
                break;
            default:
                // Reached only if the orientation enum has a constant not listed above.
                throw new NoWhenBranchMatchedException();
        }
        return linearGradient;
    }

    // Gives the text layouts access to the shared paint.
    public static final Paint getPaint(CanvasRenderer canvasRenderer) {
        return canvasRenderer.paint;
    }

    /**
     * Uses the gradient's own endpoints instead of a rectangle, with the same two-color and CLAMP
     * rules.
     */
    private final Shader createLinearShader(CustomGradient customGradient) {
        return new LinearGradient(customGradient.getX0(), customGradient.getY0(), customGradient.getX1(), customGradient.getY1(), customGradient.getColors()[0], customGradient.getColors()[1], Shader.TileMode.CLAMP);
    }

    /**
     * Fills the rectangle with a two-color gradient oriented by gradient. Any color count other
     * than two is rejected before the Paint is touched. z sets the flag value 1, and shaderBase,
     * when not null, becomes the path effect.
     */
    @Override
    public void fillGlyphs(FloatRect floatRect, Gradient gradient, ShaderBase shaderBase, boolean z) {
        if (gradient.getColors().length != 2) {
            throw new IllegalArgumentException("gradient must have 2 colors");
        }
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(createGradientShader(gradient, floatRect));
        if (shaderBase != null) {
            paint.setPathEffect(PathEffects.toPathEffect(shaderBase));
        }
        getCanvas().drawRect(BoundsRects.toRectF(floatRect), this.paint);
    }

    /**
     * Fills the path with a linear gradient between the CustomGradient's own points, which do not
     * depend on the path's bounds. Exactly two colors are required.
     */
    @Override
    public void fillShapeWithPattern(Path2 path2, CustomGradient customGradient, ShaderBase shaderBase, boolean z) {
        if (customGradient.getColors().length != 2) {
            throw new IllegalArgumentException("gradient must have 2 colors");
        }
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(createLinearShader(customGradient));
        if (shaderBase != null) {
            paint.setPathEffect(PathEffects.toPathEffect(shaderBase));
        }
        getCanvas().drawPath(ShapePathKt.toPath(path2), this.paint);
    }

    /**
     * Outlines the rectangle with color i at stroke width f2; the call draws a rectangle, not
     * glyphs.
     */
    @Override
    public void strokeText(FloatRect floatRect, int i, float f2, ShaderBase shaderBase, boolean z) {
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(i);
        paint.setStrokeWidth(f2);
        if (shaderBase != null) {
            paint.setPathEffect(PathEffects.toPathEffect(shaderBase));
        }
        getCanvas().drawRect(BoundsRects.toRectF(floatRect), this.paint);
    }

    /**
     * Fills the path with the solid color i, with the same flag and path-effect handling as the
     * other draw calls.
     */
    @Override
    public void fillShape(Path2 path2, int i, ShaderBase shaderBase, boolean z) {
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(i);
        if (shaderBase != null) {
            paint.setPathEffect(PathEffects.toPathEffect(shaderBase));
        }
        getCanvas().drawPath(ShapePathKt.toPath(path2), this.paint);
    }

    /**
     * The pixel and dp conversions, like getApp, use DrawingSurface's default implementations.
     */
    @Override
    public int scaleToPixels(int i) {
        return DrawingSurface.DefaultImpls.scaleToPixels(this, i);
    }

    /**
     * Draws the intRect region of the bitmap, or the whole bitmap when intRect is null, scaled
     * into floatRect. z2 turns on bitmap filtering for smoother scaling.
     */
    @Override
    public void drawBitmapFiltered(DecodedImage decodedImage, IntRect intRect, FloatRect floatRect, boolean z, boolean z2) {
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        if (z2) {
            paint.setFilterBitmap(true);
        }
        getCanvas().drawBitmap(ImageConversionsKt.toBitmap(decodedImage), intRect != null ? RectMapper.toRect(intRect) : null, BoundsRects.toRectF(floatRect), this.paint);
    }

    /**
     * Only creates the layout; nothing is measured until bounds or a shape are requested.
     */
    @Override
    public DrawingSurface.TextLayout newText(String str, int i, float f2, float f3, boolean z, boolean z2, boolean z3, ShaderBase shaderBase, boolean z4) {
        return new TextLayer(str, i, f2, f3, z, z2, z3, shaderBase, z4);
    }

    /**
     * Draws the whole bitmap transformed by the matrix derived from pathBuilder, instead of into a
     * destination rectangle.
     */
    @Override
    public void drawBitmap2(DecodedImage decodedImage, PathBuilder pathBuilder, boolean z, boolean z2) {
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        if (z2) {
            paint.setFilterBitmap(true);
        }
        getCanvas().drawBitmap(ImageConversionsKt.toBitmap(decodedImage), WebViewMatrixHelper.getMatrix(pathBuilder), this.paint);
    }

    /**
     * Strokes the path outline with color i at width f2.
     */
    @Override
    public void strokeShape(Path2 path2, int i, float f2, ShaderBase shaderBase, boolean z) {
        Paint paint = this.paint;
        paint.reset();
        if (z) {
            paint.setFlags(1);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(i);
        paint.setStrokeWidth(f2);
        if (shaderBase != null) {
            paint.setPathEffect(PathEffects.toPathEffect(shaderBase));
        }
        getCanvas().drawPath(ShapePathKt.toPath(path2), this.paint);
    }

    @Override
    public App getApp() {
        return DrawingSurface.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToDp(int i) {
        return DrawingSurface.DefaultImpls.scaleToDp(this, i);
    }

    public final Canvas getCanvas() {
        return this.canvas;
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public float scaleToPixelsFloat(float f2) {
        return DrawingSurface.DefaultImpls.scaleToPixelsFloat(this, f2);
    }

    /**
     * Binds the canvas at construction, so the renderer can draw immediately.
     */
    public CanvasRenderer(App app, Canvas canvas) {
        this(app);
        setCanvas(canvas);
    }
}
