/*
 * Debug-log message supplier for a failed image load in StyledTextView.loadImage; the text is
 * concatenated only when invoke runs, and a null image or exception prints as "null".
 */
package app.ui.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CannotLoadMessage extends Lambda<String> implements Function0<String> {

    CannotLoadMessage(Destination image, Exception exc) {
        super(0);
        this.image = image;
        this.exception = exc;
    }

    @Override
    public final String invoke() {
        return "cannot load " + this.image + ": " + this.exception;
    }

    private final  Destination image;
    private final  Exception exception;
}
