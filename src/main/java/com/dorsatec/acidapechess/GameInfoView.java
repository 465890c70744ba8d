/*
 * Builds a game summary card: a non-interactive board thumbnail beside text rows for player names,
 * ratings, result, event and two optional info lines. The constructor inflates R.layout.game_info,
 * inserts the board widget at its front and caches each text view. The setters then fill those
 * views one by one, falling back to Game.Companion placeholders when data is missing. App scoping
 * and dp scaling go to a context host built from the view's context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.ViewFactory;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.chess.board.GameOutcome;
import app.chess.board.Position;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameInfoView extends FrameLayout implements AppScoped {
    private final BoardWidget boardController;
    private final TextView eventNameView;
    private final TextView blackRatingView;
    private final TextView playerNameBlackView;
    private final TextView resultView;
    private final TextView playerNameWhiteView;
    private final TextView whiteRatingView;
    private final TextView info1View;
    private final TextView info2View;
    private boolean ratingsVisible = true;
    /**
     * This initializer runs right after super(context) and before the constructor body, so the
     * scaleToDp calls in the constructor already have a delegate.
     */
    private final AppScoped delegate = ContextUtils.createContextHost(getContext());

    public GameInfoView(Context context) {
        super(context);
        Object systemService = context.getSystemService("layout_inflater");
        // Inflated without a parent, so its own layout params are not applied; addView below
        // attaches it to this frame.
        LinearLayout infoLayout = (LinearLayout) ((LayoutInflater) systemService).inflate(R.layout.game_info, null);
        BoardWidget widget = ViewFactory.createView(this);
        // Input is turned off because the board only previews a position here.
        widget.setInputEnabled(false);
        this.boardController = widget;
        // The board goes in at index 0, ahead of the inflated rows. It is a square of
        // scaleToDp(96) on each side, centred vertically, with a right margin of scaleToDp(8).
        infoLayout.addView(ComponentViewKt.getView(this.boardController), 0, LayoutParamsKt.withRightMargin(LayoutParamsKt.addCenterVertical(LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), scaleToDp(96)), scaleToDp(96))), scaleToDp(8)));
        this.whiteRatingView = (TextView) infoLayout.findViewById(R.id.white_rating);
        this.playerNameWhiteView = (TextView) infoLayout.findViewById(R.id.player_name_white);
        this.resultView = (TextView) infoLayout.findViewById(R.id.result);
        this.blackRatingView = (TextView) infoLayout.findViewById(R.id.black_rating);
        this.playerNameBlackView = (TextView) infoLayout.findViewById(R.id.player_name_black);
        this.eventNameView = (TextView) infoLayout.findViewById(R.id.event_name);
        this.info1View = (TextView) infoLayout.findViewById(R.id.info1);
        // Both info rows start hidden and appear only once setInfo1 or setInfo2 receives a
        // non-null value.
        ViewHelper.setVisible(this.info1View, false);
        this.info2View = (TextView) infoLayout.findViewById(R.id.info2);
        ViewHelper.setVisible(this.info2View, false);
        addView(infoLayout);
    }

    public final void setDates(long dateOfGameMillis, long dateOfScrapMillis) {
        String date;
        // A game date of 0 falls back to the scrap date. If both are 0, the info line is hidden.
        // For example, game 0 and scrap non-zero shows only the scrap date, with no elapsed time.
        long time = dateOfGameMillis != 0 ? dateOfGameMillis : dateOfScrapMillis;
        if (time != 0) {
            Date it = new Date(time);
            // A date that carries a time of day uses the format with a clock; otherwise the
            // date-only format is used. Formatting is done in the US locale.
            String dateFormatString = AppAccessorsKt.getStringById(ViewUtils.hasTimeComponent(it) ? R.string.date_format_with_clock : R.string.date_format);
            date = new SimpleDateFormat(dateFormatString, TextUtils2.getUsLocale()).format(it);
            // Elapsed time is appended only when both dates are set, the game date carries a
            // time of day and the span fits in an int.
            if (dateOfGameMillis != 0 && dateOfScrapMillis != 0 && ViewUtils.hasTimeComponent(new Date(dateOfGameMillis))) {
                long elapsed = dateOfScrapMillis - dateOfGameMillis;
                // The cast round-trip is equal only when the difference lies within the int range,
                // because formatClock takes an int.
                if (elapsed == (int) elapsed) {
                    String dateFormatString2 = AppAccessorsKt.formatString(R.string.date_and_elapsed_format, date, ViewUtils.formatClock(getContext(), (int) elapsed));
                    date = dateFormatString2;
                }
            }
        } else {
            date = null;
        }
        setInfo1(date);
    }

    public final boolean getRatingsVisible() {
        return this.ratingsVisible;
    }

    protected final void addExtraView(View row) {
        // Extra rows are pinned to the bottom-end corner of the frame, inset by the extra-large
        // padding on the right and bottom.
        addView(row, LayoutParamsKt.withBottomMargin(LayoutParamsKt.withRightMargin(LayoutParamsKt.gravityBottomEnd(LayoutParamsKt.newFrameParams()), ResourceDimensions.getXLargePadding(getContext())), ResourceDimensions.getXLargePadding(getContext())));
    }

    public final void closeBoard() {
        this.boardController.close();
    }

    public final void setBlackRating(String rating) {
        this.blackRatingView.setText(rating == null ? Game.Companion.getUnknownRating() : rating);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Lowers or restores the alpha of the whole card to match the enabled state.
        ViewHelper.applyEnabledAlpha(this);
    }

    public final void setEventName(String name) {
        String str = name;
        if (name == null) {
            str = Game.Companion.getUnknownEvent();
        }
        this.eventNameView.setText(new StyledText(str).setRelativeSize(0.8f));
    }

    public final void setInfo1(String info) {
        if (info != null) {
            TextView textView = this.info1View;
            textView.setText(new StyledText(info).setRelativeSize(0.8f));
            ViewHelper.setVisible(this.info1View, true);
            return;
        }
        ViewHelper.setVisible(this.info1View, false);
    }

    public final void setInfo2(String info) {
        if (info != null) {
            TextView textView = this.info2View;
            textView.setText(new StyledText(info).setRelativeSize(0.8f));
            ViewHelper.setVisible(this.info2View, true);
            return;
        }
        ViewHelper.setVisible(this.info2View, false);
    }

    public final void setOpening(String opening) {
        setInfo2(opening);
    }

    public final void setRatingsVisible(boolean visible) {
        this.ratingsVisible = visible;
        // Hides both rating views together; setWhiteRating and setBlackRating still update their
        // text while the views are hidden.
        ViewHelper.setVisible(this.whiteRatingView, visible);
        ViewHelper.setVisible(this.blackRatingView, visible);
    }

    public final void setResult(GameOutcome gameResult) {
        String text = gameResult.toString();
        // Results longer than three characters fail this check before any padding is done.
        Assertions.check(text.length() <= 3);
        // Pad the result text to a width of three characters
        int indent = (3 - text.length()) / 2;
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // i2 is the last loop index, so each of the two loops appends indent spaces. A length-1
        // text gets indent 1 and becomes a space, the text, and a space. Length 2 or 3 gives
        // indent 0, so both loops are skipped.
        int i2 = indent - 1;
        if (i2 >= 0) {
            while (true) {
                int i3 = i + 1;
                builder.append(' ');
                if (i == i2) {
                    break;
                }
                i = i3;
            }
        }
        builder.append(text);
        i = 0;
        if (i2 >= 0) {
            while (true) {
                int i4 = i + 1;
                builder.append(' ');
                if (i == i2) {
                    break;
                }
                i = i4;
            }
        }
        this.resultView.setText(builder);
    }

    public final void setWhiteRating(String rating) {
        this.whiteRatingView.setText(rating == null ? Game.Companion.getUnknownRating() : rating);
    }

    public final void setPlayerNames(PlayerSide winner, String whiteName, String blackName) {
        String whiteText;
        String str = whiteName;
        // Empty names are treated like null and replaced by the unknown-player placeholders.
        if (str == null || str.length() == 0) {
            whiteText = Game.Companion.getUnknownWhite();
        } else {
            whiteText = whiteName;
        }
        String blackText = blackName;
        if (blackText == null || blackText.length() == 0) {
            blackText = Game.Companion.getUnknownBlack();
        }
        TextView textView = this.playerNameWhiteView;
        // Only the winning side's name is bolded. Any other winner value leaves both names as
        // plain text.
        textView.setText(winner == PlayerSide.WHITE ? new StyledText(whiteText).bold() : whiteText);
        TextView textView2 = this.playerNameBlackView;
        textView2.setText(winner == PlayerSide.BLACK ? new StyledText(blackText).bold() : blackText);
    }

    public final void updateBoardState(Position position, PlayerSide toMove) {
        if (position != null) {
            // Flipping the board for black to move puts the side to move at the bottom. A null
            // position hides the board instead.
            this.boardController.setFlipped(toMove == PlayerSide.BLACK);
            this.boardController.setPosition(position);
            this.boardController.setVisible(true);
            return;
        }
        this.boardController.setVisible(false);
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
