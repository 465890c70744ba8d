// Stand-in for the Play Licensing Verification Library's AESObfuscator. The refusing stand-in never
// stores a licence, so nothing is ever obfuscated: both directions return their input unchanged.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }

    @Override
    public String obfuscate(String original, String key) {
        return original;
    }

    @Override
    public String unobfuscate(String obfuscated, String key) {
        return obfuscated;
    }
}
