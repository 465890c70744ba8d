/*
 * Builds a dialog whose content is a vertical column: a body view on top and, below it, a row of
 * icon buttons that is created only when the first button is added. Subclasses fill the body with
 * setContents or setBodyView. The body is inserted at index 0 and weighted to take the free
 * height, so it stays above the button row. The cancel button calls cancel and the dismiss button
 * calls dismissWithAction; each closes the dialog first and then runs the optional callback set
 * through setCancelAction or setDismissAction. App lookups and scaling are forwarded to a context
 * host.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ConfirmDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseDialog extends AppCompatDialog implements AppScoped {
    private kotlin.jvm.functions.Function0<kotlin.Unit> cancelAction;
    private kotlin.jvm.functions.Function0<kotlin.Unit> dismissAction;
    private final AppScoped appDelegate;
    private final LinearLayout rootLayout;
    private LinearLayout actionRow;
    private IconTextView dismissButton;
    private View customView;

    /**
     * Applies defaults for setContents: bit 4 of mask forces indent to true and bit 8 forces
     * scrollable to true, so a mask of 12 passes true for both whatever z and z2 hold. A non-null
     * superMarker is rejected with UnsupportedOperationException.
     */
    public static void setContentsDefaults(BaseDialog baseDialog, String title, View view, boolean z, boolean z2, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setContents");
        }
        baseDialog.setContents(title, view, (mask & 4) != 0 ? true : z, (mask & 8) != 0 ? true : z2);
    }

    public BaseDialog(Context context, int cancelIcon, int cancelText, int dismissIcon, int dismissText, int width, int height) {
        super(context);
        this.appDelegate = ContextUtils.createContextHost(context);
        this.rootLayout = AppUtils.setVertical(new LinearLayout(context));
        // A zero text resource means no button, so a dialog built with both texts zero has no
        // action row at all. Cancel is added first, so it sits before the dismiss button in the
        // row.
        if (cancelText != 0) {
            addCancelButton(cancelIcon, cancelText);
        }
        if (dismissText != 0) {
            addDismissButton(dismissIcon, dismissText);
        }
        // The column becomes the dialog content at the requested width and height, centred.
        setContentView(this.rootLayout, LayoutParamsKt.gravityCenter(LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newFrameParams(), width), height)));
    }

    public BaseDialog(Context context, int cancelIcon, int cancelText, int dismissIcon, int dismissText, int width, int height, int mask, DefaultConstructorMarker marker) {
        // Each set bit of mask swaps one argument for its default. Bits 2 to 16 zero the icons and
        // texts, which leaves out the buttons; bit 32 takes the width from
        // ConfirmDialog.Companion.computeWidth; bit 64 sets height to -2, the platform's
        // WRAP_CONTENT. For example, mask 96 keeps both buttons but computes the width and wraps
        // the height.
        this(context, (mask & 2) != 0 ? 0 : cancelIcon, (mask & 4) != 0 ? 0 : cancelText, (mask & 8) != 0 ? 0 : dismissIcon, (mask & 16) == 0 ? dismissText : 0, (mask & 32) != 0 ? ConfirmDialog.Companion.computeWidth(ContextUtils.getApp(context)) : width, (mask & 64) != 0 ? -2 : height);
    }

    /**
     * Creates the action row lazily and caches it in actionRow, so later calls reuse the same row.
     * The first call appends two views to the column: a black strip one corner radius tall, then a
     * padded frame holding the row aligned to the end.
     */
    private final LinearLayout ensureActionRow() {
        LinearLayout linearLayout = this.actionRow;
        if (linearLayout != null) {
            return linearLayout;
        }
        FrameLayout withBlackBackground = ViewHelper.withBlackBackground(new FrameLayout(getContext()));
        this.rootLayout.addView(withBlackBackground, LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), ResourceDimensions.getCornerRadius(getContext())));
        FrameLayout applyPadding = ViewHelper.applyPadding(new FrameLayout(getContext()));
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        this.actionRow = linearLayout2;
        applyPadding.addView(linearLayout2, LayoutParamsKt.gravityEnd(LayoutParamsKt.newFrameParams()));
        this.rootLayout.addView(applyPadding, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        return this.actionRow;
    }

    protected final void addCancelButton(int icon, int text) {
        final class CancelClick extends kotlin.jvm.internal.Lambda implements Function1 {
            CancelClick() {
                super(1);
            }

            public final void onClick(IconTextView button) {
                BaseDialog.this.cancel();
            }

            @Override
            public Object invoke(Object button) {
                onClick((IconTextView) button);
                return kotlin.Unit.INSTANCE;
            }
        }
        IconTextView withClickListener = ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(getContext(), icon, text, null, 8, null)), new CancelClick());
        IconTextView iconTextView = withClickListener;
        ensureActionRow().addView(iconTextView);
    }

    protected final void addDismissButton(int icon, int text) {
        // dismissButton holds a single reference, so this checks that no dismiss button has been
        // added yet.
        Assertions.check(this.dismissButton == null);
        final class DismissClick extends kotlin.jvm.internal.Lambda implements Function1 {
            DismissClick() {
                super(1);
            }

            public final void onClick(IconTextView button) {
                BaseDialog.this.dismissWithAction();
            }

            @Override
            public Object invoke(Object button) {
                onClick((IconTextView) button);
                return kotlin.Unit.INSTANCE;
            }
        }
        this.dismissButton = ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(getContext(), icon, text, null, 8, null)), new DismissClick());
        ensureActionRow().addView(this.dismissButton);
    }

    @Override
    public void cancel() {
        // The platform cancel runs before the callback, so cancelAction runs after the dialog is
        // already cancelled. A null callback is skipped.
        super.cancel();
        kotlin.jvm.functions.Function0<kotlin.Unit> aVar = this.cancelAction;
        if (aVar != null) {
            aVar.invoke();
        }
    }

    protected void dismissWithAction() {
        // Dismisses before running dismissAction; a null action is skipped.
        dismiss();
        kotlin.jvm.functions.Function0<kotlin.Unit> aVar = this.dismissAction;
        if (aVar != null) {
            aVar.invoke();
        }
    }

    protected final void setBodyView(View view, boolean scrollable) {
        // Removes the previous body, if any, so repeated calls replace the body rather than stack
        // new ones.
        View view2 = this.customView;
        if (view2 != null) {
            this.rootLayout.removeView(view2);
        }
        if (scrollable) {
            // fillViewport lets short content stretch to the scroll view's full height.
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setFillViewport(true);
            scrollView.addView(view);
            // Height 0 with weight 1 gives the body all the height left after the action row, and
            // index 0 keeps it above that row.
            this.rootLayout.addView(scrollView, 0, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));
            this.customView = scrollView;
            return;
        }
        this.rootLayout.addView(view, 0, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        this.customView = view;
    }

    protected final void setContents(String title, View view, boolean indent, boolean scrollable) {
        int xLargePadding = ResourceDimensions.getXLargePadding(getContext());
        LinearLayout applyPadding = ViewHelper.applyPadding(AppUtils.setVertical(new LinearLayout(getContext())));
        TextView textView = new TextView(getContext());
        textView.setText(new StyledText(title).bold().setRelativeSize(1.4f));
        applyPadding.addView(textView, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        // The body gets a top margin of xLargePadding and, when indent is true, a left margin of
        // twice that: with xLargePadding 24 the left margin is 48.
        applyPadding.addView(view, LayoutParamsKt.withTopMargin(LayoutParamsKt.withLeftMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParent(LayoutParamsKt.newLinearParams()), indent ? xLargePadding * 2 : 0), xLargePadding));
        setBodyView(applyPadding, scrollable);
    }

    public final void setCancelAction(kotlin.jvm.functions.Function0<kotlin.Unit> aVar) {
        this.cancelAction = aVar;
    }

    public final void setDismissAction(kotlin.jvm.functions.Function0<kotlin.Unit> aVar) {
        this.dismissAction = aVar;
    }

    @Override
    public App getApp() {
        return this.appDelegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appDelegate.getAppContext();
    }

    @Override
    public int scaleToDp(int value) {
        return this.appDelegate.scaleToDp(value);
    }

    @Override
    public int scaleToPixels(int value) {
        return this.appDelegate.scaleToPixels(value);
    }
}
