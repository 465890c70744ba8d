/*
 * Shows the given text in a single TextView under a title, and passes the icon, button text and
 * colors through to BaseDialog.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class MessageDialog extends BaseDialog {
   public MessageDialog(Context context, String title, CharSequence text, int icon, int buttonText, int color, int textColor) {
      super(context, icon, buttonText, color, textColor, 0, 0, 96, null);
      TextView textView = new TextView(context);
      textView.setText(text);
      BaseDialog.setContentsDefaults(this, title, textView, false, false, 12, null);
   }

   /**
    * Bits 8, 16, 32 and 64 of mask swap in defaults for icon, button text, color and text color:
    * fixed resource ids for the first two, and 0 for the colors.
    */
   public MessageDialog(Context context, String title, CharSequence text, int icon, int buttonText, int color, int textColor, int mask, DefaultConstructorMarker marker) {
      this(context, title, text, (mask & 8) != 0 ? 2131165401 : icon, (mask & 16) != 0 ? 2131624011 : buttonText,
            (mask & 32) != 0 ? 0 : color, (mask & 64) != 0 ? 0 : textColor);
   }
}
