/*
 * A frame view whose two-page pager switches between a log text view on page 0 and a single-line
 * text field on page 1, with one button that opens the field. showKeyboard moves to page 1,
 * focuses the field and opens the soft keyboard only if focus was granted. collapseKeyboard hides
 * the keyboard and returns to page 0. Keys and editor actions handled in KeyboardEditText also
 * send the pager back to the log page. The four app-scoped methods forward to a host created from
 * the context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnoria.apeapp.android.ui.EditTextStyleKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;

import java.util.List;

public class KeyboardInputView extends FrameLayout implements AppScoped {

    /**
     * EditText subclass that ties the field's keyboard events back to the outer view's pager.
     */
    private final class KeyboardEditText extends EditText {
        public KeyboardEditText(Context context) {
            super(context);
            EditTextStyleKt.applyStyle(this);
        }

        @Override
        public void onEditorAction(int actionCode) {
            // Action code 4 is the one set by setImeOptions(4) in the constructor. Submitting the
            // field therefore hides the keyboard and shows the log page before the default
            // handling runs.
            if (actionCode == 4) {
                collapseKeyboard();
            }
            super.onEditorAction(actionCode);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // This runs before the IME consumes the key. For key code 4 the pager returns to the
            // log page, and the event still goes on to super.
            if (event.getKeyCode() == 4) {
                KeyboardInputView.getPager(KeyboardInputView.this).setCurrentItem(0);
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * Click action given to the keyboard button; it only calls showKeyboard.
     */
    private final class ShowKeyboardAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        ShowKeyboardAction() {
            super(0);
        }

        @Override
        public kotlin.Unit invoke() {
            invokeShowKeyboard();
            return kotlin.Unit.INSTANCE;
        }

        public final void invokeShowKeyboard() {
            showKeyboard();
        }
    }

    private final AppScoped delegate;
    private final EditText editText;
    private final LogView autoScrollTextView;
    private final PageViewPager pager;
    private final RunnableActionButton keyboardButton;

    public KeyboardInputView(Context context) {
        super(context);
        this.delegate = ContextUtils.createContextHost(context);
        this.keyboardButton = new RunnableActionButton(context, 2131165361, 2131230814, new ShowKeyboardAction());
        this.pager = new TransposedPager(context);
        // Flinging is disabled on the pager, which leaves page changes to the setCurrentItem
        // calls.
        this.pager.setFlingEnabled(false);
        this.autoScrollTextView = ViewHelper.withBackgroundColor(new LogView(context), ResourceDimensions.getBorderColor(context));
        TextViewExtKt.linkify(TextViewExtKt.applyDefaultStyle(this.autoScrollTextView.getTextView()), 3);
        // Page order matters here. The log is added first, as page 0, and the field second, as
        // page 1; showKeyboard and collapseKeyboard rely on these indices.
        this.pager.addPage(this.autoScrollTextView);
        this.editText = new KeyboardEditText(context);
        this.editText.setGravity(48);
        this.editText.setSingleLine(true);
        this.editText.setImeOptions(4);
        this.pager.addPage(this.editText);
        addView(this.pager);
    }

    /**
     * Static accessor through which the inner KeyboardEditText reaches the pager.
     */
    public static final PageViewPager getPager(KeyboardInputView keyboardInputView) {
        return keyboardInputView.pager;
    }

    public final LogView getAutoScrollTextView() {
        return this.autoScrollTextView;
    }

    public List<View> getButtons() {
        return CollectionsKt.arrayListOf(new View[]{this.keyboardButton});
    }

    public final EditText getEditText() {
        return this.editText;
    }

    public final String getKeyboardButtonContentDescription() {
        return this.keyboardButton.getContentDescription().toString();
    }

    public final boolean getKeyboardButtonEnabled() {
        return this.keyboardButton.isEnabled();
    }

    public final void collapseKeyboard() {
        ViewUtils.hideKeyboard(this.editText);
        this.pager.setCurrentItem(0);
    }

    public final void setKeyboardButtonContentDescription(String value) {
        this.keyboardButton.setContentDescription(value);
    }

    public final void setKeyboardButtonEnabled(boolean z) {
        this.keyboardButton.setEnabled(z);
    }

    public final void showKeyboard() {
        this.pager.setCurrentItem(1);
        // If the field cannot take focus, the keyboard stays closed, but the pager has already
        // moved to page 1.
        if (this.editText.requestFocus()) {
            ViewUtils.showKeyboard(this.editText);
        }
    }

    @Override
    public int scaleToPixels(int dp) {
        return this.delegate.scaleToPixels(dp);
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int px) {
        return this.delegate.scaleToDp(px);
    }
}
