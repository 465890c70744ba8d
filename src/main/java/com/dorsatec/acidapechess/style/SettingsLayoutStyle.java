/*
 * Sets sizes, spacing, padding, font scale and some backgrounds for settings, dialog and board
 * widgets as each one is bound. Every widget first gets the shared spacing scale. It then passes
 * through a long fixed sequence of independent rules keyed on its class, its SettingsStyleKeys
 * styles, and the class or styles of its parent, grandparent or any ancestor. The rules do not
 * exclude one another: a later match overwrites an earlier setter call, so moving a block can
 * change the result. The screen diagonal is read lazily once and chooses between two board heights
 * and two font sizes. The core state's apply runs after all of them.
 */
package com.dorsatec.acidapechess.style;

import com.dorsatec.acidapechess.AvatarView;
import com.dorsatec.acidapechess.login.ProfileStatsPage;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.PromotionPicker;
import com.dorsatec.acidapechess.board.settings.BoardThemeSettings;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPanel;
import com.dorsatec.acidapechess.engine.widgets.PersonalityPicker;
import com.dorsatec.acidapechess.engine.widgets.PersonalityView;
import com.dorsatec.acidapechess.ui.ChessBoardView;
import com.dorsatec.acidapechess.pages.SettingsPage;
import com.dorsatec.acidapechess.pages.PositionEditor.SideToMoveTitle;
import com.dorsatec.acidapechess.picker.InfoPanel;
import com.dorsatec.acidapechess.picker.SetupPanel;
import com.dorsatec.acidapechess.picker.PositionEditor;
import com.dorsatec.acidapechess.picker.StrengthSlider;
import com.dorsatec.acidapechess.picker.StrengthSlider2;
import com.dorsatec.acidapechess.picker.TimeControlLayout;
import com.dorsatec.acidapechess.picker.TimeControlPicker;
import com.dorsatec.acidapechess.picker.UrlDialog;
import com.dorsatec.acidapechess.picker.PositionEditor.PositionEntry;
import com.dorsatec.acidapechess.playsetup.PlaySetupDialog;
import com.dorsatec.acidapechess.playsetup.PlayerSettingsPresenter;

