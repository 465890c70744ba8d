/*
 * Builds a horizontal bar on a blue gradient that shows the current page's icon and title,
 * followed by three buttons: one jumps to the latest page asking for attention, one closes the
 * current page and one closes all pages. The constructor wires each button to the activity and
 * registers the panel on the activity's event bus. Each page-opened event also registers the panel
 * on that page's bus, and it unregisters when the page closes. items keeps the pages that asked
 * for attention, newest first; the attention button shows the first one's icon and is hidden when
 * the list is empty.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;

public final class ChallengePanel extends LinearLayout implements AppScoped {
    /**
     * Icon view currently at index 0 of listLayout. It is removed before a new one is inserted.
     */
    private View topView;
    /**
     * Title view currently at index 1 of listLayout, replaced in the same way as topView.
     */
    private View bottomView;
    private final AppScoped delegate;
    /**
     * Pages that asked for attention, newest at index 0. Each page appears at most once, because
     * an attention event removes the earlier entry before inserting the page again.
     */
    private final ArrayList<ChessPage> items;
    /**
     * Gets zero width and weight 1, so it fills the space left by the buttons; a click on it
     * toggles the panel controller.
     */
    private final LinearLayout listLayout;
    private final IconTextView challengeButton;
    private final IconTextView abortButton;
    private final IconTextView clearButton;

    public ChallengePanel(Context context) {
        super(context);
        this.delegate = ContextUtils.createContextHost(context);
        this.items = new ArrayList<>();
        setBackground(AppUtils.topToBottomGradient(AppUtils.setGradientColors(new GradientDrawable(), ResourceDimensions.getColor2(context, R.color.material_blue_700), ResourceDimensions.getColor2(context, R.color.material_blue_900))));
        this.listLayout = ViewHelper.applyPadding(new AacLinearLayout(context, (android.util.AttributeSet) null));
        addView(this.listLayout, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        // Starts gone, since items starts empty. A click shows the newest attention page and
        // deactivates the panel; when items is empty the click does nothing.
        this.challengeButton = ViewHelper.withClickListener(ViewHelper.makeGone(createButton(0)), iconTextView -> {
            ChessPage chessPage = (ChessPage) CollectionsKt.firstOrNull(ChallengePanel.access$getItems$p(ChallengePanel.this));
            if (chessPage != null) {
                ChallengePanel challengePanel = ChallengePanel.this;
                AppAccessorsKt.getAacActivity(challengePanel).showPage(chessPage, PageManager.PageNavigationSource.USER);
                AppAccessorsKt.getAacActivity(challengePanel).getPanelController().deactivate();
            }
            return Unit.INSTANCE;
        });
        this.abortButton = ViewHelper.withClickListener(createButton(R.drawable.x_button), iconTextView -> {
            AppAccessorsKt.getAacActivity(ChallengePanel.this).closeCurrentPage();
            AppAccessorsKt.getAacActivity(ChallengePanel.this).getPanelController().deactivate();
            return Unit.INSTANCE;
        });
        this.clearButton = ViewHelper.withClickListener(createButton(R.drawable.clear_all_button), iconTextView -> {
            AppAccessorsKt.getAacActivity(ChallengePanel.this).closeAllPages();
            AppAccessorsKt.getAacActivity(ChallengePanel.this).getPanelController().deactivate();
            return Unit.INSTANCE;
        });
        ViewTagBinder2.attachTagHolder(this.listLayout, AppAccessorsKt.getAacActivity(this).getPanelController());
        ViewHelper.withClickListener(this.listLayout, aacLinearLayout -> {
            AppAccessorsKt.getAacActivity(ChallengePanel.this).getPanelController().toggle();
            return Unit.INSTANCE;
        });
        // The activity bus delivers page open, close and change events; page buses are joined
        // later, as each page opens.
        AppAccessorsKt.getAacActivity(this).getEventBus().register2(this);
    }

    /**
     * Lets the click lambda reach the private list.
     */
    public static final ArrayList access$getItems$p(ChallengePanel challengePanel) {
        return challengePanel.items;
    }

    private final IconTextView createButton(int i2) {
        IconTextView iconTextView = new IconTextView(getContext(), i2, 0, null, 12, null);
        // Buttons are appended after listLayout in creation order: attention, close current, close
        // all.
        addView(iconTextView, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
        return iconTextView;
    }

    private final void showSelectedItem(ChessPage chessPage) {
        // Fetches both views from the page, swaps the old pair out of listLayout and records the
        // new pair. The icon is sized to the small spacing, and the title takes the remaining
        // width.
        View iconView = chessPage.getIconView(this);
        View view = this.topView;
        if (view != null) {
            this.listLayout.removeView(view);
        }
        this.listLayout.addView(iconView, 0, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getSmallSpacing(getContext()))));
        View titleView = chessPage.getTitleView(this);
        View view2 = this.bottomView;
        if (view2 != null) {
            this.listLayout.removeView(view2);
        }
        this.listLayout.addView(titleView, 1, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), 0), 1.0f));
        this.topView = iconView;
        this.bottomView = titleView;
    }

    private final void updateChallengeButton() {
        // Hidden when no page needs attention; otherwise it takes the icon of the newest entry.
        if (this.items.isEmpty()) {
            ViewHelper.setVisible(this.challengeButton, false);
        } else {
            this.challengeButton.setIcon(this.items.get(0).getAttentionIcon());
            ViewHelper.setVisible(this.challengeButton, true);
        }
    }

    private final void updateButtonStates() {
        // Enabled states come from the activity and are refreshed only on page close and page
        // change.
        this.abortButton.setEnabled(AppAccessorsKt.getAacActivity(this).canCloseCurrentPage());
        this.clearButton.setEnabled(AppAccessorsKt.getAacActivity(this).canCloseAllPages());
    }

    @Subscribe
    public final void onEvent(PageManager.PageOpenedEvent pageOpenedEvent) {
        pageOpenedEvent.getPage().getEventBus().register2(this);
    }

    @Subscribe
    public final void onEvent(PageManager.PageClosedEvent pageClosedEvent) {
        // Leaves the closed page's bus so that it no longer receives events from it.
        pageClosedEvent.getPage().getEventBus().unregister(this);
        // remove returns true only if the page was listed, so the attention button is updated only
        // in that case.
        if (TypeIntrinsics.asMutableCollection(this.items).remove(pageClosedEvent.getPage())) {
            updateChallengeButton();
        }
        updateButtonStates();
    }

    @Subscribe
    public final void onEvent(PageManager.PageChangeEvent pageChangeEvent) {
        // The cast assumes every page reported here is a ChessPage.
        showSelectedItem((ChessPage) pageChangeEvent.getPage());
        updateButtonStates();
    }

    @Subscribe
    public final void onEvent(BasePageView.AttentionEvent attentionEvent) {
        // Removing and then inserting at 0 moves a repeated page to the front instead of listing
        // it twice.
        TypeIntrinsics.asMutableCollection(this.items).remove(attentionEvent.getPage());
        this.items.add(0, (ChessPage) attentionEvent.getPage());
        updateChallengeButton();
    }

    @Subscribe
    public final void onEvent(BasePageView.DeactivatedEvent deactivatedEvent) {
        // The page is dropped only when isActive2 is true; otherwise it stays listed.
        if (deactivatedEvent.getPage().isActive2()) {
            if (TypeIntrinsics.asMutableCollection(this.items).remove(deactivatedEvent.getPage())) {
                updateChallengeButton();
            }
        }
    }

    @Override
    public int scaleToPixels(int dp) {
        return this.delegate.scaleToPixels(dp);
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
    public int scaleToDp(int pixels) {
        return this.delegate.scaleToDp(pixels);
    }
}
