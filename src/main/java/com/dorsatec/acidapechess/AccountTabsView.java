/*
 * Shows a strip of tabs, each wrapping a child view that the subclass creates for a ChessAccount,
 * and presents the active tab's account, titles and actions as this page's own. The constructor
 * fixes the mode: one tab per shown account, or one tab per shown server, which gets a ServerView
 * when no account is found for it. refreshTabs builds every tab and runs again on each
 * settings-changed or refresh event from the account event bus, so child views can be detached and
 * recreated at any time. The page stays registered on that bus until detachFromParent.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.playersearch.AccountMenuDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AccountTabsView extends ChessPage {
    /**
     * True gives one tab per server (addServerTabs); false gives one tab per account
     * (addAccountTabs). It also changes how account events and the default tab are handled.
     */
    private final boolean perServer;
    /**
     * False only while refreshTabs rebuilds the tabs, so tab-change callbacks fired by the rebuild
     * do not call retry on the new tabs.
     */
    private boolean selectionEnabled;
    private final TabView tabView;

    @Override
    public List<View> getActions() {
        // The child's actions are appended in place, so the list returned by super.getActions must
        // be mutable.
        List<View> result = super.getActions();
        View childView = getActiveChildView();
        if (childView != null) {
            result.addAll(getChildActions(childView));
        }
        return result;
    }

    protected List<View> getChildActions(View view) {
        return CollectionsKt.emptyList();
    }

    private final void addAccountTabs() {
        // Accounts are filtered first and the views built afterwards. shouldShowServer tests the
        // account's server, not the account.
        Iterable<ChessAccount> accounts = AppAccessorsKt.getChessAccount(this).getAccounts();
        ArrayList<ChessAccount> shown = new ArrayList<>();
        for (ChessAccount it : accounts) {
            if (shouldShowServer(it.getServer())) {
                shown.add(it);
            }
        }
        for (ChessAccount account : shown) {
            AccountStatusView view = new AccountStatusView(getContext(),
                    createChildView(account), account,
                    isServerPreselected(account.getServer()));
            // The label is the display name or user name, and the third argument is that same name
            // followed by " tab".
            tabView.addTab(account.getIconRes(), account.getDisplayNameOrUser(),
                    String.format(TextUtils2.unchanged("%s tab"), Arrays.copyOf(
                            new Object[]{account.getDisplayNameOrUser()},
                            1)),
                    view);
        }
    }

    private final void addServerTabs() {
        Iterable<AccountDetails> servers = AppAccessorsKt.getChessAccount(this).getServers();
        ArrayList<AccountDetails> shown = new ArrayList<>();
        for (AccountDetails it : servers) {
            if (shouldShowServer(it)) {
                shown.add(it);
            }
        }
        for (AccountDetails server : shown) {
            // The preselected flag is passed both to the account lookup and to the view, so a
            // subclass's choice can change which account a server tab shows.
            ChessAccount account = AppAccessorsKt.getChessAccount(this).findAccountForServer(server,
                    isServerPreselected(server));
            // A server with no matching account gets a ServerView, with no child view and no
            // account, in place of an AccountStatusView.
            FrameLayout view = account == null ? new ServerView(getContext(), server,
                    isServerPreselected(server)) : new AccountStatusView(
                    getContext(), createChildView(account), account, isServerPreselected(server));
            tabView.addTab(server.getServerIcon(), server.getName(),
                    String.format(TextUtils2.unchanged("%s tab"), Arrays.copyOf(
                            new Object[]{server.getName()},
                            1)),
                    view);
        }
    }

    /**
     * Relabels the first tab whose account equals the given one and does nothing when none
     * matches. Each tab is cast to AccountStatusView while the tabs are searched.
     */
    private final void refreshTabTitle(ChessAccount account) {
        Iterator<View> it = tabView.getTabs().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(((AccountStatusView) it.next()).getChessAccount(), account)) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            tabView.setTabLabel(index, account.getDisplayNameOrUser());
        }
    }

    private final void refreshTabs() {
        AccountDetails activeServer;
        // The active server is kept before the tabs are torn down so the same server's tab can be
        // reselected after the rebuild.
        AccountView activeTab = getActiveTab();
        if (activeTab == null) {
            activeServer = null;
        } else {
            activeServer = activeTab.getServer();
        }
        // Tabs are closed, which detaches their child views, before they are removed from the
        // strip.
        closeAllTabs();
        tabView.removeAllTabs();
        this.selectionEnabled = false;
        AccountView otbTab = createOtbTab();
        if (otbTab != null) {
            // A subclass OTB tab, when present, always comes first, ahead of the account or server
            // tabs.
            tabView.addTab(R.drawable.pieces_48, "OTB", TextUtils2.unchanged("OTB tab"), (View) otbTab);
        }
        if (this.perServer) {
            addServerTabs();
        } else {
            addAccountTabs();
        }
        this.selectionEnabled = true;
        // Reselect the tab of the server that was active before the refresh
        View found = null;
        Iterator<View> it = tabView.getTabs().iterator();
        while (it.hasNext()) {
            View tab = it.next();
            // When no tab was active, activeServer is null, so the first tab whose server is also
            // null is selected, if any. If nothing matches, the active tab is left as the strip
            // sets it.
            if (Intrinsics.areEqual(((AccountView) tab).getServer(), activeServer)) {
                found = tab;
                break;
            }
        }
        View tab2 = found;
        if (tab2 != null) {
            tabView.setActiveTab(tab2);
        }
    }

    @Override
    public ChessAccount getChessAccount() {
        // Null when no tab is active or the active tab is not an AccountView.
        AccountView tab = getActiveTab();
        if (tab == null) {
            return null;
        }
        return tab.getAccount();
    }

    protected AccountView createOtbTab() {
        // Returning null, as here, means no OTB tab is added.
        return null;
    }

    private final void closeTab(AccountView tab) {
        View childView = tab.getChildView();
        if (childView != null) {
            // The subclass detaches the child view before the tab itself is closed.
            detachChildView(childView);
        }
        tab.close();
    }

    @Override
    public String getTitle() {
        // The child view may be null when no tab is active, so getChildTitle and
        // getCompactChildTitle must accept null.
        return getChildTitle(getActiveChildView());
    }

    protected final View getActiveChildView() {
        AccountView tab = getActiveTab();
        if (tab == null) {
            return null;
        }
        return tab.getChildView();
    }

    @Override
    public String getCompactTitle() {
        return getCompactChildTitle(getActiveChildView());
    }

    @Override
    public void detachFromParent() {
        // Tabs are closed and the page unregistered from the bus before the parent detach, so no
        // account event can rebuild tabs on a detached page.
        closeAllTabs();
        AppAccessorsKt.getChessAccount(this).getEventBus().unregister(this);
        super.detachFromParent();
    }

    public final boolean getPerServer() {
        return perServer;
    }

    protected final List<AccountView> getTabs() {
        // Every tab is cast to AccountView. The list is a new copy on each call, so closeAllTabs
        // can close tabs while it iterates.
        Iterable<View> tabs = this.tabView.getTabs();
        ArrayList<AccountView> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tabs, 10));
        for (View it : tabs) {
            list.add((AccountView) it);
        }
        return list;
    }

    protected boolean isServerPreselected(AccountDetails server) {
        return false;
    }

    protected boolean shouldShowServer(AccountDetails server) {
        return true;
    }

    protected abstract View createChildView(ChessAccount chessAccount);

    protected abstract void detachChildView(View view);

    protected abstract String getChildTitle(View view);

    protected abstract String getCompactChildTitle(View view);

    public AccountTabsView(Context context, boolean perServer2) {
        super(context);
        this.perServer = perServer2;
        this.selectionEnabled = true;

        // Runs on each tab change. Retry is skipped during a rebuild, but titles and actions are
        // always refreshed so the host sees the newly active child.
        class TabSelectCallback implements Function1<View, Unit> {
            @Override
            public Unit invoke(View it) {
                AccountView view = (AccountView) it;
                if (selectionEnabled) {
                    view.retry();
                }
                updateTitles();
                // No page-level account-changed notice stands in the build yet; the host re-reads
                // getChessAccount() on the title change above.
                notifyActionsChanged();
                return Unit.INSTANCE;
            }
        }


        // On a long click, an account menu dialog opens only for tabs that have an account. Server
        // placeholder tabs ignore the click.
        class AccountMenuCallback implements Function1<View, Unit> {
            @Override
            public Unit invoke(View it) {
                ChessAccount account = ((AccountView) it).getAccount();
                if (account != null) {
                    new AccountMenuDialog(getApp(), account).show();
                }
                return Unit.INSTANCE;
            }
        }


        tabView = TabViewKt.onTabLongClicked(
                TabViewKt.onTabChanged(
                        TabViewKt.withHeaderSpacing(
                                TabViewKt.withHeaderIconSize(
                                        TabViewKt.withHorizontalHeader(new TabView(context, null)),
                                        ResourceDimensions.getSmallSpacing(context)
                                ),
                                ResourceDimensions.getMediumSpacing(context)
                        ), new TabSelectCallback()), new AccountMenuCallback());

        // Registration comes before the first build and is undone in detachFromParent.
        AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
        refreshTabs();
        // setActiveTabIndex is called only when at least one tab exists. The index is therefore at
        // least 0, since getDefaultTabIndex falls back to 0.
        if (!tabView.getTabs().isEmpty()) {
            tabView.setActiveTabIndex(getDefaultTabIndex());
        }
        addView((View) tabView, createLayoutParams());
    }

    private final void closeAllTabs() {
        for (AccountView tab : getTabs()) {
            closeTab(tab);
        }
    }

    /**
     * The first tab whose server is missing wins. Otherwise the tab matching the active page's
     * account is chosen, and otherwise tab 0. For example, with tabs [ok, missing, ok] the result
     * is 1 whatever account is active.
     */
    private final int getDefaultTabIndex() {
        Iterator<AccountView> it = getTabs().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().isServerMissing()) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            return index;
        }
        ChessAccount activeAccount = AppAccessorsKt.getAacActivity(this).getActivePage().getChessAccount();
        if (activeAccount == null) {
            return 0;
        }
        Iterator<AccountView> it2 = getTabs().iterator();
        int accountIndex = 0;
        while (true) {
            if (!it2.hasNext()) {
                accountIndex = -1;
                break;
            }
            AccountView tab = it2.next();
            // In per-server mode a tab matches when its server equals the account's settings
            // object. In per-account mode it matches when its account equals the active account.
            if (this.perServer ? Intrinsics.areEqual(tab.getServer(), activeAccount.getSettings())
                    : Intrinsics.areEqual(tab.getAccount(), activeAccount)) {
                break;
            }
            accountIndex++;
        }
        if (accountIndex != -1) {
            return accountIndex;
        }
        return 0;
    }

    public final AccountView getActiveTab() {
        View it = this.tabView.getActiveTabOrNull();
        if (it instanceof AccountView) {
            return (AccountView) it;
        }
        return null;
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountStatusChanged e) {
        // Only per-account tabs are labelled with the account's name. Server tabs carry the
        // server's name, so a status change leaves them as they are.
        if (!this.perServer) {
            refreshTabTitle(e.getAccount());
        }
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.AccountSettingsChanged e) {
        // Any settings change rebuilds all tabs, since accounts or servers may have been added,
        // removed or hidden.
        refreshTabs();
    }

    @Subscribe
    public final void onEvent(ChessAccountManager.Refresh e) {
        refreshTabs();
    }
}
