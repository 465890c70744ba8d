/*
 * Lays out a subpage as a vertical column: a scrolling title line on top, and below it a
 * horizontal row of clickable icon choices that are added through addChoice.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base view for subpages with a title and a row of choices.
 */
public abstract class ContentPanel extends SubpageBase {

  private final TextView label;
  private final LinearLayout choices;

  public ContentPanel(Context context, int title) {
    super(context);

    ViewHelper.applyPadding(this);

    AacLinearLayout layout = AppUtils.setVertical(new AacLinearLayout(context, null, 0, 6, null));
    label = TextViewExtKt.enableMarquee(
      TextViewExtKt.setTextResource(new TextView(context), title));
    layout.addView(label, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));

    choices = new AacLinearLayout(context, null, 0, 6, null);
    layout.addView(choices, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));

    setView(layout);
  }

  public final void addChoice(int icon, int label, kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
    // The click handler ignores the clicked view and just calls onClick.
    IconTextView textView = ViewHelper.withClickListener(
      new IconTextView(getContext(), icon, label, null, 8, null), new PanelClickHandler(onClick));
    // Each choice gets zero width and weight 1, so the row is split evenly: with four choices,
    // each takes a quarter of the width.
    choices.addView(textView, LayoutParamsKt.matchParentHeight(
      LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F)
    ));
  }
}
