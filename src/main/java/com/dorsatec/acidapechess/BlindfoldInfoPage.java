/*
 * A closable subpage that shows optional blindfold help text. Its title comes from a string
 * resource, and the compact title reuses that title. setInfoText stores the text and either shows
 * it in infoView at 0.8 relative size or hides the view.
 */
package com.dorsatec.acidapechess;

import android.widget.TextView;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

public final class BlindfoldInfoPage extends SubpageBase {
    private TextView infoView;
    private String infoText;

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Blindfold info");
    }

    public final String getInfoText() {
        return this.infoText;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_info;
    }

    @Override
    public String getPageId() {
        return "blindfold-info";
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Blindfold information subpage");
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.getStringById(R.string.blindfold_info_title);
    }

    public final void setInfoText(String str) {
        this.infoText = str;
        // A null string only hides the view and leaves the old text on it, while getInfoText then
        // returns null.
        if (str == null) {
            ViewHelper.setVisible(this.infoView, false);
            return;
        }
        TextView textView = this.infoView;
        textView.setText(new StyledText(str).setRelativeSize(0.8f));
        ViewHelper.setVisible(this.infoView, true);
    }

    @Override
    public void dismiss() {
        // Dismissing the page simply closes it; getCanClose below always reports that closing is
        // allowed.
        close();
    }

    @Override
    public boolean getCanClose() {
        return true;
    }

    @Override
    public boolean getInhibitAutoswitchToDefaultSubpages() {
        return true;
    }

    /**
     * Hands null to the SubpageBase constructor. Because the constructor is protected in a final
     * class, only code in this package can create the page.
     */
    protected BlindfoldInfoPage() {
        super(null);
    }
}
