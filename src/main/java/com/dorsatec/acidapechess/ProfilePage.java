/*
 * An account-tabbed page that shows one UserInfoView2 per chess account and keeps its title and
 * actions current. createChildView builds each view and registers one anonymous subscriber on both
 * the account's event bus and the view's event bus, storing that subscriber on the view.
 * detachChildView later unregisters that same object from both buses and closes the view. Either
 * event type makes the page refresh its titles and its action list.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ProfilePage extends AccountTabsView implements SingletonPage {

    private final class ProfilePageView extends UserInfoView2 {
        /**
         * Holds the subscriber registered in createChildView, so detach can unregister exactly
         * that object. It is null once the view has been detached.
         */
        private Object value;

        public ProfilePageView(Context context, ChessAccount account) {
            super(context, account, null);
        }

        public final Object getValue() {
            return this.value;
        }

        public final void setValue(Object obj) {
            this.value = obj;
        }
    }

    public ProfilePage(Context context) {
        super(context, false);
    }

    @Override
    protected void detachChildView(View view) {
        ProfilePageView profilePageView = (ProfilePageView) view;
        Object value = profilePageView.getValue();
        // A null value means nothing is registered, for example because the view was already
        // detached; close() runs in either case.
        if (value != null) {
            profilePageView.getChessAccount().getEventBus().unregister(value);
            profilePageView.getEventBus().unregister(value);
            profilePageView.setValue(null);
        }
        profilePageView.close();
    }

    @Override
    protected View createChildView(ChessAccount chessAccount) {
        ProfilePageView profilePageView = new ProfilePageView(getContext(), chessAccount);
        Object subscriber = new Object() {
            @Subscribe
            public final void onEvent(ChessAccount.StateChangedEvent accountEventI) {
                ProfilePage.this.updateTitles();
                ProfilePage.this.notifyActionsChanged();
            }

            @Subscribe
            public final void onEvent(UserInfoView2.Placeholder changeEvent) {
                ProfilePage.this.updateTitles();
                ProfilePage.this.notifyActionsChanged();
            }
        };
        profilePageView.setValue(subscriber);
        chessAccount.getEventBus().register2(subscriber);
        profilePageView.getEventBus().register2(subscriber);
        return profilePageView;
    }

    @Override
    protected List<View> getChildActions(View view) {
        List<View> actions;
        // Returns the view's actions, or an empty list when there is no view or the view reports
        // null, so callers never receive null.
        return (view == null || (actions = ((UserInfoView2) view).getActions()) == null) ? CollectionsKt.emptyList() : actions;
    }

    @Override
    protected String getChildTitle(View view) {
        // Every tab gets this same title whatever the view is, and the compact title reuses it.
        return AppAccessorsKt.getStringById(2131624171);
    }

    @Override
    protected String getCompactChildTitle(View view) {
        return getChildTitle(view);
    }

    @Override
    public int getIcon() {
        return 2131165430;
    }

    @Override
    public String getManualPageName() {
        return "userInfo";
    }

    @Override
    protected boolean isServerPreselected(AccountDetails accountDetails) {
        // No account tab starts preselected. Tabs appear only for accounts whose details allow
        // showing user info.
        return false;
    }

    @Override
    protected boolean shouldShowServer(AccountDetails accountDetails) {
        return accountDetails.canShowUserInfo();
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "Profile";
    }
}
