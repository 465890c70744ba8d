/*
 * Builds the whole settings screen once, in the constructor: a scroll container holds a padded
 * view with six titled sections: General, Board, Players, Speech synthesis, Chess engines and
 * Advanced. Most toggles and sliders are tied to settings-manager observables through
 * bindViewModel, whose bindings last until this page is closed. addSection wraps each section's
 * linear container in a SectionHeader, which puts a styled title above it. The Advanced header's
 * visibility is also linked both ways to the advanced-options setting. After the sections are
 * built, the content is laid out, put into the scroll view, and an About action is added to the
 * toolbar.
 */
package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.AboutPage;
import com.dorsatec.acidapechess.StandardEditionConfig;
import com.dorsatec.acidapechess.board.settings.BoardSettingsFactoriesKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.appcommon.LogSettings;
import com.dorsatec.acidapechess.core.ChessApplication;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.openingbook.settings.OpeningBookPage;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.overlaywidgets.ToolbarPanel;
import com.dorsatec.acidapechess.playerui.manager.PlayerManagerPage;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.AppKt;
import app.ui.widget.ComponentFactory;
import app.ui.widget.Container;
import app.ui.widget.Destination;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.NumberSlider;
import app.ui.widget.ScrollContainer;
import app.ui.widget.SimpleView;
import app.ui.widget.TextRenderer;
import app.ui.widget.ToggleView;
import app.ui.widget.Widget2;

import kotlin.Unit;

public final class SettingsPage extends ToolbarPanel implements SingletonPageNg, Disposable2 {
    
