/*
 * Builds a toolbar panel whose only child is a UrlDialog opened on the app-resolved form of the
 * given URL, with a masked ripple background drawn from the theme gradient. Subclasses choose the
 * URL and describe the page.
 */
package com.dorsatec.acidapechess.pages;

import com.dorsatec.acidapechess.ThemeColors;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.picker.UrlDialog;

import app.ui.widget.App;
import app.ui.widget.Widget2;
import ui.ripple.spec.MaskedRippleSpec;

public abstract class AssetsPage extends ToolbarPanel {

    private final String assetsUrl;

    public AssetsPage(App app, String assetsUrl) {
        super(app);
        this.assetsUrl = assetsUrl;
        setUseDefaultLayout(false);
        // The dialog gets the app-resolved URL, while the field keeps the URL as it was passed in.
        Widget2 component = new UrlDialog(app, app.resolve(assetsUrl));
        component.setBackground(new MaskedRippleSpec(app, ThemeColors.INSTANCE.getGradient()));
        add(component);
    }

    /**
     * Returns the unresolved URL given to the constructor, not the resolved one the dialog opened.
     */
    public final String getAssetsUrl() {
        return assetsUrl;
    }
}
