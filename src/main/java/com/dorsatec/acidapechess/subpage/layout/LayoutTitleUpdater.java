/*
 * Fills the title line of a layout row. A maximized layout shows "(maximized)" in the
 * more-important style; otherwise the line shows the top subpage's generic name, which is null
 * when the layout has no top subpage.
 */
package com.dorsatec.acidapechess.subpage.layout;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpageInfo;

import app.ui.widget.TextRenderer;
import app.ui.style.Style;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LayoutTitleUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
    final TextRenderer label;
    final SubpagesLayoutModel view;

    LayoutTitleUpdater(TextRenderer textRenderer, SubpagesLayoutModel subpagesLayoutModel) {
        super(1);
        this.label = textRenderer;
        this.view = subpagesLayoutModel;
    }

    @Override
    public Unit invoke(Unit unit) {
        update(unit);
        return Unit.INSTANCE;
    }

    public final void update(Unit unit) {
        TextRenderer textRenderer = this.label;
        SubpagesLayoutModel model = this.view;
        String title;
        // Maximized takes precedence: a maximized layout with a top subpage still shows
        // "(maximized)", not the subpage name.
        if (model.getModel().getMaximized()) {
            title = TextUtils2.unchanged("(maximized)");
        } else {
            SubpageInfo info = model.getModel().getTopSubpage();
            title = info != null ? info.getGenericName() : null;
        }
        textRenderer.setText(title);
        // The style is removed in the other branch so that a row which was maximized and is later
        // bound to a non-maximized layout loses the emphasis.
        if (this.view.getModel().getMaximized()) {
            this.label.getStyles().add(Style.Companion.getMoreImportant());
        } else {
            this.label.getStyles().remove(Style.Companion.getMoreImportant());
        }
    }
}
