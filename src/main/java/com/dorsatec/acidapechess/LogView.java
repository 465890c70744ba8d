package com.dorsatec.acidapechess;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;

import com.pelnoria.apeapp.core.Assertions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * A scrollable, selectable text log that holds at most MAX_LINES lines. append trims the oldest
 * lines before adding, puts a newline between entries, and linkifies each entry with the text
 * view's auto-link mask. Both append and replaceText keep following the bottom when autoscroll was
 * already on or the caller forces it.
 */
public final class LogView extends AutoScrollView {
	public static final Companion Companion = new Companion(null);
	private static final int MAX_LINES = 200;
	private final TextView textView;

	public LogView(Context context) {
		super(context);
		this.textView = new TextView(context);
		this.textView.setTextIsSelectable(true);
		ViewHelper.applyInputSettings(this.textView);
		this.addView(this.textView);
	}

	/** Drops the oldest lines so that the log keeps at most MAX_LINES lines after adding. */
	private final void trimLines(int adding) {
		Editable editable = this.textView.getEditableText();
		if (editable != null) {
			int lines = AppUtils.countLines(editable);
			// For example, 195 lines held plus 10 being added gives an excess of 5. The loop then
			// finds the fifth newline, and everything up to and including it is deleted.
			int excess = lines + adding - MAX_LINES;
			if (excess > 0) {
				int end = 0;
				for (int line = 0; line < excess; ++line) {
					int newline = StringsKt.indexOf(editable, '\n', end, false);
					// Each line being dropped must end in a newline. The check fails if the text
					// holds fewer newlines than the excess.
					Assertions.check(newline != -1);
					end = newline + 1;
				}
				editable.delete(0, end);
			}
		}
	}

	public final void replaceText(CharSequence text, boolean forceScroll) {
		// Read before the text changes, so a view the user has scrolled away from stays put unless
		// forceScroll is set.
		boolean atBottom = this.get_enableAutoscroll();
		this.textView.setText(this.linkify(text));
		if (atBottom || forceScroll) {
			this.beginAutoScroll();
		}

	}

	public final void setText(CharSequence text) {
		replaceText$default(this, text, false, 2, null);
	}

	public final void append(CharSequence text, boolean forceScroll) {
		this.trimLines(AppUtils.countLines(text));
		boolean atBottom = this.get_enableAutoscroll();
		// The separator goes only between entries, so the first entry has no leading empty line.
		if (!(this.textView.getText().length() == 0)) {
			this.textView.append("\n");
		}

		this.textView.append(this.linkify(text));
		if (atBottom || forceScroll) {
			this.beginAutoScroll();
		}

	}

	public static void append$default(LogView view, CharSequence text, boolean forceScroll, int mask, Object marker) {
		// Bit 2 in mask means forceScroll was left out, so it defaults to false.
		if ((mask & 2) != 0) {
			forceScroll = false;
		}

		view.append(text, forceScroll);
	}

	public static void replaceText$default(LogView view, CharSequence text, boolean forceScroll, int mask, Object marker) {
		if ((mask & 2) != 0) {
			forceScroll = false;
		}

		view.replaceText(text, forceScroll);
	}

	public final TextView getTextView() {
		return this.textView;
	}

	public final CharSequence getText() {
		return this.textView.getText();
	}

	private final CharSequence linkify(CharSequence text) {
		int mask = this.textView.getAutoLinkMask();
		// A zero mask means auto-linking is off, and the text is returned as given.
		if (mask != 0) {
			SpannableString spannable = new SpannableString(text);
			Linkify.addLinks(spannable, mask);
			text = spannable;
		}

		return text;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
