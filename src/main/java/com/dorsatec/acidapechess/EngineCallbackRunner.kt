/*
 * Turns an engine callback into a no-argument task that always reports null to it.
 */
package com.dorsatec.acidapechess

internal class EngineCallbackRunner(private val engineCallback: (EngineConfig?) -> Unit) :
        () -> Unit {

    override fun invoke() {
        engineCallback.invoke(null)
    }
}
