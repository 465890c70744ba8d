package app.ui.widget

import com.pelnoria.apeapp.core.ModelView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Generic paging subclass of [app.ui.widget.SelectableList]. Caller installs a [setLoader] lambda
 * that turns (lastItem, offset) into the next page; this widget invokes it from inside a
 * [bindItem] when the bound row is within [Constants.DEFAULT_PAGE_SIZE] rows of the end -
 * so scrolling pulls more data without extra UI bookkeeping.
 *
 * Selection rules: [setActiveValue] of a new item clears the visible list and kicks off
 * the first fetch.
 *
 * Constraints: [OT] is the items flowing through the list, [WT] is the widget that displays each one.
 */
open class PagedListWidget<OT, WT>(app: App, c: Class<WT>) : SelectableList<OT, WT> (app, c)
        where WT : Widget2, WT : ModelView<OT> {

    /**
     * Suspending page fetcher. Receives (lastItem, offset) - caller decides how to query the
     * next page. Replace via [PagedListWidget.setLoader].
     */
    private var loader: (suspend (Any?, Int) -> List<OT>)? = null

    /** Optional callback fired when a [loadMore] fetch either delivers a
     * page or reaches the end. The callback runs inside the fetch
     * coroutine. */
    private var onLoadFinished: (() -> Unit)? = null

    /**
     * Generation counter - bumped on every cancellation. Dispatch site samples it on
     * launch; the coroutine checks before applying its result so a stale fetch
     * doesn't bleed items into a fresh set.
     */
    private var loadGeneration = 0

    /** Active fetch coroutine, or null when idle. Cancelled by [PagedListWidget.cancelLoad] /
     * [PagedListWidget.close] / [PagedListWidget.setItems]. */
    private var loadJob: Job? = null

    /** The parent item of the currently-shown page - what the loader receives
     * as `lastItem`. */
    private var lastItem: Any? = null

    /** Prefetch lookahead: when the bound row lands within this many rows
     * of the end, the next page loads. */
    private var prefetchDistance = Constants.getDefaultPageSize()

    /** Set false once a fetch delivers an empty page, so subsequent binds
     * stop re-requesting after every scroll. Reset in [setItems]. */
    private var hasMore = true

    /**
     * Installs the suspending page fetcher. Pass null to disable auto-paging.
     *
     * The lambda receives:
     * - `lastItem`: the item last passed to [setActiveValue], or `null` if none was set.
     * - `offset`:   the number of rows loaded so far ([getItems] size).
     */
    fun setLoader(l: (suspend (Any?, Int) -> List<OT>)?) {
        this.loader = l
    }

    /**
     * Cancels the in-flight fetch, if any, and bumps the generation so its
     * result is discarded.
     */
    open fun cancelLoad() {

        loadJob ?.let {
            // Bump before cancelling. A fetch whose loader has already returned then fails the
            // generation check and adds nothing. For example, it sampled 3, the counter is now 4,
            // and 4 != 3.
            loadGeneration++
            it.cancel()
            // Clearing the job lets the next loadMore start a fresh fetch.
            loadJob = null
        }
    }

    /** Invokes the load-finished callback, if one is set. */
    open fun notifyLoadFinished() {

        onLoadFinished ?.invoke()
    }

    /** Starts fetching the next page unless no loader is set or a fetch is already running. */
    open fun loadMore() {

        loader ?.let { l ->

            // Dedup: if a fetch is already in flight, skip re-entrant binds.
            if (loadJob != null) 
               // Only one fetch runs at a time. Binds during a fetch are dropped, not queued.
               return

            val gen = loadGeneration
            loadJob = app.launch {
                // The offset is the number of rows loaded when the fetch starts. For example,
                // after two pages of 20 the offset is 40.
                val list = try {
                    l(lastItem, items.size)
                } catch (e: Throwable) {
                    // A failed fetch frees the slot so a later bind can try again.
                    if (loadGeneration == gen) loadJob = null
                    throw e
                }
                // A stale fetch touches nothing: no items, no loadJob reset (it may belong to a
                // newer fetch), no callback.
                if (loadGeneration == gen) {
                    if (list.isEmpty()) {
                        // An empty page means the end was reached; stop paging.
                        hasMore = false
                    } else {
                        appendItems(list)
                    }
                    // Clear before the callback, so a callback that calls loadMore can start the
                    // next page.
                    loadJob = null
                    // The callback fires for a delivered page and for the end of the list alike.
                    notifyLoadFinished()
                }
            }
        }
    }

    /** Adds a fetched page after the rows already loaded, keeping the fetch running. */
    private fun appendItems(list: List<OT>) {
        super.setItems(items + list)
    }

    /** Drops any in-flight fetch and re-enables paging before replacing the list. */
    override fun setItems(list: List<Any?>) {

        // Cancel first so a pending page can't be appended to the replacement list.
        cancelLoad()


        // A new list may have further pages, even if the old one ran out.
        hasMore=true

        super.setItems(list)
    }

    override fun getItems() : List <Any?> {

        return super.getItems()
    }
    /** Hooks each bind to detect the prefetch window and trigger the next page. */
    override fun bindItem(s: Widget2, o: Any?, i: Int) {

        super.bindItem(s, o, i)

        // Threshold = prefetch-distance rows from the end of the current list.
        if ((items.lastIndex-i < prefetchDistance) && hasMore)
           // With 30 rows (lastIndex 29) and a distance of 10, binding row 20 or later triggers a
           // fetch, since 29 - 20 = 9 < 10.
           loadMore()
    }

    /** Reaps any in-flight fetch on close. */
    override fun close() {

        // Cancel before closing so a late page isn't added to a closed widget.
        cancelLoad()

        super.close()
    }

    /**
     * Notifies the selection listener, remembers the parent (the loader's `lastItem`),
     * clears the list and starts the first fetch.
     */
    override fun setActiveValue(o: Any?) {

        onSelectionChanged(o, true)

        // Set before loadMore so the first fetch receives the new parent.
        lastItem = o

        clearItems()

        loadMore()


    }



    object Constants{
          /**
     * Default prefetch distance, in rows.
     */
      private const val DEFAULT_PAGE_SIZE = 10

        fun getDefaultPageSize(): Int {

            return DEFAULT_PAGE_SIZE
        }
    }

}
