package com.dorsatec.acidapechess.core;

import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;

import app.ui.widget.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An engine side read back from a game's player name, as EngineConfig.buildLabel writes it:
 * "name", "name [pct%]", "name [personality]" or "name [personality pct%]". Full strength is 100.
 */
public final class EngineSpec {
    public static final Companion Companion = new Companion(null);
    private final EngineConfig engine;
    private final int level;
    private final EnginePersonality personality;

    public EngineSpec(EngineConfig engine, int level, EnginePersonality personality) {
        this.engine = engine;
        this.level = level;
        this.personality = personality;
    }

    public final EngineConfig getEngine() {
        return this.engine;
    }

    public final int getLevel() {
        return this.level;
    }

    public final EnginePersonality getPersonality() {
        return this.personality;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null when no engine has the name, or when the named personality is not one of the
         * engine's.
         */
        public final EngineSpec find(App app, String label) {
            if (label == null) {
                return null;
            }
            String name = label;
            String personalityName = null;
            int level = 100;
            int open = label.lastIndexOf(" [");
            if (open > 0 && label.endsWith("]")) {
                name = label.substring(0, open);
                String inner = label.substring(open + 2, label.length() - 1);
                if (inner.endsWith("%")) {
                    int space = inner.lastIndexOf(' ');
                    String pct = inner.substring(space + 1, inner.length() - 1);
                    try {
                        level = Integer.parseInt(pct);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    personalityName = space >= 0 ? inner.substring(0, space) : null;
                } else {
                    personalityName = inner;
                }
            }
            EngineConfig engine = AppAccessorsKt.getEngineManager(app).findEngineByDisplayName(name);
            if (engine == null) {
                return null;
            }
            EnginePersonality personality = null;
            if (personalityName != null) {
                for (EnginePersonality candidate : engine.getPersonalities()) {
                    if (personalityName.equals(candidate.getName())) {
                        personality = candidate;
                        break;
                    }
                }
                if (personality == null) {
                    return null;
                }
            }
            return new EngineSpec(engine, level, personality);
        }
    }
}
