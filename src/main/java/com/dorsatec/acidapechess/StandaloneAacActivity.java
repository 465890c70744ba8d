/*
 * Final activity type adding nothing to AacActivity's inherited behavior.
 */
package com.dorsatec.acidapechess;

public final class StandaloneAacActivity extends AacActivity {
}
