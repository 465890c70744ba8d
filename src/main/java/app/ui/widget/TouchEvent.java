/*
 * Touch event with an action, local and raw coordinates, and a test of whether it falls inside
 * another widget.
 */
package app.ui.widget;

public abstract class TouchEvent {
   public abstract TouchAction getAction();

   public abstract float getX();

   public abstract float getY();

   public abstract float getRawX();

   public abstract float getRawY();

   // Whether this event, given relative to widget, lies inside target
   public final boolean isWithin(Widget2 widget, Widget2 target) {
      Point origin = widget.getScreenLocation();
      Point targetOrigin = target.getScreenLocation();
      // Example: with the widget at (100, 200), the target at (150, 220) and the event at (60,
      // 30), the result is (10, 10). That point is inside if the target is wider and taller than
      // 10; left and top edges count as inside, right and bottom edges do not.
      float relX = this.getX() - (targetOrigin.getX() - origin.getX());
      float relY = this.getY() - (targetOrigin.getY() - origin.getY());
      return relX >= (float)0 && relX < target.getLayoutWidth() && relY >= (float)0 && relY < target.getLayoutHeight();
   }

   @Override
   public String toString() {
      return "MotionEvent(action=" + this.getAction() + ", x=" + this.getX() + ", y=" + this.getY() + ", rawX=" + this.getRawX() + ", rawY=" + this.getRawY() + ')';
   }

   public static enum TouchAction {
      DOWN,
      MOVE,
      UP,
      CANCEL,
      UNKNOWN;
   }
}
