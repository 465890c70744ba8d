package app.ui.widget

import app.ui.widget.search.findDescendants
import app.stock.StockItems
import app.ui.style.Style
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.boolState
import com.pelnoria.apeapp.core.events.SimpleObservable
import com.pelnoria.apeapp.core.events.emit
import com.pelnoria.apeapp.core.observable2.MutableObservable
import com.pelnoria.apeapp.core.observable2.flowProperty

open class ConfirmDialog(private val host: PickerDialog) : ComponentHost {
    private var wrapper: Widget2? = null
    var contents: Widget2? = null
        private set
    private var buttons: ButtonBar? = null
    var onDestroy: ((ConfirmDialog) -> Unit)? = null
    var onCancel: ((ConfirmDialog) -> Unit)? = null
    var onConfirm: ((ConfirmDialog) -> Unit)? = null
    var onHelp: ((ConfirmDialog) -> Unit)? = null

    constructor(app: App) : this(app.inputMode)

    var confirmEnabled by boolState(this, Defaults.cancelOnBackDefault) { dialog: ConfirmDialog, enabled: Boolean ->
        dialog.buttons?.confirmButton?.setEnabled(enabled)
        dialog.confirmEnabledState.onChanged.emit()
    }
    val confirmEnabledState: MutableObservable<Boolean> = flowProperty(::confirmEnabled)
    private var helpEnabled = Defaults.defaultConfirmOnEnter
    var height: Int?
        get() = host.hour
        set(value) {
            host.hour = value
        }
    var cancelable = Defaults.defaultFocusContents
    var cancelOnBack = Defaults.defaultScrollable
    var confirmOnEnter = Defaults.defaultCancelOnBackKey
    var width: Int?
        get() = host.minute
        set(value) {
            host.minute = value
        }
    var message: String? = Defaults.defaultMessage
    var focusContents = Defaults.showCancel
    var scrollable = Defaults.showConfirm
    private var buttonType = Defaults.defaultButtonType
    val onClosed = SimpleObservable<Unit>()

    init {
        host.attach(this)
    }

    private val layout = LinearContainer(app)

    init {
        host.setRootView(layout)
    }

    object Defaults {
        val hideTitle = false
        val defaultWidth: Int? = null
        val defaultHeight: Int? = null
        val defaultMessage: String? = null
        val defaultConfirmOnEnter = false
        val defaultFocusContents = false
        val defaultScrollable = false
        val defaultCancelOnBackKey = false
        val defaultHelp = false
        val showCancel = true
        val showConfirm = true
        val defaultButtonType = ButtonType.NONE
        val cancelOnBackDefault = true
        val defaultClickOutside = true
        val defaultCancelIcon = StockItems.cancelItem
        val defaultCancelLabel = TextUtils2.unchanged("CANCEL")
        val defaultConfirmIcon = StockItems.confirmItem
        val defaultConfirmLabel = TextUtils2.unchanged("OK")
    }

    enum class ButtonType {
        NONE, CANCEL, OK, CANCEL_OK, CANCEL_SAVE, CANCEL_UPDATE
    }

    private class ButtonBar(val widgets: List<Widget2>, val helpButton: LabeledItem, val layout: LinearContainer) {
        var cancelButton: LabeledItem? = null
        var confirmButton: LabeledItem? = null
    }

    private fun buildButtons(): ButtonBar {
        // Returns the existing bar so the cancel and confirm buttons share one row; separator and
        // row are built only once until clearButtons() drops them.
        buttons?.let { return it }
        val widgets = ArrayList<Widget2>()
        val setSep = layout.spacer().apply {
            setFillWidth(true)
            styles += Style.dialogSeparator
        }
        widgets += layout.add(setSep)
        val buttonLayout = layout.linearLayout().apply {
            setVertical()
            setSpacing()
            setFillWidth(true)
        }
        val iconBtn = buttonLayout.labeledItem().apply {
            setTextOnly()
            setImage(StockItems.helpItem)
            setTooltip(TextUtils2.unchanged("Help"))
            setVisible(helpEnabled)
            setOnClick {
                onHelp?.invoke(this@ConfirmDialog)
            }
        }
        val helpButton = buttonLayout.add(iconBtn)
        val pad = buttonLayout.spacer()
        pad.setFillWidth(true)
        buttonLayout.add(pad)
        val buttonRow = buttonLayout.linearLayout().apply {
            setVertical()
            alignEnd()
        }
        buttonLayout.add(buttonRow)
        // The bar widgets are appended after any contents, and installContents() inserts at index
        // 0, so contents always sit above the separator and buttons.
        widgets += layout.add(buttonLayout)
        val buttons = ButtonBar(widgets, helpButton, buttonRow)
        this.buttons = buttons
        return buttons
    }

