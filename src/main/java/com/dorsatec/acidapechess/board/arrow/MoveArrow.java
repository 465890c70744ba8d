package com.dorsatec.acidapechess.board.arrow;

import app.chess.board.Piece;
import app.ui.widget.App;
import app.ui.widget.CustomGradient;
import app.ui.widget.DecodedImage;
import app.ui.widget.DpSize;
import app.ui.widget.DrawingSurface;
import app.ui.widget.FloatRect;
import app.ui.widget.Gradient;
import app.ui.widget.GradientShader;
import app.ui.widget.Path2;
import app.ui.widget.PathBuilder;
import app.ui.widget.PathBuilderKt;
import app.ui.widget.PointF;
import app.ui.widget.ShaderBase;
import ui.ripple.RippleBackendHolder;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.dorsatec.acidapechess.BestMove;
import com.dorsatec.acidapechess.ResourceDimensions;
import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A move arrow overlay painted on the chess board. Draws a gradient-filled arrow from one
 * point to another, with a value bar along the shaft, a number badge when hovered and a
 * piece image past the arrowhead.
 * <p>
 * When hovered, arrows whose order is neither 0 nor 1 use darker fill colors, made by
 * {@link ArrowFactory}.
 * <p>
 * Arrow rendering draws: arrow fill -> stroke outline -> value bar -> number badge -> piece icon.
 */
public final class MoveArrow extends BoardOverlay {

    /**
     * Shared factory instance; the constructor passes it to adjustColor, so it is initialized
     * before any arrow is built.
     */
    public static final ArrowFactory Companion = new ArrowFactory(null);

    /** Outline color of the arrow and of the badge number. */
    private final int strokeColor;
    /** Fill gradient color at the arrow's start. */
    private final int startColor;
    /** Fill gradient color at the arrow's end. */
    private final int endColor;
    /** If true, renders the arrow outline with a dashed stroke pattern. */
    private final boolean dashed;
    /** Darker variant of {@link #startColor} used when hovered. */
    private final int adjustedStartColor;
    /** Darker variant of {@link #endColor} used when hovered. */
    private final int adjustedEndColor;

    /**
     * Creates a new move arrow overlay.
     *
     * @param app            application instance
     * @param name           identifier of this overlay
     * @param strokeColor    outline color
     * @param startColor     gradient color at the arrow's start
     * @param endColor       gradient color at the arrow's end
     * @param underPieces    passed on to {@link BoardOverlay}
     * @param interactive    passed on to {@link BoardOverlay}
     * @param dashed         whether to draw a dashed outline pattern
     * @param label          passed on to {@link BoardOverlay}
     * @param zOrder         order number; 0 and 1 never use the darker colors, nonzero values are shown in the badge
     */
    public MoveArrow(App app, String name, int strokeColor, int startColor, int endColor,
                     boolean underPieces, boolean interactive, boolean dashed, String label, int zOrder) {
        super(app, name, underPieces, interactive, label, zOrder);
        this.strokeColor = strokeColor;
        this.startColor = startColor;
        this.endColor = endColor;
        this.dashed = dashed;
        // Orders 0 and 1 keep their colors; all others get a darker variant for hovering.
        this.adjustedStartColor = (zOrder == 0 || zOrder == 1) ? startColor : ArrowFactory.adjustColor(Companion, startColor);
        this.adjustedEndColor = (zOrder == 0 || zOrder == 1) ? endColor : ArrowFactory.adjustColor(Companion, endColor);
    }

    /**
     * Pairs the board-space fill path with the gradient built from that path's bounds.
     */
    private static final class ArrowParts {
        private final Path2 path;
        private final CustomGradient gradient;

        public ArrowParts(Path2 path, CustomGradient gradient) {
            this.path = path;
            this.gradient = gradient;
        }

        public final CustomGradient getGradient() {
            return gradient;
        }

        public final Path2 getPath() {
            return path;
        }
    }

