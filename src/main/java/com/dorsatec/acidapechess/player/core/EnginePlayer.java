/*
 * Adapts one EngineConfig to the BasePlayer interface. The id, name, subtitle, rating, label and
 * the primary and online flags all delegate straight to the config, the kind is always ENGINE, and
 * the dialog is a PlayerMenu for this player. The companion resolves the engine manager's default
 * engine back to its player entry through BasePlayer's id lookup.
 */
package com.dorsatec.acidapechess.player.core;

import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.playerui.dialogs.PlayerMenu;

import app.ui.widget.App;
import app.ui.widget.Destination;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EnginePlayer extends BasePlayer {
    public static final EnginePlayerCompanion Companion = new EnginePlayerCompanion(null);
    private final EngineConfig engine;

    public EnginePlayer(EngineConfig engineConfig) {
        // The app context is taken from the config itself, so the config must be non-null before
        // the super call runs.
        super(engineConfig.getApp());
        this.engine = engineConfig;
    }

    public static final class EnginePlayerCompanion {
        private EnginePlayerCompanion() {
        }

        public EnginePlayerCompanion(DefaultConstructorMarker jVar) {
            this();
        }

        /**
         * With no default engine the lookup receives null, and the result is then whichever listed
         * player has a null id, or null.
         */
        public final BasePlayer getSelectedPlayer(App app) {
            BasePlayer.BasePlayerCompanion companion = BasePlayer.Companion;
            EngineConfig defaultEngine = AppAccessorsKt.getEngineManager(app).getDefaultEngine();
            return companion.findPlayerById(app, defaultEngine != null ? defaultEngine.getNameKey() : null);
        }
    }

    @Override
    public Destination getSource() {
        return ActionIcons.INSTANCE.getEngineDestination();
    }

    @Override
    public String getId() {
        return this.engine.getNameKey();
    }

    @Override
    public String getSubtitle() {
        return this.engine.getDisplayLabel();
    }

    @Override
    public String getName() {
        return this.engine.getDisplayNameOrDefault();
    }

    @Override
    public Integer getRating() {
        // Fills the rating slot, which toGamePlayer copies, with the config's hash size value.
        return this.engine.getHashSizeMb();
    }

    @Override
    public PlayerKind getType() {
        return PlayerKind.ENGINE;
    }

    @Override
    public String describePersonality(int depth, EnginePersonality enginePersonality) {
        return this.engine.getLabel(depth, enginePersonality);
    }

    @Override
    public boolean isPrimary() {
        return this.engine.isAutoDetect();
    }

    @Override
    public boolean isOnline() {
        return this.engine.isPrincipalFlag();
    }

    @Override
    public void showDialog(boolean showEditMoves, boolean promptChatAnswer) {
        new PlayerMenu(this, showEditMoves, promptChatAnswer).show();
    }

    /**
     * Non-null for every engine player, which is what makes isHuman return false.
     */
    @Override
    public EngineConfig getEngine() {
        return this.engine;
    }
}