import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.CheckableView;
import app.ui.widget.Container;
import app.ui.widget.Gradient;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.NavigationHost;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.TableContainer;
import app.ui.widget.TextRenderer;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.Widget2;
import app.ui.widget.WrappedField;
import ui.ripple.spec.GradientRippleSpec;
import ui.ripple.spec.MaskedRippleSpec;
import app.ui.style.Component;
import app.ui.style.Style;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class SettingsLayoutStyle extends Component {
    /**
     * The default is 1.0. The field is read on each bind, so a value from setSpacingScale only
     * reaches widgets bound after that call.
     */
    private float spacingScale = 1.0f;
    /**
     * Holds the app's screen diagonal, computed on first use and then cached. The NONE mode adds
     * no locking, so the value is meant to be read from one thread only.
     */
    private final Lazy<Double> scaleValue;

    public SettingsLayoutStyle(App app) {
        super(app);
        scaleValue = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> app.getDiagonal());
    }

    /**
     * Unboxes the cached diagonal. Both size choices further down compare it with 4.0.
     */
    private double getScaleValue() {
        return (double) scaleValue.getValue();
    }

    public final void setSpacingScale(float spacingScale) {
        this.spacingScale = spacingScale;
    }

    @Override
    public void bindChildren(final Widget2 s) {
        // The base pass runs before every rule here, so these rules overwrite whatever it sets for
        // the same properties.
        super.bindChildren(s);
        // Applied before any type check, so every bound widget gets it, even one that no rule
        // below matches.
        s.setScaleFactor(spacingScale);
        if (s instanceof AvatarView) {
            ((AvatarView) s).setSpacing(getUnit() / 2);
        }
        if (s instanceof LinearContainer
                && s.getStyles().contains(
                SettingsStyleKeys
                        .INSTANCE
                        .getEvaluationGraphDataSourceButtonContainer())) {
            ((LinearContainer) s).setSpacing(getUnit() / 2);
        }
        // The score indicator gets a masked ripple background with a one-dp size. The
        // PromotionPicker rule near the end builds the same spec.
        if (s instanceof LinearContainer
                && s.getStyles().contains(SettingsStyleKeys.INSTANCE
                .getEvaluationGraphScoreIndicator())) {
            final MaskedRippleSpec rs = new MaskedRippleSpec(s.getApp());
            rs.setRadius(-1);
            rs.setAlpha(getStrokeWidth());
            rs.setSize(s.scaleToDp(1), -8355712);
            s.setBackground(rs);
        }
        // Labels directly inside a score indicator get half-unit side padding and quarter-unit top
        // and bottom padding. For example, with a unit of 16 that is 8 and 4.
        if (s instanceof TextRenderer) {
            Widget2 p = s.getParent();
            boolean isScoreIndicatorLabel = p != null && p.getStyles()
                    .contains(SettingsStyleKeys.INSTANCE
                            .getEvaluationGraphScoreIndicator());
            if (isScoreIndicatorLabel){
                s.setPaddingLeft(getUnit() / 2);
                s.setPaddingTop(getUnit() / 4);
                s.setPaddingRight(getUnit() / 2);
                s.setPaddingBottom(getUnit() / 4);
                ((TextRenderer) s).setRelativeFontSize(getScaleFactor());
            }
        }
        // Only disabled buttons whose parent carries the colour picker style are dimmed. Enabled
        // buttons keep their alpha.
        if (s instanceof ButtonGroup.GroupButton) {
            Widget2 p = s.getParent();
            boolean wouldBeExpanded = p != null && p.getStyles().contains(
                    SettingsStyleKeys.INSTANCE
                            .getNewGamePageChessColorPicker());
            if (wouldBeExpanded && !s.isEnabled()) {
                s.setAlpha(0.1f);
            }
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getNewGamePageRatedButton())) {
            s.setWidth(getUnit());
            s.setFillWidth(false);
        }
        // Four Screen checks follow. Three test the grandparent's style and one tests the
        // great-grandparent's class. They do not exclude one another, so a Screen matching several
        // keeps the height from the last match. The later InfoPanel and delete-button checks can
        // also overwrite it.
        if (s instanceof Screen) {
            Widget2 p = s.getParent();
            boolean wouldBeExpanded = p != null &&
                    p.getParent() != null &&
                    p.getParent().getStyles().contains(
                            SettingsStyleKeys.INSTANCE
                                    .getNewGamePageRatedButton());
            if (wouldBeExpanded) {
                s.setHeight(getHeight());
            }
        }
        if (s instanceof Screen) {
            Widget2 p = s.getParent();
            boolean wouldBeExpanded = p != null &&
                    p.getParent() != null &&
                    p.getParent().getStyles().contains(
                            SettingsStyleKeys.INSTANCE
                                    .getTimeControlSettingsButton());
            if (wouldBeExpanded) {
                s.setHeight(getIconSize());
            }
        }
        if (s instanceof Screen) {
            Widget2 p = s.getParent();
            boolean wouldBeExpanded = p != null &&
                    p.getParent() != null &&
                    p.getParent().getStyles().contains(
                            SettingsStyleKeys.INSTANCE
                                    .getSubpageActionButton());
            if (wouldBeExpanded) {
                s.setHeight(getIconSize());
            }
        }
        if (s instanceof Screen) {
            Container p = s.getParent();
            boolean wouldBeExpanded = p != null && p.getParent() != null
                    && p.getParent().getParent() instanceof ChessBoardView;
            if (wouldBeExpanded) {
                s.setHeight(getIconSize());
            }
        }
        // The position settings table is two units wide with one-unit column gaps. For example,
        // with a unit of 16 that is 32 and 16.
        if (s instanceof TableContainer
                && s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getPositionSettingsDialogContents())) {
            s.setWidth(2 * getUnit());
            ((TableContainer) s).setColumnSpacing(getUnit());
        }
        if (s instanceof TableContainer
                && s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getGamePropertiesDialogContents())) {
            TableContainer tc = (TableContainer) s;
            tc.setSpacing(getUnit() / 2);
            tc.setColumnSpacing(getUnit());
            tc.setEquiSize(true);
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getScratchDialogContents())) {
            s.setWidth(2 * getUnit());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getPlayDialogContents())) {
            s.setWidth(2 * getUnit());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getPlayDialogPositionPicker())) {
            s.setHeight(2 * getUnit());
            s.setFillWidth(true);
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getPlayDialogContentsButton())) {
            s.setWidth(2 * getUnit());
            s.setExpanded(true);
        }
        // The previous rule expands the play-dialog button itself. Its LabeledItem children then
        // stop filling the width.
        if (s instanceof LabeledItem) {
            Widget2 p = s.getParent();
            if (p != null && p.getStyles().contains(
                    SettingsStyleKeys.INSTANCE
                            .getPlayDialogContentsButton())) {
                s.setFillWidth(false);
            }
        }
        if (s instanceof  PlaySetupDialog) {
            ((PlaySetupDialog) s).setSpacing(2 * getUnit());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getPositionSettingsSection())) {
            s.setWidth(2 * getUnit());
        }
        // This check follows the grandparent-style Screen checks, so a Screen directly in an
        // InfoPanel gets the icon size even if one of those also matched.
        if (s instanceof Screen && s.getParent() instanceof InfoPanel) {
            s.setHeight(getIconSize());
        }
        // Width is set to null and the vertical padding to zero, which leaves one unit of
        // horizontal padding only.
        if (s instanceof LabeledItem && s.getParent() instanceof TimeControlLayout) {
            s.setWidth(null);
            s.setPaddingLeft(getUnit());
            s.setPaddingTop(0);
            s.setPaddingRight(getUnit());
            s.setPaddingBottom(0);
        }
        if (s instanceof LabeledItem && s.getParent() instanceof ChessBoardView) {
            s.setWidth(null);
        }
        if (s.getStyles().contains(SettingsStyleKeys.INSTANCE.getActionButton())
                ) {
            s.setPaddingLeft(getUnit());
            s.setPaddingRight(getUnit());
        }
        if (s instanceof ThicknessEditor && s.getParent() instanceof SetupPanel) {
            s.setBackgroundColor(0);
        }
        // Alpha is forced to 1 for these types on every bind. If a dimmed group button above is
        // also one of these types, this overwrites its 0.1.
        if (s instanceof CheckableView ||
                s instanceof StrengthSlider2 ||
                s instanceof StrengthSlider ||
                s instanceof PersonalityView ||
                s instanceof TimeControlPicker) {
            s.setAlpha(1.f);
        }

        // StrengthSlider2 gets the alpha reset above but not this width.
        if (s instanceof StrengthSlider
                || s instanceof PersonalityPicker) {
            s.setWidth(getDoubleUnitBoxed());
        }
        if (s instanceof NavigationHost
                && s.getParent() instanceof ProfileStatsPage) {
            s.setHeight(getUnit());
        }
        if (s instanceof PersonalityPanel) {
            ((PersonalityPanel) s).setSpacing(getQuarterUnit());
        }
        if (s instanceof LabeledItem
                && s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getChessAccountPropertiesSignupButton())) {
            s.setWidth(2 * getUnit());
            s.setExpanded(false);
        }
        // The dialog background is a top-to-bottom gradient between two fixed colour values. The
        // next rule strips the ripple from its LabeledItem children and gives them a one-unit
        // margin.
        if (s instanceof UrlDialog) {
            s.setBackgroundDrawable(new Gradient(
                    new int[]{
                            -141730,
                            -70218
                    },
                    Gradient.Orientation.TOP_BOTTOM));
        }
        if (s instanceof LabeledItem
                && s.getParent() instanceof UrlDialog) {
            s.setBackground((ui.ripple.spec.RippleSpec) null);
            s.setMarginPixels(getUnit());
        }
        // Inside a position entry, the board height depends on the diagonal: below 4.0 it is four
        // thirds of getHeight(), otherwise one and a half. For example, with getHeight() of 48
        // that is 64 versus 72.
        if (s instanceof BoardWidget
                && s.getParent() instanceof PositionEntry) {
            s.setHeight(getScaleValue() < 4.0
                    ? 4 * getHeight() / 3 : 3 * getHeight() / 2);
        }
        if (s instanceof BoardWidget
                && s.getParent() instanceof BoardThemeSettings) {
            s.setHeight(3 * getHeight());
        }
        // Walks up the ancestors until it finds a PlayerSettingsPresenter or reaches the root, so
        // p is non-null only when a presenter was found. This rule runs after the two rules above,
        // so a board that is also in a PositionEntry or BoardThemeSettings ends at 3/2 of
        // getHeight().
        if (s instanceof BoardWidget) {
            Widget2 p = s.getParent();
            while (true) {
                if (p == null) {
                    break;
                } else if (p instanceof PlayerSettingsPresenter) {
                    break;
                }
                p = p.getParent();
            }
            if (p != null) {
                s.setHeight(3 * getHeight() / 2);
            }
        }
        // The same ancestor walk, here looking for SideToMoveTitle. A match at any depth counts,
        // not only the direct parent.
        if (s instanceof TextRenderer) {
            Widget2 p = s.getParent();
            while (true) {
                if (p == null) {
                    break;
                } else if (p instanceof SideToMoveTitle) {
                    break;
                }
                p = p.getParent();
            }
            if (p != null) {
                ((TextRenderer) s).setRelativeFontSize(getScaleFactor());
            }
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getBoardSideIndicator())) {
            s.setHeight(getUnit());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getPositionEditorBoard())) {
            s.setMarginPixels(getUnit());
        }
        // A fixed value, not a multiple of getUnit(), so it does not follow the unit size.
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getPositionEditorOffboardPiece())) {
            s.setHeight(40);
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getPositionEditorDeleteButton())) {
            s.setWidth(null);
        }
        // The same grandparent test as the earlier Screen rules. It is placed after them, so a
        // match here sets getHeight() over any icon size set before.
        if (s instanceof Screen) {
            Widget2 p = s.getParent();
            boolean wouldBeExpanded = p != null &&
                    p.getParent() != null &&
                    p.getParent().getStyles().contains(
                            SettingsStyleKeys.INSTANCE
                                    .getPositionEditorDeleteButton());
            if (wouldBeExpanded) {
                s.setHeight(getHeight());
            }
        }
        if (s instanceof TextRenderer
                && s.getStyles().contains(
                SettingsStyleKeys.INSTANCE
                        .getSettingsSection())) {
            ((TextRenderer) s).setBold(true);
        }
        // Any widget whose grandparent is a section header is expanded. The next two rules then
        // set widths for the LabeledItem and WrappedField cases.
        if (s.getParent() != null && s.getParent().getParent()
                instanceof SettingsPage.SectionHeader) {
            s.setExpanded(true);
        }
        if (s instanceof LabeledItem
                && s.getParent() != null
                && s.getParent().getParent()
                instanceof SettingsPage.SectionHeader) {
            s.setWidth(getDoubleUnitBoxed());
        }
        if (s instanceof WrappedField
                && s.getParent() != null
                && s.getParent().getParent()
                instanceof SettingsPage.SectionHeader) {
                s.setWidth(getUnit());
        }
        // Text inside a chess title picker, at any ancestor depth, is reset to a relative size of
        // 1.
        if (s instanceof StyledTextView
                && s.getStyles().contains(Style.Companion.getTextStyle())
                ) {
            Widget2 p = s.getParent();
            while (true) {
                if (p == null) {
                    break;
                } else if (p.getStyles().contains(
                        SettingsStyleKeys.INSTANCE.getChessTitlePicker())) {
                    break;
                }
                p = p.getParent();
            }
            if (p != null) {
                ((StyledTextView) s).setRelativeFontSize(1.f);
            }
        }
        // The diagonal test comes first, so on larger screens the ancestor walk is skipped. On
        // smaller screens, text under a PlaySetupDialog gets 1.2, which overwrites the 1.0 above
        // when that text is also inside a title picker.
        if (getScaleValue() < 4.0
                && s instanceof StyledTextView
                && s.getStyles().contains(Style.Companion.getTextStyle())
                ) {
            Container p = s.getParent();
            PlaySetupDialog d = null;
            while (p != null) {
                if (p instanceof PlaySetupDialog) {
                    d = (PlaySetupDialog) p;
                    break;
                }
                p = p.getParent();
            }
            if (d != null) {
                ((StyledTextView) s).setRelativeFontSize(1.2f);
            }
        }
        if (s instanceof LabeledItem
                && s.getParent() instanceof PositionEditor) {
            s.setExpanded(false);
        }
        // Width is set to 0 here, not the null used for the other LabeledItem cases.
        if (s instanceof LabeledItem
                && s.getStyles().contains(
                        SettingsStyleKeys.INSTANCE
                                .getTimeControlSettingsButton())) {
            s.setWidth(0);
        }
        if (s instanceof LinearContainer
                && s.getStyles().contains(
                        SettingsStyleKeys.INSTANCE
                                .getDialogWithSectionsContents())){
            ((LinearContainer) s).setSpacing(2 * getUnit());
        }
        // Dialog sections and their contents are expanded, and so is each direct child of section
        // contents. The LinearContainer forms of both get one unit of spacing, while the outer
        // dialog contents container gets two.
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getDialogSection())){
            s.setExpanded(true);
        }
        if (s instanceof LinearContainer
                && s.getStyles().contains(
                        SettingsStyleKeys.INSTANCE.getDialogSection())){
            ((LinearContainer) s).setSpacing(getUnit());
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getDialogSectionContents())
        ){
            s.setWidth(getDoubleUnit());
            s.setExpanded(true);
        }
        if (s instanceof LinearContainer
                && s.getStyles().contains(
                        SettingsStyleKeys.INSTANCE
                                .getDialogSectionContents())){
            ((LinearContainer) s).setSpacing(getUnit());
        }
        if (s.getParent() != null
                && s.getParent().getStyles().contains(
                        SettingsStyleKeys.INSTANCE.getDialogSectionContents())
        ){
            s.setExpanded(true);
        }
        // The rank box is one eighth of a unit wide with a gradient ripple in one colour value.
        // Its TextRenderer children get a ripple in the other value, quarter-unit side padding,
        // and bold monospace text.
        if (s.getStyles().contains(SettingsStyleKeys.INSTANCE
                .getPlayerWorldRank())
                ){
            s.setWidth(getEighthUnit());
            s.setBackground(new GradientRippleSpec(s.getApp(), -16777216,
                    getBorderWidth()));
        }
        if (s instanceof TextRenderer
                && s.getParent() != null
                && s.getParent().getStyles().contains(
                        SettingsStyleKeys.INSTANCE.getPlayerWorldRank())
                ){
            s.setBackground(new GradientRippleSpec(s.getApp(), -1,
                    getBorderWidth()));
            s.setPaddingLeft(getUnit() / 4);
            s.setPaddingRight(getUnit() / 4);
            StyledTextView txt = (TextRenderer) s;
            txt.setBold(true);
            txt.setMonospace(true);
            txt.setColor(-16777216);
        }
        if (s.getStyles().contains(
                SettingsStyleKeys.INSTANCE.getStatusOverlayImageFrame()
        )){
            s.setPaddingLeft(getUnit());
            s.setPaddingTop(getUnit());
            s.setPaddingRight(0);
            s.setPaddingBottom(getUnit());
        }
        // Every direct child of a PromotionPicker, of any type, gets the same masked ripple as the
        // score indicator.
        if (s.getParent() instanceof PromotionPicker) {
            final MaskedRippleSpec rs = new MaskedRippleSpec(s.getApp());
            rs.setRadius(-1);
            rs.setAlpha(getStrokeWidth());
            rs.setSize(s.scaleToDp(1), -8355712);
            s.setBackground(rs);
        }
        // Runs last, after every rule above, once for each widget bound here.
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(this).apply(this, s);
    }
}
