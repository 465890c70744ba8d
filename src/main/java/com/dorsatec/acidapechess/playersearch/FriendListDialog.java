/*
 * Lists the names a chess account follows and lets the user act on each one. The constructor
 * builds a list of ChallengePage rows with click and long-click handlers, subscribes to the
 * account's event bus, and fills the list through populateFriends. Each friends-changed event
 * reruns populateFriends to rebuild every row. A tap opens the friend's user info, a long tap
 * opens a user action menu, and a row's challenge callback starts a challenge; each of these
 * closes the dialog. The dialog also cancels itself when its account reports a status change while
 * not logged in.
 */
package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.ChessAccountManager;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.UserInfoView;
import com.dorsatec.acidapechess.login.ChallengePage;
import com.dorsatec.acidapechess.login.ChallengePage.ChallengeModel;

import app.ui.widget.ConfirmDialog;
import app.ui.widget.SelectableList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public final class FriendListDialog extends ConfirmDialog implements Disposable2 {
    private final ChessAccount account;

    private final SelectableList<ChallengeModel, ChallengePage> friendList;

    public FriendListDialog(final ChessAccount account) {
        super(account.getApp());
        this.account = account;
        // The title uses the display name from the account's settings.
        this.setMessage(String.format(TextUtils2.unchanged("%s Online Friends"), account.getSettings().getDisplayName()));
        this.setWidth(ConfirmDialog.Companion.getAltNoValue());
        this.setButtonType(ButtonType.CANCEL);
        this.setScrollable(false);
        final SelectableList friendsList = new SelectableList<>(this.getApp(), ChallengePage.class);
        // Items are clickable once the click listener below is set.
        friendsList.setDescription(TextUtils2.unchanged("Friend list"));
        final class FriendAction extends Lambda implements Function3 {
            public final void onFriendClicked(final ChallengeModel model,
                                              final ChallengePage page,
                                              final int i) {
                // Opens the user info for the tapped row's opponent name, then cancels this
                // dialog.
                UserInfoView.Companion.openUserInfo(FriendListDialog.this.getAccount(), model.getOpponentName());
                FriendListDialog.this.cancel();
            }

            @Override
            public Object invoke(Object o, Object o2, Object o3) {
                onFriendClicked((ChallengeModel) o, (ChallengePage) o2, ((Number) o3).intValue());
                return Unit.INSTANCE;
            }

            FriendAction() {
                super(3);
            }
        }

        friendsList.setItemClickListener(new FriendAction());
        final class FriendMenuAction extends Lambda implements Function3 {
            public final void onFriendLongClicked(final ChallengeModel model,
                                                  final ChallengePage page,
                                                  final int i) {
                // The menu is opened for the friend as a human player before this dialog cancels.
                new UserActionMenu(FriendListDialog.this.getAccount(), model.getOpponentName(),
                                   PlayerKind.HUMAN).show();
                FriendListDialog.this.cancel();
            }

            @Override
            public Object invoke(Object o, Object o2, Object o3) {
                onFriendLongClicked((ChallengeModel) o, (ChallengePage) o2, ((Number) o3).intValue());
                return Unit.INSTANCE;
            }

            FriendMenuAction() {
                super(3);
            }
        }

        friendsList.setItemLongClickListener(new FriendMenuAction());
        this.friendList = this.add(friendsList);
        // Registration happens before the first fill, so a friends change raised from here on
        // triggers a rebuild.
        account.getEventBus().register2(this);
        this.populateFriends();
    }

    private void populateFriends() {
        SelectableList<ChallengeModel, ChallengePage> friendlist = this.friendList;
        // Names are sorted without regard to case; for example "bob", "Alice", "carol" become
        // "Alice", "bob", "carol". Names that differ only in case compare equal and keep their
        // order from getFollowing, since sortedWith is stable.
        Iterable<String> names = CollectionsKt.sortedWith(this.account.getFollowing(), new FriendNameComparator<String>());
        // Capacity hint: the size of names when it is a collection, otherwise 10.
        ArrayList<ChallengeModel> challengeModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(names, 10));
        for (String string : names) {
            final class ChallengeAction extends Lambda implements Function1 {
                public final void challengeName(String t) {
                    FriendListDialog.this.cancel();
                    // The dialog is cancelled first. Companion.challenge may then throw
                    // IllegalArgumentException for an account that cannot challenge, or show a
                    // message instead of a dialog.
                    ChallengeDialog.Companion.challenge(FriendListDialog.this.getAccount(), t);
                }

                @Override
                public Object invoke(Object o) {
                    challengeName((String) o);
                    return Unit.INSTANCE;
                }

                ChallengeAction() {
                    super(1);
                }
            }

            // Each row carries the name, the account's canChallenge flag and its own challenge
            // callback. The flag is read while rows are built, so a changed setting appears only
            // after the next rebuild.
            ChallengeModel model = new ChallengeModel(string, this.account.getSettings().canChallenge(),
                                                      new ChallengeAction());
            challengeModels.add(model);
        }
        // The full rebuilt list is handed over in one call, so a rebuild sets every row again
        // rather than patching them.
        friendlist.setItems2(challengeModels);
    }

    public final ChessAccount getAccount() {
        return this.account;
    }

    @Subscribe
    public final void onEvent(final ChessAccountManager.AccountStatusChanged event) {
        // Events for other accounts, or for this account while it is still logged in, are ignored.
        if (Intrinsics.areEqual(event.getAccount(), this.account) && !this.account.isLoggedIn()) {
            this.cancel();
        }
    }

    @Subscribe
    public final void onEvent(final ChessAccount.FriendsChangedEvent event) {
        // Rebuilds every row from getFollowing on each change, whatever the event holds.
        this.populateFriends();
    }

    /**
     * Orders friend names alphabetically, ignoring case.
     */
    public static final class FriendNameComparator<T> implements Comparator {
        @Override
        public final int compare(final Object o, final Object o2) {
            String first = (String) o;
            // Locale.US keeps lowercasing independent of the device locale, so rules such as the
            // Turkish dotless i cannot change the order.
            Locale locale = Locale.US;
            return ComparisonsKt.compareValues(first.toLowerCase(locale), ((String) o2).toLowerCase(locale));
        }
    }
}
