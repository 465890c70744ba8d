package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatec.acidapechess.ui2.ContextUtils;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * A container of subpages shown in a view pager, one of which can be pinned.
 */
public final class PageContainer extends FrameLayout implements PageManager, AppScoped {
	/**
	 * The board page.
	 */
	private final BoardSplitPage boardPage;

	private final MoveListPage moveList;

	/**
	 * The view pager. Contains subpages.
	 */
	private final PageViewPager viewPager;

	/**
	 * The event bus.
	 */
	private final EventBus eventBus;

	/**
	 * Source of the navigation in progress.
	 */
	private PageNavigationSource navigationSource;

	/**
	 * Delegate for the {@link AppScoped} methods.
	 */
	private final AppScoped appDelegate;

	/**
	 * Stores the active page to detect page changes.
	 */
	private SubpageBase activePageRef;

	/**
	 * The pinned page, if any.
	 */
	private PinnedPage pinned;

	/**
	 * Navigation history.
	 */
	private final NavigationHistory<SubpageBase> history;

	/**
	 * The move list is added before the final refreshActivePage so there is an active page to
	 * enter.
	 */
	public PageContainer(Context context, BoardSplitPage boardPage) {
		super(context);
		this.boardPage = boardPage;
		this.appDelegate = ContextUtils.createContextHost(context);
		this.eventBus = EventBusFactory.createEventBus(this);
		this.navigationSource = PageNavigationSource.USER;
		this.history = new NavigationHistory<>();

		viewPager = PageViewKt.withPageChangeListener(new PageViewPager(context), view -> {
			refreshActivePage();
			return null;
		});
		// Keeps up to 16 pages on each side of the current one alive instead of rebuilding them.
		viewPager.setOffscreenPageLimit(16);

		moveList = new MoveListPage(context);
		addPage(moveList);

		addView(viewPager);

		// establish the page
		refreshActivePage();
	}

	/**
	 * A reference to the pinned page, and its original index in the page list.
	 */
	public static final class PinnedPage {
		/**
		 * count is the index in the page list where unpinPage puts the page back; removePage
		 * lowers it when an earlier page is removed.
		 */
		private final SubpageBase page;
		private int count;

		public PinnedPage(SubpageBase page, int count) {
			this.page = page;
			this.count = count;
		}

		public final SubpageBase getPage() {
			return page;
		}

		public final int getCount() {
			return count;
		}

		public final void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Sorts out logic required to manage the active page and page history.
	 */
	private void refreshActivePage()
	{
		final SubpageBase activePage = getActivePage();
		if (Intrinsics.areEqual(activePage, activePageRef))
		{
			return;
		}
		// The old page leaves before the new one enters; on the first call activePageRef is null,
		// so only enter runs.
		final BasePageView lastActive = activePageRef;

		if (lastActive != null)
		{
			lastActive.leave();
		}
		activePage.enter();
		activePageRef = activePage;

		// Pages reached by going back, or after closing the active page, are not pushed again;
		// otherwise back would bounce between the same two entries.
		if (navigationSource != PageNavigationSource.USER_NAVIGATION)
		{
			history.push(activePage);
		}

		getEventBus().post(new PageChangeEvent(activePage, navigationSource));
	}

	public final void closeAllPages()
	{
		// The pinned page is handled separately because it is not in the view pager.
		BasePageView c = getPinnedPage();
		if (c != null)
		{
			c.detachFromParent();
			c.close();
		}
		SubpageBase current;
		final int count = viewPager.getPageCount();
		for (int n = 0; n < count; n++)
		{
			current = (SubpageBase) viewPager.getPage(n);
			current.detachFromParent();
			current.close();
		}
	}

