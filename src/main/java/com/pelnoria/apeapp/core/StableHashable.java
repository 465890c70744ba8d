/*
 * Types that supply their own long hash, which StableHashes.stableHashOf prefers over hashCode.
 */
package com.pelnoria.apeapp.core;

public interface StableHashable {
    long stableHash();
}
