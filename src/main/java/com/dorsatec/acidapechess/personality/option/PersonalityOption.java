/*
 * Base type for a selectable engine personality, identified by its string key. Subclasses supply
 * the key, display name, subtitle and a suspend load that yields an EngineSession. Equality and
 * hashing depend only on the concrete class and the key. getApp and the pixel conversions delegate
 * to AppScoped.DefaultDelegates with this option, and the Companion factory looks options up by
 * key in the app's core state.
 */
package com.dorsatec.acidapechess.personality.option;

import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.Destination;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersonalityOption implements AppScoped {
    public static final PersonalityOptionFactory Companion = new PersonalityOptionFactory(null);
    /**
     * The component given at construction; getAppContext returns it unchanged.
     */
    private final BaseComponent appContext;

    public PersonalityOption(@NotNull BaseComponent appContext) {
        this.appContext = appContext;
    }

    @NotNull public abstract String getKey();

    @NotNull public Destination getDestination() {
        return ActionIcons.INSTANCE.getDefaultDestination();
    }

    @NotNull
    public abstract String getDisplayName();

    @Nullable
    public abstract String getSubtitle();

    @Nullable
    public abstract Object load(@NotNull Continuation<? super EngineSession> continueCont);

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!Intrinsics.areEqual(this.getClass(), other != null ? other.getClass() : null)) {
            return false;
        } else {
            PersonalityOption individual = (PersonalityOption)other;
            // Example: two DefaultPersonalityOption instances built for different apps are equal,
            // since both keys are "default".
            return Intrinsics.areEqual(this.getKey(), individual.getKey());
        }
    }

    @Override
    @NotNull
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    @NotNull
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int hashCode() {
        // Hashing the key alone agrees with equals, because equal options share a key; options of
        // different classes may share a hash without being equal.
        return this.getKey().hashCode();
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    public static final class PersonalityOptionFactory {
        private PersonalityOptionFactory() {
        }

        @Nullable
        public final PersonalityOption forKey(@NotNull App app, @NotNull String personalityKey) {
            // Resolves the key through the app's core state; the result is nullable, so callers
            // must handle an unmatched key.
            return AppAccessorsKt.getCoreState(app).personalityForKey(personalityKey);
        }

        /**
         * The marker parameter only lets the Companion field initializer reach the private
         * constructor; its value is ignored.
         */
        public PersonalityOptionFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
