/*
 * Adapts an ObservableSetting to MutableObservable2. getValue and setValue pass straight through
 * to the source, and the constructor installs a callback on the source that emits on onChanged.
 * setValue emits nothing itself, so listeners hear of a change only when the source invokes that
 * callback.
 */
package com.pelnoria.apeapp.core.storage;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ObservableSettingProperty<T> implements MutableObservable2<T> {
    private final ObservableSetting<T> source;
    private final Observable<Unit> onChanged;

    public ObservableSettingProperty(ObservableSetting<T> source) {
        this.source = source;
        // onChanged is assigned before the callback is installed, so a source that fires it
        // immediately finds the observable ready.
        onChanged = new Observable<>();
        final class ChangeNotifier extends Lambda<Unit> implements Function0<Unit> {
            ChangeNotifier() {
                super(0);
            }

            @Override
            public Unit invoke() {
                EmittersKt.emitUnit(ObservableSettingProperty.this.getOnChanged());
                return Unit.INSTANCE;
            }
        }
        source.setSettingsValueNotify(new ChangeNotifier());
    }

    @Override
    public T getValue() {
        return source.getSettingsValue();
    }

    @Override
    public void setValue(T value) {
        source.setSettingsValue(value);
    }

    @Override
    public Observable<Unit> getOnChanged() {
        return onChanged;
    }

    @Override
    public boolean hasValue() {
        return true;
    }
}
