/*
 * A handle whose dispose undoes what produced it, such as a binding's listener subscriptions.
 */
package com.pelnoria.apeapp.core.observable2;

public interface Disposable {
	void dispose();
}
