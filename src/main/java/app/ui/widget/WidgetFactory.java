package app.ui.widget;

/**
 * Creates the platform peer for each kind of widget. The platform host gives one factory, read
 * through App.getWidgetFactory(); every call makes a new peer bound to the current app.
 */
public interface WidgetFactory {
    TargetBase createWidgetTarget();

    ViewHost getViewHost();

    SpacedContainer createLinearHost();

    FillViewportHolder createScrollHost();

    LabelSlot createContainerHost();

    TextInput createTextInput();

    TextInputView createView();

    ItemAdapterView newItemAdapterView();

    ThicknessHolder getThicknessHolder();

    ColumnLayoutOwner getColumnLayoutOwner();

    Widget getRowWidget();

    ItemSelector createSelectorHost();

    SliderControls createRangeSlider();

    TextHolder getTextHolder();

    ColorTarget createColorTarget();

    SwitcherHandler createSwitcher();

    app.ui.widget.api.TintTarget createActivityIndicator();

    shared.app.core.ui.ImageElement createImage();
}
