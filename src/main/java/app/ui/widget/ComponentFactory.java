/*
 * Static factory helpers that each build one widget from a scope argument and pass its constructor
 * the App returned by the scope's getApp. Every call makes a new instance, and nothing is cached
 * or shared between calls. Several helpers produce the same class under different names, so a
 * method's name does not tell you the concrete type it returns. The two attach helpers combine a
 * create call with the host's add and return whatever add returns, so callers get the widget as it
 * was added.
 */
package app.ui.widget;

import app.ui.widget.api.ActivityIndicator;

public final class ComponentFactory {
   public static final RowDefaults createRowDefaults(AppScoped $this$create) {
      return new RowDefaults($this$create.getApp());
   }

   public static final ClockLabel createClockLabel(AppScoped $this$create) {
      return new ClockLabel($this$create.getApp());
   }

   public static final TimePickerField createTimePickerField(AppScoped $this$create) {
      return new TimePickerField($this$create.getApp());
   }

   public static final ToggleView createToggleView(AppScoped $this$create) {
      return new ToggleView($this$create.getApp());
   }

   public static final WrappedField createWrappedField(AppScoped $this$create) {
      return new WrappedField($this$create.getApp());
   }

   public static final SwitcherModel createSwitcherModel(AppScoped $this$create) {
      return new SwitcherModel($this$create.getApp());
   }

   public static final NavigationHost createNavigationHost(AppScoped $this$create) {
      return new NavigationHost($this$create.getApp());
   }

   public static final LinearContainer createLinearContainer(AppScoped $this$create) {
      return new LinearContainer($this$create.getApp());
   }

   public static final LabeledItem createLabeledItem(AppScoped $this$create) {
      return new LabeledItem($this$create.getApp());
   }

   public static final DateEditor createDateEditor(AppScoped $this$create) {
      return new DateEditor($this$create.getApp());
   }

   public static final DatePicker createDatePicker(AppScoped $this$create) {
      return new DatePicker($this$create.getApp());
   }

   public static final SimpleView createSimpleView(AppScoped $this$create) {
      return new SimpleView($this$create.getApp());
   }

   public static final TextField createTextField(AppScoped $this$create) {
      return new TextField($this$create.getApp());
   }

   public static final ContainerWrapper createContainerWrapper(AppScoped $this$create) {
      return new ContainerWrapper($this$create.getApp());
   }

   public static final TextRenderer createTextRenderer(AppScoped $this$create) {
      return new TextRenderer($this$create.getApp());
   }

   /**
    * A thin line between parts of a dialog or list.
    */
   public static final ThicknessEditor createSeparator(AppScoped $this$create) {
      // The widget returned is a ThicknessEditor built from the scope's App. No extra settings are
      // applied here, so its appearance comes from that class alone.
      return new ThicknessEditor($this$create.getApp());
   }

   public static final Screen createScreen(AppScoped $this$create) {
      return new Screen($this$create.getApp());
   }

   /**
    * Returns a plain SimpleView, the same result as createSimpleView; nothing here makes it
    * different.
    */
   public static final SimpleView createPanelComponent(AppScoped $this$create) {
      return new SimpleView($this$create.getApp());
   }

   public static final NumberSlider createNumberSlider(AppScoped $this$create) {
      return new NumberSlider($this$create.getApp());
   }

   public static final Stepper createStepper(AppScoped $this$create) {
      return new Stepper($this$create.getApp());
   }

   /**
    * Same result as createContainerWrapper and createStackComponent: a new ContainerWrapper with
    * no extra settings.
    */
   public static final ContainerWrapper createFrameComponent(AppScoped $this$create) {
      return new ContainerWrapper($this$create.getApp());
   }

   public static final ColorWidget createColorWidget(AppScoped $this$create) {
      return new ColorWidget($this$create.getApp());
   }

   public static final ScrollContainer createScrollContainer(AppScoped $this$create) {
      return new ScrollContainer($this$create.getApp());
   }

   public static final TextEntry createTextEntry(AppScoped $this$create) {
      return new TextEntry($this$create.getApp());
   }

   public static final ThumbColorView createThumbColorView(AppScoped $this$create) {
      return new ThumbColorView($this$create.getApp());
   }

   public static final Spacer createSpacer(AppScoped $this$create) {
      return new Spacer($this$create.getApp());
   }

   /**
    * The indicator type is the api subpackage's ActivityIndicator. This helper only constructs it,
    * and the caller still has to add it to a host.
    */
   public static final ActivityIndicator createActivityIndicator(AppScoped $this$create) {
      return new ActivityIndicator($this$create.getApp());
   }

   /**
    * Also yields a bare ContainerWrapper, configured no differently from the frame or wrapper
    * helpers.
    */
   public static final ContainerWrapper createStackComponent(AppScoped $this$create) {
      return new ContainerWrapper($this$create.getApp());
   }

   public static final TableContainer createTableContainer(AppScoped $this$create) {
      return new TableContainer($this$create.getApp());
   }

   /**
    * Creates the picker with the host as its scope, then appends it through add. The host's add
    * decides placement, and the returned value is add's result, typed as DatePicker.
    */
   public static final DatePicker attachDatePicker(ComponentHost $this$attach) {
      return $this$attach.add(createDatePicker($this$attach));
   }

   /**
    * Only a LinearContainer receiver is accepted; the spacer is created with that container as
    * scope, added through its add, and returned.
    */
   public static final Spacer attachSpacer(LinearContainer $this$attach) {
      return $this$attach.add(createSpacer($this$attach));
   }
}
