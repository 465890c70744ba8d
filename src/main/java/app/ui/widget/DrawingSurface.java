/*
 * Declares a drawing target with fill, stroke, bitmap and text operations, plus static helpers in
 * DefaultMethods that let a caller leave out trailing arguments. Each helper takes the surface as
 * _this, an int mask saying which arguments were left out, and a final marker object. It replaces
 * each flagged argument with its default and then calls the matching interface method exactly
 * once. A non-null marker makes every helper throw instead of drawing, and TextLayout is the
 * result type that newText returns.
 */
package app.ui.widget;

public interface DrawingSurface extends AppScoped {

    /**
     * Shared constant for the companion; because the Companion constructor is private, INSTANCE is
     * the only instance there is.
     */
    Companion Companion = DrawingSurface.Companion.INSTANCE;

    void fillGlyphs(FloatRect destination, Gradient glyphs, ShaderBase shader, boolean filtered);

    void fillShape(Path2 path, int color, ShaderBase shader, boolean filterBitmapByColor);

    void fillShapeWithPattern(Path2 path, CustomGradient pattern, ShaderBase shader, boolean filtered);

    void drawBitmap2(DecodedImage image, PathBuilder destinationPath, boolean horizontalFlip, boolean verticalFlip);

    void drawBitmapFiltered(DecodedImage image, IntRect source, FloatRect destination, boolean horizontalFlip, boolean verticalFlip);

    TextLayout newText(String text, int color, float size, float scale, boolean horizontalFlip, boolean verticalFlip, boolean hyphenated, ShaderBase shader, boolean pathHit);

    void strokeShape(Path2 path, int color, float width, ShaderBase shader, boolean filterBitmapByColor);

    void strokeText(FloatRect rect, int color, float thickness, ShaderBase shader, boolean filterBitmapByColor);


    /**
     * Holds no state; it exists only to provide the single INSTANCE referenced by the interface
     * constant.
     */
    public static final class Companion {

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    /**
     * In every helper, the bit for a parameter is 1 shifted left by that parameter's zero-based
     * position after _this. The same default can therefore sit on different bits in different
     * helpers: horizontalFlip is bit 4 in drawBitmap2Defaults but bit 8 in
     * drawBitmapFilteredDefaults, because the extra source argument pushes it one place later.
     */
    public final class DefaultMethods {

        public static void drawBitmap2Defaults(DrawingSurface _this, DecodedImage image, PathBuilder destinationPath, boolean horizontalFlip, boolean verticalFlip, int mask, Object argc) {
            // A non-null marker fails with UnsupportedOperationException before any drawing call
            // is made; only a null marker reaches the surface.
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: drawBitmap");
            } else {
                // Left-out flips default to true, not false. Mask 12 (4 | 8) draws with both flips
                // on, mask 4 flips only horizontally, and mask 0 keeps whatever the caller passed.
                if ((mask & 4) != 0) {
                    horizontalFlip = true;
                }

                if ((mask & 8) != 0) {
                    verticalFlip = true;
                }

                _this.drawBitmap2(image, destinationPath, horizontalFlip, verticalFlip);
            }
        }

        /**
         * Same defaulting as drawBitmap2Defaults, shifted one bit higher because source comes
         * before the flips; for example, mask 24 (8 | 16) turns both flips on.
         */
        public static void drawBitmapFilteredDefaults(DrawingSurface _this, DecodedImage image, IntRect source, FloatRect destination, boolean horizontalFlip, boolean verticalFlip, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: drawBitmap");
            } else {
                if ((mask & 8) != 0) {
                    horizontalFlip = true;
                }

                if ((mask & 16) != 0) {
                    verticalFlip = true;
                }

                _this.drawBitmapFiltered(image, source, destination, horizontalFlip, verticalFlip);
            }
        }

