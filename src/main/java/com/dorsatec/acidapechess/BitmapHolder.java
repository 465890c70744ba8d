package com.dorsatec.acidapechess;

import android.graphics.Bitmap;

import com.pelnoria.apeapp.core.logging.Log2;

import kotlin.jvm.functions.Function0;

/**
 * Keeps at most one bitmap per holder so callers can redraw into the same buffer instead of
 * allocating one per frame.
 */
public final class BitmapHolder {

    private Bitmap bitmap;

    private final String tag;

    public BitmapHolder(String tag) {
        this.tag = tag;
    }

    /**
     * Obtain a bitmap of the given size. The cached bitmap is erased and reused when its size matches,
     * otherwise a new one is created and cached.
     *
     * @param width bitmap width
     * @param height bitmap height
     * @return a bitmap object that can be used
     */
    public final Bitmap obtainBitmap(final int width, final int height) {
        Bitmap b = this.bitmap;

        // Reuse needs an exact match on both dimensions; any other size gets a fresh bitmap.
        if (b != null && b.getWidth() == width && b.getHeight() == height) {
            // Clearing to 0 (fully transparent) makes a reused bitmap look like a newly created
            // one to the caller.
            b.eraseColor(0);
            return b;
        } else {
            final class SizeMessage extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {

                @Override
                public final String invoke() {
                    return "/" + BitmapHolder.this.getTag() + "/ creating bitmap of size " + width + "x" + height;
                }

                SizeMessage() {
                    super(0);
                }
            }

            Log2.INSTANCE.trace(new SizeMessage());
            // ARGB_8888 uses 4 bytes per pixel, so 100x50 costs 20,000 bytes.
            return this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Recycle the current bitmap
     */
    public final void recycle() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            final class RecycleMessage extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {

                @Override
                public final String invoke() {
                    return "recycling /" + BitmapHolder.this.getTag() + "/";
                }

                RecycleMessage() {
                    super(0);
                }
            }

            Log2.INSTANCE.trace(new RecycleMessage());
            bitmap.recycle();
            // Dropping the reference makes the next obtainBitmap create a new bitmap rather than
            // hand out a recycled one.
            this.bitmap = null;
        }
    }
}
