/*
 * Loads PNG assets from the app's image folder, picking a density variant from the screen's dpi,
 * and serves them either as decoded images or through Glide into an ImageView. loadAt goes through
 * loadImage and loadBitmap, which decode the asset scaled to the screen density. It keeps one
 * entry per resource name in a shared cache, and each entry also remembers every tinted copy made
 * for monochrome icons. loadInto builds the same density-specific file name but lets Glide read,
 * cache and transform it, keyed by the view's size. clearCache drops every cached entry, so the
 * next loadAt decodes the asset again.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.BitmapConfig;
import app.ui.widget.DecodedImage;
import app.ui.widget.DigestTransformer;
import app.ui.widget.Destination;
import app.ui.widget.IconStyle;
import app.ui.widget.ImageLoader;
import app.ui.widget.Screen;

import com.pelnoria.apeapp.android.ui.image.ImageLoaderKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.logging.Log2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class AndroidBitmapLoader implements ImageLoader, AppScoped {

    /**
     * Asset folder that both loadBitmap and loadInto put in front of every image file name.
     */
    private static final String imageDir = "aparc/images";
    private final BaseComponent appContext;
    /**
     * Keyed by resource name only, so the density picked on the first load of a name is reused for
     * every later call until clearCache runs.
     */
    private final HashMap<String, TintedImageEntry> cache = new HashMap<>();

    /**
     * Glide cache signature built from the target view's size, so the same file loaded into views
     * of different sizes gets separate cache entries.
     */
    static final class GlideSizeSignature implements Key {

        private final int width;

        private final int height;

        public GlideSizeSignature(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Feeds the size as text; for example, 200 by 100 adds the bytes of "200x100" to the
            // disk cache key.
            messageDigest.update((width + "x" + height).getBytes(Charsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AndroidBitmapLoader.GlideSizeSignature)) return false;
            AndroidBitmapLoader.GlideSizeSignature signature = (AndroidBitmapLoader.GlideSizeSignature) o;
            if (width != signature.width) return false;
            return height == signature.height;
        }

        @Override
        public int hashCode() {
            // Must agree with equals; for example, 200 by 100 gives 200 * 31 + 100 = 6300.
            return width * 31 + height;
        }

        @Override
        public String toString() {
            return "GlideSizeSignature(width=" + width + ", height=" + height + ')';
        }
    }

    /**
     * NODPI resources skip the screen check. Otherwise the screen dpi picks the variant: 160 or
     * less gives MEDIUM, 161 to 320 gives XHIGH, and anything above 320, such as 440, gives
     * XXHIGH.
     */
    private final Density pickDensity(Destination imageResource) {
       if (imageResource.getType() == IconStyle.NODPI) return AndroidBitmapLoader.Density.NODPI;
       int screenDensity = AppContextKt.getContext(this).getResources().getDisplayMetrics().densityDpi;

       if (screenDensity > 320) return AndroidBitmapLoader.Density.XXHIGH;
       else if (screenDensity > 160) return AndroidBitmapLoader.Density.XHIGH;
       else return AndroidBitmapLoader.Density.MEDIUM;
    }

    /**
     * Each asset density pairs the dpi the asset was drawn for with its file suffix; dpi 0 marks
     * an asset that must not be scaled.
     */
    enum Density {
        MEDIUM(160, ""),
        XHIGH(320, "@x2"),
        XXHIGH(480, "@x3"),
        NODPI(0, "@nodpi");

        private Density(int dpi, String suffix) {
            this.dpi = dpi;
            this.suffix = suffix;
        }

        private final String suffix;
        private final int dpi;

        public final int getDpi() {
            return dpi;
        }

        public final String resourceName(String baseName) {
            return baseName + suffix + ".png";
        }

    }

    public static final class Companion {
        private Companion() {}
    }

    public static final Companion Companion = new Companion();

    /**
     * Returns null when the asset does not exist or cannot be decoded; any other I/O failure on
     * open is rethrown.
     */
    private final DecodedImage loadBitmap(final String fileName, Density density) {

        Log2.INSTANCE.debug(new Function0<String>() {
            @Override
            public String invoke() {
                return "AndroidBitmapLoader: loading " + fileName;
            }
        });

        InputStream fileInputStream;
        try {
            fileInputStream = AppContextKt.getContext(this).getAssets().open(imageDir + "/" + fileName);
        }
        catch (FileNotFoundException e) {
            // A missing file is an expected outcome, reported as null so loadImage can name the
            // resource in its error.
            return null;
        }
        catch (IOException e) {
            // other I/O errors propagate unchecked
            throw sneakyThrow(e);
        }

        BitmapFactory.Options options;
        // Android scales by inTargetDensity / inDensity while decoding, so an @x2 asset (320) on a
        // 480 dpi screen is enlarged 1.5 times. NODPI leaves options null, so the pixels are kept
        // as stored.
        if (density.getDpi() != 0) {
            options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = density.getDpi();
            options.inTargetDensity =
                    AppContextKt.getContext(this).getResources().getDisplayMetrics().densityDpi;
        } else
            options = null;

        App applicationContext = this.getApp();

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(fileInputStream, null /* padding */, options);
        } catch (Throwable e) {
            // Closes the stream in both paths; passing the thrown error lets a failure from close
            // be attached to it instead of replacing it.
            CloseableKt.closeFinally(fileInputStream, e);
            throw e;
        }
        CloseableKt.closeFinally(fileInputStream, null);

        if (bitmap == null)
            return null;
        else
            return new BitmapImage(applicationContext, bitmap);
    }

    /**
     * Unlike loadBitmap, a missing or undecodable asset is an error here, because loadAt has no
     * null result to fall back on.
     */
    private final DecodedImage loadImage(Destination resource) {

        Density density = pickDensity(resource);
        String resName = density.resourceName(resource.getName());
        final DecodedImage decodedImage = loadBitmap(resName, density);

        if (decodedImage == null)
            throw new IllegalArgumentException("cannot load image resource \"" + resName + "\"");

        return decodedImage;
    }

    /**
     * Holds one decoded base image plus every tinted copy made from it, keyed by color, with the
     * null key holding the untinted base.
     */
    private static final class TintedImageEntry {

        private final String key;
        private final DecodedImage baseImage;
        private final HashMap<Integer, DecodedImage> tintedImages = new HashMap<>();

        public TintedImageEntry(String key, DecodedImage baseImage) {
            this.key = key;
            this.baseImage = baseImage;
        }

        public String getKey() {
            return key;
        }

        /**
         * SRC_ATOP paints the color only where the source has alpha, so the result keeps the
         * source's shape and transparency but takes a single color.
         */
        private final DecodedImage tint(final DecodedImage image, int color) {
            Bitmap alphaMask = ImageConversionsKt.toBitmap(image);
            Bitmap result = Bitmap.createBitmap(alphaMask.getWidth(), alphaMask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            tempCanvas.drawBitmap(alphaMask, 0, 0, paint);
            return new BitmapImage(image.getApp(), result);
        }

        /**
         * Each color is tinted once and then served from tintedImages; a null color stores and
         * returns the base image itself, which HashMap allows as a key.
         */
        public final DecodedImage getTinted(final Integer tintColor) {

            DecodedImage cached = tintedImages.get(tintColor);
            if (cached != null)
                return cached;

            final DecodedImage baseImage;
            if (tintColor != null) {
                final int tintValue = tintColor.intValue();
                Log2.INSTANCE.debug(new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "AndroidBitmapLoader: recoloring " + getKey() + " to 0x" + String.format("%8x", (Object) tintValue);
                    }
                });
                DecodedImage tinted = tint(this.baseImage, tintValue);
                baseImage = tinted == null ? this.baseImage : tinted;
            }
            else
                baseImage = this.baseImage;

            // Caching under the requested color, including null, is what lets later calls for the
            // same color skip the redraw.
            tintedImages.put(tintColor, baseImage);
            return baseImage;
        }
    }

    /**
     * Drops every entry along with its tinted copies, so later loadAt calls reread and decode the
     * assets again.
     */
    @Override
    public void clearCache() {
        Log2.INSTANCE.debug(new Function0<String>() {
            @Override
            public String invoke() {
                return "this=" + AndroidBitmapLoader.this;
            }
        });
        this.cache.clear();
    }

    /**
     * Decodes the stream as is, with no density scaling, and returns null when BitmapFactory
     * cannot decode it.
     */
    @Override
    public DecodedImage decodeStream(InputStream stream) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null)
            return null;
        return new BitmapImage( this.getApp(), bitmap );
    }

    /**
     * Loads and caches the base image on first use. It then returns the tinted copy for MONOCHROME
     * resources, or the untinted base for every other type, whose color argument is ignored.
     */
    @Override
    public DecodedImage loadAt(Destination resource, Integer monochromeImageColor) {
        final String key = resource.getName();
        AndroidBitmapLoader.TintedImageEntry entry = cache.get(key);
        if (entry == null) {
            entry = new AndroidBitmapLoader.TintedImageEntry(key, loadImage(resource));
            cache.put(key, entry);
        }

        final DecodedImage tinted;
        if (resource.getType() == IconStyle.MONOCHROME) {
            // A monochrome image is used only as a mask, so a color is required; this check runs
            // after the base image has been cached.
            if (monochromeImageColor == null)
                throw new IllegalArgumentException("resource.type is ImageResourceType.MONOCHROME and monochromeImageColor is null");
            tinted = entry.getTinted(monochromeImageColor);
        }
        else
            tinted = entry.getTinted(null);

        return tinted;
    }

    /**
     * Unlike loadAt, this bypasses the local cache: Glide reads the resolved asset path and
     * handles caching, format, cross-fade and transformations itself.
     */
    public final void loadInto(final Destination resource,
                               ImageView imageView,
                               BitmapConfig bitmapConfig,
                               boolean crossFade,
                               List<? extends DigestTransformer> transformers) {

        // ImageView reports 0 for both sizes before layout, so all requests made before layout
        // share one signature.
        GlideSizeSignature signature = new AndroidBitmapLoader.GlideSizeSignature(imageView.getWidth(), imageView.getHeight());
        final String resource1 = pickDensity(resource).resourceName(resource.getName());

        Log2.INSTANCE.debug(new Function0<String>() {
            @Override
            public String invoke() {
                return "AndroidBitmapLoader: loading " + resource1 + " with Glide into " + imageView + " (" + signature.getWidth() + "x" + signature.getHeight() + ")";
            }
        });

        // The same density-specific name loadAt uses, turned by the app's resolve into a path
        // Glide loads.
        String resName = getApp().resolve(imageDir + "/" + resource1);

        RequestBuilder<Drawable> rb = Glide.with(AppContextKt.getContext(this)).load(resName).signature(signature)
                .format(toGlideStrategy(bitmapConfig));
        if (crossFade)
            rb = rb.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());

        // Each transformer is wrapped with the app in an AppBitmapTransformation and all are
        // passed to Glide in list order; an empty list adds no transform call.
        if (!transformers.isEmpty()) {
            Collection<AppBitmapTransformation> xformers = new ArrayList<AppBitmapTransformation>( CollectionsKt.collectionSizeOrDefault( transformers, 10));
            Iterator<? extends DigestTransformer> iterator = transformers.iterator();

            while(iterator.hasNext()) {
               DigestTransformer xformer = iterator.next();
               xformers.add( new AppBitmapTransformation( this.getApp(), xformer) );
            }

            AppBitmapTransformation[] transformations = xformers.toArray( new AppBitmapTransformation[0]);
            rb = rb.transform( transformations );
        }

        ImageLoaderKt.loadInto( rb, imageView );
    }

    /**
     * Maps the two supported configs to Glide formats; any other value throws, as a Kotlin when
     * with no matching branch does.
     */
    private final DecodeFormat toGlideStrategy(BitmapConfig config) {
        DecodeFormat format;
        switch (config) {
            case PREFER_ARGB_8888:
                format = DecodeFormat.PREFER_ARGB_8888;
                break;
            case PREFER_RGB_565:
                format = DecodeFormat.PREFER_RGB_565;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return format;
    }

    /**
     * Loads nothing itself: it hands the settings to the component's view, which must be an
     * AdjustableImageView or the cast throws ClassCastException.
     */
    @Override
    public void prepare(Destination resource,
                        Screen component,
                        BitmapConfig config,
                        boolean crossFade,
                        List<? extends DigestTransformer> transformers ) {

        AdjustableImageView view = (AdjustableImageView) ComponentViewKt.getComponent(component);
        view.setImageData(resource, config, crossFade, transformers);
    }

    @Override
    public int scaleToDp(int pixels ) { return AppScoped.DefaultDelegates.toDpInt( this, pixels); }

    @Override
    public int scaleToPixels(int dp) {  return AppScoped.DefaultDelegates.toPixelsInt( this,  dp);  }

    @Override
    public App getApp() { return AppScoped.DefaultDelegates.appOf( this ); }

    @Override
    public BaseComponent getAppContext() { return appContext; }

    @Override
    public DecodedImage decode(byte[] bytes) {
        return ImageLoader.Helpers.decodeBytes( this, bytes );
    }

    public AndroidBitmapLoader(BaseComponent appContext) {
        this.appContext = appContext;
    }

    /**
     * The unchecked cast lets a checked exception leave a method that does not declare it; the
     * RuntimeException return type only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