    /** Builds the arrow silhouette path and its directional gradient fill. */
    private ArrowParts buildArrowParts(LayerState state) {
        // The arrow runs from center to origin, so this distance is its length. For size 84: head
        // width 30, shaft width 10 (half 5), head length 28.
        float centerDist = (float) state.getCenter().distanceTo(state.getOrigin());
        float arrowSize = state.getSize();
        float headWidth = arrowSize / 2.8f;
        float halfShaftWidth = (headWidth / 3f) / 2f;

        Path2 path = new Path2(getApp());
        // Built along the positive x axis with the tip at (centerDist, 0); drawWithRotation then
        // maps it onto the board.
        path.moveTo(0f, -halfShaftWidth);
        path.lineTo(centerDist - (arrowSize / 3f), -halfShaftWidth);
        path.lineTo(centerDist - (arrowSize / 3f), -(headWidth / 2f));
        path.lineTo(centerDist, 0f);
        path.lineTo(centerDist - (arrowSize / 3f), headWidth / 2f);
        path.lineTo(centerDist - (arrowSize / 3f), halfShaftWidth);
        path.lineTo(0f, halfShaftWidth);
        path.close();

        // Must run before buildGradient, which reads the path bounds and compares them against
        // board-space center and origin points.
        drawWithRotation(path, state);

        float ux = state.getCenter().getX();
        float uy = state.getCenter().getY();
        float vx = state.getOrigin().getX();
        float vy = state.getOrigin().getY();

        // Hover uses the darker colors.
        int startC = pickColor(startColor, adjustedStartColor, state);
        int endC = pickColor(endColor, adjustedEndColor, state);
        return new ArrowParts(path, buildGradient(path, ux, uy, vx, vy, startC, endC));
    }

    /** Draws a two-tone value bar along the arrow shaft. */
    private void drawValueBar(DrawingSurface surface, LayerState state) {
        // A null value means no bar is drawn.
        Double opacity = state.getOpacity();
        if (opacity == null) return;
        float centerDist = (float) state.getCenter().distanceTo(state.getOrigin());
        float arrowSize = state.getSize();
        float shaftWidth = (arrowSize / 2.8f) / 3f;
        float padding = scaleToPixelsFloat(8f);
        float borderThickness = shaftWidth * 0.75f;

        // Vertically centered on the arrow shaft, width limited to the layer size.
        float top = -((shaftWidth / 2f) + (borderThickness / 2f));
        float right = (centerDist - (arrowSize / 3f)) - (2 * padding);
        // Example: centerDist 200, size 84, padding 8 gives 200 − 28 − 16 = 156, clamped to 84.
        if (right > state.getSize()) right = state.getSize();

        float innerPadding = scaleToPixelsFloat(0.75f);
        float totalWidth = right - innerPadding;
        // Which vertical direction counts as upward flips with isActive; an upward arrow negates
        // the value before scaling.
        boolean isUpward = state.isActive() ? state.getCenter().getY() > state.getOrigin().getY() : state.getCenter().getY() < state.getOrigin().getY();
        float opacityVal = (float) opacity.doubleValue();
        if (isUpward) opacityVal *= -1f;
        // Value plus maxScore, scaled by the bar width over the score range.
        float fillWidth = (float) ((double) totalWidth / (double) (BestMove.Companion.getMaxScore() - BestMove.Companion.getMinScore()) * ((double) opacityVal + BestMove.Companion.getMaxScore()));

        FloatRect rect = new FloatRect(padding, top, padding + right, top + borderThickness);
        Path2 backPath = new Path2(getApp());
        backPath.addRect(rect, Path2.PathDirection.CW);
        backPath.close();
        drawWithRotation(backPath, state);
        // The back and the fill use each other's color and swap together when isUpward flips, so
        // the two tones always differ.
        DrawingSurface.DefaultMethods.fillShapeDefaults(surface, backPath, isUpward ? -1 : -11513776, new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 8, null);

        FloatRect rect2 = new FloatRect(rect.getLeft() + innerPadding, rect.getTop(), fillWidth + (rect.getLeft() + innerPadding), rect.getBottom());
        Path2 path = new Path2(getApp());
        path.addRect(rect2, Path2.PathDirection.CW);
        path.close();
        drawWithRotation(path, state);
        DrawingSurface.DefaultMethods.fillShapeDefaults(surface, path, isUpward ? -11513776 : -1, null, false, 12, null);
        // The outline is stroked last so it sits over both the back and the fill.
        DrawingSurface.DefaultMethods.strokeShapeDefaults(surface, backPath, -13619152, scaleToPixelsFloat(1.5f), new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 16, null);
    }

