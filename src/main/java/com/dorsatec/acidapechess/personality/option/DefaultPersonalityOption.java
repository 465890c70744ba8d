/*
 * Option with key "default" whose label names the app's current default engine. It has no
 * subtitle, and load throws, so callers must handle this option before asking it for a session.
 */
package com.dorsatec.acidapechess.personality.option;

import com.dorsatec.acidapechess.EngineConfig;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.App;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultPersonalityOption extends PersonalityOption {
    public DefaultPersonalityOption(@NotNull App app) {
        super(app);
    }

    @Override
    @NotNull
    public String getKey() {
        return "default";
    }

    @Override
    @Nullable
    public String getSubtitle() {
        return null;
    }

    @Override
    @NotNull
    public String getDisplayName() {
        EngineConfig engine = AppAccessorsKt.getEngineManager(this.getApp()).getDefaultEngine();
        // Example: a default engine displayed as "X" yields "Default (X)"; with no default engine
        // the label is "Default ()".
        return String.format(TextUtils2.unchanged("Default (%s)"), engine != null ? engine.getDisplayNameOrDefault() : "");
    }

    @Override
    @Nullable
    public Object load(@NotNull Continuation<? super EngineSession> continueCont) {
        throw new IllegalStateException("should not be reached".toString());
    }
}
