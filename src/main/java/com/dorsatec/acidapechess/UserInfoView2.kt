package com.dorsatec.acidapechess

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.protocol.model.RatingChange
import app.protocol.model.total
import app.ui.widget.AppScoped
import app.ui.widget.ProgressBar2
import app.shell.ShellFactory
import app.ui.widget.TextInputDialog
import com.pelnoria.apeapp.android.ui.getView
import com.pelnoria.apeapp.core.currentLocale
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.eventbus.HasEventBus
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.eventbus.EventBusFactory.createEventBus
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt.createScopeScheduler
import com.pelnoria.apeapp.core.io.AppPathObserver
import com.pelnoria.apeapp.core.plural
import com.pelnoria.apeapp.core.TextUtils2.unchanged
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState
import com.dorsatec.acidapechess.appscope.provideApp
import com.dorsatec.acidapechess.core.DurationFormatter
import com.dorsatec.acidapechess.core.appState
import com.dorsatec.acidapechess.core.gameStore
import com.dorsatec.acidapechess.core.AppAccessorsKt.getStringById
import com.dorsatec.acidapechess.core.toRatingChange
import com.dorsatec.acidapechess.playersearch.ChallengeDialog
import com.dorsatec.acidapechess.storage.history.GameHistoryQueries
import java.text.DateFormat
import java.util.Locale

open class UserInfoView2(o: Context, val chessAccount: ChessAccount, w1: String?) : RefreshableFrame(o), HasEventBus, AutoCloseable {
    enum class State {
        NO_DATA,
        LOADING,
        LOADED

    }

    class Placeholder

    override val eventBus: EventBus = createEventBus(this)
    private val scheduler = createScopeScheduler(this)
    var nick: String? = w1
        private set
    private val stateDelegate = eventBus.bind(State.NO_DATA) { Placeholder() }
    var state: State by stateDelegate
        private set
    private val job = ShellFactory.create(this)
    /**
     * A null name means the signed-in account's own profile; naming that account's engineName
     * counts as the same.
     */
    val isSelf = w1 == null || w1 == chessAccount.engineName

    private val rootView: View
    private val avatar: AvatarView
    private val tabView: TabView
    private val contentLayout: AacLinearLayout

    private val gameAdapter: GameListAdapter
    private var stats: UserStats? = null
    private var loader: AppPathObserver? = null

    var enableAllActions: Boolean = false

    init {
        val inflater = o.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.e_dialog_user_info, null)

        avatar = createBoardPane(this)

        val topGroupRow: LinearLayout = rootView.findViewById(R.id.top_group_row)
        topGroupRow.addView(avatar.getView(), withLeftMargin(centerVertical(wrapContentParams()), o.xLargePadding()))

        tabView = rootView.findViewById(R.id.bottom_tab)
        contentLayout = inflater.inflate(R.layout.e_dialog_user_info_content, null) as AacLinearLayout
        tabView!!.addTab(R.drawable.e_ic_profile_small, R.string.profile, contentLayout!!)

        gameAdapter = GameListAdapter(o, chessAccount)
        gameAdapter.onItemClickCallback = { x, _ ->
            if (GamePage.currentGame(chessAccount) == null) {
                openGame(x)
            } else {
                MessageDialog(o, getStringById(R.string.error_generic), getStringById(R.string.error_no_space_for_game)).show()
            }
        }

        view = rootView

