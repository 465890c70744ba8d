package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Change callback for the page's paused state. It re-runs the page's title update and refreshes
 * the toolbar, so getTitle switches to or from its "(paused)" form; the new value itself is
 * unused, because the title reads it back through isPaused.
 */
final class PausedChangeHandler extends Lambda implements Function2 {
    public static final PausedChangeHandler instance = new PausedChangeHandler();

    public final void refreshAfterChange(AnalysisSummaryPage page, boolean value) {
        page.updateTitles();
        SubpageBase.refreshToolbar(page);
    }

    @Override
    public Object invoke(Object page, Object value) {
        this.refreshAfterChange((AnalysisSummaryPage)page, (Boolean)value);
        return Unit.INSTANCE;

    }
    PausedChangeHandler() {
        super(2);
    }
}
