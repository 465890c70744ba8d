/*
 * A date picker widget that holds one selected DateTime and shows it as a month stepper, a year
 * stepper and a grid of day buttons under a weekday header. Every edit goes through the value
 * setter: month and year commits and day clicks all build a new date with withFields and assign
 * it. The setter then syncs both steppers, rebuilds the day grid only when year or month changed,
 * re-checks the matching day button and emits onChanged on dateProperty. The value must be set
 * before anything reads it, because the getter throws while no date is stored.
 */
package app.ui.widget

import app.ui.style.Style
import app.ui.widget.tree.TreeSearchKt
import com.pelnoria.apeapp.core.DateTime
import com.pelnoria.apeapp.core.ModelView
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.events.EmittersKt
import com.pelnoria.apeapp.core.observable2.MutableObservable
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt

class DatePicker(app: App) : LinearContainer(app), ModelView<DateTime> {
    // -- Data / Model -- //

    override fun getModel(): DateTime = value

    override fun setModel(model: DateTime) {
        value = model
    }


    // -- Data / Bindings -- //

    override fun getObservable(): MutableObservable<DateTime> = dateProperty
    /**
     * Exposed through getObservable and notified by the value setter after each real change.
     */
    private val dateProperty: MutableObservable<DateTime> = ObservableFactoryKt.createFlowProperty(this::value)


    // -- State -- //

    private var selectedDate: DateTime? = null

    var value: DateTime
        /**
         * Reading before the first assignment throws instead of returning a default date.
         */
        get () = this.selectedDate ?: throw UnsupportedOperationException("value not set")
        set(value_) {
            // Assigning an equal date returns early, so it neither rebuilds the grid nor emits a
            // change.
            if (value_ == this.selectedDate) return
            // True on the first assignment and on any year or month change; a day-only change
            // keeps the existing buttons.
            val rebuildDays = (this.selectedDate == null || value_.year != this.selectedDate?.year || value_.month != this.selectedDate?.month)
            this.selectedDate = value_
            this.monthPicker.setValue(value_.month)
            this.yearPicker.setValue(value_.year)
            // Runs after selectedDate is stored because populateDays reads value for the year and
            // month it lays out.
            if (rebuildDays) populateDays()
            refreshSelection()
            // Emitted last so observers see the steppers and grid already matching the new date.
            EmittersKt.emitUnit(dateProperty.onChanged)
        }


    // -- View Children -- //

    private val monthPicker: Stepper
    private val yearPicker: Stepper
    private val dayGrid: TableContainer


    // -- Static Data -- //

    private val monthNames = arrayOf(
        TextUtils2.unchanged("Jan"), TextUtils2.unchanged("Feb"), TextUtils2.unchanged("Mar"),
        TextUtils2.unchanged("Apr"), TextUtils2.unchanged("May"), TextUtils2.unchanged("Jun"),
        TextUtils2.unchanged("Jul"), TextUtils2.unchanged("Aug"), TextUtils2.unchanged("Sep"),
        TextUtils2.unchanged("Oct"), TextUtils2.unchanged("Nov"), TextUtils2.unchanged("Dec")
    )
    private val weekdayNames = arrayOf(
        TextUtils2.unchanged("Mo"), TextUtils2.unchanged("Tu"), TextUtils2.unchanged("We"),
        TextUtils2.unchanged("Th"), TextUtils2.unchanged("Fr"), TextUtils2.unchanged("Sa"),
        TextUtils2.unchanged("Su")
    )


    // -- Assembly -- //

