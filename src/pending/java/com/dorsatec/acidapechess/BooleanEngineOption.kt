/*
 * Represents an on/off engine option. It is saved to and restored from a State tagged "boolean",
 * and it is edited through a ToggleSwitch whose label is the option name in upper case. The
 * base-class value is saved as the default and currentValue is saved as the live setting. The
 * constructor that takes a State restores both.
 */
package com.dorsatec.acidapechess

import android.content.Context
import android.view.View
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

class BooleanEngineOption(
    name: String, default: Boolean,
) : EngineOption(name, default) {
    @Serializable
    @SerialName("boolean")
    class State : EngineOption.State() {
        var value: Boolean = false

        @SerialName("default")
        var defaultValue: Boolean = false
    }

    override fun saveState(): EngineOption.State {
        return State().apply {
            this.name = this@BooleanEngineOption.name
            // A null current value is saved as false, so the State always carries a concrete
            // boolean.
            value = currentValue as Boolean? ?: false
            defaultValue = this@BooleanEngineOption.value as Boolean? ?: false
        }
    }

    constructor(state: State) : this(state.name, state.defaultValue) {
        currentValue = state.value
    }

    override fun createView(context: Context): View {
        return ToggleSwitch(context).apply {
            styleToggle(this)
            setToggleLabel(this, name.uppercase(Locale.US))
        }
    }

    override fun readValue(view: View): Any {
        return (view as ToggleSwitch).checked
    }

    override fun writeValue(view: View, value: Any?) {
        (view as ToggleSwitch).checked = value as Boolean? == true
    }

    override fun bindChangeListener(view: View, onChange: () -> Unit) {
        (view as ToggleSwitch).whenToggled = { onChange() }
    }

    /**
     * The copy keeps this option's current value, so any edits made on it start from the same
     * state.
     */
    override fun copy(): BooleanEngineOption =
        BooleanEngineOption(name, value as Boolean).also { it.currentValue = currentValue }
}
