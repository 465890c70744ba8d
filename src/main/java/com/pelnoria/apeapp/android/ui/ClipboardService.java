/*
 * Reads and writes plain text on the Android system clipboard, looking up the ClipboardManager
 * from the app context on every call instead of keeping it.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ClipboardProvider;
import com.pelnoria.apeapp.core.BaseComponent;

public final class ClipboardService implements ClipboardProvider, AppScoped {
    private final BaseComponent appContext;

    public ClipboardService(BaseComponent baseComponent) {
        this.appContext = baseComponent;
    }

    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultImpls.scaleToPixels(this, i);
    }

    /**
     * Returns the first clip item's text as a String, or null when there is no clip, the clip has
     * no items, or that item has no text.
     */
    @Override
    public String getText() {
        ClipData clipData = ((ClipboardManager) AppContextKt.getContext(this).getSystemService("clipboard")).getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipData.getItemAt(0).getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    /**
     * str becomes the new clip's label and str2 its text; the new clip replaces the current
     * primary clip.
     */
    @Override
    public void setText(String str, String str2) {
        ((ClipboardManager) AppContextKt.getContext(this).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(str, str2));
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultImpls.scaleToDp(this, i);
    }
}