    init {
        setGravityHorizontalCenter()

        // -- Header Picker View -- //

        val pickerContainer = ComponentFactory.createLinearContainer(this)
        pickerContainer.useHorizontalStyle()
        pickerContainer.setFillWidth(true)
        pickerContainer.setGravityHorizontalCenter()

        // -- Month Picker -- //

        val monthPicker = ComponentFactory.createStepper(pickerContainer)
        monthPicker.styles.add(Style("datePickerMonthPicker"))
        monthPicker.setMinValue(1)
        monthPicker.setMaxValue(12)
        monthPicker.setWrap(true)
        // Stepper values run 1 to 12, so the formatter subtracts one to index the zero-based name
        // array.
        monthPicker.setValueFormatter { month: Int -> monthNames[month - 1] }
        monthPicker.setOnValueCommitted {
            // withFields clamps the day, so a day of 31 with a switch to a 30-day month lands on
            // the 30th.
            value = withFields(value, month = monthPicker.value)
        }
        this.monthPicker = pickerContainer.add(monthPicker)

        // -- Year Picker -- //

        val yearPicker = ComponentFactory.createStepper(pickerContainer)
        yearPicker.styles.add(Style("datePickerYearPicker"))
        yearPicker.setMinValue(0)
        yearPicker.setMaxValue(9999)
        yearPicker.setOnValueCommitted {
            value = withFields(value, year = yearPicker.value)
        }
        this.yearPicker = pickerContainer.add(yearPicker)

        add(pickerContainer)

        // -- Day Grid -- //

        val headerGrid = ComponentFactory.createTableContainer(this)
        headerGrid.setFillWidth(true)

        // -- Weekday Header Row -- //

        val headerDefaults = RowDefaults(app)
        // Starts the header at the locale's first weekday and wraps past index 6 back to 0, giving
        // seven labels in display order.
        var wdIndex = DateTime.Companion.firstDayOfWeek().index
        for (i in 0..6) {
            val label = ComponentFactory.createTextRenderer(headerDefaults)
            label.setFillWidth(true)
            label.setText(weekdayNames[wdIndex])
            headerDefaults.add(label)
            wdIndex += 1
            if (wdIndex > 6) wdIndex = 0
        }
        headerGrid.add(headerDefaults)

        // -- Day Rows -- //

        this.dayGrid = add(headerGrid)

    }


    // -- API -- //

    private val dayButtons get() = TreeSearchKt.findAll(dayGrid) { it is DayButton }.map { it as DayButton }

    private fun refreshSelection() {
        for (dayButton in dayButtons) {
            // Only the button for the selected day ends up checked; padding buttons carry day -1,
            // so they never match.
            dayButton.setChecked(dayButton.dayOfMonth == value.day)
        }
    }

    private fun populateDays() {

        // -- Clean Up -- //

        // Row 0 is the weekday header and stays
        while (dayGrid.children.size > 1) {
            // Always removes index 1, so the weekday header at index 0 survives while the list
            // shrinks.
            dayGrid.removeChild(dayGrid.children[1])
        }

        // -- Set Up -- //

        val monthDay1 = DateTime(value.year, value.month, 1, null, null, null, null, null, 248, null)
        // Counts how many leading blank cells precede day 1; for example, first weekday index 6
        // and day 1 at index 2 gives -4, corrected to 3 below.
        val weekdayOffset1 = monthDay1.weekday.index - DateTime.Companion.firstDayOfWeek().index
        val weekdayOffset2 = if (weekdayOffset1 < 0) {
            weekdayOffset1 + 7
        } else {
            weekdayOffset1
        }

        // -- Offset -- //

        var currentRow: RowDefaults = dayGrid.add(RowDefaults(app))
        var rowCellCount = 0
        for (i in 0..<weekdayOffset2) {
            currentRow.add(ComponentFactory.createSpacer(currentRow))
            rowCellCount += 1
        }

        // -- Main Loop -- //

        for (i in 1..monthDay1.maxDay) {
            // A full row of seven cells starts a new row before the next day is added.
            if (rowCellCount == 7) {
                currentRow = dayGrid.add(RowDefaults(app))
                rowCellCount = 0
            }

            // -- Create Day Button -- //

            val dayButton = DayButton(app, dayOfMonth = i)
            dayButton.setText("$i")

            // The click handler captures i, so each button sets its own day in the current month
            // and year.
            dayButton.setOnClick { value = withFields(value, day = i) }

            currentRow.add(dayButton)
            rowCellCount += 1
        }

        // -- Padding Cells -- //

        // Invisible rows keep the grid at six week rows
        val paddingCellCount = 6 - (dayGrid.children.size - 1)
        for (i in 1..paddingCellCount) {
            val defaults = RowDefaults(app)
            val dayButton = DayButton(defaults.app, dayOfMonth = -1)
            dayButton.setVisibility(Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE)
            defaults.add(dayButton)
            dayGrid.add(defaults)
        }

    }

    /**
     * The date with the given fields replaced, the day limited to the month's length; the time of day is left unset.
     */
    private fun withFields(date: DateTime, year: Int = date.year, month: Int = date.month, day: Int = date.day): DateTime {
        // Building day 1 of the target month is only used to read that month's length.
        val maxDay = DateTime(year, month, 1, null, null, null, null, null, 248, null).maxDay
        return DateTime(year, month, minOf(day, maxDay), null, null, null, null, null, 248, null)
    }

    /**
     * Keeps its day number so refreshSelection can match buttons against the selected day.
     */
    private class DayButton(app: App, val dayOfMonth: Int): CheckableView(app) {
        init {
            this.setText("$dayOfMonth")
        }
    }
}