    /**
     * Draws the order number in a circle at the base of the arrowhead. For size 84: radius 28,
     * circle radius 9.8, text size 16.8.
     */
    private void drawNumberBadge(DrawingSurface surface, LayerState state, int zOrder) {
        float centerDist = (float) state.getCenter().distanceTo(state.getOrigin());
        float arrowSize = state.getSize();
        float radius = arrowSize / 3;
        PointF point = new PointF(centerDist - radius, 0f);

        Path2 circle = new Path2(getApp());
        circle.addCircle(point.getX(), point.getY(), radius * 0.35f, Path2.PathDirection.CW);
        circle.close();
        drawWithRotation(circle, state);
        // Number 1 gets a white badge, others a grey one.
        DrawingSurface.DefaultMethods.fillShapeDefaults(surface, circle, zOrder == 1 ? -1 : -5197648, null, false, 12, null);
        DrawingSurface.DefaultMethods.strokeShapeDefaults(surface, circle, -13619152, scaleToPixelsFloat(1.5f), null, false, 24, null);

        DrawingSurface.TextLayout layout = DrawingSurface.DefaultMethods.newTextDefaults(surface, String.valueOf(zOrder), 0, radius * 0.6f, 0f, true, false, false, null, false, 488, null);
        float textWidth = layout.getPaint().getWidth();
        float left = -(textWidth / 2f);
        // Offsets by half the text bounds so the number is centered on the origin before it is
        // moved to the badge point.
        Path2 path = layout.layoutShape(left, -(layout.getPaint().getHeight() / 2f));
        PathBuilder pathBuilder = new PathBuilder(path.getApp());
        float centerX = state.getCenter().getX();
        float centerY = state.getCenter().getY();
        float secondX = state.getOrigin().getX();
        // atan2 gives radians; multiplying by 180 over pi gives degrees.
        double angle = Math.atan2(state.getOrigin().getY() - centerY, secondX - centerX) * 180 / 3.141592653589793d;
        // Counter-rotates by the arrow angle, which drawWithRotation adds back, so the number ends
        // upright.
        pathBuilder.setRotation((float) (-angle));
        pathBuilder.translate(point.getX(), point.getY());
        path.transform(pathBuilder);
        drawWithRotation(path, state);
        DrawingSurface.DefaultMethods.fillShapeDefaults(surface, path, strokeColor, null, false, 12, null);
    }

    /** Draws the piece image upright just past the arrowhead tip. */
    private void drawPieceIcon(DrawingSurface surface, LayerState state) {
        // Nothing is drawn when there is no piece style.
        if (state.getStyle() == null || state.getStyle() == Piece.NONE) return;
        DecodedImage image = getApp().getImageLoader().loadAt(state.getScheme().getForPiece(state.getStyle()), null);
        float size = image.getHeight();
        // A zero-height image is skipped; it would also make the scale below divide by zero.
        if (size == 0.0f) return;
        float layerSize = state.getSize();
        // Scale so the image is half the layer size.
        float scale = (layerSize / 2f) / size;
        float centerDist = (float) state.getCenter().distanceTo(state.getOrigin());
        float arrowSize = state.getSize();
        // One ninth of the size past the tip, e.g. about 9.3 for size 84.
        PointF point = new PointF(centerDist + ((arrowSize / 3f) / 3f), 0f);

        float centerX = state.getCenter().getX();
        float centerY = state.getCenter().getY();
        float secondX = state.getOrigin().getX();
        float secondY = state.getOrigin().getY();
        PathBuilder pathBuilder = PathBuilderKt.createPathBuilder(this);
        pathBuilder.setTranslation(point.getX() - (size / 2f), point.getY() - (size / 2f));
        double angle = Math.atan2(secondY - centerY, secondX - centerX) * 180 / 3.141592653589793d;
        // Counter-rotates by the arrow angle, which applyArrowRotation adds back, so the piece
        // stays upright.
        pathBuilder.rotateAround((float) (-angle), point.getX(), point.getY());
        pathBuilder.scaleAround(scale, scale, point.getX(), point.getY());
        applyArrowRotation(pathBuilder, state);
        DrawingSurface.DefaultMethods.drawBitmap2Defaults(surface, image, pathBuilder, false, false, 12, null);
    }

