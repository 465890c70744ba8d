package app.ui.widget;

import com.pelnoria.apeapp.core.events.SimpleObservable;
import kotlin.Unit;

/**
 * A container that shows one of its children at a time; the platform peer switches between them
 * and reports each switch through the show and hide emitters.
 */
public class SwitcherModel extends Container {
    private final SimpleObservable<Unit> showEmitter = new SimpleObservable<>();
    private final SimpleObservable<Unit> hideEmitter = new SimpleObservable<>();

    public SwitcherModel(App app) {
        super(app.getWidgetFactory().createSwitcher());
    }

    private final SwitcherHandler getSwitcher() {
        return (SwitcherHandler) getDelegate();
    }

    public final int getDisplayedChild() {
        return getSwitcher().getDisplayedChild();
    }

    public final void setDisplayedChild(int index) {
        getSwitcher().setDisplayedChild(index);
    }

    public final SimpleObservable<Unit> getShowEmitter() {
        return this.showEmitter;
    }

    public final SimpleObservable<Unit> getHideEmitter() {
        return this.hideEmitter;
    }
}
