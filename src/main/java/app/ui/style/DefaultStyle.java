/*
 * Applies the dark colour scheme. When attached, it sets the app background gradient. For each
 * bound widget, it picks text, icon, ripple, fill and accent colours from the widget's type, its
 * Style set, its state and its ancestors. Rules in bindChildren run after the inherited binding
 * and top to bottom, so a later rule overrides an earlier one on the same property: a Caption
 * colour replaces the importance colour, and a selected ancestor replaces both. DisabledStyle
 * follows the same order with other colours, no selected-ancestor pass, and a fill colour instead
 * of a null background for item adapters.
 */
package app.ui.style;

import app.ui.widget.AbstractItemAdapter;
import app.ui.widget.App;
import app.ui.widget.ColorRangeSlider;
import app.ui.widget.ColorWidget;
import app.ui.widget.ColorWidget;
import app.ui.widget.Container;
import app.ui.widget.Gradient;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.ThumbColorView;
import app.ui.widget.Widget2;
import ui.ripple.spec.GradientRippleSpec;
import ui.ripple.spec.MaskedRippleSpec;
import ui.ripple.spec.RippleDrawableSpec;
import ui.ripple.spec.RippleSpec;

import java.util.Set;

public final class DefaultStyle extends Component {
    public DefaultStyle(final App app) {
        super(app);
        // The app's style store is added as a child in the constructor, before any widget can be
        // bound through this style.
        this.addChild(app.getStyleStore());
    }

    @Override
    public void attachApp(final App app) {
        // The inherited attach runs first, and then the vertical gradient is set on the app.
        super.attachApp(app);
        app.setBackgroundGradient(new Gradient(new int[] { -16777216, -14209741 }, Gradient.Orientation.TOP_BOTTOM));
    }

    /**
     * Fill colour for plain items whose parent is a flexible item, read in bindChildren.
     */
    public final int getPrimaryColor() {
        return -13619152;
    }

    /**
     * Fill colour for plain items inside a transparent dock. That rule runs after the
     * flexible-item rule, so it wins when one parent passes both tests.
     */
    public final int getSecondaryColor() {
        return 1613770800;
    }

