/*
 * Page listing game notifications from every chess account in one scrolling column, oldest at the
 * top. On creation it loads all stored entries sorted by date. It then registers on the chess
 * account event bus, so each later AccountGameStateChanged appends a row and, if the setting is
 * on, requests attention. A toggle among the page's actions reads and writes that setting. Each
 * row shows the time, the account icon and name, the entry text as a link to user info, linkified
 * subtext and an optional action button.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ServerNotificationsPage extends ChessPage implements SingletonPage {

    /**
     * Row view that builds all its content in bind; calling bind again replaces the earlier
     * content, since it first removes all children.
     */
    static final class NotificationRow extends AacLinearLayout {
        public final void bind(final ChessAccount account, ChessAccount.GameEntry notification) {
            this.removeAllViews();
            AacLinearLayout topContainer = new AacLinearLayout(this.getContext(), (android.util.AttributeSet) null);
            // Left column: the entry's time in monospace, above the account's icon and user name.
            AacLinearLayout headerContainer = AppUtils.setVertical(new AacLinearLayout(this.getContext(), (android.util.AttributeSet) null));
            headerContainer.addView(
                    TextViewExtKt.whiteText(TextViewExtKt.setText(
                            new TextView(this.getContext()),
                            new StyledText(DateFormat.getTimeInstance(3).format(notification.getDate())).setRelativeSize(1.2F).monospace())),
                    LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()));
            LinearLayout accountContainer = AppUtils.setVertical(new LinearLayout(this.getContext()));
            accountContainer.addView(
                    ImageViewExtensionsKt.withImageResource(
                            new ImageView(this.getContext()),
                            account.getIconRes()),
                    LayoutParamsKt.withSize(
                            LayoutParamsKt.addCenterHorizontal(
                                    LayoutParamsKt.newLinearParams()),
                            ResourceDimensions.getSmallSpacing(this.getContext())));
            accountContainer.addView(
                    TextViewExtKt.setText(
                            new TextView(this.getContext()),
                            account.getUserName()),
                    LayoutParamsKt.addCenterHorizontal(
                            LayoutParamsKt.newLinearParams()));
            headerContainer.addView(accountContainer, LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()));
            topContainer.addView(headerContainer);
            // Right column: the underlined entry text, which opens user info when clicked, and the
            // linkified subtext.
            AacLinearLayout bottomContainer = AppUtils.setVertical(new AacLinearLayout(this.getContext(), (android.util.AttributeSet) null));
            bottomContainer.addView((TextView)ViewHelper.withClickListener(
                    TextViewExtKt.setText(
                            new TextView(this.getContext()),
                            new StyledText(notification.getText()).underline()),
                    new NotificationRowAvatarListener(account, notification)));
            bottomContainer.addView(
                    TextViewExtKt.linkify(
                            TextViewExtKt.setText(new TextView(this.getContext()), notification.getSubtext()),
                            3),
                    LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
            // Width 0 with weight 1 lets the right column take the space left after the header
            // column.
            topContainer.addView(bottomContainer, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F));
            this.addView(topContainer);
            ActionItem action = notification.getAction();
            // The action button appears only when the entry has an action; its title is
            // upper-cased with Locale.US, so the result does not depend on the device locale.
            if (action != null) {
                this.addView(
                        (IconTextView)ViewHelper.withClickListener(
                                ViewBuildersKt.withText(
                                        ViewBuildersKt.withIcon(
                                                ViewBuildersKt.withPaddingStart(
                                                        new IconTextView(this.getContext(), null, 2, null)),
                                                action.getIcon()),
                                        action.getTitle().toUpperCase(Locale.US)),
                                new NotificationRowActionListener(action)),
                        LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
            }
        }

        /**
         * Rows are vertical and get the standard padding before any content is bound.
         */
        public NotificationRow(Context context) {
            super(context, (android.util.AttributeSet) null);
            AppUtils.setVertical(this);
            ViewHelper.applyPadding(this);
        }
    }

    private final ToggleSwitch toggleButton;
    private final AutoScrollView notificationScroll;
    private final LinearLayout notificationList;

    /**
     * Adds the notification toggle to the list returned by the superclass, so that list must be
     * mutable.
     */
    @Override
    public List<View> getActions() {
        List<View> actions = super.getActions();
        actions.add(this.toggleButton);
        return actions;
    }

    private final void addNotification(ChessAccount account, ChessAccount.GameEntry entry) {
        AutoScrollView scrollView = this.notificationScroll;
        // The flag is read before the row is added, so auto-scroll runs only if it was already
        // enabled.
        boolean autoscrollEnabled = scrollView.get_enableAutoscroll();
        // A divider goes before every row except the first, so rows are separated without a
        // leading line.
        if (this.notificationList.getChildCount() != 0) {
            LinearLayout list = this.notificationList;
            FixedWidthView divider = new FixedWidthView(this.getContext());
            divider.setColor(ResourceDimensions.getColor2(this.getContext(), 2131034312));
            list.addView(divider);
        }
        ServerNotificationsPage.NotificationRow row = new ServerNotificationsPage.NotificationRow(this.getContext());
        row.bind(account, entry);
        this.notificationList.addView(row, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        if (autoscrollEnabled) {
            scrollView.beginAutoScroll();
        }

    }

    /**
     * Rebuilds the list from scratch. Entries from every account are gathered, sorted ascending by
     * date and appended, and then the view scrolls to the newest entry at the bottom.
     */
    private final void reloadNotifications() {
        this.notificationList.removeAllViews();
        Iterable accounts = AppAccessorsKt.getChessAccount(this).getAccounts();
        ArrayList entries = new ArrayList<>();

        for (ChessAccount account : (Iterable<ChessAccount>) accounts) {
            CollectionsKt.addAll(entries, account.getGameEntries());
        }

        for (Iterator iterator = CollectionsKt.sortedWith(entries, new NotificationTimeComparator<>()).iterator(); iterator.hasNext();) {
            ChessAccount.GameEntry entry = (ChessAccount.GameEntry)iterator.next();
            this.addNotification(entry.getAccount(), entry);
        }

        AppUtils.scrollToBottom(this.notificationScroll);
    }

    /**
     * Stops receiving account events before the base class clears the parent.
     */
    @Override
    public void detachFromParent() {
        AppAccessorsKt.getChessAccount(this).getEventBus().unregister(this);
        super.detachFromParent();
    }

    @Override
    public String getCompactTitle() {
        return AppAccessorsKt.getStringById(2131624182);
    }

    @Override
    public int getIcon() {
        return 2131165388;
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.getStringById(2131624318);
    }

    /**
     * Live entries are appended in arrival order without re-sorting.
     */
    @Subscribe
    public final void onEvent(ChessAccountManager.AccountGameStateChanged event) {
        this.addNotification(event.getAccount(), event.getGameEntry());
        if (AppAccessorsKt.getSettingsManager(this).getChessServerNotifications()) {
            // Mask 1 makes the page's own icon the attention icon; the base class still ignores
            // the request while the page is active.
            BasePageView.requestAttentionDefaults(this, 0, 1, null);
        }

    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "ServerNotifications";
    }

    @Override
    public String getManualPageName() {
        return "serverNotifications";
    }

    public static void getActions$annotations() {
    }

    /**
     * The toggle is built from the current setting, then the list and scroll view are created and
     * added and the existing entries are loaded. Only after that is the page registered for live
     * events.
     */
    public ServerNotificationsPage(Context context) {
        super(context);
        final class ToggleListener extends Lambda implements Function1 {
            public final void onToggled(ToggleSwitch toggle) {
                AppAccessorsKt.getSettingsManager(ServerNotificationsPage.this).setChessServerNotifications(toggle.getChecked());
            }

            @Override
            public Object invoke(Object value) {
                onToggled((ToggleSwitch) value);
                return Unit.INSTANCE;
            }

            ToggleListener() {
                super(1);
            }
        }
        // The toggle starts from the stored setting and writes each new checked state back to it.
        this.toggleButton = ToggleListeners.withToggled(
                (ToggleSwitch) CheckableExtKt.setChecked(
                        (CheckableView) ViewBuildersKt.withText(
                                ViewBuildersKt.withIcon(new ToggleSwitch(context, null, 2, null), 2131165388),
                                2131624324),
                        AppAccessorsKt.getSettingsManager(this).getChessServerNotifications()),
                new ToggleListener());
        this.notificationList = AppUtils.setVertical(new LinearLayout(context));
        this.notificationScroll = new AutoScrollView(context);
        this.notificationScroll.addView(this.notificationList);
        this.addView(this.notificationScroll, this.createLayoutParams());
        this.reloadNotifications();
        AppAccessorsKt.getChessAccount(this).getEventBus().register2(this);
    }

}
