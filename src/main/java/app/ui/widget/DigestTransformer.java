/*
 * Maps a decoded image at a given width and height, and feeds a MessageDigest.
 */
package app.ui.widget;

import java.security.MessageDigest;

public interface DigestTransformer {
   void update(MessageDigest digest);

   DecodedImage transform(DecodedImage image, int width, int height);
}
