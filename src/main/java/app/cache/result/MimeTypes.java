/*
 * Singleton that exposes one fixed media type string through a getter over a private constant.
 */
package app.cache.result;

public final class MimeTypes {
    public static final MimeTypes INSTANCE = new MimeTypes();
    private static final String MIME_TYPE = "application/vnd.sampleco.iface";

    private MimeTypes() {
    }

    public final String getMimeType() {
        return MIME_TYPE;
    }
}
