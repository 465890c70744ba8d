/*
 * Shows a chess player's profile: header, action status, rating table, game summary, notes and a
 * game-history tab, plus the action buttons that getActions builds. The init block builds the
 * views, registers with the account's event bus and calls refresh. refresh sets state to LOADING
 * and asks chessAccount.queryUser; its callback passes the result to showStats and sets state to
 * LOADED. StateChangedEvent re-runs refresh, and for other players a file observer re-runs
 * updateChallengeRow. close must be called to stop the observer, cancel the job, release the
 * history rows and unregister from the account bus.
 */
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
import app.protocol.model.RatingChangeKt.total
import app.ui.widget.AppScoped
import app.ui.widget.ProgressBar2
import app.shell.ShellFactory
import app.ui.widget.TextInputDialog
import com.pelnoria.apeapp.android.ui.ComponentViewKt
import app.ui.widget.DialogsKt.showMessage
import com.pelnoria.apeapp.core.textLocale
import com.pelnoria.apeapp.core.eventbus.EventBus
import com.pelnoria.apeapp.core.eventbus.HasEventBus
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.eventbus.EventBusFactory.createEventBus
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt.createScopeScheduler
import com.pelnoria.apeapp.core.io.AppPathObserver
import com.pelnoria.apeapp.core.TextUtils2
import com.dorsatec.acidapechess.ChessAccount.ActiveGame
import com.dorsatec.acidapechess.ChessAccount.HistoryEntry
import com.dorsatec.acidapechess.ChessAccount.UserStats
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState
import com.dorsatec.acidapechess.core.DurationFormatter
import com.dorsatec.acidapechess.core.AppAccessorsKt.getStringById
import com.dorsatec.acidapechess.core.AppAccessorsKt.formatString
import com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity
import com.dorsatec.acidapechess.playersearch.ChallengeDialog
import java.text.DateFormat
import java.util.Locale

/**
 * The nick passed in decides isSelf: null or equal to the account's engineName means the profile
 * of the account's own player.
 */
open class UserInfoView2(o: Context, val chessAccount: ChessAccount, w1: String?) : RefreshableFrame(o), HasEventBus, AutoCloseable {
    /**
     * NO_DATA is set when logged out and LOADING while queryUser runs. LOADED follows every query
     * callback, including one that brought no stats.
     */
    enum class State {
        NO_DATA,
        LOADING,
        LOADED

    }

    class Placeholder

    class ChangeEvent

    private val bus: EventBus = createEventBus(this)

    override fun getEventBus(): EventBus = bus
    /**
     * The file observer runs on this scheduler, so close shuts the scheduler down only after the
     * observer has stopped.
     */
    private val scheduler = createScopeScheduler(this)
    /**
     * Starts as the nick passed in. For the self view, refresh replaces it with engineName when
     * logged in and with null when logged out. For other players it keeps its value.
     */
    var nick: String? = w1
        private set
    /**
     * Every assignment to state goes through this bus-bound delegate, starting from NO_DATA.
     */
    private val stateDelegate = bus.bind(State.NO_DATA) { Placeholder() }
    var state: State
        get() = stateDelegate.value
        private set(value) {
            stateDelegate.value = value
        }
    private val job = ShellFactory.create(this)
    /**
     * Computed once from engineName at construction, so a later change of engineName does not
     * switch the view between self and other.
     */
    val isSelf = w1 == null || w1 == chessAccount.engineName

    private val rootView: View
    private val avatar: AvatarView
    private val tabView: TabView
    private val contentLayout: AacLinearLayout

    private val gameAdapter: GameListAdapter
    /**
     * Cleared at the start of every refresh, so editNotes and the profile and follow actions find
     * nothing until a query returns stats.
     */
    private var stats: UserStats? = null
    private var loader: AppPathObserver? = null

    /**
     * When true, getActions adds every button whatever the login state, and the profile button
     * opens about:blank.
     */
    var enableAllActions: Boolean = false

    init {
        val inflater = o.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.e_dialog_user_info, null)

