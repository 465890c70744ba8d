/*
 * Reads typed values from a map of start options keyed by AppStartOption. Each getter returns the
 * caller's default when the key is absent or mapped to null, returns the value when it has exactly
 * the boxed type asked for, and otherwise throws OptionException. That exception is rethrown
 * unchecked, so the getters declare no throws clause.
 */
package app.ui.widget.options;

import java.util.Map;

public class AppStartOptions {
    private final Map<AppStartOption, Object> options;

    public AppStartOptions(Map<AppStartOption, ? extends Object> options) {
        // The map is kept by reference, so later changes to it are visible to the getters; the
        // cast checks nothing about the values.
        this.options = (Map<AppStartOption, Object>) options;
    }

    public final boolean getBoolean(AppStartOption option, boolean defaultValue) {
        try {
            Object obj;
            Object typeResult = this.options.get(option);
            if (typeResult == null) {
                obj = Boolean.valueOf(defaultValue);
            } else {
                // No conversion is attempted: a String "true" or an Integer 1 is rejected rather
                // than turned into a boolean.
                if (typeResult instanceof Boolean) {
                    obj = typeResult;
                } else {
                    throw new OptionException("app start option \"" + option + "\" has type " + typeResult.getClass().getName() + " but " + Boolean.class.getName() + " was expected", null, 2, null);
                }
            }
            return ((Boolean) obj).booleanValue();
        } catch (Throwable thrown) {
            // Because no checked exception is declared, callers cannot catch OptionException by
            // that type; they must catch Exception or Throwable and test for it.
            throw sneakyThrow(thrown);
        }
    }

    public final float getFloat(AppStartOption option, float defaultValue) {
        try {
            Object obj;
            Object typeResult = this.options.get(option);
            if (typeResult == null) {
                obj = Float.valueOf(defaultValue);
            } else {
                // The exact type is required: a Double 0.5 fails with a message naming
                // java.lang.Double and java.lang.Float.
                if (typeResult instanceof Float) {
                    obj = typeResult;
                } else {
                    throw new OptionException("app start option \"" + option + "\" has type " + typeResult.getClass().getName() + " but " + Float.class.getName() + " was expected", null, 2, null);
                }
            }
            return ((Number) obj).floatValue();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final int getInt(AppStartOption option, int defaultValue) {
        try {
            Object obj;
            Object typeResult = this.options.get(option);
            if (typeResult == null) {
                obj = Integer.valueOf(defaultValue);
            } else {
                if (typeResult instanceof Integer) {
                    obj = typeResult;
                } else {
                    throw new OptionException("app start option \"" + option + "\" has type " + typeResult.getClass().getName() + " but " + Integer.class.getName() + " was expected", null, 2, null);
                }
            }
            return ((Number) obj).intValue();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Map<AppStartOption, Object> getOptions() {
        return this.options;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so that call sites can write throw sneakyThrow(x);
        // it never returns, and T is inferred as an unchecked type at those sites.
        throw (T) thrown;
    }
}
