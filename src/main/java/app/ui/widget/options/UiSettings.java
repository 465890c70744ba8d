/*
 * Holds the user interface start options, read once from the option map in the constructor and
 * kept in final fields. Any missing option falls back to a default: every flag to true and the
 * animation duration scale to 1.0.
 */
package app.ui.widget.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public class UiSettings extends AppStartOptions {
    private final boolean autorepeat;
    private final boolean enableTextSuggestions;
    private final boolean loadSettings;
    private final boolean saveSettings;
    private final float animationDurationScale;
    /**
     * Keys are static and shared by every UiSettings object.
     */
    private static final AppStartOption loadSettingsKey = new AppStartOption("com.pelnoria.apeapp.ui.loadSettings");
    private static final AppStartOption saveSettingsKey = new AppStartOption("com.pelnoria.apeapp.ui.saveSettings");
    private static final AppStartOption autorepeatKey = new AppStartOption("com.pelnoria.apeapp.ui.autorepeat");
    private static final AppStartOption animationDurationScaleKey = new AppStartOption("com.pelnoria.apeapp.ui.animationDurationScale");
    private static final AppStartOption enableTextSuggestionsKey = new AppStartOption("com.pelnoria.apeapp.ui.enableTextSuggestions");
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public UiSettings(Map<AppStartOption, ? extends Object> options) {
        super(options);
        // Each read throws OptionException unchecked when a value has the wrong type, so a bad map
        // makes construction fail; later changes to the map do not alter these fields.
        this.loadSettings = getBoolean(loadSettingsKey, true);
        this.saveSettings = getBoolean(saveSettingsKey, true);
        this.autorepeat = getBoolean(autorepeatKey, true);
        // Needs a Float exactly; no range check is made, so 0 or a negative value is stored as
        // given.
        this.animationDurationScale = getFloat(animationDurationScaleKey, 1.0f);
        this.enableTextSuggestions = getBoolean(enableTextSuggestionsKey, true);
    }

    public final float getAnimationDurationScale() {
        return this.animationDurationScale;
    }

    public final boolean getAutorepeat() {
        return this.autorepeat;
    }

    public final boolean getEnableTextSuggestions() {
        return this.enableTextSuggestions;
    }

    public final boolean getLoadSettings() {
        return this.loadSettings;
    }

    public final boolean getSaveSettings() {
        return this.saveSettings;
    }

    /**
     * Holds no members; it only gives the class a Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
