package com.dorsatec.acidapechess.engine.widgets

import app.ui.widget.App
import app.ui.widget.Capitalization
import app.ui.widget.ComponentFactory
import app.ui.widget.LinearContainer
import com.pelnoria.apeapp.core.events.EmittersKt
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt
import com.pelnoria.apeapp.core.observable2.BindingKt
import com.pelnoria.apeapp.core.TextUtils2
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.icons.ActionIcons
import kotlinx.coroutines.launch

class StringEngineOptionEntry(app: App, private val label: String, private val useFileLookup: Boolean) :
    LinearContainer(app) {
    val valueProperty = ObservableFactoryKt.createFlowProperty<String?>(this::value)

    init {
        useVerticalStyle()
    }

    private val valueWidget = run {
        val field = ComponentFactory.createTextField(this).apply {
            setSingleLine(true)
            setCapitalization(Capitalization.DONE)
            setHint(String.format(TextUtils2.unchanged("%s entry"), label))
        }
        // Typing updates value; the updating flag stops the setter from writing the same text back
        // into the field.
        BindingKt.subscribe(field.textState) {
            if (!updating) {
                updating = true
                value = field.text
                updating = false
            }
        }
        addChild(field)
    }

    init {
        if (useFileLookup) {
            addChild(ComponentFactory.createLabeledItem(this).apply {
                useNoEllipsis()
                setImage(ActionIcons.INSTANCE.editIcon())
                setOnClick {
                    chooseFile()
                }
            })
        }

    }

    private fun chooseFile() {
        app.launch {
            val file =
                AppAccessorsKt.getEngineManager(this@StringEngineOptionEntry).dataFileManager.pickFile() ?: return@launch
            value = file
        }
    }

    private var currentValue: String? = null

    var value: String?
        get() = currentValue
        set(value) {
            // Empty text is stored as null, so value is always null or non-empty.
            val validatedValue = value?.takeIf { it.isNotEmpty() }
            currentValue = validatedValue
            if (!updating) {
                updating = true
                // With file lookup, the field shows the display name, or the raw string if there
                // is none; value keeps the raw string.
                valueWidget.text = validatedValue?.let {
                    if (useFileLookup) {
                        AppAccessorsKt.getEngineManager(app).dataFileManager.getDisplayName(it) ?: it
                    } else {
                        it
                    }
                }
                updating = false
            }
            // Emitted on every assignment, including from typing and when the value did not
            // change.
            EmittersKt.emitUnit(valueProperty.onChanged)
        }

    // Prevents the text field and the value from updating each other in a loop
    private var updating = false
}
