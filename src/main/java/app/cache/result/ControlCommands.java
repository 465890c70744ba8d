/*
 * Singleton that exposes two fixed command names, each starting with a dollar sign, through
 * getters over private constants.
 */
package app.cache.result;

public final class ControlCommands {
    public static final ControlCommands INSTANCE = new ControlCommands();
    private static final String PING = "$ping";
    private static final String ALLOCATE_WEB_SOCKET = "$allocateWebSocket";

    private ControlCommands() {
    }

    public final String getPing() {
        return PING;
    }

    public final String getAllocateWebSocket() {
        return ALLOCATE_WEB_SOCKET;
    }
}
