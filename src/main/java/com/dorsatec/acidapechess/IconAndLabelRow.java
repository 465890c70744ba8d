/*
 * Builds a row once, in the constructor: an image from a fixed drawable, sized to the small
 * spacing and centered vertically, then a bold label from a string resource, drawn at 1.4 times
 * its size and ellipsized at its end.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

public final class IconAndLabelRow extends AacLinearLayout {
   public IconAndLabelRow(Context context) {
      super(context, null, 0, 6, null);
      this.addView(ImageViewExtensionsKt.withImageResource(new ImageView(context), 2131165276), LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallSpacing(context))));
      this.addView(TextViewExtKt.ellipsizeEnd(TextViewExtKt.setText(new TextView(context), (new StyledText(AppAccessorsKt.getStringById(2131623997))).setRelativeSize(1.4F).bold())), LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
   }
}
