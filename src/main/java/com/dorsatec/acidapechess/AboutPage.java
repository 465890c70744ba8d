package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.BuiltinEngine;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;

public final class AboutPage extends BaseDialog {
    /**
     * Counts icon taps only while advanced options are off. It lives on the dialog instance, so
     * every newly built About dialog starts again from zero.
     */
    private int tapCount;

    public AboutPage(Context context) {
        super(context, 2131165401, 2131624011, 0, 0, 0, 0, 96, null);

        AacLinearLayout linearLayout = AppUtils.setVertical(new AacLinearLayout(context, null, 0, 6, null));

        ImageView imageView = new ImageView(context);
        // The icon gets the edition's icon resource and a TapListener, which receives the context
        // so it can still show a dialog after this one is dismissed.
        imageView = ViewHelper.withClickListener(ImageViewExtensionsKt.withImageResource(imageView, StandardEditionConfig.INSTANCE.getIconResId()), new TapListener(context));
        imageView.setSoundEffectsEnabled(false);
        // The icon is sized to the extra-large spacing, centered horizontally, and given weight 1
        // so it takes the column's spare height.
        linearLayout.addView(imageView, LayoutParamsKt.withWeight(LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getXLargeSpacing(context))), 1f));

        TextView textView = new TextView(context);
        // The version number and build stamp are fixed literals in this string, not values read at
        // run time.
        textView.setText(
                AppAccessorsKt.getStringById(2131623988) + " 1.11.4\n" +
                        StandardEditionConfig.INSTANCE.getEditionName() + "\n" +
                        "Build 20230702.224324\n" +
                        "\n" +
                        AppAccessorsKt.getStringById(2131624078) + "\n" +
                        AppAccessorsKt.getStringById(2131623978)
        );
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));

        textView = new TextView(context);
        textView.setText(new StyledText(AppAccessorsKt.getStringById(2131623969)).bold().setRelativeSize(1.4f));
        linearLayout.addView(textView);

        textView = new TextView(context);
        Iterable<BuiltinEngine> engines = BuiltinEngine.Companion.listBuiltins(getApp());
        // collectionSizeOrDefault uses the engine list's size when it is a Collection and 10
        // otherwise, so this only sets the list's starting capacity.
        Collection<String> lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(engines, 10));
        for (BuiltinEngine engine : engines) {
            lines.add(engine.getDisplayName() + "\n" + engine.getCopyright());
        }
        // Entries are separated by a blank line. A limit of -1 means no truncation, so the "..."
        // marker is never added.
        textView.setText(CollectionsKt.joinToString(lines, "\n\n", "", "", -1, "...", null));
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));

        BaseDialog.setContentsDefaults(this, AppAccessorsKt.getStringById(2131623970), linearLayout, false, false, 8, null);
    }

    // Ten taps on the icon switch developer mode on, unless it is already on.
    private final class TapListener extends Lambda implements Function1 {
        private final Context context;

        TapListener(Context context) {
            super(1);
            this.context = context;
        }

        public final void onTap(ImageView imageView) {
            if (!AppAccessorsKt.getSettingsManager(AboutPage.this).getEnableAdvancedOptions()) {
                // The counter grows only while the setting is off. Once the tenth tap enables it,
                // later taps leave the counter alone.
                tapCount++;

                // Uses an exact match, so the unlock runs once, on tap ten. Taps one through nine
                // only count.
                if (tapCount == 10) {
                    AboutPage.this.dismiss();

                    // The message dialog uses the saved context because this dialog has already
                    // been dismissed on the line above.
                    AppAccessorsKt.getSettingsManager(AboutPage.this).setEnableAdvancedOptions(true);
                    new MessageDialog(context, AppAccessorsKt.getStringById(2131623975), AppAccessorsKt.getStringById(2131623974), 0, 0, 0, 0, 120, null).show();
                }
            }
        }

        @Override
        public Object invoke(Object imageView) {
            // Bridges the untyped Function1 call from the click listener to onTap and returns
            // Unit, as a Kotlin lambda must.
            onTap((ImageView) imageView);
            return Unit.INSTANCE;
        }
    }
}
