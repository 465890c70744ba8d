package com.dorsatec.acidapechess;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

/**
 * Centred linear container with an optional icon, always at index 0, followed by an optional
 * label. Each child is created on first use and detached again when set to 0 or null.
 */
public class IconTextView extends FrameLayout {
    /**
     * Property descriptor used as the key for textColorProperty reads and writes.
     */
    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(IconTextView.class, "textColor", "getTextColor()Ljava/lang/Integer;", 0))};
    private final AacLinearLayout container;
    private ColorStateList defaultTextColors;
    private ImageView iconView;
    private int iconSize;
    private TextView labelView;
    private Function1<? super String, ? extends CharSequence> textFormatter;
    private final ObservableProperty textColorProperty;

    public IconTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textFormatter = BoldTitleFormatter.INSTANCE;
        // Any change to textColor runs TextColorUpdater, which reapplies the colour to the label.
        this.textColorProperty = ValueStates.pairState(this, null, TextColorUpdater.INSTANCE);
        // This runs before the container exists, but iconView is still null here, so only the
        // field is stored.
        setIconSize(ResourceDimensions.getSmallSpacing(context));
        ViewTagBinder.bind$default(this, null, 1, null);
        AacLinearLayout aacLinearLayout = new AacLinearLayout(getContext(), ResourceDimensions.getMediumSpacing(context));
        this.container = aacLinearLayout;
        // setIcon and setText need the container, so the edit-mode sample content must come after
        // it is assigned.
        if (isInEditMode()) {
            setIcon(R.drawable.cat);
            setText(R.string.title_backups);
        }
        addView(aacLinearLayout, LayoutParamsKt.gravityCenter(LayoutParamsKt.newFrameParams()));
    }

    /**
     * Mask bit 2 replaces attributeSet with null.
     */
    public IconTextView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Mask bit 4 turns text into 0, meaning no label. Mask bit 8 swaps in BoldTextFormatter.
     */
    public IconTextView(Context context, int icon, int text, Function1 formatter, int mask, DefaultConstructorMarker marker) {
        this(context, icon, (mask & 4) != 0 ? 0 : text, (mask & 8) != 0 ? BoldTextFormatter.INSTANCE : formatter);
    }

    public static final void refreshTextColor(IconTextView view) {
        view.applyTextColor();
    }

    /**
     * Does nothing without a label. A null colour restores the colours captured when the label was
     * created.
     */
    private final void applyTextColor() {
        TextView textView = this.labelView;
        if (textView == null) {
            return;
        }
        Integer textColor = getTextColor();
        if (textColor != null) {
            TextViewExtKt.setTextColor(textView, textColor.intValue());
        } else {
            textView.setTextColor(this.defaultTextColors);
        }
    }

    /**
     * Orientation 1 is LinearLayout.VERTICAL. The icon is sized to iconSize and centred across the
     * container's main axis.
     */
    private final android.widget.LinearLayout.LayoutParams buildIconParams() {
        android.widget.LinearLayout.LayoutParams newLinearParams = LayoutParamsKt.newLinearParams();
        android.widget.LinearLayout.LayoutParams withSize = LayoutParamsKt.withSize(newLinearParams, this.iconSize);
        if (getOrientation() == 1) {
            LayoutParamsKt.addCenterHorizontal(withSize);
        } else {
            LayoutParamsKt.addCenterVertical(withSize);
        }
        return withSize;
    }

    private final android.widget.LinearLayout.LayoutParams buildTextParams() {
        android.widget.LinearLayout.LayoutParams newLinearParams = LayoutParamsKt.newLinearParams();
        if (getOrientation() == 1) {
            LayoutParamsKt.addCenterHorizontal(newLinearParams);
        } else {
            LayoutParamsKt.addCenterVertical(newLinearParams);
        }
        return newLinearParams;
    }

    protected void updateAlpha() {
        // A disabled view is dimmed to 30% opacity.
        setAlpha(isEnabled() ? 1.0f : 0.3f);
    }

    public final int getGravity() {
        // The cast holds because the constructor added the container with frame params.
        return ((FrameLayout.LayoutParams) this.container.getLayoutParams()).gravity;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final int getOrientation() {
        return this.container.getOrientation();
    }

    public final int getSpacing() {
        return this.container.getSpacing();
    }

    public final Integer getTextColor() {
        return (Integer) this.textColorProperty.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    /**
     * The params are mutated in place, so a layout request is needed for the change to take
     * effect.
     */
    public final void setGravity(int gravity) {
        ((FrameLayout.LayoutParams) this.container.getLayoutParams()).gravity = gravity;
        requestLayout();
    }

    /**
     * 0 removes the icon. A new icon is inserted at index 0 so it precedes the label.
     */
    public final void setIcon(int resId) {
        if (resId == 0) {
            ImageView imageView = this.iconView;
            if (imageView != null) {
                ViewUtils.detachFromParent(imageView);
                this.iconView = null;
                return;
            }
            return;
        }
        if (this.iconView == null) {
            ImageView imageView2 = new ImageView(getContext());
            this.container.addView(imageView2, 0, buildIconParams());
            this.iconView = imageView2;
        }
        this.iconView.setImageResource(resId);
    }

    /**
     * The size is stored for icons created later, and any existing icon gets rebuilt params.
     */
    public final void setIconSize(int size) {
        this.iconSize = size;
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setLayoutParams(buildIconParams());
        }
    }

    /**
     * Child gravity depends on orientation, so both children's params are rebuilt.
     */
    public final void setOrientation(int orientation) {
        this.container.setOrientation(orientation);
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setLayoutParams(buildIconParams());
        }
        TextView textView = this.labelView;
        if (textView != null) {
            textView.setLayoutParams(buildTextParams());
        }
    }

    public final void setSpacing(int spacing) {
        this.container.setSpacing(spacing);
    }

    /**
     * 0 becomes null, which removes the label.
     */
    public final void setText(int resId) {
        setText(resId == 0 ? null : AppAccessorsKt.getStringById(resId));
    }

    public final void setTextColor(Integer color) {
        this.textColorProperty.setValue(this, $$delegatedProperties[0], color);
    }

    public IconTextView(Context context, int icon, String text, Function1 formatter, int mask, DefaultConstructorMarker marker) {
        this(context, icon, text, (mask & 8) != 0 ? BoldLabelFormatter.INSTANCE : formatter);
    }

    public final void setIcon(Drawable drawable) {
        if (drawable == null) {
            ImageView imageView = this.iconView;
            if (imageView != null) {
                ViewUtils.detachFromParent(imageView);
                this.iconView = null;
                return;
            }
            return;
        }
        if (this.iconView == null) {
            ImageView imageView2 = new ImageView(getContext());
            this.container.addView(imageView2, 0, buildIconParams());
            this.iconView = imageView2;
        }
        this.iconView.setImageDrawable(drawable);
    }

    /**
     * null detaches the label and drops the captured default colours. On first creation the
     * default colours are read before any override is applied. The formatter runs on every call.
     */
    public final void setText(String text) {
        if (text == null) {
            TextView textView = this.labelView;
            if (textView != null) {
                ViewUtils.detachFromParent(textView);
                this.labelView = null;
                this.defaultTextColors = null;
                return;
            }
            return;
        }
        if (this.labelView == null) {
            TextView textView2 = TextViewExtKt.ellipsizeEnd(new TextView(getContext()));
            this.defaultTextColors = textView2.getTextColors();
            this.container.addView(textView2, buildTextParams());
            this.labelView = textView2;
            applyTextColor();
        }
        this.labelView.setText(this.textFormatter.invoke(text));
    }

    public IconTextView(Context context, int icon, String text, Function1<? super String, ? extends CharSequence> formatter) {
        this(context, (AttributeSet) null, 2, (DefaultConstructorMarker) null);
        // This overrides the constructor's BoldTitleFormatter. It must be set before setText,
        // which uses it.
        this.textFormatter = formatter;
        setIcon(icon);
        setText(text);
    }

    public IconTextView(Context context, int icon, int text, Function1<? super String, ? extends CharSequence> formatter) {
        this(context, (AttributeSet) null, 2, (DefaultConstructorMarker) null);
        this.textFormatter = formatter;
        setIcon(icon);
        setText(text);
    }
}
