/*
 * Represents an integer engine option bounded by min and max. It is saved to a State tagged "int"
 * and restored from one together with its category. It is edited through a NumberSlider wrapped in
 * an Android view. readValue, writeValue and bindChangeListener unwrap that view with
 * SliderViews.componentOf, so they expect a view built by createView.
 */
package com.dorsatec.acidapechess

import android.content.Context
import android.view.View
import com.pelnoria.apeapp.android.ui.SliderFactory
import com.pelnoria.apeapp.android.ui.SliderViews
import com.pelnoria.apeapp.ui.NumberSlider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class IntEngineOption(
    private val category: Int,
    name: String,
    defaultValue: Int,
    val min: Int,
    val max: Int,
) : EngineOption(name, defaultValue) {
    @Serializable
    @SerialName("int")
    class State : EngineOption.State() {
        var value: Int = 0

        @SerialName("default")
        var defaultValue: Int = 0

        var min: Int = 0

        var max: Int = 0
    }

    override fun saveState(): EngineOption.State =
        State().apply {
            name = this@IntEngineOption.name
            // A missing current value is stored as 0 rather than left out of the State.
            value = currentValue as Int? ?: 0
            defaultValue = this@IntEngineOption.value as Int? ?: 0
            min = this@IntEngineOption.min
            max = this@IntEngineOption.max
        }

    /**
     * The category is not part of State, so whoever restores an option has to supply it again.
     */
    constructor(
        category: Int,
        state: State,
    ) : this(category, state.name, state.defaultValue, state.min, state.max) {
        currentValue = state.value
    }

    override fun createView(context: Context): View {
        val slider = NumberSlider()
        slider.setLabel(name)
        slider.setMin(min)
        slider.setMax(max)
        slider.setValueVisible(true)
        // The "Hash" option is shown as a size in megabytes.
        if (category == SystemInfo.hashCategory() && name == "Hash") {
            slider.setFormatter(MegabyteFormatter)
        }
        return SliderFactory.createView(slider)
    }

    override fun readValue(view: View): Any =
        (SliderViews.componentOf(view) as NumberSlider).currentValue()

    override fun writeValue(view: View, value: Any?) {
        val slider = SliderViews.componentOf(view) as NumberSlider
        slider.setValue(value as Int? ?: 0)
    }

    override fun bindChangeListener(view: View, onChange: () -> Unit) {
        (SliderViews.componentOf(view) as NumberSlider).setOnChange(onChange)
    }

    /**
     * The copy carries the category and the current value, so its editor picks the same formatter
     * and shows the same setting.
     */
    override fun copy(): IntEngineOption =
        IntEngineOption(category, name, value as Int, min, max).also {
            it.currentValue = currentValue
        }
}
