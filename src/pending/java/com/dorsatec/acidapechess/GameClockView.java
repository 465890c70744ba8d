package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Vertical stack of three parts: the first player's picture, a middle row with both clocks and the
 * title lines, then the second player's picture. Every part is refreshed by updaters that read the
 * Player model.
 */
public class GameClockView extends LinearContainer implements ModelView<Player>, AutoCloseable {
    private final ModelHolder<Player> modelHolder;
    private final PlayerPictureWidget firstPlayerPresenter;
    private Function1<? super Widget2, Unit> firstPlayerAction;
    private Function1<? super Widget2, Boolean> firstPlayerFilter;
    private final ClockPanel firstPlayerPanel;
    private final ClockPanel secondPlayerPanel;
    private final app.ui.widget.TextRenderer titleView;
    private final PlayerPictureWidget secondPlayerPresenter;
    private Function1<? super Widget2, Unit> secondPlayerAction;
    private Function1<? super Widget2, Boolean> secondPlayerFilter;
    private Long elapsedMillis;

    @Override
    public void setModel(final Player player) {
        modelHolder.setModel(player);
    }

    @Override
    public Player getModel() {
        return modelHolder.getModel();
    }

    @Override
    public MutableObservable<Player> getObservable() {
        return modelHolder.getObservable();
    }

    public GameClockView(App app) {
        super(app);
        // Created first, because setModel, getModel2 and getObservable all delegate to it.
        modelHolder = GenericFactory.create();
        useVerticalStyle();
        setFillWidth(true);
        {
            // The top picture shows the white slot together with the model's full name.
            final PlayerPictureWidget player = PageFactory.createChatPane(this);

            player.initialize();
            BindingKt.subscribe(getObservable(), new FirstPlayerInfoUpdater(player, this));
            firstPlayerPresenter = add(player);
        }
        {
            final LinearContainer container = ComponentFactory.createLinearContainer(this);

            container.setFillWidth(true);
            container.setExpanded(true);
            container.useVerticalStyle();
            {
                final LinearContainer vertical = ComponentFactory.createLinearContainer(container);

                vertical.useVerticalStyle();
                vertical.setExpanded(true);
                vertical.setFillWidth(true);
                {
                    {
                        final ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(vertical);

                        wrapper.setExpanded(true);
                        {
                            // The start-aligned panel is fed the white slot. The end-aligned panel
                            // further down is fed the black slot.
                            final ClockPanel panel = new ClockPanel(app);

                            panel.setGravityStart();
                            BindingKt.subscribe(getObservable(), new FirstPlayerUpdater(panel, this));
                            firstPlayerPanel = wrapper.add(panel);
                        }
                        vertical.add(wrapper);
                    }
                    {
                        // Monospace line showing the info color, with '*' drawn as '-'.
                        final TextRenderer text = ComponentFactory.createTextRenderer(vertical);

                        text.setMonospace(true);
                        BindingKt.subscribe(getObservable(), new MaskedTextUpdater(text, this));
                        vertical.add(text);
                    }
                    {
                        final ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(vertical);

                        wrapper.setExpanded(true);
                        {
                            final ClockPanel panel = new ClockPanel(app);

                            panel.setGravityEnd();
                            BindingKt.subscribe(getObservable(), new SecondPlayerUpdater(panel, this));
                            secondPlayerPanel = wrapper.add(panel);
                        }
                        vertical.add(wrapper);
                    }
                }
                container.add(vertical);
            }
            {
                // Italic, ellipsized line with the model's nickname.
                final TextRenderer text = ComponentFactory.createTextRenderer(container);

                text.setSingleLine(true);
                text.setRelativeFontSize(0.8f);
                text.setItalic(true);
                text.setEllipsizeEnd();
                BindingKt.subscribe(getObservable(), new TitleUpdater(text, this));
                container.add(text);
            }
            {
                // Title line filled from buildTitleText on every model update and whenever
                // elapsedMillis changes.
                final TextRenderer text = ComponentFactory.createTextRenderer(container);

                text.setSingleLine(true);
                text.setRelativeFontSize(0.8f);
                BindingKt.subscribe(getObservable(), new TitleRefresher());
                titleView = container.add(text);
            }
            add(container);
        }
        {
            // The bottom picture shows the black slot together with the model's short name.
            final PlayerPictureWidget player = PageFactory.createChatPane(this);

            player.initialize();
            BindingKt.subscribe(getObservable(), new SecondPlayerInfoUpdater(player, this));
            secondPlayerPresenter = add(player);
        }
    }

    /**
     * Builds "date - clock" when both parts exist, returns just one when the other is null, and
     * returns null when neither exists. The clock part comes from elapsedMillis, and the date part
     * from the model settings.
     */
    private final String buildTitleText() {
        final String actualClock = elapsedMillis != null ? ViewUtils.formatClock(AppContextKt.getContext(this), elapsedMillis.intValue()) : null;
        DateTime gameDate = getModel().getSettings();
        final String actualDate;
        if (gameDate == null)
            actualDate = null;
        else {
            // a fixed date replaces the real one while the debug option is enabled
            if (AppAccessorsKt.getApp(this).getDebugInfo().isDeterministicDates())
                gameDate = new DateTime(2022, 1, 14, 12, 30, null, null, null, 224, null);
            actualDate = gameDate.toString();
        }
        final String text;
        if (actualDate == null || actualClock == null)
            if (actualDate == null)
                text = actualClock == null ? null : actualClock;
            else
                text = actualDate;
        else
            text = actualDate + " - " + actualClock;
        return text;
    }