	/**
	 * Finds the page with the requested ID, if it is open.
	 */
	public final SubpageBase findPageById(String pageId)
	{
		// The pinned page is checked first because the pager does not hold it.
		if (Intrinsics.areEqual(getPinnedPage() != null ? getPinnedPage().getPageId() : null, pageId))
		{
			return getPinnedPage();
		}
		else for (int n = 0, c = viewPager.getPageCount() - 1; n <= c; n++)
		{
			SubpageBase p = (SubpageBase) viewPager.getPage(n);
			if (Intrinsics.areEqual(p.getPageId(), pageId)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the previously viewed page.
	 */
	public final SubpageBase getPreviousHistoryItem()
	{
		return history.previous();
	}

	public final void goBack()
	{
		// Nothing happens at the oldest history entry.
		if (!history.hasPrevious())
		{
			return;
		}

		// step back in the history
		history.back();

		// USER_NAVIGATION keeps the history from recording this page again
		showPage(history.current(), PageNavigationSource.USER_NAVIGATION);
	}

	/**
	 * Pins a page, removing it from the view pager.
	 */
	@SuppressWarnings("ConstantConditions")
	public final void pinPage(SubpageBase page) {
		// Taken before the pager changes so the same page can be shown again afterwards.
		final SubpageBase last = getActivePage();
		final SubpageBase pinnedPage = getPinnedPage();
		// Only one page can be pinned; the old one goes back to its saved index first.
		if (pinnedPage != null) {
			unpinPage(false);
		}
		// The index is taken before removal; unpinPage reinserts the page there.
		pinned = new PinnedPage(page, viewPager.indexOfPage(page));
		history.remove(page);

		// remove from the page view
		viewPager.removePage(page);

		// re-calculate position
		if (Intrinsics.areEqual(last, page)) {
			// The page being pinned was active: show the page just unpinned if there was one, else
			// the current history entry.
			if (pinnedPage != null) {
				if (!Intrinsics.areEqual(pinnedPage, getActivePage())) {
					showPage(pinnedPage, PageNavigationSource.OTHER);
				} else {
					refreshActivePage();
				}
			} else {
				SubpageBase previous = history.current();
				if (previous != null && !Intrinsics.areEqual(previous, getActivePage())) {
					showPage(history.current(), PageNavigationSource.OTHER);
				} else {
					refreshActivePage();
				}
			}
		} else if (!Intrinsics.areEqual(last, getActivePage())) {
			showPage(last, PageNavigationSource.OTHER);
		} else {
			refreshActivePage();
		}

		// Pinning is completed and announced only after the visible page is settled.
		page.pin();
		getEventBus().post(new PageShownEvent(page));
	}

	@Override
	public void removePage(BasePageView page, boolean keepOpen) {
		removePage((SubpageBase)page, keepOpen);
	}

	public final void removePage(SubpageBase page, boolean keepOpen)
	{
		// Read before unpinning or removal can change it.
		boolean isActive = page.isActive2();
		if (Intrinsics.areEqual(getPinnedPage(), page))
		{
			unpinPage(false);
		}

		int index = viewPager.indexOfPage(page);
		PinnedPage pinned = this.pinned;

		// A removal before the saved index shifts it down by one, e.g. saved index 3 and removed
		// index 1 give 2.
		if (pinned != null && index < pinned.getCount())
		{
			pinned.setCount(pinned.getCount() - 1);
		}
		history.remove(page);
		viewPager.removePage(page);
		// Only removing the active page needs another page shown, taken from history.
		if (isActive)
		{
			final SubpageBase pop = history.current();
			if (pop != null)
			{
				if (!Intrinsics.areEqual(pop, getActivePage()))
				{
					// USER_NAVIGATION keeps the history unchanged
					showPage(pop, PageNavigationSource.USER_NAVIGATION);
				}
				else
				{
					refreshActivePage();
				}
			}
		}
		page.detachFromParent();
		getEventBus().post(new PageClosedEvent(page));

		// With keepOpen the page is detached and announced as closed but not closed, so it can be
		// reused.
		if (!keepOpen)
		{
			page.close();
		}
	}

	public final BoardSplitPage getBoardPage()
	{
		return boardPage;
	}

	@Override
	public EventBus getEventBus()
	{
		return eventBus;
	}

	public final MoveListPage getMoveList()
	{
		return moveList;
	}

	/**
	 * Returns all pages, sorted in logical order.
	 */
	@Override
	public List<BasePageView> getPageBases()
	{
		List<BasePageView> pages = new ArrayList<>();
		BasePageView p;
		for (int n = 0, c = viewPager.getPageCount() - 1; n <= c; n++)
		{
			pages.add((BasePageView)viewPager.getPage(n));
		}
		PinnedPage pinned = this.pinned;
		if (pinned != null)
		{
			p = pinned.getPage();
			// Puts the pinned page back at its saved index: pager [A, C] with B pinned at 1 gives
			// [A, B, C]. An index above the list size throws IndexOutOfBoundsException.
			pages.add(pinned.getCount(), p);
		}
		return pages;
	}

	/**
	 * Returns the first subpage of the requested type.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends SubpageBase> T getSubpage()
	{
		SubpageBase c;

		c = getPinnedPage();

		if (c instanceof SubpageBase)
		{
			return (T)c;
		}

		for (int n = 0, count = get_viewPager().getPageCount() - 1; n <= count; n++)
		{
			BasePageView p = (BasePageView) (get_viewPager().getPage(n));
			if (p instanceof SubpageBase)
			{
				return (T)p;
			}
		}

		return null;
	}

	/**
	 * Returns the pinned page followed by all subpages in the page view.
	 */
	public final List<SubpageBase> getSubpages()
	{
		SubpageBase pinned = getPinnedPage();
		List<SubpageBase> subpages = CollectionsKt.listOfNotNull(pinned);

		// collect all subpages in the page view
		List<SubpageBase> pages = new ArrayList<>();
		SubpageBase sub;
		for (View v : viewPager.getPages())
		{
			if (v instanceof SubpageBase)
			{
				sub = (SubpageBase) v;
			}
			else
			{
				sub = null;
			}
			if (sub != null)
			{
				pages.add(sub);
			}
		}
		return CollectionsKt.plus(subpages, pages);
	}

	public final PageViewPager get_viewPager()
	{
		return viewPager;
	}

	/**
	 * Sets the visible page, unless it is the pinned page.
	 */
	public void showPage(BasePageView page, PageNavigationSource source)
	{
		// already pinned?
		if (Intrinsics.areEqual(page, getPinnedPage()))
		{
			return;
		}
		// Set only for the setCurrentPage call, so refreshActivePage reads it if the page change
		// listener runs during the call; then reset to USER.
		this.navigationSource = source;
		viewPager.setCurrentPage(page);
		this.navigationSource = PageNavigationSource.USER;
	}

	/**
	 * Returns the currently-visible page.
	 */
	@Override
	public SubpageBase getActivePage()
	{
		return (SubpageBase) (viewPager.getCurrentPage());
	}

	/**
	 * Returns the pinned page, if any.
	 */
	@Override
	public SubpageBase getPinnedPage()
	{
		PinnedPage v = pinned;
		return v != null ? v.getPage() : null;
	}

	public final void unpinPage(boolean active)
	{
		PinnedPage v = pinned;
		if (v == null)
		{
			return;
		}
		// Remembered before reinsertion, which can move the pager's current item.
		SubpageBase last = getActivePage();

		pinned = null;
		ViewUtils.detachFromParent(v.getPage()); // detach before adding it back to the view pager
		viewPager.addPageAt(v.getCount(), v.getPage());
		// With active the restored page is shown; otherwise the page visible before stays in
		// front.
		showPage(active ? v.getPage() : last, PageNavigationSource.OTHER);
		v.getPage().unpin();
		getEventBus().post(new PageHiddenEvent(v.getPage()));
	}

	/**
	 * The top pane holds the pinned page: hiding it puts that page back in the pager.
	 */
	public final void setTopPaneVisible(boolean visible)
	{
		if (!visible)
		{
			unpinPage(false);
		}
	}

	/**
	 * Inserts a page.
	 */
	public final void insertPage(int index, SubpageBase page)
	{
		viewPager.addPageAt(index, page);
		page.attachToParent(this);

		// If the insert landed on the current item, the active page is refreshed here; OTHER makes
		// it enter history.
		if (viewPager.getCurrentItem() == index)
		{
			// the inserted page became the current one
			navigationSource = PageNavigationSource.OTHER;
			refreshActivePage();
			navigationSource = PageNavigationSource.USER;
		}
		getEventBus().post(new PageOpenedEvent(page));
	}

	/**
	 * Adds a page.
	 */
	public final void addPage(SubpageBase page)
	{
		// Appends after the last page.
		insertPage(viewPager.getPageCount(), page);
	}

	@Override
	public int scaleToPixels(int i) {
		return appDelegate.scaleToPixels(i);
	}

	/**
	 * Returns the {@link App} object.
	 */
	@Override
	public App getApp() {
		return appDelegate.getApp();
	}

	/**
	 * Returns the app context.
	 */
	@Override
	public BaseComponent getAppContext() {
		return appDelegate.getAppContext();
	}

	@Override
	public int scaleToDp(int i) {
		return appDelegate.scaleToDp(i);
	}
}
