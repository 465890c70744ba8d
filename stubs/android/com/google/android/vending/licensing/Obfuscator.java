// Stand-in for the Play Licensing Verification Library's Obfuscator interface (how a policy hides
// its stored data). Part of the refusing licensing stand-in: see LicenseChecker.
package com.google.android.vending.licensing;

public interface Obfuscator {
    String obfuscate(String original, String key);

    String unobfuscate(String obfuscated, String key);
}
