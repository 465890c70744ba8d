/*
 * Builds a chat panel for one ChessAccount, with a message log on top and an input row below it.
 * Text submitted from the single-line field is cleared and handed to the subclass through onSend,
 * while messages enter the log through appendMessage or setMessageText. The view registers itself
 * on the account's event bus when it is built, and each account state change re-evaluates whether
 * the input row is shown; unregisterEvents drops that registration. The AppScoped methods all
 * forward to a host created from the context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnoria.apeapp.android.ui.EditTextStyleKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public abstract class ChatInputView extends AacLinearLayout implements AppScoped {

    private final ChessAccount chatAccount;
    private final AppScoped delegate;
    private final LinearLayout inputRow;
    private final EditText editText;
    private final LogView messageView;

    public ChatInputView(Context context, ChessAccount account) {
        super(context, (android.util.AttributeSet) null);
        this.chatAccount = account;
        delegate = ContextUtils.createContextHost(context);
        ViewHelper.applyDefaultBackground(this);
        AppUtils.setVertical(this);
        messageView = ViewHelper.withBackgroundColor(new LogView(context), ResourceDimensions.getColorGrey(context));
        TextViewExtKt.setGravity(TextViewExtKt.applyDefaultStyle(messageView.getTextView()), 3);
        // Height 0 with weight 1 makes the log take all vertical space left after the input row.
        addView(messageView, LayoutParamsKt
                .withWeight(
                        LayoutParamsKt
                                .withHeight(
                                        LayoutParamsKt
                                                .matchParentWidth(
                                                        LayoutParamsKt.newLinearParams())
                                , 0)
                        , 1.0F)
        );
        inputRow = new AacLinearLayout(context, (android.util.AttributeSet) null);
        // get_editLeft is called from this constructor, so an override runs before the subclass's
        // own fields are initialized and must not rely on them.
        View editLeft = get_editLeft();
        if (editLeft != null) {
            inputRow.addView(editLeft, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
        }

        editText = EditTextStyleKt.applyStyle(new SendEditText(context));
        editText.setSingleLine(true);
        editText.setImeOptions(4);
        // Only action code 4 is consumed, after SendEditText has hidden the keyboard for it; the
        // text is read and the field cleared before onSend, so onSend gets the submitted text
        // while the field is already empty. Other codes return false and fall through to default
        // handling.
        editText.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;
            if (actionId == 4) {
                String text = editText.getText().toString();
                editText.setText("");
                onSend(text);
                handled = true;
            }
            return handled;
        });
        inputRow.addView(
                editText,
                LayoutParamsKt.addCenterVertical(
                        LayoutParamsKt.withWeight(
                                LayoutParamsKt
                                        .withWidth(
                                                LayoutParamsKt.newLinearParams(),
                                                0)
                                , 1.0F)
                )
        );
        addView(inputRow);
        chatAccount.getEventBus().register2(this);
    }

    protected final void appendMessage(Date date, String from, String message) {
        // The sender counts as this account's own when its normalized name equals the account's
        // engine name; the flag is passed on to the formatter.
        boolean isOwnMessage = Intrinsics.areEqual(ChessAccount.Companion.normalizeName(from), chatAccount.getEngineName());

        // A blank entry is appended first only when the log already has text, so the first message
        // has no leading gap and each later one is separated from the previous.
        if (messageView.getText().length() != 0) {
            LogView.append$default(messageView, "", false, 2, null);
        }

        LogView.append$default(
                messageView,
                ScoreHeaderFormatter.buildMultilineTitle(getContext(), chatAccount, isOwnMessage, date, from, message),
                false, 2, null);
    }

    public final void unregisterEvents() {
        chatAccount.getEventBus().unregister(this);
    }

    /**
     * The input row is shown only while the account reports being logged in; subclasses can
     * override this to add conditions.
     */
    protected void updateInputRow() {
        ViewHelper.setVisible(inputRow, chatAccount.isLoggedIn());
    }

    protected View get_editLeft() {
        return null;
    }

    public final ChessAccount getChessAccount() {
        return this.chatAccount;
    }

    protected abstract void onSend(String text);

    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent event) {
        updateInputRow();
    }

    protected final void setMessageText(CharSequence text) {
        LogView.append$default(messageView, text, false, 2, null);
    }

    @Override
    public int scaleToPixels(int value) {
        return this.delegate.scaleToPixels(value);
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
    public int scaleToDp(int value) {
        return this.delegate.scaleToDp(value);
    }

}
