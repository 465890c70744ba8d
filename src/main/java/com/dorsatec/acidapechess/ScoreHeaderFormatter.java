/*
 * Builds styled header lines for timestamped, attributed comments: a short time, a coloured " / "
 * separator, the author's name and the comment text. The four public build methods share
 * formatTime, nameWithLink and the colour helpers. They differ only in how the time is coloured
 * and how the comment is joined: on the same line and coloured, on the next line and indented, or
 * after ": " unstyled. Names become tappable links through PlayerNameSpan only when the account's
 * server can search players.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import java.text.DateFormat;
import java.util.Date;

class ScoreHeaderFormatter {

    private static String formatTime(Context context, Date date) {
        // A fixed time is shown instead of the real one when this debug option is set
        if (AppAccessorsKt.asChessApp(ContextUtils.getApp(context)).getDebugInfo().isDeterministicDates()) {
            date = new Date(122, 0, 1, 14, 30, 0);
        }

        // Only the time of day is formatted, in the default locale's short style, so the date part
        // of the value never appears.
        DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
        String time = dfmt.format(date);
        return time;
    }

    /**
     * The value is drawn in a resource colour at 80% of the surrounding text size.
     */
    public static CharSequence smallText(Context context, String value) {
        return new StyledText(value)
                .setForegroundColor(ResourceDimensions.getColor2(context, 2131034162))
                .setRelativeSize(0.8f);
    }

    /**
     * Span whose tap opens the user info for the stored account and name.
     */
    private static class PlayerNameSpan extends ClickableSpan {
        public ChessAccount account;
        private Context context;
        private String name;

        public PlayerNameSpan(Context context, ChessAccount account, String name) {
            this.context = context;
            this.account = account;
            this.name = name;
        }

        @Override
        public void onClick(View widget) {
            UserInfoView.openUserInfo(account, name);
        }
    }

    private static CharSequence nameWithLink(Context context, ChessAccount account, String name, int color, boolean isOwner) {
        StyledText namePart;
        // Link span and underline are added only when the account setting allows links, so names
        // that can't be tapped don't look tappable. A name opens the player's info, so only servers
        // that answer player searches link names.
        if (account.getSettings().getServer().canSearch()) {
            namePart = new StyledText(name)
                    .applySpan(new PlayerNameSpan(context, account, name))
                    .setForegroundColor(color)
                    .underline();
        } else {
            namePart = new StyledText(name)
                    .setForegroundColor(color);
        }
        // Bold is applied after either branch, so owner emphasis does not depend on whether the
        // name is linked.
        if (isOwner) {
            namePart.bold();
        }
        return namePart;
    }

    /**
     * The time keeps the default text colour here. The comment stays on the same line, after a
     * single space, in the invalid move colour.
     */
    public static CharSequence buildDateTitle(Context context, ChessAccount account, boolean isOwner, Date date, String name, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Monospace gives each digit the same width.
        builder.append(new StyledText(formatTime(context, date)).monospace());
        builder.append(new StyledText(" / ").setForegroundColor(separatorColor(context)));
        builder.append(nameWithLink(context, account, name, nameColor(context), isOwner));
        builder.append(" ");
        builder.append(commentText(context, comment));
        return builder;
    }

    /**
     * Same layout as buildDateTitle, except that the time is drawn in the secondary text colour.
     */
    public static CharSequence buildTimeTitle(Context context, ChessAccount account, boolean isOwner, Date date, String name, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new StyledText(formatTime(context, date)).setForegroundColor(dateColor(context)).monospace());
        builder.append(new StyledText(" / ").setForegroundColor(separatorColor(context)));
        builder.append(nameWithLink(context, account, name, nameColor(context), isOwner));
        builder.append(" ");
        builder.append(commentText(context, comment));
        return builder;
    }

    /**
     * Shared by the date and time builders, it colours the whole comment with the invalid move
     * colour.
     */
    private static CharSequence commentText(Context context, String comment) {
        return new StyledText(comment).setForegroundColor(ResourceDimensions.getColor2(context, R.color.invalid_move_color));
    }

    /**
     * The comment goes on its own line after a newline, indented by twice the extra large padding
     * and left in the default colour.
     */
    public static CharSequence buildMultilineTitle(Context context, ChessAccount account, boolean isOwner, Date date, String name, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new StyledText(formatTime(context, date)).monospace());
        builder.append(new StyledText(" / ").setForegroundColor(separatorColor(context)));
        builder.append(nameWithLink(context, account, name, nameColor(context), isOwner));
        builder.append("\n");
        builder.append(new StyledText(comment).setLeadingMargin(ResourceDimensions.getXLargePadding(context) * 2));
        return builder;
    }
    /**
     * The comment follows ": " as plain text with no span, unlike the other builders.
     */
    public static CharSequence buildPlainTitle(Context context, ChessAccount account, boolean isOwner, Date date, String name, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new StyledText(formatTime(context, date)).setForegroundColor(dateColor(context)).monospace());
        builder.append(new StyledText(" / ").setForegroundColor(separatorColor(context)));
        builder.append(nameWithLink(context, account, name, nameColor(context), isOwner));
        builder.append(": ");
        builder.append(comment);
        return builder;
    }

    /**
     * The separator, date and name colours are looked up from resources on every call, not cached.
     */
    private static int separatorColor(Context context) {
        return ResourceDimensions.getColor2(context, 2131034163);
    }

    private static int dateColor(Context context) {
        return ResourceDimensions.getColor2(context, R.color.secondary_text_color);
    }

    private static int nameColor(Context context) {
        return ResourceDimensions.getColor2(context, 2131034166);
    }
}
