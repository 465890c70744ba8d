package com.dorsatec.acidapechess.player.core;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.observable.SortingKt;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.EngineManager;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.Destination;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Common base for human and engine players. Identity rests on getId alone: equals and hashCode use
 * nothing else.
 */
public abstract class BasePlayer implements AppScoped {
    public static final BasePlayerCompanion Companion = new BasePlayerCompanion(null);
    private final BaseComponent appContext;

    public abstract String describePersonality(int depth, EnginePersonality enginePersonality);

    public abstract EngineConfig getEngine();

    public abstract String getId();

    public abstract String getName();

    public abstract Destination getSource();

    public abstract PlayerKind getType();

    public abstract boolean isOnline();

    public abstract boolean isPrimary();

    public abstract void showDialog(boolean showEditMoves, boolean promptChatAnswer);

    public BasePlayer(BaseComponent appContext) {
        this.appContext = appContext;
    }

    /**
     * Optional details default to null, and subclasses override the ones they have.
     */
    public String getCountry() {
        return null;
    }

    public Long getFideId() {
        return null;
    }

    @Override
    public int scaleToPixels(int dp) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
    }

    public Integer getRating() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    /**
     * Equal only for the same concrete class and the same id, so a human and an engine sharing an
     * id stay distinct.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Class<?> cls = null;
        if (obj != null) {
            cls = obj.getClass();
        }
        if (!Intrinsics.areEqual(cls, getClass())) {
            return false;
        }
        return Intrinsics.areEqual(getId(), ((BasePlayer) obj).getId());
    }

    /**
     * Title and name are joined by one space. For example, title "GM" and name "Ape" give "GM
     * Ape".
     */
    public final String getFullName() {
        if (getTitle() != null) {
            return getTitle() + " " + getName();
        }
        return getName();
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    /**
     * getId must not be null, or this throws NullPointerException. It compares ids only, matching
     * equals.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public int scaleToDp(int px) {
        return AppScoped.DefaultDelegates.toDpInt(this, px);
    }

    /**
     * A player counts as human exactly when it has no engine.
     */
    public final boolean isHuman() {
        return getEngine() == null;
    }

    /**
     * Takes a snapshot of the current values. Later changes to this player do not reach the
     * returned GamePlayer.
     */
    public final GamePlayer toGamePlayer() {
        return new GamePlayer(getType(), getName(), getTitle(), getCountry(), getRating(), getFideId());
    }

    public static final class BasePlayerCompanion {
        private BasePlayerCompanion() {
        }

        public BasePlayerCompanion(DefaultConstructorMarker jVar) {
            this();
        }

        // Human players sorted by the default locale, followed by engines sorted by Locale.US
        public final List<BasePlayer> listPlayers(App app) {
            final List sortedWith = SortingKt.sortedWith(AppAccessorsKt.getHumanPlayerManager(app).getPlayers(), new BasePlayerNameComparator(Collator.getInstance(Locale.getDefault())));
            Iterable iterable = AppAccessorsKt.getEngineManager(app).getEngineList();
            Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList2.add(new EnginePlayer((EngineConfig) it.next()));
            }
            return CollectionsKt.plus(sortedWith, SortingKt.sortedWith(arrayList2, new EngineNameComparator(Collator.getInstance(Locale.US))));
        }

        /**
         * The id goes through EngineManager.toEngineFileName before matching, human ids included. The
         * full list is rebuilt on each call. Returns null when nothing matches.
         */
        public final BasePlayer findPlayerById(App app, String str) {
            String normalizeId = str != null ? EngineManager.Companion.toEngineFileName(str) : null;
            Iterator<BasePlayer> it = listPlayers(app).iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (Intrinsics.areEqual(((BasePlayer) next).getId(), normalizeId)) {
                    return (BasePlayer) next;
                }
            }
            return null;
        }
    }
}
