/*
 * Single-method interface whose cancel is its only operation; each implementer decides what it
 * stops.
 */
package com.pelnoria.apeapp.core;

public interface Cancellable {
    void cancel();
}
