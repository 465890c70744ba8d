package com.dorsatec.acidapechess.player.editor;

import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.EngineManager;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayerManager;

import app.ui.widget.App;
import app.ui.widget.SelectableList;
import app.ui.widget.SelectionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.PropertyReference0Impl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A single-selection list of players, filtered by human or engine mode. It subscribes to
 * player-manager and engine-manager events in its constructor and redraws engine items on every
 * analysis update.
 */
public final class EngineSelector extends SelectableList<BasePlayer, PlayerDetailView> implements Disposable2 {
    private boolean humanMode;
    private boolean engineMode;
    private Function1<? super BasePlayer, Boolean> playerFilter;
    private final ReadOnlyObservable<EngineConfig> selectedEngineProperty;
    private final MutableObservable<String> selectedEngineNameProperty;

    /**
     * Returns null when nothing is selected or the selected player has no engine.
     */
    public final EngineConfig getSelectedEngine() {
        BasePlayer player = getSelection();
        return player != null ? player.getEngine() : null;
    }

    // Falls back to the default engine's name when the selection has none
    public final String getSelectedEngineName() {
        EngineConfig engineInfo = this.getSelectedEngine();
        String name;
        if (engineInfo != null) {
            String nameKey = engineInfo.getNameKey();
            if (nameKey != null) {
                name = nameKey;
                return name;
            }
        }

        // If there is no default engine either, the result is an empty string.
        engineInfo = AppAccessorsKt.getEngineManager(this).getDefaultEngine();
        name = engineInfo != null ? engineInfo.getNameKey() : "";
        return name;
    }

    public final boolean getHumanMode() {
        return this.humanMode;
    }

    public final boolean getEngineMode() {
        return this.engineMode;
    }

    public final MutableObservable<String> getSelectedEngineNameProperty() {
        return this.selectedEngineNameProperty;
    }

    public final ReadOnlyObservable<EngineConfig> getSelectedEngineProperty() {
        return this.selectedEngineProperty;
    }

    /**
     * Rebuilds the whole item list from every known player. A null filter keeps them all.
     */
    private void refreshPlayers() {
        Iterable players = BasePlayer.Companion.listPlayers(this.getApp());
        ArrayList filtered = new ArrayList();
        Iterator iterator = players.iterator();

        while(true) {
            Object element;
            do {
                if (!iterator.hasNext()) {
                    this.setItems2(filtered);
                    return;
                }

                element = iterator.next();
            } while(this.playerFilter != null && !this.playerFilter.invoke((BasePlayer)element));

            filtered.add(element);
        }
    }

    /**
     * Finds the first item view whose model's engine equals the given engine and replaces its
     * model. When no view matches, nothing happens; new entries only appear through
     * refreshPlayers.
     */
    private void updateEngineItem(EngineConfig engine) {
        Iterator iterator = this.getChildren().iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                PlayerDetailView view = (PlayerDetailView)element;
                if (!Intrinsics.areEqual(view.getModel().getEngine(), engine)) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        PlayerDetailView existing = (PlayerDetailView)found;
        if (existing != null) {
            existing.setModel(new EnginePlayer(engine));
            // The view's listeners are notified explicitly once the model has been swapped, so the
            // row redraws.
            EmittersKt.emitUnit(existing.getObservable().getOnChanged());
        }

    }

    /**
     * Static entry point used by the analysis-update callback in the constructor.
     */
    public static final void refreshEngineItem(EngineSelector selector, EngineConfig engine) {
        selector.updateEngineItem(engine);
    }

    /**
     * The name is looked up as a player id. An unknown name selects the default engine player
     * instead.
     */
    public final void setSelectedEngineName(String engineName) {
        BasePlayer player = BasePlayer.Companion.findPlayerById(this.getApp(), engineName);
        BasePlayer selected = player != null ? player : EnginePlayer.Companion.getSelectedPlayer(this.getApp());
        this.setSelection(selected);
    }

    /**
     * The two show methods make humanMode and engineMode exclusive. Both are true only from
     * construction until one of them is called. The flags are passed to the long-press dialog.
     */
    public final void showHumanPlayers() {
        this.setPlayerFilter(EngineSelector.HumanPlayerFilter.INSTANCE);
        this.humanMode = true;
        this.engineMode = false;
    }

    public final void showEnginePlayers() {
        this.setPlayerFilter(EngineSelector.NonHumanPlayerFilter.INSTANCE);
        this.humanMode = false;
        this.engineMode = true;
    }

    /**
     * Setting a filter re-filters the list immediately.
     */
    public final void setPlayerFilter(Function1<? super BasePlayer, Boolean> playerFilter) {
        this.playerFilter = playerFilter;
        this.refreshPlayers();
    }

