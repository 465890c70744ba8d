/*
 * A labeled list item set up in one constructor call. The destination becomes its image, text and
 * subtitle become its label and description, and tooltip becomes its content description.
 */
package com.dorsatec.acidapechess.core;

import app.ui.widget.App;
import app.ui.widget.Destination;
import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfiguredPage extends LabeledItem {
	public ConfiguredPage(App app, Destination destination, String text, String subtitle, String tooltip,
	                      Function1<? super Widget2, Boolean> visible, final Function1<? super Widget2, Unit> onClick) {
		super(app);
		useNoEllipsis();
		setImage(destination);
		setText(text);
		setDescription(subtitle);
		setContentDescription(tooltip);
		setOnClick(onClick);
		// The visible function is installed as the long-click handler, not as a visibility test.
		setOnLongClick(visible);
	}
}
