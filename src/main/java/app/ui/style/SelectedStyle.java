/*
 * Sets layout and interaction metrics for each bound widget: scale, autorepeat timing, animation
 * length, padding, spacing, fill, sizes, gravity, alpha and font settings. These are chosen from
 * the widget's type, Style set, enabled and checked state, and its parent and grandparent.
 * Unit-based sizes come from inherited getters such as getUnit and getQuarterUnit. The rules run
 * after the inherited binding and in order, so later matches override earlier ones, as with alpha
 * for button groups and thumbs or font size for headlines under compact ancestors.
 */
package app.ui.style;

import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.CheckableView;
import app.ui.widget.ColorWidget;
import app.ui.widget.Container;
import app.ui.widget.LayoutFlags;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.ThumbColorView;
import app.ui.widget.Widget2;

import java.util.Set;

public final class SelectedStyle extends Component {
    public SelectedStyle(final App app) {
        super(app);
    }

    @Override
    public void bindChildren(final Widget2 widget) {
        super.bindChildren(widget);
        // Every widget gets the same scale, autorepeat timing and animation length, whatever was
        // set on it before binding.
        widget.setScaleFactor(1.0f);
        widget.setAutorepeatDelay(250);
        widget.setAutorepeatRate(50);
        widget.setAnimationDuration(200);
        if (widget.getStyles()
                .contains(Style.Companion.getPadded())) {
            // Padded gives one unit of padding. The plain-item rule and the labeled-item rules
            // below may replace it.
            widget.setPadding(getUnit());
        }
        // The orientation of a linear container follows needsPadding on the container itself.
        if (widget instanceof LinearContainer) {
            ((LinearContainer) widget).setVerticalImpl(ElementFiltersKt.needsPadding(widget));
        }
        // Spaced sets one unit of spacing, but the isPadded check right after wins with a quarter
        // unit when both hold.
        if ((widget instanceof LinearContainer) && widget.getStyles()
                .contains(Style.Companion.getSpaced())) {
            ((LinearContainer) widget).setSpacing(getUnit());
        }
        if (widget instanceof LinearContainer && ElementFiltersKt.isPadded(widget)) {
            ((LinearContainer) widget).setSpacing(getQuarterUnit());
        }
        // Children of an isPadded parent stretch along one axis: width when the parent also
        // needsPadding, and height otherwise.
        final Container parent = widget.getParent();
        if (parent != null && ElementFiltersKt.isPadded(parent)) {
            final Container parent2 = widget.getParent();
            if (parent2 != null && ElementFiltersKt.needsPadding(parent2)) {
                widget.setFillWidth(true);
            }
            else {
                widget.setFillHeight(true);
            }
        }
        // Plain items in an isPadded parent get one unit of padding unless they carry
        // NoDockChildPadding.
        final Container parent3 = widget.getParent();
        if (parent3 != null && ElementFiltersKt.isPadded(parent3)) {
            final Widget2 widget2 = widget;
            if (ElementFiltersKt.isPlainItem(widget2)) {
                if (!widget2.getStyles()
                        .contains(Style.Companion.getNoDockChildPadding())) {
                    widget.setPadding(getUnit());
                }
            }
        }
        if (widget.getStyles()
                .contains(Style.Companion.getDialogSeparator())) {
            widget.setHeight(getQuarterUnit());
        }
        // Icon size styles are tried in this order and only the first match applies, so a widget
        // with both SmallIcon and LauncherIcon gets getSmallSize.
        if (widget.getStyles()
                .contains(Style.Companion.getSmallIcon())) {
            widget.setSizeBoxed(getSmallSize());
        }
        else if (widget.getStyles()
                .contains(Style.Companion.getSmallActionIcon())) {
            widget.setSizeBoxed(getIconSize());
        }
        else if (widget.getStyles()
                .contains(Style.Companion.getActionIcon())) {
            widget.setSizeBoxed(getMinSize());
        }
        else if (widget.getStyles()
                .contains(Style.Companion.getLauncherIcon())) {
            widget.setSizeBoxed(getHeight());
        }
        if (widget.getStyles()
                .contains(Style.Companion.getIndented())) {
            widget.setMarginLeftDp(getDoubleUnit());
        }
        if (widget instanceof ThicknessEditor) {
            ((ThicknessEditor) widget).setThickness(1);
        }
        // Checkable views get 1.0 when enabled and checked, 0.3 when enabled and unchecked, 0.5
        // when disabled and checked, and 0.15 when disabled and unchecked. Other widgets get 1.0
        // when enabled and 0.3 when not. Button groups and thumb views are raised back to 1.0
        // further down.
        if (widget instanceof CheckableView) {
            float alpha;
            if (widget.isEnabled()) {
                if (((CheckableView) widget).isChecked()) {
                    alpha = 1.0f;
                }
                else {
                    alpha = 0.3f;
                }
            }
            else if (((CheckableView) widget).isChecked()) {
                alpha = 0.5f;
            }
            else {
                alpha = 0.15f;
            }
            widget.setAlpha(alpha);
        }
        else {
            float alpha2;
            if (widget.isEnabled()) {
                alpha2 = 1.0f;
            }
            else {
                alpha2 = 0.3f;
            }
            widget.setAlpha(alpha2);
        }
        // Headline doubles the relative size and turns on monospace and bold. The LessImportant,
        // Caption and compact-ancestor rules later replace that size.
        if (widget instanceof StyledTextView) {
            final boolean contains = widget.getStyles()
                    .contains(Style.Companion.getHeadline());
            final Widget2 widget2 = widget;
            if (contains) {
                ((StyledTextView) widget2).setRelativeFontSize(2.0f);
                ((StyledTextView) widget2).setMonospace(true);
                ((StyledTextView) widget2).setBold(true);
            }
        }
        // This uses the style's own getScaleFactor, not the widget scale of 1.0 set at the top. A
        // headline that is also LessImportant loses its 2.0 size here.
        if (widget instanceof StyledTextView) {
            if (widget.getStyles()
                    .contains(Style.Companion.getLessImportant())) {
                ((StyledTextView) widget).setRelativeFontSize(this.getScaleFactor());
            }
        }
        if (widget instanceof StyledTextView) {
            if (widget.getStyles()
                    .contains(Style.Companion.getCaption())) {
                ((StyledTextView) widget).setRelativeFontSize(this.getScaleFactor());
                ((StyledTextView) widget).setItalic(true);
            }
        }
        // Button groups stay fully opaque even when disabled, overriding the alpha rule above.
        if (widget instanceof ButtonGroup) {
            widget.setAlpha(1.0f);
        }
        // Group styles count only when the direct parent passes isButtonGroupLike. Padding sizes
        // are tried smallest first, checking the item's own style before its group's at each size.
        // Example: a ButtonLarge item in a ButtonGroupSmall group gets getOverrideSize. With no
        // match the padding is getDefaultUnit.
        if (widget instanceof LabeledItem) {
            final Container parent4 = widget.getParent();
            Container group = null;
            if (parent4 != null && ElementFiltersKt.isButtonGroupLike(parent4)) {
                group = widget.getParent();
            }
            Integer padding;
            if (widget.getStyles()
                    .contains(Style.Companion.getButtonSmall())) {
                padding = this.getOverrideSize();
            }
            else if (group != null && group.getStyles()
                    .contains(Style.Companion.getButtonGroupSmall())) {
                padding = this.getOverrideSize();
            }
            else if (widget.getStyles()
                    .contains(Style.Companion.getButtonMedium())) {
                padding = this.getUnitBoxed();
            }
            else if (group != null && group.getStyles()
                    .contains(Style.Companion.getButtonGroupMedium())) {
                padding = this.getUnitBoxed();
            }
            else if (widget.getStyles()
                    .contains(Style.Companion.getButtonLarge())) {
                padding = this.getDoubleUnitBoxed();
            }
            else if (group != null && group.getStyles()
                    .contains(Style.Companion.getButtonGroupLarge())) {
                padding = this.getDoubleUnitBoxed();
            }
            else if (widget.getStyles()
                    .contains(Style.Companion.getButtonExtraLarge())) {
                padding = this.getTripleUnitBoxed();
            }
            else if (group != null && group.getStyles()
                    .contains(Style.Companion.getButtonGroupExtraLarge())) {
                padding = this.getTripleUnitBoxed();
            }
            else {
                padding = this.getDefaultUnit();
            }
            widget.setPadding(padding);
            // TabButton replaces the size-based padding with getDefaultUnit.
            if (widget.getStyles()
                    .contains(Style.Companion.getTabButton())) {
                widget.setPadding(this.getDefaultUnit());
            }
            // Inside a group-like parent the item fills the width but not the height.
            if (group != null) {
                widget.setFillWidth(true);
                widget.setFillHeight(false);
            }
        }
        // The content row of a labeled item is spaced by half of getUnit.
        if (widget instanceof LinearContainer && widget.getParent() instanceof LabeledItem) {
            ((LinearContainer) widget).setSpacing(this.getUnit() / 2);
            // It aligns to the start only when the labeled item's parent is group-like and also
            // needsPadding; otherwise it is centred.
            final Container parent5 = widget.getParent();
            final Container parent6 = parent5 != null ? parent5.getParent() : null;
            if (parent6 != null && ElementFiltersKt.isButtonGroupLike(parent6)) {
                final Container parent7 = widget.getParent();
                final Container parent8 = parent7 != null ? parent7.getParent() : null;
                if (parent8 != null && ElementFiltersKt.needsPadding(parent8)) {
                    widget.setGravityStart();
                }
                else {
                    widget.setGravityCenter();
                }
            }
            else {
                widget.setGravityCenter();
            }
        }
        // A Screen whose grandparent is a labeled item is sized from getHeight for tab buttons and
        // getMinSize otherwise. It aligns to the start when that item needsPadding and is centred
        // horizontally otherwise.
        if (widget instanceof Screen) {
            final Container parent9 = widget.getParent();
            Container grandParent;
            if (parent9 != null) {
                grandParent = parent9.getParent();
            }
            else {
                grandParent = null;
            }
            LabeledItem labeledItem;
            if (grandParent instanceof LabeledItem) {
                labeledItem = (LabeledItem) grandParent;
            }
            else {
                labeledItem = null;
            }
            if (labeledItem != null) {
                Integer size;
                final boolean isTab = labeledItem.getStyles()
                        .contains(Style.Companion.getTabButton());
                if (isTab) {
                    size = this.getHeight();
                }
                else {
                    size = this.getMinSize();
                }
                widget.setSizeBoxed(size);
                if (ElementFiltersKt.needsPadding(labeledItem)) {
                    widget.setGravityStart();
                }
                else {
                    widget.setGravityHorizontalCenter();
                }
            }
        }
        // Text renderers with a labeled-item grandparent follow the same alignment rule as Screen
        // but keep their size.
        if (widget instanceof TextRenderer) {
            final Container parent10 = widget.getParent();
            Container grandParent2;
            if (parent10 != null) {
                grandParent2 = parent10.getParent();
            }
            else {
                grandParent2 = null;
            }
            LabeledItem labeledItem2;
            if (grandParent2 instanceof LabeledItem) {
                labeledItem2 = (LabeledItem) grandParent2;
            }
            else {
                labeledItem2 = null;
            }
            if (labeledItem2 != null) {
                if (ElementFiltersKt.needsPadding(labeledItem2)) {
                    widget.setGravityStart();
                }
                else {
                    widget.setGravityHorizontalCenter();
                }
            }
        }
        if (widget instanceof ColorWidget) {
            widget.getParent();
        }
        // Thumb views stay fully opaque whatever their enabled state.
        if (widget instanceof ThumbColorView) {
            widget.setAlpha(1.0f);
        }
        // Headlines inside a compact ancestor get a smaller font
        if (widget instanceof StyledTextView && widget.getStyles()
                .contains(Style.Companion.getHeadline())) {
            // The search stops at the nearest ancestor carrying CompactContainer or CompactDialog.
            // A match at any depth sets 1.5, replacing whichever headline, LessImportant or
            // Caption size was set earlier.
            Container compactAncestor = null;
            for (Container container = widget.getParent(); container != null; container = container.getParent()) {
                final Set<Style> styles = container.getStyles();
                if (styles.contains(Style.Companion.getCompactContainer()) || container.getStyles()
                        .contains(Style.Companion.getCompactDialog())) {
                    compactAncestor = container;
                    break;
                }
            }
            if (compactAncestor != null) {
                ((StyledTextView) widget).setRelativeFontSize(1.5f);
            }
        }
        // Context menu dialog titles are centred both ways, bold, multiline, sized 1.4 and padded
        // by two units. This rule runs last, so its padding replaces any set earlier.
        if (widget instanceof TextRenderer && widget.getStyles()
                .contains(Style.Companion.getContextMenuDialogTitle())) {
            ((TextRenderer) widget).setTextGravity(LayoutFlags.INSTANCE.getCenterHorizontal() | LayoutFlags.INSTANCE.getCenterVertical());
            widget.setPadding(this.getUnit() * 2);
            ((TextRenderer) widget).setBold(true);
            ((TextRenderer) widget).setRelativeFontSize(1.4f);
            ((TextRenderer) widget).setMultiline(true);
        }
    }
}
