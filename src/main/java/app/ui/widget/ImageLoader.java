/*
 * Contract for turning bytes, streams or destinations into DecodedImage objects, with a prepare
 * step and a cache clear.
 */
package app.ui.widget;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public interface ImageLoader {
    void clearCache();

    DecodedImage decode(byte[] bArr);

    DecodedImage decodeStream(InputStream inputStream);

    DecodedImage loadAt(Destination destination, Integer num);

    void prepare(Destination destination, Screen screen, BitmapConfig bitmapConfig, boolean z, List<? extends DigestTransformer> list);

    public final class Helpers {
        public static DecodedImage decodeBytes(ImageLoader loader, byte[] bytes) {
            // Reuses decodeStream by wrapping the array in an in-memory stream.
            return loader.decodeStream(new ByteArrayInputStream(bytes));
        }
    }
}
