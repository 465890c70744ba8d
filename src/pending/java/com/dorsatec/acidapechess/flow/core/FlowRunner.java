package com.dorsatec.acidapechess.flow.core;

import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.BoardSplitPage;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.PageManager;
import com.dorsatec.acidapechess.SubpageBase;

/**
 * Steps the user from one view to the next: opens a subpage of the board page in front, by the
 * id the subpage reports.
 */
public final class FlowRunner {
    private final AacActivity activity;

    public FlowRunner(AacActivity activity) {
        this.activity = activity;
    }

    /** Shows the active board page's subpage with this id; does nothing when it is not open. */
    public final void openSubpage(String pageId) {
        ChessPage page = this.activity.getActivePage();
        if (!(page instanceof BoardSplitPage)) {
            return;
        }
        SubpageBase subpage = ((BoardSplitPage) page).getSubpagePane().findPageById(pageId);
        if (subpage != null) {
            ((BoardSplitPage) page).getSubpagePane().showPage(subpage, PageManager.PageNavigationSource.USER);
        }
    }
}
