/*
 * Wraps a caller-supplied content view and swaps it for a connecting, connection-failed or
 * sign-in-needed panel, depending on the chess account's state. The constructor registers this
 * view on the account's event bus; from then on state-change events rerun refreshView and
 * settings-change events rerun connectIfReady, until close unregisters it. The three panels are
 * built on first display and then reused, and their buttons call into the account to connect,
 * disconnect or show account properties. setContents replaces the content view and immediately
 * re-evaluates which view is shown.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ComponentFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AccountStatusView extends RefreshableFrame implements AccountView {
    private final ChessAccount account;
    /**
     * When true, an account that is logged in but not a registered user, or that is disconnected
     * without stored credentials, gets the sign-in panel instead of the contents or a connect
     * attempt.
     */
    private final boolean requiresAuthentication;
    /**
     * Lazy holders mean each panel is created only the first time refreshView picks it, and that
     * same instance is reused afterwards.
     */
    private final Lazy<AccountStatusView.ConnectingView> connectingViewLazy;
    private final Lazy<AccountStatusView.ConnectionFailedView> connectionFailedViewLazy;
    private final Lazy<AccountStatusView.RequiresAuthView> requiresAuthViewLazy;
    /**
     * Not final, because setContents may replace it; getChildView and getContents return whatever
     * is current.
     */
    private View contents;

    @Override
    public ChessAccount getAccount() {
        return this.account;
    }

    @Override
    public AccountDetails getServer() {
        return this.account.getServer();
    }

    /**
     * Picks the panel by checking logged-in first, then connecting, then credentials. For example,
     * with requiresAuthentication true: a logged-in guest gets the sign-in panel, a logged-in
     * registered user gets the contents, a connecting account gets the spinner panel, and a
     * disconnected account without credentials gets the sign-in panel.
     */
    private final void refreshView() {
        if (this.account.isLoggedIn()) {
            if (this.requiresAuthentication && !this.account.isRegisteredUser()) {
                this.setView(this.requiresAuthenticationView());
                return;
            }

            this.setView(this.contents);
            return;
        }

        if (this.account.isConnecting()) {
            this.setView(this.connectingView());
            return;
        }

        // Reached only when the account is neither logged in nor connecting. Here the stored
        // credentials in settings decide, not isRegisteredUser as in the logged-in branch.
        if (this.requiresAuthentication && !this.account.getSettings().getHasCredentials()) {
            this.setView(this.requiresAuthenticationView());
            return;
        }

        // Fallback for every remaining state: not logged in, not connecting, and either no
        // authentication requirement or credentials present.
        this.setView(this.connectionFailedView());
    }

    public final ChessAccount getChessAccount() {
        return this.account;
    }

    @Override
    public View getChildView() {
        return this.contents;
    }

    public final View getContents() {
        return this.contents;
    }

    public final boolean getRequiresAuthentication() {
        return this.requiresAuthentication;
    }

    private final AccountStatusView.ConnectingView connectingView() {
        return this.connectingViewLazy.getValue();
    }

    private final AccountStatusView.ConnectionFailedView connectionFailedView() {
        return this.connectionFailedViewLazy.getValue();
    }

    private final AccountStatusView.RequiresAuthView requiresAuthenticationView() {
        return this.requiresAuthViewLazy.getValue();
    }

    @Override
    public void retry() {
        this.connectIfReady();
    }

    /**
     * Connects only from the disconnected state and, when authentication is required, only if
     * settings hold credentials. For example, requiresAuthentication true with no credentials
     * makes this a no-op and leaves the sign-in panel showing. Both retry and the
     * SettingsChangedEvent handler go through here.
     */
    public final void connectIfReady() {
        if (this.account.isDisconnected() && (!this.requiresAuthentication || this.account.getSettings().getHasCredentials())) {
            this.account.connect();
        }
    }

    /**
     * Changing the contents also reruns refreshView, so the new view appears at once when the
     * account is logged in and no sign-in is required.
     */
    public final void setContents(View value) {
        this.contents = value;
        this.refreshView();
    }

    @Override
    public boolean isServerMissing() {
        return AccountView.ServerCheck.isServerMissing(this);
    }

    /**
     * Undoes the event-bus registration made in the constructor; until this runs, the bus keeps
     * delivering events to this view.
     */
    @Override
    public void close() {
        this.account.getEventBus().unregister(this);
    }

    public AccountStatusView(final Context ctx, View contents, ChessAccount account, boolean requiresAuthentication) {
        super(ctx);
        this.account = account;
        this.requiresAuthentication = requiresAuthentication;
        // ctx is captured by the lazy initializers, so it must be final; the account is read
        // through getChessAccount only when a panel is first built.
        this.connectingViewLazy = LazyKt.lazy(new Function0<AccountStatusView.ConnectingView>() {
            @Override
            public final AccountStatusView.ConnectingView invoke() {
                return new AccountStatusView.ConnectingView(ctx, AccountStatusView.this.getChessAccount());
            }
        });
        this.connectionFailedViewLazy = LazyKt.lazy(new Function0<AccountStatusView.ConnectionFailedView>() {
            @Override
            public final AccountStatusView.ConnectionFailedView invoke() {
                AccountStatusView.ConnectionFailedView view = new AccountStatusView.ConnectionFailedView(ctx, AccountStatusView.this.getChessAccount());
                // Retry on the failed panel calls connect directly, skipping the checks that
                // retry() applies through connectIfReady.
                view.setOnRetry(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AccountStatusView.this.getChessAccount().connect();
                        return Unit.INSTANCE;
                    }
                });
                // The second button opens the account properties.
                view.setOnCancel(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AccountStatusView.this.getChessAccount().showAccountProperties();
                        return Unit.INSTANCE;
                    }
                });
                return view;
            }
        });
        this.requiresAuthViewLazy = LazyKt.lazy(new Function0<AccountStatusView.RequiresAuthView>() {
            @Override
            public final AccountStatusView.RequiresAuthView invoke() {
                AccountStatusView.RequiresAuthView view = new AccountStatusView.RequiresAuthView(ctx, AccountStatusView.this.getChessAccount());
                // The panel's single button opens account properties; any later
                // SettingsChangedEvent then runs connectIfReady.
                view.setOnAuthenticate(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AccountStatusView.this.getChessAccount().showAccountProperties();
                        return Unit.INSTANCE;
                    }
                });
                return view;
            }
        });
        // contents and the lazy holders are set before refreshView because it reads them, and
        // registering on the bus comes last, after the first refresh.
        this.contents = contents;
        this.refreshView();
        account.getEventBus().register2(this);
    }

    /**
     * Any StateChangedEvent re-evaluates which view is shown.
     */
    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent event) {
        this.refreshView();
    }

    /**
     * SettingsChangedEvent starts a connection only when connectIfReady() allows one.
     */
    @Subscribe
    public final void onEvent(ChessAccount.SettingsChangedEvent event) {
        this.connectIfReady();
    }

    /**
     * Panel shown while connecting: a spinner, a label formatted with the user name, and a button
     * that disconnects the account. It forwards scaleToPixels, getApp, getAppContext and scaleToDp
     * to a context host obtained from ContextUtils.
     */
    static final class ConnectingView extends FrameLayout implements AppScoped {
        private final ChessAccount account;
        private final AppScoped scope;

        @Override
        public int scaleToPixels(int dp) {
            return this.scope.scaleToPixels(dp);
        }

        @Override
        public App getApp() {
            return this.scope.getApp();
        }

        @Override
        public BaseComponent getAppContext() {
            return this.scope.getAppContext();
        }

        @Override
        public int scaleToDp(int pixels) {
            return this.scope.scaleToDp(pixels);
        }

        public ConnectingView(Context context, ChessAccount account) {
            super(context);
            this.account = account;
            // Assigned before createActivityIndicator(this) below, so the scope is already set
            // when the factory receives this view as its AppScoped.
            this.scope = ContextUtils.createContextHost(context);
            AacLinearLayout row = new AacLinearLayout(context, (android.util.AttributeSet) null);
            // Padding and background go on this frame, not on the inner row.
            ViewHelper.applyPaddingAndBackground(this);
            row.addView(ComponentViewKt.getView(ComponentFactory.createActivityIndicator(this)), LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getLargeSpacing(context))));
            TextView label = new TextView(context);
            label.setText(AppAccessorsKt.formatString(2131624072, account.getUserName()));
            // A width of 0 with weight 1 lets the label take the space left between the spinner
            // and the cancel button.
            row.addView(label, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F)));
            FrameLayout cancelButton = new IconTextView(context, 2131165288, 0, null, 12, null);
            final AccountStatusView.ConnectingView self = this;
            // Cancel calls disconnect on the account; this panel stays until a StateChangedEvent
            // makes refreshView choose another view.
            cancelButton.setOnClickListener(clicked -> onCancelClicked(self, clicked));
            row.addView(cancelButton, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
            this.addView(row, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newFrameParams()));
        }

        private static final void onCancelClicked(AccountStatusView.ConnectingView view, View clicked) {
            view.account.disconnect();
        }
    }

    /**
     * Panel shown when the account is not logged in and not connecting: a message with the user
     * name and two buttons whose actions are supplied later through setOnRetry and setOnCancel.
     */
    static final class ConnectionFailedView extends LinearLayout {
        /**
         * Null until set; each button handler reads the current callback on every click and does
         * nothing while it is null.
         */
        private Function0<Unit> onRetry;
        private Function0<Unit> onCancel;
        private final ChessAccount account;

        public final Function0<Unit> getOnRetry() {
            return this.onRetry;
        }

        public final void setOnRetry(Function0<Unit> value) {
            this.onRetry = value;
        }

        public final Function0<Unit> getOnCancel() {
            return this.onCancel;
        }

        public final void setOnCancel(Function0<Unit> value) {
            this.onCancel = value;
        }

        public ConnectionFailedView(Context context, ChessAccount account) {
            super(context);
            this.account = account;
            ViewHelper.applyPaddingAndBackground(this);
            AppUtils.setVertical(this);
            this.addView(TextViewExtKt.setText(new TextView(context), AppAccessorsKt.formatString(2131624019, account.getUserName())));
            LinearLayout buttons = new LinearLayout(context);
            IconTextView retryButton = ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(context, 2131165434, 2131624015, null, 8, null)), new Function1<IconTextView, Unit>() {
                @Override
                public Unit invoke(IconTextView button) {
                    Function0<Unit> callback = ConnectionFailedView.this.getOnRetry();
                    if (callback != null) {
                        callback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
            IconTextView cancelButton = ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(context, 2131165454, 2131624013, null, 8, null)), new Function1<IconTextView, Unit>() {
                @Override
                public Unit invoke(IconTextView button) {
                    Function0<Unit> callback = ConnectionFailedView.this.getOnCancel();
                    if (callback != null) {
                        callback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
            buttons.addView(retryButton);
            buttons.addView(cancelButton);
            this.addView(buttons, LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
        }
    }

    /**
     * Sign-in-needed panel: a message formatted with the user name (passed twice) and one button
     * that runs onAuthenticate when it is set, doing nothing while it is null.
     */
    static final class RequiresAuthView extends AacLinearLayout {
        private Function0<Unit> onAuthenticate;
        private final ChessAccount account;

        public final Function0<Unit> getOnAuthenticate() {
            return this.onAuthenticate;
        }

        public final void setOnAuthenticate(Function0<Unit> value) {
            this.onAuthenticate = value;
        }

        public RequiresAuthView(Context context, ChessAccount account) {
            super(context, (android.util.AttributeSet) null);
            this.account = account;
            ViewHelper.applyPaddingAndBackground(this);
            AppUtils.setVertical(this);
            this.addView(TextViewExtKt.setText(new TextView(context), AppAccessorsKt.formatString(2131624317, account.getUserName(), account.getUserName())));
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView((IconTextView) ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(context, 2131165454, 2131624013, null, 8, null)), new Function1<IconTextView, Unit>() {
                @Override
                public Unit invoke(IconTextView button) {
                    Function0<Unit> callback = RequiresAuthView.this.getOnAuthenticate();
                    if (callback != null) {
                        callback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            }));
            this.addView(buttons, LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
        }
    }
}
