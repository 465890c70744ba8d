/*
 * Maps string ids to AesConfig instances in a HashMap. registerConfig replaces any config already
 * stored under the same id, and findConfig returns null for an unknown id. requireConfig turns
 * that null into an UnknownAesConfigException.
 */
package app.cache.result;

import java.util.HashMap;

public abstract class AesConfigRegistry {
    private final HashMap<String, AesConfig> configsById = new HashMap<>();
    private AesConfig defaultConfig;

    public final AesConfig requireConfig(String id) throws UnknownAesConfigException {
        AesConfig config = findConfig(id);
        if (config != null) {
            return config;
        }
        // The defaults value 2 drops the cause, so the exception carries only the message naming
        // the id.
        throw new UnknownAesConfigException("AES config with id `" + id + "' is not registered", null, 2, null);
    }

    public final AesConfig findConfig(String id) {
        return this.configsById.get(id);
    }

    public final AesConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    public final void registerConfig(String id, AesConfig aesConfig) {
        this.configsById.put(id, aesConfig);
    }
}
