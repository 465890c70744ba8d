package app.ui.widget;

/**
 * A named image (an icon in the app's drawables) and how it is drawn: in its own colours, tinted
 * (monochrome) or unscaled. Equal by name and style.
 */
public final class Destination {
    private final String name;
    private final IconStyle type;

    public Destination(String name, IconStyle type) {
        this.name = name;
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final IconStyle getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Destination)) return false;
        Destination o = (Destination) other;
        return this.name.equals(o.name) && this.type == o.type;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.type.hashCode();
    }

    @Override
    public String toString() {
        return "Destination(name=" + this.name + ", type=" + this.type + ")";
    }
}