    /**
     * Draws a gradient-filled bar whose length grows with the absolute value,
     * red for negative values and green otherwise.
     * Skips drawing if the computed fill width is less than 1/4 of the base padding.
     */
    private void drawGradientBar(DrawingSurface surface, LayerState state) {
        Double opacity = state.getOpacity();
        // A null value means no bar is drawn.
        if (opacity == null) return;
        float centerDist = (float) state.getCenter().distanceTo(state.getOrigin());
        float arrowSize = state.getSize();
        float shaftWidth = (arrowSize / 2.8f) / 3f;
        float padding = scaleToPixelsFloat(8f);
        float borderThickness = shaftWidth * 0.75f;

        float top = -((shaftWidth / 2f) + (borderThickness / 2f));
        float right = (centerDist - (arrowSize / 3f)) - (2 * padding);
        if (right > state.getSize()) right = state.getSize();

        float innerPadding = scaleToPixelsFloat(0.75f);
        float totalWidth = right - innerPadding;
        // Fill width scales linearly with the absolute value relative to maxScore.
        float fillWidth = (float) ((double) totalWidth * (Math.abs(opacity) / BestMove.Companion.getMaxScore()));
        // Example: padding 8 makes the cutoff 2, so a very small value draws nothing, not even the
        // background.
        if (fillWidth < padding / 4f) return;

        FloatRect eRect = new FloatRect(padding, top, padding + right, top + borderThickness);
        Path2 backPath = new Path2(getApp());
        backPath.addRect(eRect, Path2.PathDirection.CW);
        backPath.close();
        drawWithRotation(backPath, state);
        // Unlike drawValueBar, the background color here never depends on direction.
        DrawingSurface.DefaultMethods.fillShapeDefaults(surface, backPath, -1, new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 8, null);

        // Red gradient for negative values, green otherwise.
        boolean negative = opacity < 0.0;
        int startC = negative ? -2279936 : -16729299;
        int endC = negative ? -246016 : -16712644;
        FloatRect eRect2 = new FloatRect(eRect.getLeft() + innerPadding, eRect.getTop(), fillWidth + (eRect.getLeft() + innerPadding), eRect.getBottom());
        Path2 path = new Path2(getApp());
        path.addRect(eRect2, Path2.PathDirection.CW);
        path.close();
        drawWithRotation(path, state);
        // Horizontal gradient along the bar.
        DrawingSurface.DefaultMethods.fillShapeWithPatternDefaults(surface, path, new CustomGradient(new int[]{startC, endC}, eRect2.getLeft(), 0.0f, eRect2.getRight(), 0.0f), null, false, 12, null);
        DrawingSurface.DefaultMethods.strokeShapeDefaults(surface, path, -11513776, scaleToPixelsFloat(1.5f), null, false, 24, null);
        // The back outline is stroked last so it frames the fill and its outline.
        DrawingSurface.DefaultMethods.strokeShapeDefaults(surface, backPath, -13619152, scaleToPixelsFloat(1.5f), new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 16, null);
    }

