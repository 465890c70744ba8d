/*
 * Option with key "none", label "None" and no subtitle; load throws IllegalStateException, so
 * callers must handle this option before asking for a session.
 */
package com.dorsatec.acidapechess.personality.option;

import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.widget.App;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NonePersonalityOption extends PersonalityOption {
    public NonePersonalityOption(@NotNull App app) {
        super(app);
    }

    @Override
    @Nullable
    public String getSubtitle() {
        return null;
    }

    @Override
    public Object load(@NotNull Continuation<? super EngineSession> continueCont) {
        throw new IllegalStateException("should not be reached".toString());
    }

    @Override
    @NotNull
    public String getKey() {
        return "none";
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return TextUtils2.unchanged("None");
    }
}