    public SettingsPage(App app) {
        super(app);
        // The scroll container is created with this page as its factory parent, and the padded
        // content view is created inside it.
        final ScrollContainer scroll = ComponentFactory.createScrollContainer(this);
        scroll.setFillViewport(true);
        final SimpleView content = ComponentFactory.createSimpleView(scroll);
        content.getStyles().add(Style.Companion.getPadded());
        {
            String title = TextUtils2.unchanged("General");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            // Only the General section gets the compact container style; the other sections keep
            // the default linear layout.
            section.getStyles().add(Style.Companion.getCompactContainer());
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getSoundsIcon());
                toggle.setText(TextUtils2.unchanged("SOUNDS"));
                // The settings manager is looked up through the toggle itself, so each control
                // reaches it from its own place in the widget tree.
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getEnableSoundsSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getVibrationIcon());
                toggle.setText(TextUtils2.unchanged("VIBRATIONS"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getEnableVibrationsSetting());
                section.add(toggle);
            }
            // addSection adds a SectionHeader wrapping this section to the content view, so the
            // section shows under its title.
            addSection(content, title, section);
        }
        {
            String title = TextUtils2.unchanged("Board");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            BoardSettingsFactoriesKt.createBoardThemeSettingsCell(section);
            // The coordinates toggle is added only when the build is not a dev build. In dev
            // builds the Board section has no such control.
            if (!StandardEditionConfig.INSTANCE.isDevBuild()) {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getCoordinatesIcon());
                toggle.setText(TextUtils2.unchanged("SHOW COORDINATES"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getShowCoordinatesSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getLastMoveIcon());
                toggle.setText(TextUtils2.unchanged("DISPLAY LAST MOVE"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getDisplayLastMoveSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getVariationsIcon());
                toggle.setText(TextUtils2.unchanged("DISPLAY VARIATIONS"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getDisplayVariationsSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getEvalGaugeIcon());
                toggle.setText(TextUtils2.unchanged("DISPLAY EVAL GAUGE"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getDisplayEvalGaugeSetting());
                section.add(toggle);
            }
            addSection(content, title, section);
        }
        {
            String title = TextUtils2.unchanged("Players");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            final LabeledItem button = ComponentFactory.createLabeledItem(section);
            button.setImage(ActionIcons.INSTANCE.getPlayersIcon());
            button.setText(TextUtils2.unchanged("MANAGE PLAYERS"));
            // A tap gets or creates the single PlayerManagerPage through the chess app; Unit is
            // returned because the handler is a Kotlin function.
            button.setOnClick(widget -> {
                AppAccessorsKt.requireChessApp(button).getOrCreateSingletonPage(PlayerManagerPage.class);
                return Unit.INSTANCE;
            });
            section.add(button);
            addSection(content, title, section);
        }
        {
            String title = TextUtils2.unchanged("Speech synthesis");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getSpeechIcon());
                toggle.setText(TextUtils2.unchanged("ALWAYS ANNUNCIATE MOVES"));
                // Only test builds bind this toggle to the always-annunciate setting. In other
                // builds it has no bound value, and a tap asks the core state to start speech
                // setup.
                if (StandardEditionConfig.INSTANCE.isTestBuild()) {
                    bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getAlwaysAnnunciateMovesSetting());
                } else {
                    toggle.setOnClick(widget -> {
                        // The full package name is written here because this accessor class has
                        // the same simple name as the imported core AppAccessorsKt.
                        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(toggle).requestSpeechSetup();
                        return Unit.INSTANCE;
                    });
                }
                section.add(toggle);
            }
            {
                addSection(content, title, section);
            }
        }
        {
            String title = TextUtils2.unchanged("Chess engines");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            {
                // The engine picker starts from the analysis manager's default option. Its
                // selection is bound with the picker's own bindValue, not through this page's
                // close-scoped helpers.
                final OpeningBookPage picker = new OpeningBookPage(app, AppAccessorsKt.getAnalysisManager(section).getDefaultOption());
                picker.bindValue(picker.getSelectionState(), AppAccessorsKt.getSettingsManager(picker).getEngineProvider());
                section.add(picker);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setImage(ActionIcons.INSTANCE.getRelativeEvalIcon());
                toggle.setText(TextUtils2.unchanged("DISPLAY RELATIVE EVAL"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getDisplayRelativeEvalSetting());
                section.add(toggle);
            }
            {
                final NumberSlider numberSlider = ComponentFactory.createNumberSlider(section);
                numberSlider.setLabel(TextUtils2.unchanged("Principal variations"));
                // The slider's range comes from MultiPv's min and max, so the principal-variation
                // count stays within the bounds MultiPv defines.
                numberSlider.setMinValue(MultiPv.INSTANCE.getMin());
                numberSlider.setMaxValue(MultiPv.INSTANCE.getMax());
                bindViewModel(numberSlider, AppAccessorsKt.getSettingsManager(numberSlider).getMultiPvSetting());
                section.add(numberSlider);
            }
            addSection(content, title, section);
        }
        {
            String title = TextUtils2.unchanged("Advanced");
            final LinearContainer section = ComponentFactory.createLinearContainer(content);
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("ENABLE ADVANCED OPTIONS"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getAdvancedOptionsDelegate());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("ENABLE LOGCAT"));
                // Each log toggle builds its own LogSettings from the current app, cast to
                // ChessApplication; the cast throws if the current app is not a ChessApplication.
                bindViewModel(toggle, new LogSettings((ChessApplication) AppKt.currentApp()).getLogcatPref());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("ENABLE LOGFILE"));
                bindViewModel(toggle, new LogSettings((ChessApplication) AppKt.currentApp()).getLogFilePref());
                section.add(toggle);
            }
            {
                final NumberSlider numberSlider = ComponentFactory.createNumberSlider(section);
                numberSlider.setLabel(TextUtils2.unchanged("Maximum engine threads"));
                // Thread counts run from 0 to 32. ThreadCountFormatter shows 0 as "auto" and any
                // other value as its number, e.g. 4 shows as "4".
                numberSlider.setMinValue(0);
                numberSlider.setMaxValue(32);
                numberSlider.setValueFormatter(ThreadCountFormatter.INSTANCE);
                // A keyboard button is shown so an exact count can be typed in rather than dragged
                // to.
                numberSlider.setKeyboardButtonVisible(true);
                bindViewModel(numberSlider, AppAccessorsKt.getSettingsManager(numberSlider).getMaxThreadsSetting());
                section.add(numberSlider);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("FORCE BLUETOOTH CLASSIC"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getForceBluetoothClassicSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("UPDATE ENGINES ON NEXT STARTUP"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getUpdateEnginesOnNextStartupSetting());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("USE LIGHT UI THEME [WIP, NOT SAVED]"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getAdvancedOptionsFlow());
                section.add(toggle);
            }
            {
                final ToggleView toggle = ComponentFactory.createToggleView(section);
                toggle.setText(TextUtils2.unchanged("LARGE DISPLAY SUPPORT [WIP, NOT SAVED]"));
                bindViewModel(toggle, AppAccessorsKt.getSettingsManager(toggle).getServerEventFlow());
                section.add(toggle);
            }
            {
                // The header returned by addSection is kept, because asking for its expanded value
                // is what makes its title tappable.
                final SectionHeader header = addSection(content, title, section);
                // Keep the section's expanded state in sync with the advanced-options setting
                bindModelPair(header.getExpandedValue(), AppAccessorsKt.getSettingsManager(header).getAdvancedOptionsDelegate());
            }
        }
        // The content is laid out before it goes into the scroll container, so the sections are
        // measured when they are first shown.
        content.relayout();
        scroll.add(content);
        add(scroll);
        // 126 is the default-argument mask for the omitted parameters
        ToolbarPanel.WidgetBuilder.createWidgetDefault(get_actions(), ActionIcons.INSTANCE.getAboutIcon(), null, null, null, null, null, null, widget -> {
            new AboutPage(getContext()).show();
            return Unit.INSTANCE;
        }, 126, null);
    }
    
    /**
     * Wraps the section in a SectionHeader, adds it to the container and returns that header so
     * the caller can bind its expanded state.
     */
    private final SectionHeader addSection(Container container, String title, Widget2 section) {
        return container.add(new SectionHeader(title, section));
    }
    
    /**
     * Keeps the view and the observable in sync until this page, as a Disposable2, is closed;
     * every bound control in the constructor goes through here.
     */
    public <T> void bindViewModel(ModelView<T> view, MutableObservable2<T> observable) {
        Disposable2.DisposableKt.bindViewUntilClosed(this, view, observable);
    }
    
    /**
     * Binds two observables of the same type both ways, with the binding tied to this page's
     * lifetime. It links the Advanced header's visibility to the advanced-options setting.
     */
    public <T> void bindModelPair(MutableObservable2<T> observable1, MutableObservable2<T> observable2) {
        Disposable2.DisposableKt.bindTwoWayUntilClosed(this, observable1, observable2);
    }
    
    @Override
    public String getCompactTitle() {
        return getTitle();
    }
    
    @Override
    public Destination getIconNg() {
        return ActionIcons.INSTANCE.getSettingsIcon();
    }
    
    @Override
    public String getTitle() {
        return TextUtils2.unchanged("Settings");
    }
    
    @Override
    protected String getAnalyticsScreenClass() {
        return "Settings";
    }
    
    @Override
    public String getManualPageName() {
        // Lowercase key for the manual page, kept separate from the displayed title.
        return "settings";
    }
    
    /**
     * A vertical container with a styled title text above the wrapped section; the section stays
     * visible unless getExpandedValue has made the title a toggle.
     */
    public static final class SectionHeader extends LinearContainer {
        private final Widget2 section;
        private final TextRenderer title;

        /**
         * The header is built from the section's App, so it can be created without its own App
         * argument.
         */
        public SectionHeader(String title, Widget2 section) {
            super(section.getApp());
            useVerticalStyle();
            this.section = section;
            final TextRenderer text = ComponentFactory.createTextRenderer(this);
            text.getStyles().add(SettingsStyleKeys.INSTANCE.getSettingsSection());
            text.setText(title);
            add(text);
            this.title = text;
            // The section is expanded and laid out before it is added, so it appears open under
            // its title from the start.
            section.setExpanded(true);
            section.relayout();
            add(section);
        }

        /**
         * The section is shown while this is true. A header whose expanded state is asked for
         * becomes a toggle: a tap on its title shows or hides the section.
         */
        public final MutableObservable2<Boolean> getExpandedValue() {
            // Each call installs the click handler again, replacing any earlier one; the tap flips
            // the section's current visibility.
            title.setOnClick(widget -> {
                section.setVisible(!section.isVisible());
                return Unit.INSTANCE;
            });
            // The returned observable is the section's own visibility observable, so a binding to
            // it both reads and sets whether the section is shown.
            return section.getVisibleChanged();
        }
    }
}