    @Override
    public void bindChildren(final Widget2 widget) {
        super.bindChildren(widget);
        if (widget instanceof StyledTextView) {
            final StyledTextView styledTextView = (StyledTextView) widget;
            final Set<Style> styles = widget.getStyles();
            int color;
            // Either lesser importance style picks the muted value even if MoreImportant is also
            // present. Only without them does MoreImportant give -1, and plain text gets -5197648.
            // Example: styles {MoreImportant, LessImportant} give -8355712.
            if (!styles.contains(Style.Companion.getSlightlyLessImportant()) && !widget.getStyles().contains(Style.Companion.getLessImportant())) {
                if (widget.getStyles().contains(Style.Companion.getMoreImportant())) {
                    color = -1;
                }
                else {
                    color = -5197648;
                }
            }
            else {
                color = -8355712;
            }
            styledTextView.setColor(color);
            ((StyledTextView) widget).setLeftMonochromeImageColor(-3552823);
            ((StyledTextView) widget).setTopMonochromeImageColor(-3552823);
            ((StyledTextView) widget).setRightMonochromeImageColor(-3552823);
            ((StyledTextView) widget).setBottomMonochromeImageColor(-3552823);
        }
        // On a stylesheet with ripple support, interactive widgets get a gradient ripple when
        // selected and the cached drawable otherwise. The pressed state is not consulted on this
        // path.
        if (widget.isInteractive() && RippleDrawableSpec.Companion.isSupported(widget.getApp())) {
            RippleSpec background;
            if (widget.isSelected()) {
                background = new GradientRippleSpec(widget.getApp(), -1602191232, this.getStrokeWidth());
            }
            else {
                background = widget.getCachedDrawable(872415231);
            }
            widget.setBackground(background);
        }
        else {
            // Fallback path: pressed counts only for interactive widgets and beats selected. A
            // non-interactive widget that is selected still gets the gradient, and anything else
            // gets a null background.
            RippleSpec background;
            if (widget.isInteractive() && widget.isPressed()) {
                background = new MaskedRippleSpec(widget.getApp(), new Gradient(new int[] { 1622192304, 1627389951 }, Gradient.Orientation.TOP_LEFT_BOTTOM_RIGHT));
            }
            else if (widget.isSelected()) {
                background = new GradientRippleSpec(widget.getApp(), -1602191232, this.getStrokeWidth());
            }
            else {
                background = null;
            }
            widget.setBackground(background);
        }
        // Parent-based fills run after the ripple background is chosen, and they skip widgets that
        // are not plain items or that carry NoDockChildBackground.
        final Container parent = widget.getParent();
        if (parent != null && ElementFiltersKt.isFlexibleItem(parent)) {
            final Widget2 widget2 = widget;
            if (ElementFiltersKt.isPlainItem(widget2)) {
                if (!widget2.getStyles()
                        .contains(Style.Companion.getNoDockChildBackground())) {
                    widget.setBackgroundColor(this.getPrimaryColor());
                }
            }
        }
        final Container parent2 = widget.getParent();
        if (parent2 != null && ElementFiltersKt.isTransparentDock(parent2)) {
            final Widget2 widget3 = widget;
            if (ElementFiltersKt.isPlainItem(widget3)) {
                if (!widget3.getStyles()
                        .contains(Style.Companion.getNoDockChildBackground())) {
                    widget.setBackgroundColor(this.getSecondaryColor());
                }
            }
        }
        // DialogSeparator is checked after the parent-based fills, so a separator inside a dock
        // ends with -16777216.
        final Set<Style> styles2 = widget.getStyles();
        if (styles2.contains(Style.Companion.getDialogSeparator())) {
            widget.setBackgroundColor(-16777216);
        }
        if (widget instanceof Screen) {
            ((Screen) widget).setAccentColor(-3552823);
        }
        if (widget instanceof ThicknessEditor) {
            widget.setBackgroundColor(-8355712);
        }
        // Item adapters have their background set to null after every background rule above has
        // run.
        if (widget instanceof AbstractItemAdapter) {
            widget.setBackground(null);
        }
        // Caption replaces the importance colour chosen at the top, but the selected-ancestor pass
        // below can still override it.
        if (widget instanceof StyledTextView && widget.getStyles().contains(Style.Companion.getCaption())) {
            ((StyledTextView) widget).setColor(-8355712);
        }
        // On a selected row's or toggle's highlight only the more important colour reads.
        if (widget instanceof StyledTextView) {
            // Every ancestor up to the root is checked, not only the direct parent, and the loop
            // does not stop at a hit. One selected container anywhere above is enough to switch
            // the text to -1.
            boolean onSelected = false;
            for (Container row = widget.getParent(); row != null; row = row.getParent()) {
                onSelected |= row.isSelected();
            }
            if (onSelected) {
                ((StyledTextView) widget).setColor(-1);
            }
        }
        if (widget instanceof ColorWidget) {
            ((ColorWidget) widget).setColor(-3552823);
        }
        if (widget instanceof ColorWidget) {
            ((ColorWidget) widget).setColor(-3552823);
        }
        if (widget instanceof ThumbColorView) {
            ((ThumbColorView) widget).setThumbColor(-3552823);
        }
        // The slider line and both thumb states share the value used for Screen accents and
        // monochrome images.
        if (widget instanceof ColorRangeSlider) {
            ((ColorRangeSlider) widget).setConnectingLineColor(-3552823);
            ((ColorRangeSlider) widget).setThumbColorNormal(-3552823);
            ((ColorRangeSlider) widget).setThumbColorPressed(-3552823);
        }
    }
}