    public <T> void bindProperty(ObservableValue<? extends T> property, Function1<? super Unit, Unit> handler) {
        Disposable2.DisposableKt.observeUntilClosed(this, property, handler);
    }

    @Subscribe
    public final void onEvent(HumanAacPlayerManager.StateChangeListener event) {
        this.refreshPlayers();
    }

    @Override
    public void onSelectionChanged(Object newSelection, boolean selected) {
        // The engine observables are notified before the base class handles the selection change.
        EmittersKt.emitUnit(this.selectedEngineProperty.getOnChanged());
        EmittersKt.emitUnit(this.selectedEngineNameProperty.getOnChanged());
        super.onSelectionChanged(newSelection, selected);
    }

    @Subscribe
    public final void onEvent(EngineManager.EngineListChangedEvent event) {
        this.refreshPlayers();
    }

    @Subscribe
    public final void onEvent(EngineManager.EngineAddedEvent event) {
        this.updateEngineItem(event.getEngine());
    }

    @Subscribe
    public final void onEvent(EngineManager.EngineUpdatedEvent event) {
        this.updateEngineItem(event.getEngine());
    }

    /**
     * Starts with both modes on and no filter, so every player is listed.
     */
    public EngineSelector(App app) {
        super(app, PlayerDetailView.class);
        this.humanMode = true;
        this.engineMode = true;
        this.selectedEngineProperty = ObservableFactoryKt.createDerivedFlow(new EngineSelector.SelectedEngineProperty(this));
        this.selectedEngineNameProperty = ObservableFactoryKt.createFlowProperty(new EngineSelector.SelectedEngineNameProperty(this));
        this.setRoot(SelectionMode.SINGLE);
        this.setItemLongClickListener(new Function3() {

            @Override
            public Object invoke(Object item, Object view, Object position) {
                BasePlayer player = (BasePlayer)item;
                player.showDialog(EngineSelector.this.getHumanMode(), EngineSelector.this.getEngineMode());
                return Unit.INSTANCE;
            }
        });
        // Registration comes before the first refreshPlayers call, so list changes arriving during
        // construction are not missed.
        AppAccessorsKt.getHumanPlayerManager(this).getStateObservable().register2(this);
        AppAccessorsKt.getEngineManager(this).getEventBus().register2(this);
        // Each analysis update rebuilds the list item of every known engine, one lookup per
        // engine.
        this.bindProperty(AppAccessorsKt.getAnalysisManager(this).getOptions(), new Function1<Unit, Unit>() {

            @Override
            public Unit invoke(Unit unit) {
                Iterable engines = AppAccessorsKt.getEngineManager(EngineSelector.this).getEngineList();
                EngineSelector selector = EngineSelector.this;
                Iterator iterator = engines.iterator();

                while(iterator.hasNext()) {
                    EngineConfig engine = (EngineConfig)iterator.next();
                    refreshEngineItem(selector, engine);
                }

                return Unit.INSTANCE;
            }
        });
        this.refreshPlayers();
    }

    /**
     * Humans only; every other player type passes NonHumanPlayerFilter.
     */
    static final class HumanPlayerFilter extends Lambda<Boolean> implements Function1<BasePlayer, Boolean> {
        public static final HumanPlayerFilter INSTANCE = new HumanPlayerFilter();

        @Override
        public final Boolean invoke(BasePlayer player) {
            return player instanceof HumanAacPlayer;
        }

        HumanPlayerFilter() {
            super(1);
        }
    }

    static final class NonHumanPlayerFilter extends Lambda<Boolean> implements Function1<BasePlayer, Boolean> {
        public static final NonHumanPlayerFilter INSTANCE = new NonHumanPlayerFilter();

        @Override
        public final Boolean invoke(BasePlayer player) {
            return !(player instanceof HumanAacPlayer);
        }

        NonHumanPlayerFilter() {
            super(1);
        }
    }

    static final class SelectedEngineProperty extends PropertyReference0Impl {

        @Override
        public Object get() {
            return ((EngineSelector) this.receiver).getSelectedEngine();
        }

        SelectedEngineProperty(Object receiver) {
            super(receiver, EngineSelector.class, "selectedEngine", "getSelectedEngine()Lcom/dorsatec/acidapechess/EngineConfig;", 0);
        }
    }

    static final class SelectedEngineNameProperty extends MutablePropertyReference0Impl {

        @Override
        public Object get() {
            return ((EngineSelector) this.receiver).getSelectedEngineName();
        }

        @Override
        public void set(Object value) {
            ((EngineSelector) this.receiver).setSelectedEngineName((String) value);
        }

        SelectedEngineNameProperty(Object receiver) {
            super(receiver, EngineSelector.class, "selectedEngineName", "getSelectedEngineName()Ljava/lang/String;", 0);
        }
    }
}
