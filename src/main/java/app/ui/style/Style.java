/*
 * Defines named style tags that widgets carry in their style sets. Each tag is a value object
 * compared by name, so any Style built with the same name equals the shared constant and matches
 * it in sets and maps. The shared instances are created once in static fields and exposed through
 * static getters and through getters on the Companion instance, which return the very same
 * objects. A few tags exist only on the Companion.
 */
package app.ui.style;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Final, so the exact-class test in equals can only ever match another Style.
 */
public final class Style {
    /**
     * Each constant is created once when the class loads; reference comparison of tags works only
     * because every getter hands out these same instances, while equals also accepts fresh objects
     * with the same name.
     */
    private static final Style buttonExtraLarge = new Style("buttonExtraLarge");
    private static final Style buttonGroup = new Style("buttonGroup");
    private static final Style buttonGroupExtraLarge = new Style("buttonGroupExtraLarge");
    private static final Style buttonGroupLarge = new Style("buttonGroupLarge");
    private static final Style buttonGroupMedium = new Style("buttonGroupMedium");
    private static final Style buttonGroupSmall = new Style("buttonGroupSmall");
    private static final Style buttonLarge = new Style("buttonLarge");
    private static final Style buttonMedium = new Style("buttonMedium");
    private static final Style buttonSmall = new Style("buttonSmall");
    private static final Style caption = new Style("caption");
    private static final Style contextMenuDialogTitle = new Style("contextMenuDialogTitle");
    private static final Style datePickerMonthPicker = new Style("datePickerMonthPicker");
    private static final Style datePickerYearPicker = new Style("datePickerYearPicker");
    private static final Style dialogSeparator = new Style("dialogSeparator");
    private static final Style dock = new Style("dock");
    private static final Style horizontal = new Style("horizontal");
    private static final Style indented = new Style("indented");
    private static final Style launcherIcon = new Style("launcherIcon");
    private static final Style lessImportant = new Style("lessImportant");
    private static final Style moreImportant = new Style("moreImportant");
    private static final Style noDockChildBackground = new Style("noDockChildBackground");
    private static final Style noDockChildPadding = new Style("noDockChildPadding");
    private static final Style numberPickerValue = new Style("numberPickerValue");
    private static final Style padded = new Style("padded");
    private static final Style slightlyLessImportant = new Style("slightlyLessImportant");
    private static final Style smallActionIcon = new Style("smallActionIcon");
    private static final Style smallIcon = new Style("smallIcon");
    private static final Style spaced = new Style("spaced");
    private static final Style transparentDock = new Style("transparentDock");
    /**
     * horizontal and vertical are independent tags, so a widget may carry both or neither, and the
     * padding rules in this package test each one on its own.
     */
    private static final Style vertical = new Style("vertical");
    private static final Style tabButton = new Style("tabButton");
    /**
     * card through underline have no static getter and are reached only through Companion.
     */
    private static final Style card = new Style("card");
    private static final Style compactContainer = new Style("compactContainer");
    private static final Style compactDialog = new Style("compactDialog");
    private static final Style heading = new Style("heading");
    private static final Style headline = new Style("headline");
    private static final Style panel = new Style("panel");
    private static final Style textStyle = new Style("textStyle");
    private static final Style title = new Style("title");
    private static final Style underline = new Style("underline");
    /**
     * The Companion is created before actionIcon below; this is harmless because its constructor
     * reads no fields and its getters read the static fields only when called, after class
     * initialisation has finished.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final Style actionIcon = new Style("actionIcon");
    /**
     * The only state and the sole basis of equals, hashCode and toString; it must not be null,
     * since hashCode calls name.hashCode() directly.
     */
    private final String name;

    /**
     * Public, so callers can create their own tags; a tag named like a built-in one, for example
     * new Style("dock"), equals getDock() and is found by contains on a set that holds the
     * constant.
     */
    public Style(String name) {
        this.name = name;
    }

    /**
     * Returns the bare name, for example "vertical" for getVertical().
     */
    public String toString() {
        return this.name;
    }

    /**
     * Reference equality short-cuts the common case where both sides are the shared constants.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null argument yields a null class, which fails the comparison, so equals returns false
        // instead of throwing.
        Class cls = other != null ? other.getClass() : null;
        if (!Intrinsics.areEqual(Style.class, cls)) {
            return false;
        }
        // The double negation reduces to plain name equality.
        return !(Intrinsics.areEqual(this.name, ((Style) other).name) ^ true);
    }

    /**
     * Hashes only the name, so styles that are equal by name land in the same bucket, which
     * hash-based sets of styles rely on.
     */
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Each static getter returns the same shared instance as the matching Companion getter, so
     * either route may be used and the results compare equal by reference.
     */
    public static final Style getSmallIcon() {
        return smallIcon;
    }

    public static final Style getTabButton() {
        return tabButton;
    }

    public static final Style getDock() {
        return dock;
    }

    public static final Style getTransparentDock() {
        return transparentDock;
    }

    public static final Style getSmallActionIcon() {
        return smallActionIcon;
    }

    public static final Style getActionIcon() {
        return actionIcon;
    }

    public static final Style getHorizontal() {
        return horizontal;
    }

    public static final Style getVertical() {
        return vertical;
    }

    public static final Style getNoDockChildPadding() {
        return noDockChildPadding;
    }

    public static final Style getNoDockChildBackground() {
        return noDockChildBackground;
    }

    public static final Style getDialogSeparator() {
        return dialogSeparator;
    }

