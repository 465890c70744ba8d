/*
 * Each call draws one int from a freshly created SecureRandom.
 */
package com.dorsatec.acidapechess.license;

import java.security.SecureRandom;

public class RandomSource {
    public int nextRandomInt() {
        return new SecureRandom().nextInt();
    }
}
