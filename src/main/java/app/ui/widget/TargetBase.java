package app.ui.widget;

import app.ui.style.Component;
import com.pelnoria.apeapp.core.AppContextProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ui.ripple.spec.RippleSpec;

/**
 * The platform peer of a Widget2: it owns the native view and holds the layout properties the
 * widget forwards to it. The platform's WidgetFactory creates one for each widget.
 */
public interface TargetBase extends AppScoped {
    Component getStyle();

    void setStyle(Component style);

    void requestLayout();

    void setWidget(Widget2 widget);

    Point getScreenLocation();

    Container getParent();

    Function1<Widget2, Unit> getOnClick();

    void setOnClick(Function1<? super Widget2, Unit> listener);

    void setOnLongClick(Function1<? super Widget2, Boolean> listener);

    String getContentDescription();

    void setContentDescription(String text);

    float getAlpha();

    void setAlpha(float value);

    RippleSpec getBackground();

    void setBackground(RippleSpec background);

    void refreshBackground();

    boolean isSelected();

    void setSelected(boolean value);

    boolean isEnabled();

    void setEnabled(boolean value);

    boolean isExpandWidth();

    void setExpandWidth(boolean value);

    boolean isExpandHeight();

    void setExpandHeight(boolean value);

    Integer getWidth();

    void setWidth(Integer value);

    Integer getHeight();

    void setHeight(Integer value);

    Integer getMarginPixels();

    void setMarginPixels(Integer value);

    int getMarginBottom();

    void setMarginBottom(int value);

    int getMarginLeft();

    void setMarginLeft(int value);

    int getMarginRight();

    void setMarginRight(int value);

    int getMarginTop();

    void setMarginTop(int value);

    Integer getPadding();

    void setPadding(Integer value);

    int getPaddingBottom();

    void setPaddingBottom(int value);

    int getPaddingLeft();

    void setPaddingLeft(int value);

    int getPaddingRight();

    void setPaddingRight(int value);

    int getPaddingTop();

    void setPaddingTop(int value);

    int getGravity();

    void setGravity(int value);

    boolean isHonorBoxSpacing();

    void setHonorBoxSpacing(boolean value);

    float getScaleFactor();

    void setScaleFactor(float value);

    int getSpan();

    void setSpan(int value);

    int getOrder();

    void setOrder(int value);

    boolean isPressed();

    void setPressed(boolean value);

    void performClick();

    void invalidate();

    void onRecycle();

    void onPaddingChanged();

    void onStateChanged();

    /** A full refresh (restyle): the state, then what the view shows. */
    void refresh();

    App getApp();

    int getViewWidth();

    int getViewHeight();

    IntRect getDrawingBounds();

    void setVisibility(Widget2.Visibility visibility);

    int scaleToPixels(int dp);

    int scaleToDp(int pixels);

    void layout(int left, int top, int right, int bottom);

    void measure(SizeSpec spec);

    void requestSize(MeasuredSize size);

    /**
     * Checks the layout properties agree and tells the parent its children changed.
     */
    void validateLayout();

    /**
     * True when the peer takes clicks.
     */
    boolean isInteractive();

    void setInteractive(boolean interactive);

    /**
     * True while the native view is in a window.
     */
    boolean isAttached();

    /**
     * A name for the peer's view, shown in view dumps.
     */
    void setName(String name);

    int getAnimationDuration();

    /**
     * Length in milliseconds of the peer's own animations (such as switching children).
     */
    void setAnimationDuration(int duration);

    Function1<Widget2, Unit> getOnLayoutListener();

    /**
     * Runs after each layout pass of the peer's view.
     */
    void setOnLayoutListener(Function1<? super Widget2, Unit> listener);

    /**
     * Shared forms of getApp and the dp conversions, through the peer's app context.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static App getApp(TargetBase target) {
            return (App) target.getAppContext();
        }

        public static int scaleToPixels(TargetBase target, int dp) {
            return target.getApp().scalePixels(dp);
        }

        public static int scaleToDp(TargetBase target, int pixels) {
            return target.getApp().scaleInt(pixels);
        }
    }
}
