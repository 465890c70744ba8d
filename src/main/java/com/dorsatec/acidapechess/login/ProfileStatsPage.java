/*
 * Horizontal account row with a login status button, a column holding the account's display name
 * and user name, and a statistics line, all derived from the ChessAccount model kept in
 * modelDelegate. Binders registered in the constructor reread getModel() when they run:
 * StatusCallback pushes the model's destination and redraws the status icon, NameBinder and
 * DetailBinder fill the two labels, and a local trigger calls refreshAccountLink. The statistics
 * line is markup built from the model's ColorCounts with two colour properties, and the callback
 * of each colour property calls refreshAccountLink to rebuild it.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.CountProvider;
import app.ui.widget.LinearContainer;
import app.ui.widget.NavigationHost;
import app.ui.widget.TextRenderer;
import app.ui.widget.ViewBuilder;
import app.ui.widget.ViewBuilderKt;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ProfileStatsPage extends LinearContainer implements ModelView<ChessAccount> {
    /**
     * Holds the current ChessAccount and its observable; getModel, setModel and getObservable only
     * forward here.
     */
    private final ModelHolder<ChessAccount> modelDelegate = GenericFactory.create();
    private final TextRenderer detailLabel;
    private final NavigationHost loginButton;
    private final TextRenderer nameLabel;
    private final TextRenderer statsPanel;

    /**
     * Descriptors handed to the colour delegates. Index 0 belongs to the item colour and index 1
     * to the separator colour, and the accessors below depend on that order.
     */
    static final KProperty<Object>[] statsProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProfileStatsPage.class, "statsItemColor", "getStatsItemColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProfileStatsPage.class, "statsSeparatorColor", "getStatsSeparatorColor()I", 0))
    };

    /**
     * Created with -1 and ItemColorProperty as its callback, which calls refreshAccountLink.
     */
    private final ObservableValue itemColorProperty = ValueStates.intState(this, -1, ItemColorProperty.INSTANCE);
    /**
     * Same arrangement for the separator colour, created with -8355712 and SeparatorColorProperty.
     */
    private final ObservableValue separatorColorProperty = ValueStates.intState(this, -8355712, SeparatorColorProperty.INSTANCE);

    /**
     * Produces five segments: duration, players and games in the item colour, and the two slashes
     * in the separator colour. Colours are read through the getters each time buildLines runs, so
     * a colour change needs a fresh call, which refreshAccountLink makes.
     */
    private final CountProvider buildStatsLines(final ChessAccount.ColorCounts counts) {
        // Ping, players and games, separated by " / "
        final class StatsLinesBuilder extends Lambda implements Function1 {
            public final void buildLines(ViewBuilder $this$buildViewFor) {
                $this$buildViewFor.animateTo(getStatsItemColor(), new DurationLine(counts));
                $this$buildViewFor.animateTo(getStatsSeparatorColor(), FirstSeparator.INSTANCE);
                $this$buildViewFor.animateTo(getStatsItemColor(), new PlayersLine(counts));
                $this$buildViewFor.animateTo(getStatsSeparatorColor(), SecondSeparator.INSTANCE);
                $this$buildViewFor.animateTo(getStatsItemColor(), new GamesLine(counts));
            }

            @Override
            public Object invoke(Object o) {
                buildLines((ViewBuilder) o);
                return Unit.INSTANCE;
            }

            StatsLinesBuilder() {
                super(1);
            }
        }
        return ViewBuilderKt.buildViewFor(this, new StatsLinesBuilder());
    }

    /**
     * These getters and the setters below pair each delegate with its own statsProperties entry.
     */
    public final int getStatsItemColor() {
        return itemColorProperty.getValue(this, statsProperties[0]);
    }

    public final int getStatsSeparatorColor() {
        return separatorColorProperty.getValue(this, statsProperties[1]);
    }

    public final void setStatsItemColor(int color) {
        itemColorProperty.setValue(this, statsProperties[0], color);
    }

    public final void setStatsSeparatorColor(int color) {
        separatorColorProperty.setValue(this, statsProperties[1], color);
    }

    /**
     * Resets the button to its root, then pushes at most one icon. LOGGED_IN gets the connected
     * icon when isConnectedState is true and the logged-in icon otherwise, CONNECTING gets the
     * connecting icon, and any other state leaves only the root.
     */
    public final void refreshLoginButton() {
        // Popping first keeps repeated refreshes from stacking several icons above the root.
        loginButton.popToRoot();
        ChessAccount.ConnectionState state = getModel().getConnectionState();
        switch (state) {
            case LOGGED_IN:
                loginButton.pushScreen(getModel().isConnectedState() ? ActionIcons.INSTANCE.getConnectedIcon() : ActionIcons.INSTANCE.getLoggedInIcon());
                break;
            case CONNECTING:
                loginButton.pushScreen(ActionIcons.INSTANCE.getConnectingIcon());
                break;
            default:
                break;
        }
    }

    /**
     * The stats line is shown only when the model has ColorCounts and isConnectedState is false.
     * In every other case the text is cleared and the panel hidden, so a null gameState never
     * reaches buildStatsLines.
     */
    public final void refreshAccountLink() {
        ChessAccount.ColorCounts gameState = getModel().getGameState();
        if ((gameState != null) && !getModel().isConnectedState()) {
            statsPanel.setMarkup(buildStatsLines(gameState));
            statsPanel.setVisible(true);
        } else {
            statsPanel.setText(null);
            statsPanel.setVisible(false);
        }
    }

    @Override
    public ChessAccount getModel() {
        return modelDelegate.getModel();
    }

    @Override
    public void setModel(ChessAccount model) {
        modelDelegate.setModel(model);
    }

    @Override
    public MutableObservable<ChessAccount> getObservable() {
        return modelDelegate.getObservable();
    }

    /**
     * Builds a row with a login status button, a column holding the account name and detail
     * labels, and a statistics label.
     *
     * @param app the application the widget belongs to
     */
    public ProfileStatsPage(App app) {
        super(app);

        this.useHorizontalStyle();

        this.getStyles().add(Style.Companion.getPadded());
        NavigationHost loginButton = ComponentFactory.createNavigationHost(this);
        loginButton.getStyles().add(Style.Companion.getSmallActionIcon());
        loginButton.setGravityVerticalCenter();
        this.bind(new StatusCallback(loginButton, this));
        this.loginButton = add(loginButton);

        // A vertical, expanding column that lets the name and detail labels take the space between
        // the status button and the stats line.
        LinearContainer infoColumn = ComponentFactory.createLinearContainer(this);
        infoColumn.useVerticalStyle();
        infoColumn.setGravityVerticalCenter();
        infoColumn.setExpand(true);
        TextRenderer nameLabel = ComponentFactory.createTextRenderer(infoColumn);
        nameLabel.addMoreImportantTitleStyle();
        this.bind(new NameBinder(nameLabel, this));
        this.nameLabel = infoColumn.add(nameLabel);
        TextRenderer detailLabel = ComponentFactory.createTextRenderer(infoColumn);
        // binding for detail label
        detailLabel.addCaptionStyle();
        this.bind(new DetailBinder(detailLabel, this));
        this.detailLabel = infoColumn.add(detailLabel);
        this.add(infoColumn);

        // A stats label aligned to the end. Its content is set only by refreshAccountLink.
        Widget2 statsView = ComponentFactory.createTextRenderer(this);
        statsView.addCaptionStyle();
        statsView.setGravityEnd();
        // A local binder that ignores its Unit argument and calls refreshAccountLink, so the stats
        // line is redone whenever the bound callbacks run.
        final class StatsRefreshTrigger extends Lambda implements Function1 {
            public final void onChanged(Unit it) {
                refreshAccountLink();
            }

            @Override
            public Object invoke(Object o) {
                onChanged((Unit) o);
                return Unit.INSTANCE;
            }

            StatsRefreshTrigger() {
                super(1);
            }
        }
        StatsRefreshTrigger statsTrigger = new StatsRefreshTrigger();
        this.bind(statsTrigger);
        // The cast is needed because statsView is typed as Widget2 while the field is a
        // TextRenderer.
        this.statsPanel = (TextRenderer) this.add(statsView);
    }
}
