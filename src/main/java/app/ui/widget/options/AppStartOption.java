package app.ui.widget.options;

/**
 * The key of one app start option (on Android, an intent extra's name). Keys are equal by name.
 */
public final class AppStartOption {
    private final String name;

    public AppStartOption(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof AppStartOption && this.name.equals(((AppStartOption) other).name));
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
