package app.ui.widget

import app.ui.style.Style
import app.ui.widget.util.findAll
import com.pelnoria.apeapp.core.DateTime
import com.pelnoria.apeapp.core.ModelView
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.events.emitUnit
import com.pelnoria.apeapp.core.observable2.MutableObservable
import com.pelnoria.apeapp.core.observable2.createFlowProperty

class DatePicker(app: App) : LinearContainer(app), ModelView<DateTime> {
    // -- Data / Model -- //

    override val model2: DateTime get() = value

    override fun setModel(model: DateTime) {
        value = model
    }


    // -- Data / Bindings -- //

    override val observable: MutableObservable<DateTime> get() = dateProperty
    private val dateProperty = createFlowProperty(::value)


    // -- State -- //

    private var selectedDate: DateTime? = null

    var value: DateTime
        /**
         * Reads throw until a date has been set, so the pickers' commit handlers and the day grid
         * depend on setModel or a value assignment happening first.
         */
        get () = this.selectedDate ?: throw UnsupportedOperationException("value not set")
        set(value_) {
            // Returning on an equal value stops a repeat emit when the same date is set again.
            if (value_ == this.selectedDate) return
            // Only a first value or a new month or year changes the grid layout. A day-only change
            // keeps the buttons and just moves the check mark.
            val rebuildDays = (this.selectedDate == null || value_.year != this.selectedDate?.year || value_.month != this.selectedDate?.month)
            this.selectedDate = value_
            this.monthPicker.value = value_.month
            this.yearPicker.value = value_.year
            if (rebuildDays) populateDays()
            refreshSelection()
            // Listeners are notified only after the grid and selection match the new date.
            dateProperty.onChanged.emitUnit()
        }


    // -- View Children -- //

    private val monthPicker: Stepper
    private val yearPicker: Stepper
    private val dayGrid: TableContainer


    // -- Static Data -- //

    private val monthNames = arrayOf(
        TextUtils2.translate("Jan"), TextUtils2.translate("Feb"), TextUtils2.translate("Mar"),
        TextUtils2.translate("Apr"), TextUtils2.translate("May"), TextUtils2.translate("Jun"),
        TextUtils2.translate("Jul"), TextUtils2.translate("Aug"), TextUtils2.translate("Sep"),
        TextUtils2.translate("Oct"), TextUtils2.translate("Nov"), TextUtils2.translate("Dec")
    )
    private val weekdayNames = arrayOf(
        TextUtils2.translate("Mo"), TextUtils2.translate("Tu"), TextUtils2.translate("We"),
        TextUtils2.translate("Th"), TextUtils2.translate("Fr"), TextUtils2.translate("Sa"),
        TextUtils2.translate("Su")
    )


    // -- Assembly -- //

    init {
        centerChildren()

        // -- Header Picker View -- //

        val pickerContainer = ComponentFactory.linearContainer(this)
        pickerContainer.setHorizontal()
        pickerContainer.fillWidth()
        pickerContainer.centerChildren()

        // -- Month Picker -- //

        val monthPicker = ComponentFactory.stepper(pickerContainer)
        monthPicker.styleClasses.add(Style.datePickerMonthPicker)
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.wrap = true
        monthPicker.setValueFormatter { monthNames[it - 1] }
        monthPicker.onValueCommitted = {
            value = value.copy(month = monthPicker.value)
        }
        this.monthPicker = pickerContainer.addChild(monthPicker)

        // -- Year Picker -- //

        val yearPicker = ComponentFactory.stepper(pickerContainer)
        yearPicker.styleClasses.add(Style.datePickerYearPicker)
        yearPicker.minValue = 0
        yearPicker.maxValue = 9999
        yearPicker.onValueCommitted = {
            value = value.copy(year = yearPicker.value)
        }
        this.yearPicker = pickerContainer.addChild(yearPicker)

        addChild(pickerContainer)

        // -- Day Grid -- //

        val headerGrid = ComponentFactory.tableContainer(this)
        headerGrid.fillWidth()

        // -- Weekday Header Row -- //

        val headerDefaults = ComponentFactory.tableRow(headerGrid)
        var wdIndex = DateTime.firstDayOfWeek().index
        for (i in 0..6) {
            val label = ComponentFactory.label(headerDefaults)
            label.fillWidth()
            label.text = weekdayNames[wdIndex]
            headerDefaults.addChild(label)
            wdIndex += 1
            // weekdayNames is indexed by weekday index, wrapping from 6 back to 0 so all seven
            // columns get a label.
            if (wdIndex > 6) wdIndex = 0
        }
        headerGrid.addChild(headerDefaults)

        // -- Day Rows -- //

        this.dayGrid = addChild(headerGrid)

    }


    // -- API -- //

    private val dayButtons get() = findAll(dayGrid) { it is DayButton }.map { it as DayButton }

    private fun refreshSelection() {
        for (dayButton in dayButtons) {
            // Padding buttons hold dayOfMonth -1, so they never become checked.
            dayButton.checkedValue = dayButton.dayOfMonth == value.day
        }
    }

    private fun populateDays() {

        // -- Clean Up -- //

        // Row 0 is the weekday header and stays
        while (dayGrid.children.size > 1) {
            dayGrid.removeChildAt(1)
        }

        // -- Set Up -- //

        val monthDay1 = DateTime(value.year, value.month, 1)
        // The offset counts cells from the header's first column to day 1. Example: day 1 has
        // weekday index 2 and the week starts at index 6, so 2 - 6 = -4, wrapped to 3 leading
        // spacers.
        val weekdayOffset1 = monthDay1.weekday.index - DateTime.firstDayOfWeek().index
        val weekdayOffset2 = if (weekdayOffset1 < 0) {
            weekdayOffset1 + 7
        } else {
            weekdayOffset1
        }

        // -- Offset -- //

        var currentRow = dayGrid.addChild(ComponentFactory.tableRow(dayGrid))
        var rowCellCount = 0
        for (i in 0..<weekdayOffset2) {
            currentRow.addChild(ComponentFactory.spacer(currentRow))
            rowCellCount += 1
        }

        // -- Main Loop -- //

        for (i in 1..monthDay1.getMaxDay()) {
            // A new row starts only when a day needs a cell, so a full last row never leaves an
            // empty row behind.
            if (rowCellCount == 7) {
                currentRow = dayGrid.addChild(ComponentFactory.tableRow(dayGrid))
                rowCellCount = 0
            }

            // -- Create Day Button -- //

            val dayButton = DayButton(app, dayOfMonth = i)
            dayButton.text = "$i"

            dayButton.setOnClickListener { value = value.copy(day = i) }

            currentRow.addChild(dayButton)
            rowCellCount += 1
        }

        // -- Padding Cells -- //

        // Invisible rows keep the grid at six week rows
        val paddingCellCount = 6 - (dayGrid.children.size - 1)
        // Example: a 28-day month whose day 1 falls in the first column fills 4 rows, so 2 padding
        // rows are added. A result of zero or less gives an empty range and adds nothing.
        for (i in 1..paddingCellCount) {
            val defaults = ComponentFactory.tableRow(dayGrid)
            val dayButton = DayButton(defaults.app, dayOfMonth = -1)
            dayButton.visibility = Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE
            defaults.addChild(dayButton)
            dayGrid.addChild(defaults)
        }

    }

    private class DayButton(app: App, val dayOfMonth: Int): CheckableView(app) {
        init {
            this.text = "$dayOfMonth"
        }
    }
}