    public static final Style getLessImportant() {
        return lessImportant;
    }

    public static final Style getSlightlyLessImportant() {
        return slightlyLessImportant;
    }

    public static final Style getMoreImportant() {
        return moreImportant;
    }

    public static final Style getDatePickerMonthPicker() {
        return datePickerMonthPicker;
    }

    public static final Style getDatePickerYearPicker() {
        return datePickerYearPicker;
    }

    public static final Style getNumberPickerValue() {
        return numberPickerValue;
    }

    public static final Style getSpaced() {
        return spaced;
    }

    public static final Style getContextMenuDialogTitle() {
        return contextMenuDialogTitle;
    }

    public static final Style getCaption() {
        return caption;
    }

    public static final Style getIndented() {
        return indented;
    }

    public static final Style getPadded() {
        return padded;
    }

    public static final Style getLauncherIcon() {
        return launcherIcon;
    }

    /**
     * Size variants are separate tags unrelated by equals, so testing for buttonGroupSmall does
     * not match the plain buttonGroup tag, or the reverse.
     */
    public static final Style getButtonGroupSmall() {
        return buttonGroupSmall;
    }

    public static final Style getButtonGroupMedium() {
        return buttonGroupMedium;
    }

    public static final Style getButtonGroupLarge() {
        return buttonGroupLarge;
    }

    public static final Style getButtonGroupExtraLarge() {
        return buttonGroupExtraLarge;
    }

    public static final Style getButtonSmall() {
        return buttonSmall;
    }

    public static final Style getButtonMedium() {
        return buttonMedium;
    }

    public static final Style getButtonLarge() {
        return buttonLarge;
    }

    public static final Style getButtonExtraLarge() {
        return buttonExtraLarge;
    }

    public static final Style getButtonGroup() {
        return buttonGroup;
    }

    /**
     * Holder reached through the static Companion field; it carries no state, only getters over
     * the outer class's static fields.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * These nine getters, card through underline, are the only access to their tags.
         */
        public final Style getCard() {
            return Style.card;
        }

        public final Style getCompactContainer() {
            return Style.compactContainer;
        }

        public final Style getCompactDialog() {
            return Style.compactDialog;
        }

        public final Style getHeading() {
            return Style.heading;
        }

        public final Style getHeadline() {
            return Style.headline;
        }

        public final Style getPanel() {
            return Style.panel;
        }

        public final Style getTextStyle() {
            return Style.textStyle;
        }

        public final Style getTitle() {
            return Style.title;
        }

        public final Style getUnderline() {
            return Style.underline;
        }

        /**
         * From here on, each getter mirrors a static getter of the outer class and returns the
         * same object.
         */
        public final Style getTabButton() {
            return Style.tabButton;
        }

        public final Style getDock() {
            return Style.dock;
        }

        /**
         * transparentDock is a tag separate from dock; a widget styled only as transparentDock
         * does not contain getDock().
         */
        public final Style getTransparentDock() {
            return Style.transparentDock;
        }

        public final Style getSmallIcon() {
            return Style.smallIcon;
        }

        public final Style getSmallActionIcon() {
            return Style.smallActionIcon;
        }

        public final Style getActionIcon() {
            return Style.actionIcon;
        }

        public final Style getHorizontal() {
            return Style.horizontal;
        }

        public final Style getVertical() {
            return Style.vertical;
        }

        public final Style getNoDockChildPadding() {
            return Style.noDockChildPadding;
        }

        public final Style getNoDockChildBackground() {
            return Style.noDockChildBackground;
        }

        public final Style getDialogSeparator() {
            return Style.dialogSeparator;
        }

        public final Style getLessImportant() {
            return Style.lessImportant;
        }

        public final Style getSlightlyLessImportant() {
            return Style.slightlyLessImportant;
        }

        public final Style getMoreImportant() {
            return Style.moreImportant;
        }

        public final Style getDatePickerMonthPicker() {
            return Style.datePickerMonthPicker;
        }

        public final Style getDatePickerYearPicker() {
            return Style.datePickerYearPicker;
        }

        public final Style getNumberPickerValue() {
            return Style.numberPickerValue;
        }

        public final Style getSpaced() {
            return Style.spaced;
        }

        public final Style getContextMenuDialogTitle() {
            return Style.contextMenuDialogTitle;
        }

        public final Style getCaption() {
            return Style.caption;
        }

        public final Style getIndented() {
            return Style.indented;
        }

        public final Style getPadded() {
            return Style.padded;
        }

        public final Style getLauncherIcon() {
            return Style.launcherIcon;
        }

        public final Style getButtonGroupSmall() {
            return Style.buttonGroupSmall;
        }

        public final Style getButtonGroupMedium() {
            return Style.buttonGroupMedium;
        }

        public final Style getButtonGroupLarge() {
            return Style.buttonGroupLarge;
        }

        public final Style getButtonGroupExtraLarge() {
            return Style.buttonGroupExtraLarge;
        }

        public final Style getButtonSmall() {
            return Style.buttonSmall;
        }

        public final Style getButtonMedium() {
            return Style.buttonMedium;
        }

        public final Style getButtonLarge() {
            return Style.buttonLarge;
        }

        public final Style getButtonExtraLarge() {
            return Style.buttonExtraLarge;
        }

        public final Style getButtonGroup() {
            return Style.buttonGroup;
        }

        /**
         * Delegates to the private constructor; the static Companion field passes null for the
         * marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
