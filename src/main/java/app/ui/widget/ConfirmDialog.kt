/*
 * Builds a confirm-style dialog on top of a PickerDialog host, which receives this object as its
 * callback and the vertical root layout as its content. A caller hands over a single contents
 * widget through add, then layoutContents places it, with an optional message label above, at the
 * top of the root layout, wrapped in a scroll container when scrollable is set. Below it, a
 * separator and a button row are built lazily on the first button request. Cancel, confirm and
 * help actions come from those buttons, from key handling on the first TextField in the contents,
 * and from the host, and each one ends in the user-settable hooks. Sizes, cancelability and
 * keyboard focus are forwarded to the host.
 */
package app.ui.widget

import app.stock.StockItems
import app.ui.style.Style
import app.ui.widget.tree.TreeSearchKt
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.ValueStates
import com.pelnoria.apeapp.core.events.EmittersKt
import com.pelnoria.apeapp.core.events.SimpleObservable
import com.pelnoria.apeapp.core.observable2.MutableObservable
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt

open class ConfirmDialog(private val host: PickerDialog) : ComponentHost {
    private var wrapper: Widget2? = null
    /**
     * Set once through add; a second add throws, so replacing the contents widget goes through
     * installContents instead.
     */
    var contents: Widget2? = null
        private set
    /**
     * Null while no separator or button row exists; buildButtons creates it and clearButtons
     * removes it.
     */
    private var buttons: ButtonBar? = null
    var onDestroy: ((ConfirmDialog) -> Unit)? = null
    var onCancel: ((ConfirmDialog) -> Unit)? = null
    var onConfirm: ((ConfirmDialog) -> Unit)? = null
    var onHelp: ((ConfirmDialog) -> Unit)? = null

    constructor(app: App) : this(app.config.pickerDialog)

    /**
     * When the value changes, this callback updates the confirm button if one exists and fires
     * confirmEnabledState's onChanged, so observers and the button stay in step.
     */
    var confirmEnabled by ValueStates.booleanState(this, Defaults.confirmEnabled) { dialog: ConfirmDialog, enabled: Boolean ->
        dialog.buttons?.confirmButton?.setEnabled(enabled)
        EmittersKt.emitUnit(dialog.confirmEnabledState.onChanged)
    }
    val confirmEnabledState: MutableObservable<Boolean> = ObservableFactoryKt.createFlowProperty(this::confirmEnabled)
    private var helpEnabled = Defaults.helpEnabled
    var height: Int?
        get() = host.height
        set(value) {
            host.height = value
        }
    var width: Int?
        get() = host.width
        set(value) {
            host.width = value
        }
    /** Back (or an outside tap) cancels the dialog. */
    var cancelable = Defaults.cancelable
        set(value) {
            field = value
            // The field is kept as well, because attachListeners reads it to decide whether Back
            // cancels.
            host.setCancelable(value)
        }
    /** Back in an empty text entry cancels the dialog. */
    var cancelOnBack = Defaults.cancelOnBack
    /** Enter in the text entry confirms the dialog. */
    var confirmOnEnter = Defaults.confirmOnEnter
    /**
     * When non-null, layoutContents stacks a multi-line label with this text above the contents.
     */
    var message: String? = Defaults.message
    /** The text entry in the contents takes the focus and the keyboard shows. */
    var focusContents = Defaults.autoShowSoftInput
        set(value) {
            field = value
            host.setAutoShowSoftInput(value)
        }
    /**
     * Read only when installContents runs, so changing it afterwards does not rewrap contents that
     * are already installed.
     */
    var scrollable = Defaults.scrollable
    private var buttonType = Defaults.buttonType
    /**
     * Emitted by destroy after the contents have been closed.
     */
    val onClosed = SimpleObservable<Unit>()

    init {
        host.setCallback(this)
    }

    /**
     * Root column: the contents wrapper is inserted at index 0 and the separator and button row
     * are appended after it, so the contents sit above the buttons whichever is set up first.
     */
    private val layout = LinearContainer(host.app)

    init {
        layout.useVerticalStyle()
        host.setContent(layout)
    }

