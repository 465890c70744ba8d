/*
 * Base class for a subpage shown inside a GamePage host. The game, the clock, the subpage pane,
 * the current path and the app context are all fetched from the host on every call, so a subpage
 * holds no copy of them. Each predicate has a default of false, or null for the title, and
 * subclasses override the ones that apply. Three derived flows read the keep-screen-on,
 * analysis-cache-filler and external-clock predicates through property references. close() emits
 * on the closed signal, and the two observe helpers pass this subpage as the owner of each
 * subscription.
 */
package com.dorsatec.acidapechess.subpage.base;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableValue;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.PageContainer;
import com.dorsatec.acidapechess.clock.ClockGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AbstractSubpage implements AppScoped, Disposable2 {
    /**
     * Emitted by close() and returned by getOnClosed(); it carries no payload, only the fact that
     * a close happened.
     */
    private final SimpleObservable<Unit> closedSignal;
    private final ReadOnlyObservable<Boolean> externalClockConnected;
    private final ReadOnlyObservable<Boolean> inhibitAnalysisCacheFiller;
    private final ReadOnlyObservable<Boolean> keepScreenOn;

    private final GamePage host;

    public AbstractSubpage(GamePage host) {
        this.host = host;
        closedSignal = new SimpleObservable<>();
        // The reference holds this subpage and calls the overridable isExternalClockConnected(),
        // so the flow reflects whatever a subclass returns rather than the base default.
        externalClockConnected = ObservableFactoryKt.createDerivedFlow(new ExternalClockConnectedRef(this));
        inhibitAnalysisCacheFiller = ObservableFactoryKt.createDerivedFlow(new InhibitCacheFillerRef(this));
        keepScreenOn = ObservableFactoryKt.createDerivedFlow(new KeepScreenOnRef(this));
    }

    protected final Game getGame() {
        return this.host.getGame();
    }

    protected final ClockGame getGameClock() {
        return this.host.getGameClock();
    }

    protected final PageContainer getSubpagePane() {
        return this.host.getSubpagePane();
    }

    public final GamePage getHost() {
        return this.host;
    }

    /**
     * Null means no title; subclasses that want a title override this.
     */
    public String getTitle() {
        return null;
    }

    public boolean isModal() {
        return false;
    }

    public boolean isInhibitAnalysisCacheFiller() {
        return false;
    }

    public boolean isPausable() {
        return false;
    }

    public boolean isDismissible() {
        return false;
    }

    public boolean isSavable() {
        return false;
    }

    public boolean isBackEnabled() {
        return false;
    }

    public void onEnter() {
    }

    public boolean isAnalysisEnabled() {
        return false;
    }

    public boolean isKeepScreenOn() {
        return false;
    }

    public boolean isExternalClockConnected() {
        return false;
    }

    /**
     * Registers this subpage with its host; subclasses call it themselves, since the constructor
     * does not.
     */
    protected final void attach() {
        this.host.attachSubpage(this);
    }

    public final ReadOnlyObservable<Boolean> getKeepScreenOn() {
        return this.keepScreenOn;
    }

    public final ReadOnlyObservable<Boolean> getInhibitAnalysisCacheFiller() {
        return this.inhibitAnalysisCacheFiller;
    }

    public final ReadOnlyObservable<Boolean> getExternalClockConnected() {
        return this.externalClockConnected;
    }

    @Override
    public SimpleObservable<Unit> getOnClosed() {
        return this.closedSignal;
    }

    @Override
    public void close() {
        // Closing only emits on the signal; work that has to stop on close must be subscribed to
        // getOnClosed().
        EmittersKt.emitUnit(getOnClosed());
    }

    @Override
    public int scaleToDp(int value) {
        // Conversion is done by the AppScoped default delegate using this object as scope, and
        // likewise for scaleToPixels and getApp.
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    protected final int[] getCurrentPath() {
        return this.host.getCurrentPath();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.host.getAppContext();
    }

    /**
     * Both helpers pass this subpage as the owner, so subscriptions made here are tied to this
     * object rather than to the caller.
     */
    public <T> void observeSignal(Subscribable<T> source, Function1<? super T, Unit> update) {
        Disposable2.DisposableKt.collectUntilClosed(this, source, update);
    }

    public <T> void observeFlow(ObservableValue<? extends T> source, Function1<? super Unit, Unit> update) {
        Disposable2.DisposableKt.observeUntilClosed(this, source, update);
    }
}