    fun createButton(
        icon: Destination, label: String, action: ConfirmDialog.() -> Unit
    ): LabeledItem {
        return buildButtons().layout.run {
            add(labeledItem().apply {
                useStartEllipsis()
                setImage(icon)
                setText(label)
                setOnClick {
                    action(this@ConfirmDialog)
                }
            })
        }
    }

    fun addCancelButton(
        icon: Destination = Defaults.defaultCancelIcon,
        label: String = Defaults.defaultCancelLabel
    ) {
        // Throws IllegalStateException on a second call; setButtonType() clears the bar first, so
        // switching types does not trip this.
        check(buttons?.cancelButton == null) { "cancel button already added" }
        buildButtons().cancelButton = createButton(icon, label) {
            cancel()
        }
    }

    fun addConfirmButton(
        icon: Destination = Defaults.defaultConfirmIcon,
        label: String = Defaults.defaultConfirmLabel
    ) {
        check(buttons?.confirmButton == null) { "confirm button already added" }
        val buttons = buildButtons()
        buttons.confirmButton = createButton(icon, label) {
            confirm()
        }.apply {
            // Starts in step with confirmEnabled; later changes reach the button through the
            // boolState callback.
            setEnabled(confirmEnabled)
        }
    }

    open fun layoutContents() {
        val message = message
        val contents = contents
        if (message != null && contents != null) {
            // Message label stacked above the contents
            val column = linearLayout()
            column.setExpand(true)
            column.stackChildren()
            column.setSpacing()
            val label = column.label()
            label.setText(message)
            label.setWordWrap(true)
            label.setLineHeight(1.4f)
            label.setSelectable(true)
            column.add(label)
            // A null width also differs from noValue, so contents fill the width unless width is
            // exactly -1.
            if (width != noValue) {
                contents.setFillWidth(true)
            }
            // A null height never fills, unlike width.
            if (height != null) {
                if (height != noValue) {
                    contents.setFillHeight(true)
                }
            }
            if (focusContents) {
                contents.focus()
            }
            column.add(contents)
            installContents(column)
        } else {
            // Without a message the contents are installed alone; throws IllegalStateException
            // when none were added.
            installContents(checkNotNull(contents) { "contents is null" })
        }
    }

    protected fun installContents(widget: Widget2?) {
        // The previous wrapper is removed first so repeated layouts replace the contents instead
        // of stacking them.
        wrapper?.remove()
        if (widget != null) {
            if (scrollable) {
                val scroll = scrollView()
                scroll.setExpand(true)
                scroll.setFillViewport(true)
                scroll.add(widget)
                // The scroll view wraps the widget, so only the wrapper is tracked and removed
                // later.
                wrapper = layout.insert(0, scroll)
            } else {
                widget.setExpand(true)
                wrapper = layout.insert(0, widget)
            }
        } else {
            wrapper = null
        }
    }

    open fun attachListeners() {
        // Without a text field in the contents no key or enter handling is installed.
        val entry = findEntryContents() ?: return
        if (cancelable || cancelOnBack) {
            entry.setOnKeyListener { ev ->
                if (ev.keyCode == KeyCode.BACK) {
                    // cancelOnBack takes precedence, so with both flags set a non-empty entry is
                    // never cancelled by Back.
                    if (cancelOnBack) {
                        // Back cancels only while the entry is empty; a null text counts as empty
                        // because `isEmpty() != false` holds for both null and true.
                        if (entry.text?.isEmpty() != false) {
                            cancel()
                        }
                    } else if (cancelable) {
                        cancel()
                    }
                }
                // The key event is never consumed, so Back still reaches the host after cancel().
                false
            }
        }
        if (confirmOnEnter) {
            entry.setValidator { _, action, keys ->
                if (action == EditorAction.DONE || keys?.keyCode == KeyCode.ENTER) {
                    confirm()
                }
                false
            }
        }
    }