        contentLayout!!.findViewById<TextView>(R.id.notes_view).movementMethod = LinkMovementMethod.getInstance()
        contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes_text).withClickListener { getCoreState(this@UserInfoView2).showGamesAgainst(nick) }

        chessAccount.eventBus.register2(this)

        refresh()
        // Hidden until onRatingChange has a result, so an old value is not shown while the query
        // runs.
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), false)
        updateChallengeRow()
        // Only someone else's profile shows stats against them; any change under the data
        // directory re-runs that query.
        if (!isSelf) {
            loader = AppPathObserver(
                    scheduler,
                    "UserInfoView",
                    appState.dataDir().absolutePath,
                    AppPathObserver.Priority.NORMAL,
                    true,
            ) {
                updateChallengeRow()
            }
            loader!!.start()
        }
    }

    private fun openGame(x: ActiveGame) {
        val dialog = ProgressBar2(app, cancelable = true)
        dialog.setTitle("Loading History Game".unchanged)
        dialog.setOnCancel {  chessAccount.stopEngine() }
        dialog.show()
        chessAccount.sendRequest(x) {
            dialog.dismiss()
            if (it == null) {
                MessageDialog(context, getStringById(R.string.error_generic), getStringById(R.string.error_history_game)).show()
            } else {
                GamePage.open(it)
            }
        }
    }

    private fun refresh() {
        // Cleared first, so actions that read stats see nothing until the new query answers.
        stats = null
        if (!chessAccount.isLoggedIn()) {
            if (isSelf) {
                // Your own nick follows the login, so it is cleared on logout and reset from
                // engineName on login.
                nick = null
            }
            isRefreshing = false
            state = State.NO_DATA
        } else {
            if (isSelf) {
                nick = chessAccount.engineName
            }
            view = rootView

            isRefreshing = true
            state = State.LOADING
            // The state becomes LOADED even when the callback delivers null stats; showStats then
            // swaps in the "missing data" text instead of the profile.
            chessAccount.queryUser(nick) { n1 -> showStats(n1); isRefreshing = false; state = State.LOADED }
        }
    }

    private fun showStats(n1: UserStats?) {
        stats = n1

        if (n1 == null) {
            // Replaces the whole profile with a message; refresh puts rootView back before the
            // next query, so a later load can show it again.
            view = TextView(context).withTextRes(R.string.user_data_missing).centered()
            return
        }

        view = rootView

        rootView.findViewById<ImageView>(R.id.subscription_icon).setImageResource(n1.subscriptionIcon)
        rootView.findViewById<TextView>(R.id.user_name).text = n1.userName
        val country = n1!!.countryCode?.let { Country.fromCode(it) }
        avatar!!.setCountry(country)
        avatar!!.setFlagVisible(country != null)

        if (n1!!.statusTime > 0) {
            rootView.findViewById<TextView>(R.id.user_header_status).text = DurationFormatter.format(n1!!.statusTime)
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_status_icon), true)
        } else {
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_status_icon), false)
        }

        if (n1!!.titleTime > 0) {
            rootView.findViewById<TextView>(R.id.user_header_title).text = DurationFormatter.format(n1!!.titleTime)
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_title_icon), true)
        } else {
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_title_icon), false)
        }

        ViewHelper.setVisible(rootView.findViewById<View>(R.id.tv_app_user_icon), n1!!.isAppUser)

        updateActionsText(n1)

        updateHistory(n1)
        updateRatings(n1)

        val notes = n1!!.notes
        if (!notes.isNullOrEmpty()) {
            contentLayout!!.findViewById<TextView>(R.id.notes_view).text = n1!!.notes
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.notes_group), true)
        } else {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.notes_group), false)
        }

        if (n1!!.games.isEmpty()) {
            // The history tab is added or removed based on whether the adapter has a parent, so
            // repeated refreshes never add it twice or remove it when absent.
            if (gameAdapter.parent != null) {
                tabView!!.removeTab(gameAdapter)
            }
            gameAdapter.setItems(emptyList())
        } else {
            gameAdapter.setItems(n1!!.games.sortedWith(GameDateComparator()))

            if (gameAdapter.parent == null) {
                tabView!!.addTab(R.drawable.e_ic_history_small, R.string.game_history, gameAdapter)
            }
        }

        if (n1!!.vipUntil != null) {
            contentLayout!!.findViewById<TextView>(R.id.tv_user_vip_until).text = getStringById(R.string.vip_until, n1!!.vipUntil)
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_vip_until), true)
        } else {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_vip_until), false)
        }

        // Shows the divider only when neither the rating panel nor the notes group is visible, so
        // it must run after updateRatings and the notes block have set their visibility.
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.line1), !ViewHelper.isVisible(contentLayout!!.findViewById<View>(R.id.rating_panel)) && !ViewHelper.isVisible(contentLayout!!.findViewById<View>(R.id.notes_group)))

        contentLayout!!.spacing = context.getCornerRadius()
    }

    private fun updateRatings(n1: UserStats) {
        if (n1!!.ratings.isEmpty()) {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.rating_panel), false)
            return
        }

        // Create table of ratings
        val table: TableLayout = contentLayout!!.findViewById(R.id.rating)
        table.removeAllViews()

        for (entry in n1!!.ratings) {
            addRatingRow(table, entry)
        }

        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.rating_panel), true)
    }

    private fun updateChallengeRow() = onRatingChange { it ->
        if (it == null) {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), false)
            return@onRatingChange
        }

        contentLayout!!.findViewById<TextView>(R.id.user_info_challenge_notes_text).text = TextFormatter(buildNotesText(it)).italic()
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), true)
    }

    private fun addRatingRow(table: TableLayout, entry: HistoryEntry) {
        val color = context.getColor2(2131034329)

        // Add title row
        val ch: CharSequence
        if (entry.date != null) {
            val builder = SpannableStringBuilder()
            builder.append(TextFormatter(entry.title).color(color))
            builder.append(" (")
            // The date always uses the US short format, whatever the device locale.
            builder.append(getStringById(R.string.rating_row_at, entry.bestRating, DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(entry.date)))
            builder.append(")")
            ch = builder
        } else {
            ch = TextFormatter(entry.title).color(color)
        }

        val titleView = TextView(context)
        titleView.text = TextFormatter(ch).sizeSp(10)
        table.addView(titleView)

        // Add rating row
        val row = TableRow(context)
        row.addCell(entry.rating.toString())
        // One decimal in the user's locale, e.g. 45.27 becomes "45.3", or "45,3" where a comma is
        // the decimal mark.
        row.addCell(String.format(currentLocale(), "%.1f", entry.deviation))
        val integer = entry.gameCount
        // A known gameCount means the per-result split is unknown: the win, draw and loss cells
        // show "?" and the last cell holds gameCount.
        if (integer != null) {
            row.addCell("?")
            row.addCell("?")
            row.addCell("?")
            row.addCell(integer.toString())
        } else {
            row.addCell(entry.wins.toString())
            row.addCell(entry.draws.toString())
            row.addCell(entry.losses.toString())
            // Without gameCount the total is derived, e.g. 5 wins, 2 draws and 3 losses give 10.
            row.addCell((entry.wins + entry.draws + entry.losses).toString())
        }

        table.addView(row)
    }

    private fun updateActionsText(n1: UserStats) {
        val actionStatus = rootView.findViewById<TextView>(R.id.user_info_action)
        if (n1.gameId == null) {
            // Other player kinds leave the text from the previous load unchanged.
            when (n1.playerKind) {
                PlayerKind.HUMAN -> actionStatus.text =
                        TextFormatter(getStringById(R.string.ga_waiting_for_input)).bold()
                PlayerKind.REGISTERED_HUMAN -> actionStatus.text =
                    TextFormatter(getStringById(R.string.p_status_disconnected)).bold()
                PlayerKind.ENGINE -> actionStatus.text =
                    TextFormatter(getStringById(R.string.p_status_engine)).bold()
                else -> Unit
            }
            // Clears any listener from an earlier load that pointed at a game the user is no
            // longer in.
            actionStatus.setOnClickListener(null)
        } else {
            if (n1.isPlaying) {
                actionStatus.text = TextFormatter(getStringById(R.string.dl_user_in_game), n1.gameDescription).bold().italic()
            } else {
                actionStatus.text = TextFormatter(getStringById(R.string.dl_user_observing_game), n1.gameDescription).bold().italic()
            }
            actionStatus.setOnClickListener { GamePage.observeGame(chessAccount, n1.gameId!!, n1.userId, n1.gameDescription) }
        }
    }

    private fun TableRow.addCell(text: String) {
        val titleView = TextView(this@UserInfoView2.context)
        titleView.text = TextFormatter(text).monospace()
        titleView!!.gravity = Gravity.END
        // Zero width with weight 1 gives every cell the same share of the row.
        val layoutParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        addView(titleView, layoutParams)
    }


    private fun editNotes() {
        val dialog = TextInputDialog(app)
        dialog.setTitle("Edit Notes".unchanged)
        // Needs loaded stats; the action is offered only on your own profile, once stats exist.
        dialog.setText(stats!!.notes)
        dialog.multiline = true
        dialog.maxLines = ChessAccount.maxNotesLines
        dialog.setOnConfirm {
            // The login may have ended while the dialog was open, so the notes are sent only if it
            // is still active.
            if (chessAccount!!.isLoggedIn()) {
                setNotesImpl(dialog.text)
            }
        }
        dialog.show()
    }

    private fun updateHistory(n1: UserStats) {
        val historyTextView = rootView.findViewById<TextView>(R.id.history_games_view)
        val combinedHistory = n1!!.historyStats
        // Server-side history wins; otherwise wins, draws and losses are summed over all rating
        // entries, e.g. two entries with 3 and 4 wins give 7 wins.
        if (combinedHistory != null) {
            // plural picks the singular or plural pattern from the total; the first argument fills
            // %,d and the summary fills %s.
            val format = plural("%,d game, %s", "%,d games, %s", combinedHistory.total())
            historyTextView.text = format.format(currentLocale(), combinedHistory.total(), combinedHistory)
            ViewHelper.setVisible(historyTextView, true)
            return
        }

        var wins = 0
        for (entry in n1!!.ratings) {
            wins += entry.wins
        }

        var draws = 0
        for (entry in n1!!.ratings) {
            draws += entry.draws
        }

        var losses = 0
        for (entry in n1!!.ratings) {
            losses += entry.losses
        }

        val summary = RatingChange(wins, draws, losses).let {
            // A zero total is turned into null so the history line is hidden rather than showing
            // "0 rated games".
            if (it.total() == 0) null else it
        }
        if (summary != null) {
            val format = plural("%,d rated game, %s", "%,d rated games, %s", summary.total())
            historyTextView.text = format.format(currentLocale(), summary.total(), summary)
            ViewHelper.setVisible(historyTextView, true)
            return
        }

        ViewHelper.setVisible(historyTextView, false)
    }

    private fun setNotesImpl(notes: String?) {
        if (chessAccount!!.canSetNotes) {
            chessAccount!!.updateNotes(notes)
            // Queries again so the profile shows the notes just saved.
            refresh()
        } else {
            MessageDialog(context, getStringById(R.string.error_failed_to_send_chat), getStringById(R.string.error_generic_connection)).show()
        }
    }

    private fun buildNotesText(o: RatingChange): SpannedString {
        return spanned {
            append(getStringById(R.string.challenge_notes_message, nick))
            append(" ")
            group { appendScore(o) }
        }
    }

    /**
     * Passes null while logged out or on your own profile, so the caller hides the row; otherwise
     * the head-to-head stats are read on job and can arrive later.
     */
    private fun onRatingChange(l1: (RatingChange?) -> Unit) {
        if (!chessAccount!!.isLoggedIn()) {
            l1(null)
            return
        }
        if (isSelf) {
            l1(null)
            return
        }

        job.launch {
            l1(toRatingChange(GameHistoryQueries.statsAgainst(app, nick)))
        }
    }

    /**
     * Stops the watcher and pending queries before releasing rows and unsubscribing, so no
     * callback touches the view after close.
     */
    override fun close() {
        loader?.stop()
        job.cancel()
        gameAdapter.releaseRows()
        chessAccount.eventBus.unregister(this)
        scheduler.close()
    }

    @Subscribe
    fun onEvent(event: ChessAccount.LoginStateChanged) {
        refresh()
        updateChallengeRow()
    }

    private class GameListAdapter(context: Context, private val account: ChessAccount) : SelectableListView<ActiveGame, TableRowView>(context), AppScoped by provideApp(context) {
        override fun createItemView(): TableRowView {
            return TableRowView(context)
        }

        override fun bindView(t: TableRowView, x: ActiveGame, i: Int) {
            t.setHighlight(null, PlayerSide.NONE)
            t.setEventName(x.getEventName(account.accountName))
            t.setPlayers(
                    x.whitePlayer,
                    x.blackPlayer,
                    x.gameVariant
            )
            val gameDate = x.date
            // Start time is always 0; a game without a date also gets 0 as its end time.
            t.setTimes(0L, gameDate?.time ?: 0L)
            t.setWhiteRating(x.whiteRating)
            t.setBlackRating(x.blackRating)
            t.setResult(x.result)

            // Get the name of the ECO code for opening
            val bookEntry = gameStore.findOpening(x.ecoCode)
            // Falls back to the raw ECO code when no opening name is found.
            t.setOpening(bookEntry?.name ?: x.ecoCode)
        }

        fun releaseRows() {
            // An empty list gives the range 0..-1, so nothing is recycled.
            for (x in 0..(childCount - 1)) {
                (getChildAt(x) as? TableRowView)?.recycle()
            }
        }
    }

    private class GameDateComparator : Comparator<ActiveGame> {
        override fun compare(o: ActiveGame, o1: ActiveGame): Int {
            // Arguments are swapped, so games sort newest first; compareValues treats null as
            // smallest, so games without a date end up last.
            return compareValues(o1.date, o.date)
        }
    }

    fun getActions(): List<View> {
        val actions: MutableList<View> = ArrayList()
        // enableAllActions adds every action whatever the login, load state or settings, and uses
        // "about:blank" as the profile link.
        if (chessAccount.isLoggedIn() || enableAllActions) {
            actions.add(ActionItem(context, R.drawable.e_ic_reload, 2131231021) { refresh() })
            var profileUrl = if (enableAllActions) "about:blank" else stats?.profileUrl
            if (profileUrl != null) {
                actions.add(ActionItem(context, R.drawable.e_ic_profile, 2131231022) { ExternalLinks.open(context, profileUrl) })
            }

            // Challenge and chat need another player's profile, an active login and fully loaded
            // stats.
            if ((!isSelf && chessAccount.isLoggedIn() && state == State.LOADED) || enableAllActions) {
                if ((chessAccount.checkAccess() && chessAccount.isLoggedIn()) || enableAllActions) {
                    stats?.let { stats ->
                        fun getIsFollowing() = chessAccount.isFollowing(stats.userId) ?: stats.isFollowed
                        // Normally exactly one of Follow or Unfollow is added, chosen by the
                        // current follow state.
                        if (enableAllActions || getIsFollowing()) {
                            actions.add(ActionItem(context, 2131165336, 2131231019, "Unfollow user".unchanged) {
                                chessAccount.unfollowUser(stats.userId)
                            })
                        }

                        if (enableAllActions || !getIsFollowing()) {
                            actions.add(ActionItem(context, 2131165335, 2131231020, "Follow user".unchanged) {
                                chessAccount.followUser(stats.userId)
                            })
                        }
                    }
                }
                if (chessAccount.settingsDelegate.isChallengeEnabled || enableAllActions) {
                    actions.add(ActionItem(context, R.drawable.e_ic_challenge, 2131231016) { ChallengeDialog.show(chessAccount, nick) })
                }

                if (chessAccount.settingsDelegate.isChatEnabled || enableAllActions) {
                    actions.add(ActionItem(context, R.drawable.e_ic_chat, 2131231017) { UserChatView.open(chessAccount, nick) })
                }
            }
            // Editing notes is offered only on your own profile, and only when the account allows
            // and enables notes.
            if ((isSelf && chessAccount.isLoggedIn() && chessAccount.canSetNotes && chessAccount.settingsDelegate.isNotesEnabled) || enableAllActions) {
                actions.add(ActionItem(context, R.drawable.e_ic_notes, 2131231018) { editNotes() })
            }
        }
        return actions
    }
}