    /** Dispatches to gradient bar when dragging, value bar otherwise. */
    private void drawValueIndicator(DrawingSurface surface, LayerState state) {
        if (state.isDragging()) {
            drawGradientBar(surface, state);
        } else {
            drawValueBar(surface, state);
        }
    }

    /** Returns the darker color when hovered and the order is neither 0 nor 1, else the base color. */
    private int pickColor(int baseColor, int adjustedColor, LayerState state) {
        if (state.isHovered() && getZOrder() != 0 && getZOrder() != 1) {
            return adjustedColor;
        }
        return baseColor;
    }

    /**
     * Builds the gradient for the arrow fill across the path's bounds,
     * running from the start point's side to the end point's side.
     *
     * @param ux start point x
     * @param uy start point y
     * @param vx end point x
     * @param vy end point y
     */
    private CustomGradient buildGradient(Path2 path, float ux, float uy, float vx, float vy, int startC, int endC) {
        FloatRect backRect = path.getBounds();
        float gradStartX;
        float gradEndX;
        // When ux equals vx the else branch runs, so the gradient goes right to left; the same
        // holds for y when uy equals vy.
        if (ux < vx) {
            gradStartX = backRect.getLeft();
            gradEndX = backRect.getRight();
        } else {
            gradStartX = backRect.getRight();
            gradEndX = backRect.getLeft();
        }
        float gradStartY;
        float gradEndY;
        if (uy < vy) {
            gradStartY = backRect.getTop();
            gradEndY = backRect.getBottom();
        } else {
            gradStartY = backRect.getBottom();
            gradEndY = backRect.getTop();
        }
        return new CustomGradient(new int[]{startC, endC}, gradStartX, gradStartY, gradEndX, gradEndY);
    }

    /**
     * Moves arrow-local coordinates onto the board: offset by the thickness,
     * rotated toward the end point and translated to the start point.
     */
    private void applyArrowRotation(PathBuilder pathBuilder, LayerState state) {
        float ux = state.getCenter().getX();
        float uy = state.getCenter().getY();
        float vx = state.getOrigin().getX();
        float vy = state.getOrigin().getY();
        // The offset is applied in arrow-local y before rotating, so it shifts the arrow sideways
        // relative to its own direction.
        pathBuilder.translate(0f, state.getThickness());
        double angle = Math.atan2(vy - uy, vx - ux) * 180 / 3.141592653589793d;
        pathBuilder.rotate((float) angle);
        pathBuilder.translate(ux, uy);
    }

    /**
     * Transforms the path in place; a path passed through here twice is rotated and moved twice.
     */
    private void drawWithRotation(Path2 path, LayerState state) {
        PathBuilder rotation = PathBuilderKt.createPathBuilder(this);
        applyArrowRotation(rotation, state);
        path.transform(rotation);
    }

    public static final class ArrowFactory {

        private ArrowFactory() {
        }

        /**
         * Static entry point taking the factory instance; the constructor calls it with Companion.
         */
        public static int adjustColor(ArrowFactory factory, int i) {
            return factory.darkenColor(i);
        }

        /** Darkens a color by lowering its third converted component by 0.3, not below 0. */
        private int darkenColor(int color) {
            float[] components = new float[3];
            RippleBackendHolder holder = RippleBackendHolder.INSTANCE;
            holder.applyTo(color, components);
            // Clamped at 0, e.g. 0.5 becomes 0.2 and 0.2 becomes 0.
            components[2] = Math.max(0f, components[2] - 0.3f);
            return holder.measure(components);
        }

        /**
         * Mask bits 32, 64, 128, 256 and 512 replace underPieces, interactive, dashed, label and
         * zOrder with false, false, false, null and 0. For example, mask 96 forces underPieces and
         * interactive to false. App, name and colors cannot be masked, and marker is ignored.
         */
        public static MoveArrow createArrowDefaults(ArrowFactory arrowFactory, App app, String name, int strokeColor, int startColor, int endColor, boolean underPieces, boolean interactive, boolean dashed, String label, int zOrder, int mask, Object marker) {
            return arrowFactory.createArrow(app, name, strokeColor, startColor, endColor, (mask & 32) != 0 ? false : underPieces, (mask & 64) != 0 ? false : interactive, (mask & 128) != 0 ? false : dashed, (mask & 256) != 0 ? null : label, (mask & 512) != 0 ? 0 : zOrder);
        }

