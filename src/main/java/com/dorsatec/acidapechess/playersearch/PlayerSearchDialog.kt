package com.dorsatec.acidapechess.playersearch

import app.ui.widget.ConfirmDialog
import app.ui.widget.RefreshModelContainer
import com.dorsatec.acidapechess.ChessAccount
import com.dorsatec.acidapechess.ChessAccountManager
import com.dorsatec.acidapechess.PlayerKind
import com.dorsatec.acidapechess.UserInfoView
import com.dorsatec.acidapechess.core.getChessAccount
import com.dorsatec.acidapechess.login.ChallengePage
import com.dorsatec.acidapechess.net.socket.UserSearchResult
import com.pelnoria.apeapp.core.unchanged
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.observable2.Disposable2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.util.Locale

/**
 * Full-screen player search for one account; it closes when that account logs out or when a result
 * is acted on.
 */
class PlayerSearchDialog(val host: ChessAccount) : ConfirmDialog(host.app), Disposable2 {

    private var lastQuery: String? = null

    init {
        run {
            setScrollable(false)
            setFullscreen(true)
            setCancelOnBack(true)
            setMessage(
                String.format(
                    unchanged("%s Player Search"),
                    host.settings.displayName
                )
            )
            setWidth(defaultWidth())
            setButtonType(ButtonType.CANCEL)
        }

        run {
            // Registration is what lets onEvent receive account status changes.
            getChessAccount().eventBus.register(this)
        }
        run {
            host.resumeEngine()
        }
        val searchContainer = RefreshModelContainer(
            app, ChallengePage::class.java
        )

        searchContainer.setSearchEnabled(true)
        searchContainer.setSearchHint(unchanged("Search entry"))
        searchContainer.setSearchLoader { query, _ ->
            performSearch(query as String?)
                .map {
                    ChallengePage.ChallengeModel(it.name, host.settings.canChallenge) { name ->
                        cancel()
                        ChallengeDialog.show(host, name)
                    }
                }
        }
        searchContainer.setOnItemClick { model, _, _ ->
            UserInfoView.show(host, model.opponentName)
            cancel()
        }
        searchContainer.setOnItemLongClick { model, _, _ ->
            UserActionMenu(host, model.opponentName, PlayerKind.HUMAN).show()
            cancel()
        }
        searchContainer.refresh()
        setContent(searchContainer)

    }
    // Event handlers

    @Subscribe
    fun onEvent(event: ChessAccountManager.AccountStatusChanged) {
        // Events for other accounts are ignored; only a logout of this dialog's own account closes
        // the dialog.
        if (event.account == host) {
            if (!host.isLoggedIn) cancel()
        }
    }

    private suspend fun performSearch(query: String?): List<UserSearchResult> {
        // A null or blank query never reaches the host and shows no results.
        if (query == null || query.isBlank()) return emptyList()
        if (lastQuery == query) return emptyList()
        return suspendCancellableCoroutine { cont ->
            host.queryList(query) { list ->
                lastQuery = query
                // Names are compared case-insensitively with Locale.US, so the order does not
                // depend on the device locale's case rules.
                cont.resume(list.sortedWith(object : Comparator<UserSearchResult> {
                    override fun compare(o1: UserSearchResult, o2: UserSearchResult): Int =
                        o1.name.lowercase(Locale.US).compareTo(o2.name.lowercase(Locale.US))
                }))
            }
        }
    }
}
