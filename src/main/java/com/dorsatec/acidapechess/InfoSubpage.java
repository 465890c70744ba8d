/*
 * Closable subpage that shows one message with a close button beneath it. The icon, title and
 * compact title passed to the constructor are returned as given by their getters. The constructor
 * builds the whole view once: it applies padding and the default background, fills a vertical
 * layout with the message text and the button, and installs that layout with setView. Tapping the
 * button calls dismissInfo, which closes the subpage.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.TextView;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InfoSubpage extends SubpageBase {
    private final String compactTitle;
    private final int icon;
    private final String message;
    private final String title;

    /**
     * Click handler that ignores the clicked view and dismisses the enclosing subpage.
     */
    final class DismissClickListener extends Lambda implements Function1 {
        DismissClickListener() {
            super(1);
        }

        public final void onClick(IconTextView iconTextView) {
            InfoSubpage.this.dismissInfo();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((IconTextView) obj);
            return Unit.INSTANCE;
        }
    }

    public InfoSubpage(Context context, int icon, String title, String compactTitle, String message) {
        super(context);
        this.icon = icon;
        this.title = title;
        this.compactTitle = compactTitle;
        this.message = message;
        ViewHelper.applyPadding(this);
        ViewHelper.applyDefaultBackground(this);
        AacLinearLayout uiDsl = AppUtils.setVertical(new AacLinearLayout(context, (android.util.AttributeSet) null));
        // A height of zero with weight 1 makes the message take all the vertical space the button
        // leaves.
        uiDsl.addView(TextViewExtKt.setText(new TextView(context), message), LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        IconTextView iconTextView = (IconTextView) ViewHelper.withClickListener(new IconTextView(context, R.drawable.ic_close, R.string.action_close, null, 8, null), new DismissClickListener());
        // The close button sits below the message, aligned to the start edge.
        uiDsl.addView(iconTextView, LayoutParamsKt.addGravityStart(LayoutParamsKt.newLinearParams()));
        setView(uiDsl);
    }

    @Override
    public String getCompactTitle() {
        return this.compactTitle;
    }

    @Override
    public String getGenericName() {
        String unchanged = TextUtils2.unchanged("Info message");
        return unchanged;
    }

    @Override
    public int getIcon() {
        return this.icon;
    }

    @Override
    public String getSubpageButtonContentDescription() {
        String unchanged = TextUtils2.unchanged("Message subpage");
        return unchanged;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void dismissInfo() {
        close();
    }

    @Override
    public boolean getCanClose() {
        return true;
    }

    @Override
    public String getPageId() {
        // Every instance reports the same fixed page id.
        return "info";
    }
}
