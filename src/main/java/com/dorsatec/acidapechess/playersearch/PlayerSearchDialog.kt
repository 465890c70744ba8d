/*
 * Shows a full-screen dialog that searches players by name through the host account and lists the
 * matches. The init block configures the dialog, registers it on the account's event bus and
 * resumes the host engine. It then wires up a RefreshModelContainer whose loader calls
 * performSearch, which suspends until host.queryList answers and then sorts the results. A tap on
 * a result opens the user's info, a long press opens the action menu and the challenge action
 * starts a challenge, and each of these also closes the dialog. An account status event for the
 * host closes the dialog once the host is no longer logged in.
 */
package com.dorsatec.acidapechess.playersearch

import app.ui.widget.ConfirmDialog
import app.ui.widget.RefreshModelContainer
import com.dorsatec.acidapechess.ChessAccount
import com.dorsatec.acidapechess.ChessAccountManager
import com.dorsatec.acidapechess.PlayerKind
import com.dorsatec.acidapechess.UserInfoView
import com.dorsatec.acidapechess.core.AppAccessorsKt.getChessAccount
import com.dorsatec.acidapechess.login.ChallengePage
import com.dorsatec.acidapechess.net.socket.UserSearchResult
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.pelnoria.apeapp.core.eventbus.Subscribe
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.util.Locale

class PlayerSearchDialog(val host: ChessAccount) : ConfirmDialog(host.app) {

    init {
        run {
            scrollable = false
            setFullscreen(true)
            cancelOnBack = true
            message =
                String.format(
                    unchanged("%s Player Search"),
                    host.settings.displayName
                )
            width = defaultWidth
            setButtonType(ButtonType.CANCEL)
        }

        run {
            // This registration is what lets onEvent receive AccountStatusChanged events.
            getChessAccount(this).eventBus.register2(this)
        }
        run {
            host.resumeEngine()
        }
        val searchContainer = RefreshModelContainer<ChallengePage.ChallengeModel, ChallengePage>(
            app, ChallengePage::class.java
        )

        searchContainer.setContentDescription(unchanged("Search entry"))
        // The query arrives untyped and is cast to String?, so a query of any other type would
        // throw ClassCastException.
        val loader: suspend (Any?, Int) -> List<ChallengePage.ChallengeModel> = { query, offset ->
            performSearch(query as String?, offset)
                .map {
                    ChallengePage.ChallengeModel(it.name, host.settings.canChallenge()) { name ->
                        cancel()
                        ChallengeDialog.challenge(host, name)
                    }
                }
        }
        // A suspend lambda with two parameters can be invoked as a three-argument function whose
        // last argument is the Continuation, which is the shape setLoader takes.
        @Suppress("UNCHECKED_CAST")
        searchContainer.setLoader(loader as Function3<Any?, Int, Continuation<List<ChallengePage.ChallengeModel>>, Any?>)
        searchContainer.setItemClickListener { model, _, _ ->
            UserInfoView.openUserInfo(host, model.opponentName)
            cancel()
        }
        searchContainer.setItemLongClickListener { model, _, _ ->
            UserActionMenu(host, model.opponentName, PlayerKind.HUMAN).show()
            cancel()
        }
        searchContainer.updateValue()
        add(searchContainer)

    }
    // Event handlers

    @Subscribe
    fun onEvent(event: ChessAccountManager.AccountStatusChanged) {
        // Events for other accounts are ignored.
        if (event.account == host) {
            if (!host.isLoggedIn()) cancel()
        }
    }

    private suspend fun performSearch(query: String?, offset: Int): List<UserSearchResult> {
        // Null, empty or whitespace-only queries return no results without contacting the host.
        if (query == null || query.isBlank()) return emptyList()
        // The host answers with one page; the empty next page ends the list's paging.
        if (offset > 0) return emptyList()
        return suspendCancellableCoroutine { cont ->
            host.queryList(query) { list ->
                cont.resume(list.sortedWith(object : Comparator<UserSearchResult> {
                    override fun compare(o1: UserSearchResult, o2: UserSearchResult): Int =
                        o1.name.lowercase(Locale.US).compareTo(o2.name.lowercase(Locale.US))
                }))
            }
        }
    }
}
