/*
 * Holds the two fixed options, default and none, plus an observable list of further options. The
 * fixed options are created once per instance, and this constructor does not add them to that
 * list.
 */
package com.dorsatec.acidapechess.personality.option;

import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import app.ui.widget.App;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class EnginePersonalityOptions {
    private final DefaultPersonalityOption defaultOption;
    private final NonePersonalityOption noneOption;
    private final MutableObservable<List<PersonalityOption>> options;

    public EnginePersonalityOptions(@NotNull App app) {
        // The observable starts with an empty list, so observers see no options until a list is
        // set.
        this.options = ObservableFactoryKt.createValueProperty(CollectionsKt.emptyList());
        this.defaultOption = new DefaultPersonalityOption(app);
        this.noneOption = new NonePersonalityOption(app);
    }

    @NotNull public final DefaultPersonalityOption getDefaultOption() {
        return this.defaultOption;
    }

    @NotNull public final NonePersonalityOption getNoneOption() {
        return this.noneOption;
    }

    @NotNull public final MutableObservable<List<PersonalityOption>> getOptions() {
        return this.options;
    }
}
