/*
 * Keeps one process-wide RippleBackend in a static field behind a singleton and forwards measure
 * and applyTo calls to it. setBackend has to run before either forwarding call, because both call
 * straight into whatever getBackend returns.
 */
package ui.ripple;

public final class RippleBackendHolder {
    /**
     * Static, so it is shared by every caller, and each setBackend replaces it for all of them.
     */
    private static RippleBackend		backend;

    public final static RippleBackendHolder INSTANCE = new RippleBackendHolder();

    private RippleBackendHolder() {
    }

    public interface RippleBackend {
        public int measure(float[] data);

        public void apply(int handle, float[] data);
    }

    public void applyTo(int handle, float[] data) {
        getBackend().apply(handle, data);
    }

    public RippleBackend getBackend() {
        RippleBackend current = backend;
        if (current != null) {
            return current;
        }
        return null;
    }

    public int measure(float[] data) {
        return getBackend().measure(data);
    }

    public void setBackend(RippleBackend value) {
        backend = value;
    }
}