    fun findEntryContents(): TextField? {
        host.content.let {
            // A top-level TextField wins; otherwise the first one findDescendants yields is used.
            if (it is TextField) return it
        }
        host.content.let {
            if (it is Container) {
                return findDescendants(it) { child -> child is TextField }
                    .map { child -> child as TextField }
                    .firstOrNull()
            }
        }
        return null
    }

    fun confirm() = dismissAndConfirm()

    companion object {
        val noValue = -1
        val altNoValue = -2

        fun computeWidth(app: App): Int {
            val w = scaleSize(640, app)
            // Integer division truncates before scaling. If scaleSize returns 640 and density is
            // 500: w1 = min(640, 400) = 400, w2 = min(576, 450) = 450, result 450. With density
            // 1000 the result is 640.
            val w1 = minOf(w, app.density / 5 * 4)
            val w2 = minOf(w / 10 * 9, app.density / 10 * 9)
            return w1.coerceAtLeast(w2)
        }

        fun computeHeight(app: App): Int {
            val h = scaleSize(320, app)
            // Same rule as computeWidth, applied to count.
            val h1 = minOf(h, app.count / 5 * 4)
            val h2 = minOf(h / 10 * 9, app.count / 10 * 9)
            return h1.coerceAtLeast(h2)
        }
    }

    open fun handleCancel() {
        onCancel?.invoke(this)
    }

    fun cancel() {
        host.cancel()
    }

    open fun close() {
        cancel()
    }

    fun dismiss() {
        host.dismiss()
    }

    open fun dismissAndConfirm() {
        // The host is dismissed before onConfirm runs.
        dismiss()
        onConfirm?.invoke(this)
    }

    fun setKeepOpen(value: Boolean) {
        host.setAnimated(value)
    }

    final override val appContext: App
        get() = host.app

    override fun <T : Widget2> add(widget: T): T {
        // Only one contents widget is allowed; it is stored here and placed by layoutContents().
        check(contents == null) { "dialog contents already set" }
        contents = widget
        return widget
    }

    fun setButtonType(b: ButtonType) {
        buttonType = b
        clearButtons()
        when (b) {
            ButtonType.NONE -> Unit
            ButtonType.CANCEL -> {
                addCancelButton()
            }

            ButtonType.OK -> {
                addConfirmButton()
            }

            ButtonType.CANCEL_OK -> {
                addCancelButton()
                addConfirmButton()
            }

            ButtonType.CANCEL_SAVE -> {
                addCancelButton()
                addConfirmButton(StockItems.saveItem, TextUtils2.unchanged("SAVE"))
            }

            ButtonType.CANCEL_UPDATE -> {
                addCancelButton()
                addConfirmButton(StockItems.updateItem, TextUtils2.unchanged("UPDATE"))
            }
        }
    }

    open fun destroy() {
        // onDestroy runs first, then the contents are closed, then onClosed fires, and the dialog
        // leaves activeDialogs last.
        onDestroy?.invoke(this)
        host.content?.close()
        onClosed.emit()
        app.activeDialogs.remove(this)
    }

    override fun <T : Widget2> insert(i: Int, widget: T): T {
        // Index-based insertion always throws; use add().
        throw UnsupportedOperationException("Dialog does not supporting adding a widget at a specific index")
    }

    open fun registerDialog() {
        app.activeDialogs.add(this)
    }

    fun show() {
        host.show()
    }

    protected fun clearButtons() {
        val buttons = buttons
        buttons?.widgets?.forEach { it.remove() }
        // The next buildButtons() call rebuilds the separator and button row.
        this.buttons = null
    }

    fun setHelpEnabled(x: Boolean) {
        helpEnabled = x
        buttons?.helpButton?.setVisible(x)
    }

    fun setFullscreen(value: Boolean) {
        host.setCancelable(value)
    }

    fun setClickOutside(value: Boolean) {
        host.setAmPmVisible(value)
    }
}