        avatar = AvatarView(app)

        val topGroupRow: LinearLayout = rootView.findViewById(R.id.top_group_row)!!
        // The avatar sits in the header row, centered vertically, with the large padding as its
        // left margin.
        topGroupRow.addView(ComponentViewKt.getView(avatar), LayoutParamsKt.withLeftMargin(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), ResourceDimensions.getXLargePadding(o)))

        tabView = rootView.findViewById(R.id.bottom_tab)!!
        // The inflated content becomes the profile tab. showStats adds the history tab later, and
        // only when the player has game entries.
        contentLayout = inflater.inflate(R.layout.e_dialog_user_info_content, null) as AacLinearLayout
        tabView!!.addTabWithoutDescription(R.drawable.e_ic_profile_small, R.string.profile, contentLayout!!)

        gameAdapter = GameListAdapter(o, chessAccount)
        // A selected game opens only if no GamePage for this account is already among the
        // activity's pages. Otherwise an error message is shown.
        gameAdapter.setOnItemSelectedListener { x, _ ->
            // Kotlin resolves GamePage.Companion to the nested class, not its static field, so
            // findForAccount's loop stands here.
            if (getAacActivity(chessAccount).pages.none { it is GamePage && it.chessAccount == chessAccount }) {
                openGame(x)
            } else {
                showMessage(this, getStringById(R.string.error_generic), getStringById(R.string.error_no_space_for_game), null)
            }
        }

        // Set before refresh, because refresh keeps this view only on its logged-in path.
        view = rootView

        contentLayout!!.findViewById<TextView>(R.id.notes_view)!!.movementMethod = LinkMovementMethod.getInstance()
        // Tapping the challenge notes text asks the core state to show games against the current
        // nick.
        ViewHelper.withClickListener(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes_text)!!) { getCoreState(this@UserInfoView2).showGamesAgainst(nick) }

        // Registering here lets onEvent receive the account's StateChangedEvent. close undoes it.
        chessAccount.eventBus.register2(this)

        refresh()
        // The challenge row starts hidden, and updateChallengeRow shows it only when
        // onRatingChange supplies a value.
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), false)
        updateChallengeRow()
        if (!isSelf) {
            // Only other players get an observer on the app's files directory. Each callback
            // recomputes the challenge row.
            loader = AppPathObserver(
                    scheduler,
                    "UserInfoView",
                    context.filesDir.absolutePath,
                    AppPathObserver.Priority.NORMAL,
                    true,
            ) {
                updateChallengeRow()
            }
            loader!!.start()
        }
    }

    /**
     * Shows a progress dialog whose cancel stops the engine. The request callback first dismisses
     * the dialog, then shows an error for a null result or opens a GamePage with an empty int
     * array.
     */
    private fun openGame(x: ActiveGame) {
        val dialog = ProgressBar2(app, true, true)
        dialog.setLabel(TextUtils2.unchanged("Loading History Game"))
        dialog.onCancel = {  chessAccount.stopEngine() }
        dialog.show()
        chessAccount.sendRequest(x) {
            dialog.dismiss()
            if (it == null) {
                showMessage(this, getStringById(R.string.error_generic), getStringById(R.string.error_history_game), null)
            } else {
                GamePage(context, it, IntArray(0)).show(false)
            }
        }
    }

    /**
     * The logged-out path clears refreshing and sets NO_DATA without querying. The logged-in path
     * sets refreshing and LOADING before querying. The callback clears refreshing only after
     * showStats has filled the views.
     */
    private fun refresh() {
        stats = null
        if (!chessAccount.isLoggedIn()) {
            if (isSelf) {
                nick = null
            }
            refreshing = false
            state = State.NO_DATA
        } else {
            if (isSelf) {
                nick = chessAccount.engineName
            }
            // Restores the profile layout in case an earlier query without data replaced it with
            // the missing-data text.
            view = rootView

            refreshing = true
            state = State.LOADING
            // When nick is null, as for a self view with no engineName, the query asks for the
            // account's userName instead.
            chessAccount.queryUser(nick ?: chessAccount.userName) { n1 -> showStats(n1); refreshing = false; state = State.LOADED }
        }
    }

    private fun showStats(n1: UserStats?) {
        stats = n1

        // With no stats, the whole view becomes a centered text. stats stays null, so getActions
        // offers neither a profile link nor follow buttons.
        if (n1 == null) {
            view = TextView(context).apply { setText(R.string.user_data_missing); gravity = Gravity.CENTER }
            return
        }

        view = rootView

        rootView.findViewById<ImageView>(R.id.subscription_icon)!!.setImageResource(n1.getKindLabelRes())
        rootView.findViewById<TextView>(R.id.user_name)!!.text = n1.username
        // The avatar shows the looked-up country and is visible only when the lookup gives a
        // non-null result.
        val country = n1!!.country?.let { countryLookup.findCountry(it) }
        avatar!!.model = country
        avatar!!.setVisible(country != null)

        // Only positive idle and online seconds are formatted and shown with their icon. A count
        // of zero hides the icon.
        if (n1!!.idleSeconds > 0) {
            rootView.findViewById<TextView>(R.id.user_header_status)!!.text = DurationFormatter.INSTANCE.formatDuration(n1!!.idleSeconds)
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_status_icon), true)
        } else {
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_status_icon), false)
        }

        if (n1!!.secondsOnline > 0) {
            rootView.findViewById<TextView>(R.id.user_header_title)!!.text = DurationFormatter.INSTANCE.formatDuration(n1!!.secondsOnline)
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_title_icon), true)
        } else {
            ViewHelper.setVisible(rootView.findViewById<View>(R.id.user_header_title_icon), false)
        }

        // No app-user flag reaches UserStats, so the icon stays hidden.
        ViewHelper.setVisible(rootView.findViewById<View>(R.id.tv_app_user_icon), false)

        // These steps fill the panels whose visibility the separator check below reads, so they
        // must come before it.
        updateActionsText(n1)

        updateHistory(n1)
        updateRatings(n1)

        // The info lines are joined with newlines. An empty list gives an empty string, which
        // hides the notes group.
        val notes = n1!!.info.joinToString("\n")
        if (!notes.isNullOrEmpty()) {
            contentLayout!!.findViewById<TextView>(R.id.notes_view)!!.text = notes
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.notes_group), true)
        } else {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.notes_group), false)
        }

        // Checking parent keeps the history tab from being added twice or removed when absent as
        // refreshes repeat.
        if (n1!!.entries.isEmpty()) {
            if (gameAdapter.parent != null) {
                tabView!!.removeTab(gameAdapter)
            }
            gameAdapter.setItems(emptyList())
        } else {
            gameAdapter.setItems(n1!!.entries.sortedWith(GameDateComparator()))

            if (gameAdapter.parent == null) {
                tabView!!.addTabWithoutDescription(R.drawable.e_ic_history_small, R.string.game_history, gameAdapter)
            }
        }

        // No membership date reaches UserStats, so the row stays hidden.
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_vip_until), false)

        // The separator line is shown only when both the rating panel and the notes group are
        // hidden.
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.line1), !ViewHelper.isVisible(contentLayout!!.findViewById<View>(R.id.rating_panel)) && !ViewHelper.isVisible(contentLayout!!.findViewById<View>(R.id.notes_group)))

        contentLayout!!.spacing = ResourceDimensions.getCornerRadius(context)
    }

    /**
     * An empty perfsList hides the panel and leaves the old rows in place. Otherwise the table is
     * cleared and each entry adds a title row and a number row.
     */
    private fun updateRatings(n1: UserStats) {
        if (n1!!.perfsList.isEmpty()) {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.rating_panel), false)
            return
        }

        // Create table of ratings
        val table: TableLayout = contentLayout!!.findViewById(R.id.rating)!!
        table.removeAllViews()

        for (entry in n1!!.perfsList) {
            addRatingRow(table, entry)
        }

        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.rating_panel), true)
    }

    /**
     * A null value hides the challenge notes row. Any other value fills it with italic text from
     * buildNotesText and shows it.
     */
    private fun updateChallengeRow() = onRatingChange { it ->
        if (it == null) {
            ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), false)
            return@onRatingChange
        }

        contentLayout!!.findViewById<TextView>(R.id.user_info_challenge_notes_text)!!.text = StyledText(buildNotesText(it)).italic()
        ViewHelper.setVisible(contentLayout!!.findViewById<View>(R.id.user_info_challenge_notes), true)
    }

    /**
     * The title shows the entry name in color and, when a peak date exists, the peak rating and
     * the short US-format date in parentheses, all at absolute size 10.
     */
    private fun addRatingRow(table: TableLayout, entry: HistoryEntry) {
        val color = ResourceDimensions.getColor2(context, 2131034329)

        // Add title row
        val ch: CharSequence
        if (entry.peakDate != null) {
            val builder = SpannableStringBuilder()
            builder.append(StyledText(entry.name).setForegroundColor(color))
            builder.append(" (")
            builder.append(formatString(R.string.rating_row_at, entry.peakRating, DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(entry.peakDate)))
            builder.append(")")
            ch = builder
        } else {
            ch = StyledText(entry.name).setForegroundColor(color)
        }

        val titleView = TextView(context)
        titleView.text = StyledText(ch).setAbsoluteSize(10)
        table.addView(titleView)

        // Add rating row
        val row = TableRow(context)
        // The six cells are rating, deviation, wins, draws, losses and total. For example,
        // deviation 45.26 shows as "45.3", and 5 wins, 2 draws and 3 losses show a total of "10".
        row.addCell(entry.rating.toString())
        row.addCell(String.format(textLocale(), "%.1f", entry.deviation))
        val integer = entry.hint
        // When a hint exists, the three result cells show "?" and the hint takes the total column.
        if (integer != null) {
            row.addCell("?")
            row.addCell("?")
            row.addCell("?")
            row.addCell(integer.toString())
        } else {
            row.addCell(entry.wins.toString())
            row.addCell(entry.draws.toString())
            row.addCell(entry.losses.toString())
            row.addCell((entry.wins + entry.draws + entry.losses).toString())
        }

        table.addView(row)
    }

    /**
     * With no current game, the text follows the player kind, and any other kind keeps the
     * previous text. In a game, a known opponent means playing and no opponent means observing.
     */
    private fun updateActionsText(n1: UserStats) {
        val actionStatus = rootView.findViewById<TextView>(R.id.user_info_action)!!
        if (n1.currentGame == null) {
            when (n1.getKind()) {
                PlayerKind.HUMAN -> actionStatus.text =
                        StyledText(getStringById(R.string.ga_waiting_for_input)).bold()
                PlayerKind.REGISTERED_HUMAN -> actionStatus.text =
                    StyledText(getStringById(R.string.p_status_disconnected)).bold()
                PlayerKind.ENGINE -> actionStatus.text =
                    StyledText(getStringById(R.string.p_status_engine)).bold()
                else -> Unit
            }
            actionStatus.setOnClickListener(null)
        } else {
            if (n1.opponent != null) {
                actionStatus.text = StyledText(getStringById(R.string.dl_user_in_game)).bold().italic()
            } else {
                actionStatus.text = StyledText(getStringById(R.string.dl_user_observing_game)).bold().italic()
            }
            // No call opens another player's game to watch, so the status is not clickable.
            actionStatus.setOnClickListener(null)
        }
    }

    /**
     * Each cell has width 0 and weight 1, so the six cells share the row width equally,
     * right-aligned in monospace.
     */
    private fun TableRow.addCell(text: String) {
        val titleView = TextView(this@UserInfoView2.context)
        titleView.text = StyledText(text).monospace()
        titleView!!.gravity = Gravity.END
        val layoutParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        addView(titleView, layoutParams)
    }


    /**
     * The dialog opens pre-filled with the current info lines. Confirming sends the text only if
     * the account is still logged in.
     */
    private fun editNotes() {
        val current = stats ?: return
        val dialog = TextInputDialog(app)
        dialog.message = TextUtils2.unchanged("Edit Notes")
        // Needs loaded stats; nothing opens while the query runs or when it found no data.
        dialog.setText(current.info.joinToString("\n"))
        dialog.setMultiline(true)
        dialog.onConfirm = {
            if (chessAccount!!.isLoggedIn()) {
                setNotesImpl(dialog.text)
            }
        }
        dialog.show()
    }

    /**
     * The account's ratingChange is shown when present. Otherwise wins, draws and losses are
     * summed over perfsList; for example, entries (3,1,2) and (4,0,1) give RatingChange(7,1,3). A
     * total of zero hides the text.
     */
    private fun updateHistory(n1: UserStats) {
        val historyTextView = rootView.findViewById<TextView>(R.id.history_games_view)!!
        val combinedHistory = n1!!.ratingChange
        if (combinedHistory != null) {
            // The total picks the singular or plural format and fills the %,d slot. The
            // RatingChange's string form fills %s.
            val format = TextUtils2.pluralInt("%,d game, %s", "%,d games, %s", total(combinedHistory))
            historyTextView.text = format.format(textLocale(), total(combinedHistory), combinedHistory)
            ViewHelper.setVisible(historyTextView, true)
            return
        }

        var wins = 0
        for (entry in n1!!.perfsList) {
            wins += entry.wins
        }

        var draws = 0
        for (entry in n1!!.perfsList) {
            draws += entry.draws
        }

        var losses = 0
        for (entry in n1!!.perfsList) {
            losses += entry.losses
        }

        val summary = RatingChange(wins, draws, losses).let {
            if (total(it) == 0) null else it
        }
        if (summary != null) {
            val format = TextUtils2.pluralInt("%,d rated game, %s", "%,d rated games, %s", total(summary))
            historyTextView.text = format.format(textLocale(), total(summary), summary)
            ViewHelper.setVisible(historyTextView, true)
            return
        }

        ViewHelper.setVisible(historyTextView, false)
    }

    /**
     * Only registered users send notes, with null sent as an empty string, followed by a refresh
     * to reload them. Others get a connection error message.
     */
    private fun setNotesImpl(notes: String?) {
        if (chessAccount!!.isRegisteredUser()) {
            chessAccount!!.sendMessage(notes ?: "")
            refresh()
        } else {
            showMessage(this, getStringById(R.string.error_failed_to_send_chat), getStringById(R.string.error_generic_connection), null)
        }
    }

    /**
     * The formatted message with the nick is joined to the RatingChange's string form by a single
     * space.
     */
    private fun buildNotesText(o: RatingChange): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(formatString(R.string.challenge_notes_message, nick))
        builder.append(" ")
        builder.append(o.toString())
        return SpannedString(builder)
    }

    /**
     * Logged-out and self views get null at once, which hides the challenge row.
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

        // No stored game history answers head-to-head stats, so the row stays hidden.
        l1(null)
    }

    /**
     * The observer stops first so no callback runs during teardown. The game rows close their
     * boards, the account bus is left, and the scheduler the observer used closes last.
     */
    override fun close() {
        loader?.stop()
        job.cancel()
        gameAdapter.releaseRows()
        chessAccount.eventBus.unregister(this)
        scheduler.close()
    }

    /**
     * Any account state change, login and logout included, reloads the profile and recomputes the
     * challenge row.
     */
    @Subscribe
    fun onEvent(event: ChessAccount.StateChangedEvent) {
        refresh()
        updateChallengeRow()
    }

    /**
     * Serves as both the list of the player's games and the view of the history tab, with one
     * GameInfoView per ActiveGame.
     */
    private class GameListAdapter(context: Context, private val account: ChessAccount) : SelectableListView<ActiveGame, GameInfoView>(context, null) {
        override fun createView(): GameInfoView {
            return GameInfoView(context)
        }

        /**
         * The row's board is cleared and the game is described relative to the account name. The
         * start date is passed as 0 when the game has no startTime.
         */
        override fun bindView(t: GameInfoView, x: ActiveGame, i: Int) {
            t.updateBoardState(null, PlayerSide.NONE)
            t.setEventName(x.describe(account.accountName))
            t.setPlayerNames(PlayerSide.NONE, x.whiteName, x.blackName)
            val gameDate = x.startTime
            t.setDates(0L, gameDate?.time ?: 0L)
            t.setWhiteRating(x.whiteRating)
            t.setBlackRating(x.blackRating)
            t.setResult(x.outcome)

            // No opening-name lookup by ECO code exists, so the raw code is shown.
            t.setOpening(x.eco)
        }

        /**
         * Closes the board of every child row that is a GameInfoView. With no children, the range
         * is empty and nothing runs.
         */
        fun releaseRows() {
            for (x in 0..(childCount - 1)) {
                (getChildAt(x) as? GameInfoView)?.closeBoard()
            }
        }
    }

    private companion object {
        // Kotlin resolves Country.Companion to the nested class rather than the static field that
        // holds its instance, so the field is read once here.
        val countryLookup = Country::class.java.getField("Companion").get(null) as Country.Companion
    }

    private class GameDateComparator : Comparator<ActiveGame> {
        override fun compare(o: ActiveGame, o1: ActiveGame): Int {
            // The arguments are swapped, so newer games come first. compareValues ranks null
            // lowest, so games without a startTime end up last.
            return compareValues(o1.startTime, o.startTime)
        }
    }

    /**
     * Builds a new list on each call, empty when logged out unless enableAllActions is set. Reload
     * is always included, and the profile button appears only when the loaded stats give a
     * canonical link.
     */
    fun getActions(): List<View> {
        val actions: MutableList<View> = ArrayList()
        if (chessAccount.isLoggedIn() || enableAllActions) {
            actions.add(RunnableActionButton(context, R.drawable.e_ic_reload, 2131231021) { refresh() })
            var profileUrl = if (enableAllActions) "about:blank" else stats?.canonical
            if (profileUrl != null) {
                actions.add(RunnableActionButton(context, R.drawable.e_ic_profile, 2131231022) { AppHelper.INSTANCE.openUrl(context, profileUrl) })
            }

            // Follow, challenge and chat are offered only for another player once loading has
            // finished.
            if ((!isSelf && chessAccount.isLoggedIn() && state == State.LOADED) || enableAllActions) {
                if ((chessAccount.canUseAccount() && chessAccount.isLoggedIn()) || enableAllActions) {
                    // Follow state is read when the list is built, so only one of the two follow
                    // buttons appears, except under enableAllActions, which adds both.
                    stats?.let { stats ->
                        fun getIsFollowing() = chessAccount.getFollowing().contains(stats.id)
                        if (enableAllActions || getIsFollowing()) {
                            actions.add(RunnableActionButton(context, 2131165336, 2131231019, TextUtils2.unchanged("Unfollow user")) {
                                chessAccount.unfollowUser(stats.id)
                            })
                        }

                        if (enableAllActions || !getIsFollowing()) {
                            actions.add(RunnableActionButton(context, 2131165335, 2131231020, TextUtils2.unchanged("Follow user")) {
                                chessAccount.followUser(stats.id)
                            })
                        }
                    }
                }
                if (chessAccount.settings.canChallenge() || enableAllActions) {
                    actions.add(RunnableActionButton(context, R.drawable.e_ic_challenge, 2131231016) { ChallengeDialog.challenge(chessAccount, nick) })
                }

                run {
                    actions.add(RunnableActionButton(context, R.drawable.e_ic_chat, 2131231017) { UserChatView.Companion.open(chessAccount, nick.orEmpty()) })
                }
            }
            // Editing notes is offered only on a logged-in registered user's own profile.
            if ((isSelf && chessAccount.isLoggedIn() && chessAccount.isRegisteredUser()) || enableAllActions) {
                actions.add(RunnableActionButton(context, R.drawable.e_ic_notes, 2131231018) { editNotes() })
            }
        }
        return actions
    }
}