    object Defaults {
        val fullscreen = false
        val width: Int? = null
        val height: Int? = null
        val message: String? = null
        val confirmOnEnter = false
        val autoShowSoftInput = false
        val scrollable = true
        val cancelOnBack = false
        val helpEnabled = false
        val buttonType = ButtonType.NONE
        val confirmEnabled = true
        val cancelable = true
        val cancelIcon = StockItems.INSTANCE.cancelItem
        val cancelLabel = TextUtils2.unchanged("CANCEL")
        val confirmIcon = StockItems.INSTANCE.confirmItem
        val confirmLabel = TextUtils2.unchanged("OK")
    }

    enum class ButtonType {
        NONE, CANCEL, OK, CANCEL_OK, CANCEL_SAVE, CANCEL_UPDATE
    }

    /**
     * widgets holds the separator and the horizontal bar that were added to the root layout, so
     * clearButtons can detach them together; layout is the end-aligned row where createButton puts
     * buttons.
     */
    private class ButtonBar(val widgets: List<Widget2>, val helpButton: LabeledItem, val layout: LinearContainer) {
        var cancelButton: LabeledItem? = null
        var confirmButton: LabeledItem? = null
    }

    /**
     * Idempotent: repeated calls return the same bar until clearButtons resets it.
     */
    private fun buildButtons(): ButtonBar {
        buttons?.let { return it }
        val widgets = ArrayList<Widget2>()
        val separator = ComponentFactory.createSeparator(layout).apply {
            setFillWidth(true)
            styles.add(Style("dialogSeparator"))
        }
        widgets += layout.add(separator)
        val buttonLayout = ComponentFactory.createLinearContainer(layout).apply {
            useHorizontalStyle()
            setFillWidth(true)
        }
        val helpButton = buttonLayout.add(ComponentFactory.createLabeledItem(buttonLayout).apply {
            setImage(StockItems.INSTANCE.helpItem)
            setContentDescription(TextUtils2.unchanged("Help"))
            // Visibility is taken from helpEnabled at build time; setHelpEnabled updates it later.
            setVisible(helpEnabled)
            setOnClick {
                onHelp?.invoke(this@ConfirmDialog)
            }
        })
        // The spacer between the help button and the row pushes the action buttons to the end.
        buttonLayout.add(ComponentFactory.createSpacer(buttonLayout).apply { setFillHeight(false) })
        val buttonRow = buttonLayout.add(ComponentFactory.createLinearContainer(buttonLayout).apply {
            useHorizontalStyle()
            setGravityEnd()
        })
        widgets += layout.add(buttonLayout)
        val buttons = ButtonBar(widgets, helpButton, buttonRow)
        this.buttons = buttons
        return buttons
    }

    /**
     * Buttons are appended in call order, so setButtonType adds Cancel before the confirm button.
     */
    fun createButton(icon: Destination?, label: String, action: ConfirmDialog.() -> Unit): LabeledItem {
        val row = buildButtons().layout
        return row.add(ComponentFactory.createLabeledItem(row).apply {
            useStartEllipsis()
            setImage(icon)
            setText(label)
            setOnClick {
                action(this@ConfirmDialog)
            }
        })
    }

    @JvmOverloads
    fun addCancelButton(icon: Destination? = Defaults.cancelIcon, label: String = Defaults.cancelLabel) {
        // A second cancel button fails with IllegalStateException until clearButtons runs.
        check(buttons?.cancelButton == null) { "cancel button already added" }
        buildButtons().cancelButton = createButton(icon, label) {
            cancel()
        }
    }

    @JvmOverloads
    fun addConfirmButton(icon: Destination? = Defaults.confirmIcon, label: String = Defaults.confirmLabel) {
        check(buttons?.confirmButton == null) { "confirm button already added" }
        val buttons = buildButtons()
        buttons.confirmButton = createButton(icon, label) {
            confirm()
        }.apply {
            // Starts in step with confirmEnabled; later changes reach the button through the
            // booleanState callback.
            setEnabled(confirmEnabled)
        }
    }

