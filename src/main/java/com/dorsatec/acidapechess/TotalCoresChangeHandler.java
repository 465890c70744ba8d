package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Change callback for the page's totalCores state. It re-runs the page's title update and
 * refreshes the toolbar so the count appears in "Engine analysis (%s)"; the passed value is
 * unused, because getTitle reads it back through getTotalCores, and null drops the count.
 */
final class TotalCoresChangeHandler extends Lambda implements Function2 {
    public static final TotalCoresChangeHandler instance = new TotalCoresChangeHandler();

    public final void refreshAfterTotalCoresChange(AnalysisSummaryPage page, CharSequence value) {
        page.updateTitles();
        SubpageBase.refreshToolbar(page);
    }

    @Override
    public Object invoke(Object page, Object value) {
        this.refreshAfterTotalCoresChange((AnalysisSummaryPage)page, (CharSequence)value);
        return Unit.INSTANCE;

    }
    TotalCoresChangeHandler() {
        super(2);
    }
}
