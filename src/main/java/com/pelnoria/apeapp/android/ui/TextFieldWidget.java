/*
 * Binds text-style properties to an Android TextView and pushes each one to the view when it is
 * set. Every property lives in a ValueStates delegate built in the constructor from a
 * StyledTextView.Defaults value and an applier singleton; the appliers call back through the
 * static invokeApply methods into the private apply steps. applyText rebuilds the whole displayed
 * string from one content slot, which may hold a String, a SpannedText or a CountProvider, and
 * adds bold, italic, monospace and underline spans. onInit sets gravity and line limits and
 * installs a touch listener that runs the submit action when the right compound drawable is
 * tapped.
 */
package com.pelnoria.apeapp.android.ui;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableFloat;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.CountProvider;
import app.ui.widget.DecodedImage;
import app.ui.widget.EllipsizeMode;
import app.ui.widget.LayoutFlags;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextInputView;

public abstract class TextFieldWidget extends BaseWidget implements TextInputView {
	/**
	 * Property references for the twelve delegated properties; each accessor passes the entry at a
	 * fixed index, fontSize at 0 through maxLines at 11, so reordering this array would hand every
	 * delegate the wrong reference.
	 */
	static final kotlin.reflect.KProperty<Object>[] $$delegatedProperties = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(
			TextFieldWidget.class, "fontSize", "getFontSize()I", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "autoSize",
					"getAutoSize()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "relativeFontSize", "getRelativeFontSize()F", 0)), kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "color", "getColor()I", 0)), kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "bold", "getBold()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "italic", "getItalic()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "monospace",
					"getMonospace()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "ellipsize",
					"getEllipsize()Lcom/pelnoria/apeapp/ui/EllipsizeMode;", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "isPassword",
					"isPassword()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "textGravity",
					"getTextGravity()I", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "multiline",
					"getMultiline()Z", 0)),
			kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TextFieldWidget.class, "maxLines",
					"getMaxLines()I", 0))};
	/**
	 * Single content slot shared by setText and setCounter; getText and getCounter each return it
	 * only when it has their type, so setting a counter makes getText return null and the reverse.
	 */
	private Object content;
	/**
	 * Backing states for the properties, read and written in this class only through the accessors
	 * below together with their $$delegatedProperties entry.
	 */
	private final ObservableValue fontSizeDelegate;
	private final ObservableBooleanDelegate autoSizeDelegate;
	private final ObservableFloat relativeFontSizeDelegate;
	private final ObservableValue colorDelegate;
	private final ObservableBooleanDelegate boldDelegate;
	private final ObservableBooleanDelegate italicDelegate;
	private final ObservableBooleanDelegate monospaceDelegate;
	private final ObservableProperty ellipsizeDelegate;
	private final ObservableBooleanDelegate isPasswordDelegate;
	private final ObservableValue textGravityDelegate;
	private final ObservableBooleanDelegate multilineDelegate;
	private final ObservableValue maxLinesDelegate;
	/**
	 * True only while applyText is inside TextView.setText; subclasses read it through isUpdating.
	 */
	private boolean updating;
	/**
	 * Action for a tap on the right compound drawable, set through setOnSubmit; while it is null
	 * such a tap is not consumed.
	 */
	private kotlin.jvm.functions.Function0<kotlin.Unit> onRightDrawableClick;

	public TextFieldWidget(App parent) {
		super(parent, false, 2, null);

		// Every property starts at its StyledTextView.Defaults value and is paired with the
		// applier for it; font size, relative size, color, bold, italic, monospace and ellipsize
		// all end in applyText.
		StyledTextView.Defaults defaults = StyledTextView.Defaults.INSTANCE;
		fontSizeDelegate = ValueStates.intState(this, defaults.getDefaultFontSize(),
				FontSizeApplier.INSTANCE);
		autoSizeDelegate = ValueStates.booleanState(this,
				defaults.isDefaultAutoSize(), AutoSizeApplier.INSTANCE);
		relativeFontSizeDelegate = ValueStates.floatState(this,
				defaults.getDefaultRelativeFontSize(),
				RelativeFontSizeApplier.INSTANCE);
		colorDelegate = ValueStates.intState(this, defaults.getDefaultColor(),
				ColorApplier.INSTANCE);
		boldDelegate = ValueStates.booleanState(this,
				defaults.isDefaultBold(), BoldApplier.INSTANCE);
		italicDelegate = ValueStates.booleanState(this,
				defaults.isDefaultItalic(), ItalicApplier.INSTANCE);
		monospaceDelegate = ValueStates.booleanState(this,
				defaults.isDefaultMonospace(), MonospaceApplier.INSTANCE);
		ellipsizeDelegate = ValueStates.pairState(this,
				defaults.getDefaultEllipsize(), EllipsizeApplier.INSTANCE);
		// The password flag takes its default from isDefaultExtraFlag and is applied through the
		// overridable applyInputType rather than a static bridge.
		isPasswordDelegate = ValueStates.booleanState(this,
				defaults.isDefaultExtraFlag(), InputTypeApplier.INSTANCE);
		textGravityDelegate = ValueStates.intState(this,
				defaults.getDefaultTextGravity(), GravityApplier.INSTANCE);
		multilineDelegate = ValueStates.booleanState(this,
				defaults.isDefaultMultiline(), MultilineApplier.INSTANCE);
		maxLinesDelegate = ValueStates.intState(this,
				defaults.getDefaultMaxLines(), MaxLinesApplier.INSTANCE);
	}

	/**
	 * Has effect only in multiline mode; while multiline is off the max-lines value is kept in its
	 * delegate but not pushed to the TextView.
	 */
	private final void applyMaxLines() {
		if (this.getMultiline()) {
			this.getTextView().setMaxLines(this.getMaxLines());
		}
	}

	private final void applySingleLine() {
		// XOR with true negates, so multiline true gives setSingleLine(false) and multiline false
		// gives setSingleLine(true).
		this.getTextView().setSingleLine(this.getMultiline() ^ true);
	}

	/**
	 * Rebuilds color, ellipsizing, size and the styled text from the current property values and
	 * content, so a change to any one of these text properties redraws all of them.
	 */
	private final void applyText() {
		this.getTextView().setTextColor(this.getColor());
		this.getTextView().setEllipsize(this.toTruncateAt(this.getEllipsize()));
		// Example: fontSize 14, relativeFontSize 1.5 and scale factor 2 give 14 * 1.5 * 2 = 42;
		// the product is formed in double and narrowed to float once.
		double fontSize = this.getFontSize();
		double relativeFontSize = this.getRelativeFontSize();
		double scale = this.getScaleFactor();
		// Size in dip: font size scaled by the relative size and the overall scale
		this.getTextView().setTextSize(1, (float) (fontSize * relativeFontSize * scale));
		// Content becomes text in this order: a String is used as is, a SpannedText gives its
		// spanned text, and anything else, null or any other type, becomes the empty string.
		Object value = this.content;

		SpannedString spanned = null;
		CharSequence text;
		if (value instanceof String) {
			text = (String) value;
		} else {
			text = null;
		}

		if (text == null) {
			SpannedText spannedText;
			if (value instanceof SpannedText) {
				spannedText = (SpannedText) value;
			} else {
				spannedText = null;
			}

			if (spannedText != null) {
				spanned = spannedText.getText();
			}

			// A SpannedText whose getText returns null also falls back to the empty string.
			if (spanned != null) {
				text = spanned;
			} else {
				text = "";
			}
		}
		// A fresh copy receives the style spans, each covering its full length; on empty text the
		// spans are still attached but cover nothing.
		SpannableString spannable = new SpannableString(text);
		if (this.getBold()) {
			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), 0);
		}

		if (this.getItalic()) {
			spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannable.length(), 0);
		}

		if (this.getMonospace()) {
			spannable.setSpan(new TypefaceSpan("monospace"), 0, spannable.length(), 0);
		}

		// The text is underlined whenever a click or a long-click handler is set, either one being
		// enough.
		if (this.getOnClick() != null || this.getOnLongClick() != null) {
			spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		}

		// The flag brackets only setText, and finally clears it even if setText throws, so
		// isUpdating is false again once this method leaves.
		this.updating = true;
		try {
			this.getTextView().setText(spannable);
		} finally {
			this.updating = false;
		}

		// Marquee text scrolls only while the TextView is selected, so it is selected after each
		// redraw in that mode.
		if (this.getEllipsize() == EllipsizeMode.MARQUEE) {
			this.getTextView().setSelected(true);
		}
	}

	/**
	 * API 26 and newer call the platform method directly, older releases go through
	 * TextViewCompat, and the annotation silences the API-level check for the guarded call.
	 */
	@TargetApi(26)
	private final void applyAutoSize() {
		if (Build.VERSION.SDK_INT >= 26) {
			this.getTextView().setAutoSizeTextTypeWithDefaults(this.getAutoSize() ? 1 : 0);
		} else {
			TextViewCompat.setAutoSizeTextTypeWithDefaults(this.getTextView(), this.getAutoSize() ? 1 : 0);
		}

	}

	private final void applyGravity() {
		// The stored gravity value is translated by ViewWidgets.toGravityFlags before it reaches
		// the TextView.
		this.getTextView().setGravity(ViewWidgets.toGravityFlags(LayoutFlags.INSTANCE, this.getTextGravity()));
	}

	/**
	 * NONE maps to null, which TextView treats as no ellipsizing; a null mode throws
	 * NullPointerException at the switch, and the default branch runs only for a constant not
	 * listed here.
	 */
	private final TextUtils.TruncateAt toTruncateAt(EllipsizeMode mode) {
		TextUtils.TruncateAt truncateAt;
		switch (mode) {
			case NONE:
				truncateAt = null;
				break;
			case START:
				truncateAt = TextUtils.TruncateAt.START;
				break;
			case MIDDLE:
				truncateAt = TextUtils.TruncateAt.MIDDLE;
				break;
			case END:
				truncateAt = TextUtils.TruncateAt.END;
				break;
			case MARQUEE:
				truncateAt = TextUtils.TruncateAt.MARQUEE;
				break;
			default:
				throw new kotlin.NoWhenBranchMatchedException();
		}

		return truncateAt;
	}

	/**
	 * Protected and not final, so a subclass can override how the password flag becomes the
	 * TextView input type; InputTypeApplier calls it on the instance, so overrides are used.
	 */
	protected void applyInputType() {
		this.getTextView().setInputType(this.isPassword() ? 129 : 0);
	}

	@Override
	public void refresh() {
		// After the base refresh, text, color, size and spans are re-applied from the current
		// properties.
		super.refresh();
		this.applyText();

	}

	@Override
	protected void onInit() {
		// Gravity and line settings are pushed once here; applySingleLine runs before
		// applyMaxLines because TextView.setSingleLine changes the line limit itself.
		super.onInit();
		this.applyGravity();
		this.applySingleLine();
		this.applyMaxLines();
		TextFieldWidget widget = this;
		// The listener returns what handleTouch returns, so only a handled right-drawable tap is
		// consumed and other touches reach the TextView as usual.
		this.getTextView().setOnTouchListener((view, motionEvent) -> {
			return handleTouch(widget, view, motionEvent);
		});
	}

	/**
	 * Stores the content, redraws it, then notifies the wrapped widget; getWidget must be a
	 * StyledTextView, or the cast throws after the new text is already shown.
	 */
	protected final void setContentValue(Object value) {
		this.content = value;
		this.applyText();
		((StyledTextView) this.getWidget()).onTextChanged();
	}

	@Override
	public void setDecorations(DecodedImage leftImage, Integer leftWidth, Integer leftHeight, DecodedImage topImage, Integer topWidth, Integer topHeight, DecodedImage rightImage, Integer rightWidth, Integer rightHeight, DecodedImage bottomImage, Integer bottomWidth, Integer bottomHeight) {
		// With no sizes given, each drawable keeps its intrinsic size through
		// setCompoundDrawablesWithIntrinsicBounds; a null image leaves that side empty.
		if (leftWidth == null && leftHeight == null && topWidth == null && topHeight == null && rightWidth == null && rightHeight == null && bottomWidth == null && bottomHeight == null) {
			BitmapDrawable leftDrawable = null;
			BitmapDrawable topDrawable = null;
			BitmapDrawable rightDrawable = null;
			BitmapDrawable bottomDrawable = null;
			if (leftImage != null) {
				leftDrawable = ImageConversionsKt.toDrawable(leftImage);
			}

			if (topImage != null) {
				topDrawable = ImageConversionsKt.toDrawable(topImage);
			}

			if (rightImage != null) {
				rightDrawable = ImageConversionsKt.toDrawable(rightImage);
			}

			if (bottomImage != null) {
				bottomDrawable = ImageConversionsKt.toDrawable(bottomImage);
			}

			this.getTextView().setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
		} else {
			// With any size given, each drawable gets explicit bounds one dimension at a time: a
			// given size goes through scaleToPixels, a missing one uses the intrinsic size.
			// Example: leftWidth 24 and leftHeight null give bounds of scaleToPixels(24) by the
			// intrinsic height. setCompoundDrawables uses bounds already set, so they are set
			// first.
			TextView textFieldWidget = this.getTextView();
			BitmapDrawable leftDrawable = null;
			BitmapDrawable topDrawable = null;
			BitmapDrawable rightDrawable = null;
			BitmapDrawable bottomDrawable = null;
			if (leftImage != null) {
				leftDrawable = ImageConversionsKt.toDrawable(leftImage);
				if (leftDrawable != null) {
					leftDrawable.setBounds(0, 0, leftWidth != null ? this.scaleToPixels(leftWidth) : leftDrawable.getIntrinsicWidth(), leftHeight != null ? this.scaleToPixels(leftHeight) : leftDrawable.getIntrinsicHeight());
				} else {
					leftDrawable = null;
				}
			}

			if (topImage != null) {
				topDrawable = ImageConversionsKt.toDrawable(topImage);
				if (topDrawable != null) {
					topDrawable.setBounds(0, 0, topWidth != null ? this.scaleToPixels(topWidth) : topDrawable.getIntrinsicWidth(), topHeight != null ? this.scaleToPixels(topHeight) : topDrawable.getIntrinsicHeight());
				} else {
					topDrawable = null;
				}
			}

			if (rightImage != null) {
				rightDrawable = ImageConversionsKt.toDrawable(rightImage);
				if (rightDrawable != null) {
					rightDrawable.setBounds(0, 0, rightWidth != null ? this.scaleToPixels(rightWidth) : rightDrawable.getIntrinsicWidth(), rightHeight != null ? this.scaleToPixels(rightHeight) : rightDrawable.getIntrinsicHeight());
				}
			}

			if (bottomImage != null) {
				BitmapDrawable drawable = ImageConversionsKt.toDrawable(bottomImage);
				if (drawable != null) {
					drawable.setBounds(0, 0, bottomWidth != null ? this.scaleToPixels(bottomWidth) : drawable.getIntrinsicWidth(), bottomHeight != null ? this.scaleToPixels(bottomHeight) : drawable.getIntrinsicHeight());
					bottomDrawable = drawable;
				}
			}

			textFieldWidget.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
		}

	}

	@Override
	public void setCounter(CountProvider value) {
		// A counter replaces any text in the shared content slot and goes through the same redraw
		// and notification as setText.
		this.setContentValue((Object) value);
	}

	@Override
	public CountProvider getCounter() {
		return this.content instanceof CountProvider ? (CountProvider) this.content : null;
	}

	@Override
	public void setFontSize(int fontSize) {
		// Each getter and setter below forwards to its delegate with the reference at the matching
		// index, which must agree with the order of $$delegatedProperties.
		this.fontSizeDelegate.setValue(this, $$delegatedProperties[0], fontSize);
	}

	@Override
	public int getFontSize() {
		return this.fontSizeDelegate.getValue(this, $$delegatedProperties[0]);
	}

	@Override
	public void setAutoSize(boolean value) {
		this.autoSizeDelegate.setValue(this, $$delegatedProperties[1], value);
	}

	@Override
	public boolean getAutoSize() {
		return this.autoSizeDelegate.getValue(this, $$delegatedProperties[1]);
	}

	@Override
	public void setRelativeFontSize(float relativeFontSize) {
		this.relativeFontSizeDelegate.setValue(this, $$delegatedProperties[2], relativeFontSize);
	}

	@Override
	public float getRelativeFontSize() {
		return this.relativeFontSizeDelegate.getValue(this, $$delegatedProperties[2]);
	}

	@Override
	public void setColor(int color) {
		this.colorDelegate.setValue(this, $$delegatedProperties[3], color);
	}

	@Override
	public int getColor() {
		return this.colorDelegate.getValue(this, $$delegatedProperties[3]);
	}

	@Override
	public void setBold(boolean bold) {
		this.boldDelegate.setValue(this, $$delegatedProperties[4], bold);
	}

	@Override
	public boolean getBold() {
		return this.boldDelegate.getValue(this, $$delegatedProperties[4]);
	}

	@Override
	public void setItalic(boolean italic) {
		this.italicDelegate.setValue(this, $$delegatedProperties[5], italic);
	}

	@Override
	public boolean getItalic() {
		return this.italicDelegate.getValue(this, $$delegatedProperties[5]);
	}

	@Override
	public void setEllipsize(EllipsizeMode ellipsize) {
		// Ellipsize uses index 7 and monospace index 6, matching the array even though their
		// accessors appear here in a different order.
		this.ellipsizeDelegate.setValue(this, $$delegatedProperties[7], ellipsize);
	}

	@Override
	public void setMonospace(boolean monospace) {
		this.monospaceDelegate.setValue(this, $$delegatedProperties[6], monospace);
	}

	@Override
	public boolean getMonospace() {
		return this.monospaceDelegate.getValue(this, $$delegatedProperties[6]);
	}

	@Override
	public EllipsizeMode getEllipsize() {
		// The delegate returns an untyped value, so it is cast to EllipsizeMode.
		return (EllipsizeMode) this.ellipsizeDelegate.getValue(this, $$delegatedProperties[7]);
	}

	@Override
	public void setPassword(boolean show) {
		this.isPasswordDelegate.setValue(this, $$delegatedProperties[8], show);
	}

	@Override
	public boolean isPassword() {
		return this.isPasswordDelegate.getValue(this, $$delegatedProperties[8]);
	}

	@Override
	public void setTextGravity(int minLines) {
		// The argument is stored as the text gravity at index 9 and reaches the TextView through
		// applyGravity.
		this.textGravityDelegate.setValue(this, $$delegatedProperties[9], minLines);
	}

	@Override
	public int getTextGravity() {
		return this.textGravityDelegate.getValue(this, $$delegatedProperties[9]);
	}

	@Override
	public void setMultiline(boolean singleLine) {
		// The argument is stored as the multiline flag at index 10, so true allows several lines.
		this.multilineDelegate.setValue(this, $$delegatedProperties[10], singleLine);
	}

	@Override
	public boolean getMultiline() {
		return this.multilineDelegate.getValue(this, $$delegatedProperties[10]);
	}

	@Override
	public void setMaxLines(int maxLines) {
		this.maxLinesDelegate.setValue(this, $$delegatedProperties[11], maxLines);
	}

	@Override
	public int getMaxLines() {
		return this.maxLinesDelegate.getValue(this, $$delegatedProperties[11]);
	}

	protected final boolean isUpdating() {
		// True only during the setText call inside applyText.
		return this.updating;
	}

	protected final TextView getTextView() {
		// Requires the underlying view to be a TextView; any other view makes this cast throw
		// ClassCastException.
		return (TextView) this.getView();
	}

	public kotlin.jvm.functions.Function0<kotlin.Unit> getOnRightDrawableClick() {
		return this.onRightDrawableClick;
	}

	@Override
	public void setOnSubmit(kotlin.jvm.functions.Function0<kotlin.Unit> value) {
		// The submit action is stored as the right-drawable action, so handleTouch runs it when
		// the right compound drawable is tapped.
		this.onRightDrawableClick = value;
	}

	@Override
	public void setMaxEms(int ems) {
		// Em limits go straight to the TextView and are not kept in any delegate of this class.
		this.getTextView().setMaxEms(ems);
	}

	@Override
	public void setMinEms(int ems) {
		this.getTextView().setMinEms(ems);
	}

	@Override
	public String getText() {
		// Returns null when the content is a counter, a SpannedText or unset.
		return this.content instanceof String ? (String) this.content : null;
	}

	@Override
	public void setText(String text) {
		this.setContentValue((Object) text);
	}

	public static final void invokeApplyAutoSize(TextFieldWidget widget) {
		// Static bridges that let the applier singletons, which receive only the widget, reach the
		// private apply steps.
		widget.applyAutoSize();
	}

	public static final void invokeApplyMaxLines(TextFieldWidget widget) {
		widget.applyMaxLines();
	}

	public static final void invokeApplySingleLine(TextFieldWidget widget) {
		widget.applySingleLine();
	}

	public static final void invokeApplyText(TextFieldWidget widget) {
		widget.applyText();
	}

	public static final void invokeApplyGravity(TextFieldWidget widget) {
		widget.applyGravity();
	}

	// A touch released over the right compound drawable runs the right-drawable action
	private static final boolean handleTouch(TextFieldWidget widget, View view, MotionEvent event) {
		// Only the finger-up event is tested, so a press that starts elsewhere and lifts over the
		// drawable still counts.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 is the right drawable in TextView's left, top, right, bottom order.
			Drawable drawable = widget.getTextView().getCompoundDrawables()[2];
			// Example: in a field 500 wide with a drawable 48 wide, touches at 452 or beyond (in the
			// field's own coordinates) hit it.
			if (drawable != null && event.getX() >= widget.getTextView().getWidth() - drawable.getBounds().width()) {
				kotlin.jvm.functions.Function0<kotlin.Unit> action = widget.getOnRightDrawableClick();
				if (action != null) {
					// A click sound plays before the action runs, and returning true consumes the
					// event so the TextView does not handle it too.
					widget.getTextView().playSoundEffect(0);
					action.invoke();
					return true;
				}
			}
		}
		return false;
	}
}