    /**
     * With message "Delete?" and a contents widget, the result is a column holding the label and
     * then the contents. The contents fill the width unless width is noValue (-1), and they fill
     * the height only when height is set and not -1.
     */
    open fun layoutContents() {
        val message = message
        val contents = contents
        if (message != null) {
            // Message label stacked above the contents
            val column = ComponentFactory.createLinearContainer(layout)
            column.useVerticalStyle()
            column.setExpanded(true)
            val label = ComponentFactory.createTextRenderer(column)
            label.setText(message)
            label.setMultiline(true)
            column.add(label)
            if (contents != null) {
                // A null width also passes this test, since null is not equal to -1.
                if (width != noValue) {
                    contents.setFillWidth(true)
                }
                val height = height
                if (height != null && height != noValue) {
                    contents.setFillHeight(true)
                }
                column.add(contents)
            }
            installContents(column)
        } else {
            // Without a message the contents must have been added, or IllegalStateException is
            // thrown.
            installContents(checkNotNull(contents) { "contents is null" })
        }
    }

    /**
     * The previous wrapper is detached first, so calling this again replaces the contents instead
     * of stacking them, and null simply clears them.
     */
    protected fun installContents(widget: Widget2?) {
        wrapper?.detach()
        if (widget != null) {
            if (scrollable) {
                val scroll = ComponentFactory.createScrollContainer(layout)
                scroll.setExpanded(true)
                // Fill-viewport lets short contents stretch to the scroll area's height.
                scroll.setFillViewport(true)
                scroll.add(widget)
                wrapper = layout.insert(0, scroll)
            } else {
                widget.setExpanded(true)
                wrapper = layout.insert(0, widget)
            }
        } else {
            wrapper = null
        }
    }

    /**
     * Does nothing unless the contents hold a TextField. Both handlers return false in every case,
     * after acting.
     */
    open fun attachListeners() {
        val entry = findEntryContents() ?: return
        // When both flags are set, cancelOnBack wins: Back with text in the entry does nothing.
        if (cancelable || cancelOnBack) {
            entry.setKeyFilter { ev ->
                if (ev.keyCode2 == KeyCode.BACK) {
                    if (cancelOnBack) {
                        // Back cancels only while the entry is empty; a null text counts as empty.
                        if (entry.text?.isEmpty() != false) {
                            cancel()
                        }
                    } else if (cancelable) {
                        cancel()
                    }
                }
                false
            }
        }
        if (confirmOnEnter) {
            entry.setValidator { _, _, _ ->
                confirm()
                false
            }
        }
    }

    /**
     * Only the first match is used, so additional text fields get no key or Enter handling.
     */
    fun findEntryContents(): TextField? {
        val content = contents
        // A top-level TextField wins; otherwise the first one in the contents' tree is used.
        if (content is TextField) return content
        if (content is Container) {
            return TreeSearchKt.findAll(content) { child -> child is TextField }
                .firstOrNull() as TextField?
        }
        return null
    }

    fun confirm() = dismissAndConfirm()

    companion object {
        /** Width or height marker: wrap the contents. */
        @JvmStatic
        val noValue = -1

        /** Width or height marker: the size computed from the screen. */
        @JvmStatic
        val altNoValue = -2

        // Both defaults use the screen-derived size marker.
        @JvmStatic
        val defaultWidth = altNoValue

        @JvmStatic
        val defaultHeight = altNoValue

        /** Height marker: the large height computed from the screen (computeLargeHeight), for long forms. */
        @JvmStatic
        val largeHeight = -3

        // A large screen keeps the scaled size: with w 640 and a 2000 pixel screen, w1 = 640 and
        // w2 = 576, so the result is 640.
        @JvmStatic
        fun computeWidth(app: App): Int {
            val w = app.scalePixels(640)
            // Integer division truncates before scaling: with w 640 and a 500 pixel wide screen,
            // w1 = min(640, 400) = 400, w2 = min(576, 450) = 450, result 450.
            val screen = app.config.screenWidth
            val w1 = minOf(w, screen / 5 * 4)
            val w2 = minOf(w / 10 * 9, screen / 10 * 9)
            return w1.coerceAtLeast(w2)
        }

        // With h 320 and a 300 pixel high screen, h1 = min(320, 240) = 240 and h2 = min(288, 270)
        // = 270, so the result is 270.
        @JvmStatic
        fun computeHeight(app: App): Int {
            val h = app.scalePixels(320)
            // Same rule as computeWidth, applied to the screen height.
            val screen = app.config.screenHeight
            val h1 = minOf(h, screen / 5 * 4)
            val h2 = minOf(h / 10 * 9, screen / 10 * 9)
            return h1.coerceAtLeast(h2)
        }

        /** Twice the computed height, at most nine tenths of the screen's. */
        @JvmStatic
        fun computeLargeHeight(app: App): Int = minOf(computeHeight(app) * 2, app.config.screenHeight / 10 * 9)
    }