        /**
         * Creates a new MoveArrow with its three colors passed through {@link ResourceDimensions}
         * for the app's context.
         */
        public final MoveArrow createArrow(App app, String name, int strokeColor, int startColor, int endColor, boolean underPieces, boolean interactive, boolean dashed, String label, int zOrder) {
            // All three colors go through resolveColor with the same context; the constructor
            // receives only the resolved values.
            return new MoveArrow(app, name, ResourceDimensions.getColor2(WidgetContextKt.getContext(app), strokeColor), ResourceDimensions.getColor2(WidgetContextKt.getContext(app), startColor), ResourceDimensions.getColor2(WidgetContextKt.getContext(app), endColor), underPieces, interactive, dashed, label, zOrder);
        }

        /**
         * The argument is unused; this constructor only delegates to the private one.
         */
        public ArrowFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void draw(DrawingSurface surface, LayerState state) {
        ArrowParts arrowParts = buildArrowParts(state);
        DrawingSurface.DefaultMethods.fillShapeWithPatternDefaults(surface, arrowParts.getPath(), arrowParts.getGradient(), new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 8, null);
        // When dashed, the stroke style is composed with two equal intervals of 4 scaled units;
        // otherwise a plain 1.5-unit stroke is used.
        DrawingSurface.DefaultMethods.strokeShapeDefaults(surface, arrowParts.getPath(), strokeColor, scaleToPixelsFloat(1.5f), dashed ? new ShaderBase(getApp(), getApp().getInput().composeEffects(new GradientShader(getApp(), new float[]{scaleToPixelsFloat(4.0f), scaleToPixelsFloat(4.0f)}, 0.0f).getNativeEffect(), new DpSize(getApp(), scaleToPixelsFloat(1.5f)).getNativeEffect())) : new DpSize(getApp(), scaleToPixelsFloat(1.5f)), false, 16, null);
        // Drawn before the badge so the badge sits on top of the bar.
        drawValueIndicator(surface, state);
        // Order 0 never gets a badge; being hovered alone is not enough.
        if (state.isHovered() && getZOrder() != 0) drawNumberBadge(surface, state, getZOrder());
        drawPieceIcon(surface, state);
    }

    /**
     * Paints a swatch of the given size with the arrow's gradient fill and outline.
     */
    @Override
    public void onSquarePointer(DrawingSurface surface, int width, int height) {
        // A 2-unit inset on every side, e.g. width 40 gives a rectangle spanning 2 to 38.
        float padding = scaleToPixelsFloat(2f);
        float right = width - padding;
        float bottom = height - padding;
        FloatRect rect = new FloatRect(padding, padding, right, bottom);
        DrawingSurface.DefaultMethods.fillGlyphsDefaults(surface, rect, new Gradient(new int[]{startColor, endColor}, Gradient.Orientation.BOTTOM_LEFT_TOP_RIGHT), new DpSize(getApp(), scaleToPixelsFloat(2f)), false, 8, null);
        DrawingSurface.DefaultMethods.strokeTextDefaults(surface, rect, strokeColor, scaleToPixelsFloat(1f), dashed ? new ShaderBase(getApp(), getApp().getInput().composeEffects(new GradientShader(getApp(), new float[]{scaleToPixelsFloat(4.0f), scaleToPixelsFloat(4.0f)}, 0.0f).getNativeEffect(), new DpSize(getApp(), scaleToPixelsFloat(2f)).getNativeEffect())) : new DpSize(getApp(), scaleToPixelsFloat(2f)), false, 16, null);
    }
}