    private final void updateTitleView() {
        final String text = buildTitleText();

        titleView.setText(text);
        // The title line is hidden whenever there is no text to show.
        titleView.setVisible(text != null);
    }

    private final class TitleRefresher extends Lambda<Unit> implements Function1<Unit, Unit> {
        TitleRefresher() {
            super(1);
        }

        public final void apply(Unit it) {
            updateTitleView();
        }

        @Override
        public Unit invoke(Unit p1) {
            apply(p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Null removes the clock part from the title. The title is rebuilt right away.
     */
    public final void setElapsedMillis(final Long millis) {
        elapsedMillis = millis;
        updateTitleView();
    }

    /**
     * The same action goes to both the black-side picture and the name on the end-aligned panel.
     */
    public final void setSecondPlayerAction(final Function1<? super Widget2, Unit> action) {
        secondPlayerAction = action;
        secondPlayerPresenter.setAction(action);
        secondPlayerPanel.setNameAction(action);
    }

    public final void setSecondPlayerFilter(final Function1<? super Widget2, Boolean> filter) {
        secondPlayerFilter = filter;
        secondPlayerPresenter.setFilter(filter);
        secondPlayerPanel.setNameFilter(filter);
    }

    /**
     * The same action goes to both the white-side picture and the name on the start-aligned panel.
     */
    public final void setFirstPlayerAction(final Function1<? super Widget2, Unit> action) {
        firstPlayerAction = action;
        firstPlayerPresenter.setAction(action);
        firstPlayerPanel.setNameAction(action);
    }

    public final void setFirstPlayerFilter(final Function1<? super Widget2, Boolean> filter) {
        firstPlayerFilter = filter;
        firstPlayerPresenter.setFilter(filter);
        firstPlayerPanel.setNameFilter(filter);
    }

    /**
     * A bold, ellipsized name above a column spaced by 4. The column holds the rating-or-title
     * line and a country avatar, all driven by a PlayerInfo model.
     */
    static final class ClockPanel extends LinearContainer implements ModelView<PlayerInfo> {
        private Function1<? super Widget2, Unit> nameAction;
        private Function1<? super Widget2, Boolean> nameFilter;
        private final ModelHolder<PlayerInfo> modelHolder;
        private final TextRenderer nameView;

        public ClockPanel(App app) {
            super(app);
            modelHolder = GenericFactory.create();
            {
                final TextRenderer text = ComponentFactory.createTextRenderer(this);

                text.setSingleLine(true);
                text.setEllipsizeEnd();
                text.setBold(true);
                BindingKt.subscribe(getObservable(), new ClockNameTextUpdater(text, this));
                nameView = add(text);
            }
            {
                final LinearContainer linear = ComponentFactory.createLinearContainer(this);

                linear.useVerticalStyle();
                linear.setEquiSize(false);
                linear.setSpacing(4);
                {
                    {
                        final TextRenderer text = ComponentFactory.createTextRenderer(linear);

                        text.setSingleLine(true);
                        text.setRelativeFontSize(0.8f);
                        {
                            final class NameUpdater extends Lambda<Unit> implements Function1<Unit, Unit> {
                                NameUpdater() {
                                    super(1);
                                }

                                public final void apply(Unit it) {
                                    // Rating takes precedence over title, and only the rating is
                                    // monospace. With neither, the line is cleared and hidden.
                                    if (getModel().getRating() != null) {
                                        text.setText(String.valueOf(getModel().getRating()));
                                        text.setMonospace(true);
                                        text.setVisible(true);
                                    } else if (getModel().getTitle() != null) {
                                        text.setText(getModel().getTitle());
                                        text.setMonospace(false);
                                        text.setVisible(true);
                                    } else {
                                        text.setText("");
                                        text.setMonospace(false);
                                        text.setVisible(false);
                                    }
                                }

                                @Override
                                public Unit invoke(Unit p1) {
                                    apply(p1);
                                    return Unit.INSTANCE;
                                }
                            }

                            BindingKt.subscribe(getObservable(), new NameUpdater());
                        }
                        linear.add(text);
                    }
                    {
                        // Avatar visibility and content come from the description, in
                        // ClockAvatarUpdater.
                        final AvatarView avatar = PageFactory.createBoardPane(linear);

                        avatar.initialize();
                        BindingKt.subscribe(getObservable(), new ClockAvatarUpdater(avatar, this));
                        linear.add(avatar);
                    }
                }
                add(linear);
            }
        }

        public final void setNameAction(final Function1<? super Widget2, Unit> action) {
            nameAction = action;
            nameView.setOnClick(action);
        }

        public final void setNameFilter(final Function1<? super Widget2, Boolean> filter) {
            nameFilter = filter;
            nameView.setOnLongClick(filter);
        }

        @Override
        public void setModel(final PlayerInfo info) {
            modelHolder.setModel(info);
        }

        @Override
        public PlayerInfo getModel() {
            return modelHolder.getModel();
        }

        @Override
        public MutableObservable<PlayerInfo> getObservable() {
            return modelHolder.getObservable();
        }
    }
}