    /**
     * Open hook that only forwards to onCancel; subclasses can extend it.
     */
    open fun handleCancel() {
        onCancel?.invoke(this)
    }

    /**
     * The cancel button and the Back key handling both end here; what follows is up to the host.
     */
    fun cancel() {
        host.cancel()
    }

    open fun close() {
        cancel()
    }

    fun dismiss() {
        host.dismiss()
    }

    /**
     * The host is dismissed before onConfirm runs, so the callback sees a dialog that is already
     * closing.
     */
    open fun dismissAndConfirm() {
        dismiss()
        onConfirm?.invoke(this)
    }

    fun setKeepOpen(value: Boolean) {
        host.setAutoShowSoftInput(value)
    }

    override fun getAppContext(): BaseComponent = host.app

    override fun getApp(): App = host.app

    /**
     * Only stores the widget; it is not shown until layoutContents or installContents places it.
     */
    override fun <T : Widget2> add(widget: T): T {
        check(contents == null) { "dialog contents already set" }
        contents = widget
        return widget
    }

    /**
     * Fixed index placement is never allowed, because the dialog holds exactly one contents
     * widget.
     */
    override fun <T : Widget2> insert(index: Int, widget: T): T {
        throw UnsupportedOperationException("Dialog does not supporting adding a widget at a specific index")
    }

    /**
     * Clearing first makes repeated calls replace the buttons; NONE leaves no separator or button
     * row at all.
     */
    fun setButtonType(b: ButtonType) {
        buttonType = b
        clearButtons()
        when (b) {
            ButtonType.NONE -> Unit
            ButtonType.CANCEL -> addCancelButton()
            ButtonType.OK -> addConfirmButton()
            ButtonType.CANCEL_OK -> {
                addCancelButton()
                addConfirmButton()
            }
            ButtonType.CANCEL_SAVE -> {
                addCancelButton()
                addConfirmButton(StockItems.INSTANCE.saveItem, TextUtils2.unchanged("SAVE"))
            }
            ButtonType.CANCEL_UPDATE -> {
                addCancelButton()
                addConfirmButton(StockItems.INSTANCE.updateItem, TextUtils2.unchanged("UPDATE"))
            }
        }
    }

    /**
     * Pairs with registerDialog, which added this dialog to app.activeDialogs.
     */
    open fun destroy() {
        // onDestroy runs first, then the contents are closed, then onClosed fires, and the dialog
        // leaves the active dialogs last.
        onDestroy?.invoke(this)
        contents?.close()
        EmittersKt.emitUnit(onClosed)
        app.activeDialogs.remove(this)
    }

    open fun registerDialog() {
        app.activeDialogs.add(this)
    }

    fun show() {
        host.show()
    }

    /**
     * The next buildButtons call rebuilds the separator, the row and a new help button from the
     * current helpEnabled.
     */
    protected fun clearButtons() {
        buttons?.widgets?.forEach { it.detach() }
        this.buttons = null
    }

    /**
     * Stored for later builds and applied right away if the bar already exists.
     */
    fun setHelpEnabled(x: Boolean) {
        helpEnabled = x
        buttons?.helpButton?.setVisible(x)
    }

    fun setFullscreen(value: Boolean) {
        host.setFullscreen(value)
    }
}