        /**
         * Shader (bit 4) defaults to null and filtered (bit 8) to true. fillShape and
         * fillShapeWithPattern use the same bits and defaults.
         */
        public static void fillGlyphsDefaults(DrawingSurface _this, FloatRect destination, Gradient glyphs, ShaderBase shader, boolean filtered, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fill");
            } else {
                if ((mask & 4) != 0) {
                    shader = null;
                }

                if ((mask & 8) != 0) {
                    filtered = true;
                }

                _this.fillGlyphs(destination, glyphs, shader, filtered);
            }
        }

        public static void fillShapeDefaults(DrawingSurface _this, Path2 path, int color, ShaderBase shader, boolean filterBitmapByColor, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fill");
            } else {
                if ((mask & 4) != 0) {
                    shader = null;
                }

                if ((mask & 8) != 0) {
                    filterBitmapByColor = true;
                }

                _this.fillShape(path, color, shader, filterBitmapByColor);
            }
        }

        public static void fillShapeWithPatternDefaults(DrawingSurface _this, Path2 path, CustomGradient pattern, ShaderBase shader, boolean filtered, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fill");
            } else {
                if ((mask & 4) != 0) {
                    shader = null;
                }

                if ((mask & 8) != 0) {
                    filtered = true;
                }

                _this.fillShapeWithPattern(path, pattern, shader, filtered);
            }
        }

        /**
         * Stroke helpers have one more leading argument (width here, thickness in
         * strokeTextDefaults) than fillShapeDefaults. So shader defaults to null on bit 8 and
         * filterBitmapByColor to true on bit 16, and mask 24 applies both defaults.
         */
        public static void strokeShapeDefaults(DrawingSurface _this, Path2 path, int color, float width, ShaderBase shader, boolean filterBitmapByColor, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stroke");
            } else {
                if ((mask & 8) != 0) {
                    shader = null;
                }

                if ((mask & 16) != 0) {
                    filterBitmapByColor = true;
                }

                _this.strokeShape(path, color, width, shader, filterBitmapByColor);
            }
        }

        /**
         * Same bits and defaults as strokeShapeDefaults, with thickness in the width slot.
         */
        public static void strokeTextDefaults( DrawingSurface _this, FloatRect rect, int color, float thickness, ShaderBase shader, boolean filterBitmapByColor, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stroke");
            } else {
                if ((mask & 8) != 0) {
                    shader = null;
                }

                if ((mask & 16) != 0) {
                    filterBitmapByColor = true;
                }

                _this.strokeText(rect, color, thickness, shader, filterBitmapByColor);
            }
        }

        /**
         * Left-out arguments become the following: the default font size converted by this
         * surface's scaleToPixelsFloat, 1.0 for the second float, false for the three booleans, a
         * null shader and true for the last flag. Arguments are forwarded by position, so
         * lineHeight, letterSpacing, monospace and hinting land in newText's size, scale,
         * horizontalFlip and verticalFlip.
         */
        public static DrawingSurface.TextLayout newTextDefaults(DrawingSurface _this, String text, int color, float lineHeight, float letterSpacing, boolean monospace, boolean hinting, boolean hyphenated, ShaderBase shader, boolean filterBitmapByColor, int mask, Object argc) {
            if (argc != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: newText");
            } else {
                if ((mask & 4) != 0) {
                    // Once bit 4 is set, the lineHeight the caller passed is discarded; mask 4
                    // with lineHeight 12 still uses the converted default.
                    lineHeight = _this.scaleToPixelsFloat(StyledTextView.Defaults.INSTANCE.getDefaultFontSize());
                }

                if ((mask & 8) != 0) {
                    letterSpacing = 1.0F;
                }

                if ((mask & 16) != 0) {
                    monospace = false;
                }

                if ((mask & 32) != 0) {
                    hinting = false;
                }

                if ((mask & 64) != 0) {
                    hyphenated = false;
                }

                if ((mask & 128) != 0) {
                    shader = null;
                }

                if ((mask & 256) != 0) {
                    filterBitmapByColor = true;
                }

                return _this.newText(text, color, lineHeight, letterSpacing, monospace, hinting, hyphenated, shader, filterBitmapByColor);
            }
        }

        /**
         * These four helpers forward to DefaultDelegates with the surface as receiver, giving
         * every implementation the same app lookup and pixel or dp conversions.
         */
        public static App getAppDefault(DrawingSurface _this) {
            return DefaultDelegates.appOf(_this);
        }

        public static float toPixelsFloatDefault(DrawingSurface _this, float value) {
            return DefaultDelegates.toPixelsFloat(_this, value);
        }

        public static int toDpIntDefault(DrawingSurface _this, int value) {
            return DefaultDelegates.toDpInt(_this, value);
        }

        public static int toPixelsIntDefault(DrawingSurface _this, int value) {
            return DefaultDelegates.toPixelsInt(_this, value);
        }
    }
    /**
     * Result of newText; its shape is produced on demand from an ascent and descent pair.
     */
    public interface TextLayout {

        Path2 layoutShape(float ascent, float descent);

        FloatRect getPaint();
    }
}
