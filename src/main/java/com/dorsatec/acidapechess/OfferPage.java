/*
 * A subpage that shows a message above a right-aligned row of buttons, in one of two modes.
 * showOffer() records an OfferType and builds Ignore, Decline and Accept buttons, each of which
 * passes this page to its listener, if one is set. showInfo() records an InfoType and builds a
 * single button that closes the page. dismiss() follows the mode: in offer mode it calls the
 * decline listener instead of closing, so the page stays open unless that listener closes it; in
 * info mode it closes the page.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OfferPage extends SubpageBase {
    private final TextView messageView;
    private final LinearLayout buttonRow;
    /**
     * Starts in OFFER mode, so dismissing before either show call goes to the decline listener.
     */
    private OfferMode mode = OfferMode.OFFER;
    private String message;
    private String title;
    private String compactTitle;
    private InfoType infoType;
    private OfferType offerType;
    /**
     * Each of these listeners may be null. Button actions and dismiss() check for null before
     * invoking, so an unset listener makes its button do nothing.
     */
    private Function1<? super OfferPage, Unit> ignoreListener;
    private Function1<? super OfferPage, Unit> declineListener;
    private Function1<? super OfferPage, Unit> acceptListener;

    public OfferPage(Context context) {
        super(context);

        ViewHelper.applyPadding(this);
        ViewHelper.applyDefaultBackground(this);

        LinearLayout rootLayout = AppUtils.setVertical(new AacLinearLayout(context, (android.util.AttributeSet) null));

        messageView = new TextView(context);
        rootLayout.addView(messageView);

        buttonRow = new AacLinearLayout(context, (android.util.AttributeSet) null);
        rootLayout.addView(buttonRow, LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));

        setView(rootLayout);
    }

    /**
     * Whichever type the caller passes as null is cleared. After showOffer() the info type is
     * null, and after showInfo() the offer type is null.
     */
    private final void bind(OfferType offerType, InfoType infoType, String str, String str2, String str3) {
        this.offerType = offerType;
        this.infoType = infoType;
        title = str;
        updateTitles();
        compactTitle = str2;
        postActivatedEvent();
        message = str3;
        messageView.setText(message);
    }

    private final void addCloseButton() {
        // Clears the row first, so switching from offer to info mode replaces the three buttons
        // rather than adding a fourth.
        buttonRow.removeAllViews();

        addButton(2131165401, 2131624011, new CloseAction());
    }

    private final void addButton(int iconRes, int textRes, Function0<Unit> callback) {
        // Each button is wrapped in a ButtonClickAdapter and added at the end of the row, so
        // buttons appear in the order they are added.
        IconTextView btn = new IconTextView(getContext(), iconRes, textRes, null, 8, null);
        btn = ViewHelper.withClickListener(btn, new ButtonClickAdapter(callback));
        buttonRow.addView(btn);
    }

    private final void addOfferButtons() {
        buttonRow.removeAllViews();

        addButton(2131165428, 2131624009, new IgnoreAction());
        addButton(2131165288, 2131624008, new DeclineAction());
        addButton(2131165401, 2131624002, new AcceptAction());
    }

    public final void showOffer(OfferType type, String str, String str2, String str3) {
        mode = OfferMode.OFFER;
        bind(type, null, str, str2, str3);
        addOfferButtons();
    }

    @Override
    public String getCompactTitle() {
        // Returns an empty string until a show call sets the compact title.
        return (compactTitle != null) ? compactTitle : "";
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Opponent offer");
    }

    public final InfoType getInfoType() {
        return infoType;
    }

    public final OfferType getOfferType() {
        return offerType;
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Offer subpage");
    }

    @Override
    public String getTitle() {
        return (title != null) ? title : "";
    }

    public final Function1<OfferPage, Unit> getWhenAcceptClicked() {
        // Unchecked cast from the wildcard type that the setter stores. It holds because each
        // listener only ever receives an OfferPage.
        return (Function1<OfferPage, Unit>) acceptListener;
    }

    public final Function1<OfferPage, Unit> getWhenDeclineClicked() {
        return (Function1<OfferPage, Unit>) declineListener;
    }

    public final Function1<OfferPage, Unit> getWhenIgnoreClicked() {
        return (Function1<OfferPage, Unit>) ignoreListener;
    }

    public final void setWhenAcceptClicked(Function1<? super OfferPage, Unit> listener) {
        acceptListener = listener;
    }

    public final void setWhenDeclineClicked(Function1<? super OfferPage, Unit> listener) {
        declineListener = listener;
    }

    public final void setWhenIgnoreClicked(Function1<? super OfferPage, Unit> listener) {
        ignoreListener = listener;
    }

    @Override
    public void dismiss() {
        // In offer mode, dismissing counts as declining. With no decline listener set, dismiss()
        // does nothing at all.
        if (mode == OfferMode.OFFER) {
            if (declineListener != null) {
                declineListener.invoke(this);
            }
        } else {
            close();
        }
    }

    public final void showInfo(InfoType infoType, String str, String str2, String str3) {
        mode = OfferMode.INFO;
        bind(null, infoType, str, str2, str3);
        addCloseButton();
    }

    @Override
    public boolean getCanClose() {
        return true;
    }

    @Override
    public int getIcon() {
        return 2131165465;
    }

    @Override
    public String getPageId() {
        return "offer";
    }

    private enum OfferMode {
        OFFER,
        INFO
    }

    private class CloseAction extends Lambda<Unit> implements Function0<Unit> {
        CloseAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            OfferPage.this.close();
            return Unit.INSTANCE;
        }
    }

    /**
     * Reads the listener through its getter at click time, so a listener set after the buttons
     * were built still takes effect.
     */
    private class IgnoreAction extends Lambda<Unit> implements Function0<Unit> {
        IgnoreAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            Function1<OfferPage, Unit> callback = getWhenIgnoreClicked();
            if (callback != null) {
                callback.invoke(OfferPage.this);
            }
            return Unit.INSTANCE;
        }
    }

    private class DeclineAction extends Lambda<Unit> implements Function0<Unit> {
        DeclineAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            Function1<OfferPage, Unit> callback = getWhenDeclineClicked();
            if (callback != null) {
                callback.invoke(OfferPage.this);
            }
            return Unit.INSTANCE;
        }
    }

    private class AcceptAction extends Lambda<Unit> implements Function0<Unit> {
        AcceptAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            Function1<OfferPage, Unit> callback = getWhenAcceptClicked();
            if (callback != null) {
                callback.invoke(OfferPage.this);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Tells which kind of notice showInfo() is displaying. The page only stores it and returns it
     * from getInfoType().
     */
    public enum InfoType {
        DRAW_OFFER_SENT,
        DRAW_OFFER_DECLINED,
        TIME_ADDED,
        REMATCH_OFFER_SENT,
        REMATCH_OFFER_DECLINED,
        TAKEBACK_REQUEST_SENT,
        TAKEBACK_REQUEST_DECLINED
    }

    /**
     * Tells which kind of offer showOffer() is displaying. It is stored for getOfferType() and
     * does not change which buttons are built.
     */
    public enum OfferType {
        CHALLENGE,
        REMATCH,
        TAKEBACK,
        DRAW
    }
}
