package com.dorsatec.acidapechess.engine.widgets

import app.ui.widget.App
import app.ui.widget.Capitalization
import app.ui.widget.ComponentFactory
import app.ui.widget.LinearContainer
import com.pelnoria.apeapp.core.events.emitUnit
import com.pelnoria.apeapp.core.observable2.createFlowProperty
import com.pelnoria.apeapp.core.observable2.subscribe
import com.pelnoria.apeapp.core.unchanged
import com.dorsatec.acidapechess.core.getEngineManager
import com.dorsatec.acidapechess.core.getEngineManagerForComponent
import com.dorsatec.acidapechess.icons.ActionIcons
import kotlinx.coroutines.launch

class StringEngineOptionEntry(app: App, private val label: String, private val useFileLookup: Boolean) :
    LinearContainer(app) {
    val valueProperty = createFlowProperty<String?>(this::value)

    init {
        setVertical()
    }

    private val valueWidget = run {
        val field = ComponentFactory.textField(this).apply {
            setSingleLine(true)
            setCapitalization(Capitalization.DONE)
            setHint(String.format("%s entry".unchanged, label))
        }
        // Typing updates value; the updating flag stops the setter from writing the same text back
        // into the field.
        subscribe(field.textState) {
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
            addChild(ComponentFactory.labeledItem(this).apply {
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
                getEngineManagerForComponent().dataFileManager.pickFile() ?: return@launch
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
                        app.getEngineManager().dataFileManager.getDisplayName(it) ?: it
                    } else {
                        it
                    }
                }
                updating = false
            }
            // Emitted on every assignment, including from typing and when the value did not
            // change.
            valueProperty.onChanged.emitUnit()
        }

    // Prevents the text field and the value from updating each other in a loop
    private var updating = false
}
