/*
 * Shows the pages of a PageManager as a two-column grid of live thumbnails in an overlay that can
 * be opened and dismissed. Page open and close events from the container's event bus rebuild the
 * grid, reusing each page's existing PageMiniature and closing those whose page is gone; show,
 * hide and change events only move the highlight. activate and deactivate turn on or off each
 * miniature's one-second snapshot refresh, and all miniatures render through one shared
 * BitmapHolder. A touch-down on a closable thumbnail records a DragState; a horizontal move past a
 * threshold toward the screen edge turns it into a SwipeState that slides and fades the thumbnail,
 * and releasing far enough reports the page through whenPageRemoved.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.Cancellable;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.DisposableScope;
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.ui2.ViewHitTest;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PageStrip
		extends FrameLayout
		implements
		AppScoped,
		PressTargets,
		TaskScheduler.IntensiveTaskHolder,
		Disposable2 {
	
	/**
	 * Property references for the two ObservableBooleanDelegate fields; index 0 is the
	 * miniature-update flag and index 1 the top-gradient flag, matching the indices the getters
	 * and setters pass.
	 */
	static final KProperty<?>[] delegates = new KProperty<?>[] { Reflection.mutableProperty1(new MutablePropertyReference1Impl(PageStrip.class, "_enableUpdateMiniatures", "get_enableUpdateMiniatures()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PageStrip.class, "enableTopGradient", "getEnableTopGradient()Z", 0)) };
	
	/**
	 * Single Metrics instance passed to the static Metrics.getSpacing, which computes the spacing
	 * used for margins, padding and thumbnail width.
	 */
	public static final Metrics Companion = new Metrics();
	
	/**
	 * Capacity of a grid row in rebuildPages and the column count in PageMiniature's width
	 * calculation; both must agree for thumbnails to fit the display width.
	 */
	private static final int pagesPerRow = 2;
	
	private final PageManager container;
	private final boolean pinnedMode;
	/**
	 * Page-to-thumbnail map that rebuildPages replaces as a whole; HashMap order means miniatureAt
	 * and forEachMiniature visit thumbnails in no fixed order.
	 */
	private HashMap<BasePageView, PageMiniature> miniatures;
	private boolean active;
	private Function1<? super BasePageView, Unit> whenPageActivated;
	private final ObservableBooleanDelegate updateMiniaturesDelegate;
	private final ScrollView scrollView;
	private final LinearLayout rowLayout;
	/**
	 * One bitmap source shared by every miniature for page snapshots; deactivate recycles it.
	 */
	private final BitmapHolder pageLogger;
	private Function1<? super BasePageView, Unit> whenPageRemoved;
	/**
	 * Set on ACTION_DOWN over a closable thumbnail and cleared once the move crosses the drag
	 * threshold, when swipeState takes over.
	 */
	private DragState dragState;
	/**
	 * Non-null only while a swipe is being tracked; onTouchEvent ignores events and
	 * getIntensiveTasksOnHold reports false when it is null.
	 */
	private SwipeState swipeState;
	private boolean enableCloseAllButton;
	private IconTextView closeAllButton;
	private Function0<Unit> whenCloseAllClicked;
	private FrameLayout topGradient;
	private final ObservableBooleanDelegate topGradientDelegate;
	private final AppScoped base;
	private final Observable<Unit> onClosed;
	private final ScopeScheduler dispatcher;
	
	public PageStrip(
			final Context context,
			final PageManager container,
			final boolean pinnedMode) {
		
		super(context);
		
		this.container = container;
		
		this.pinnedMode = pinnedMode;
		
		base = ContextUtils.createContextHost(context);
		
		onClosed = new Observable<>();
		
		// The scheduler is passed to track, which ties its closing to this strip's onClosed.
		dispatcher = track(ScopeSchedulerKt.createScopeScheduler(this));
		
		// Created before the delegates so that forEachMiniature always has a map to iterate if a
		// delegate callback runs.
		miniatures = new HashMap<>();
		
		// Strip-wide update flag, starting false; its callback pushes each new value to every
		// current miniature, which starts or stops that miniature's timers.
		updateMiniaturesDelegate =
				ValueStates.booleanState(
						this,
						false,
						(PageStrip strip, Boolean enabled) -> {
							strip.forEachMiniature(m -> {
								m.setUpdateEnabled(enabled);
								return Unit.INSTANCE;
							});
							return Unit.INSTANCE;
						});
		
		pageLogger = new BitmapHolder("page");
		
		topGradientDelegate =
				ValueStates.booleanState(
						this,
						false,
						(PageStrip view, Boolean enabled) -> {
							// Enabling requires that no gradient view exists yet; it is added at
							// index 0 so it is drawn first.
							if (enabled) {
								Assertions.check(view.topGradient == null);
								
								view.topGradient =
										ViewHelper.withBackground(
												new FrameLayout(context),
												AppUtils.bottomToTopGradient(
														AppUtils.setGradientColors(
																new GradientDrawable(),
																AppAccessorsKt.getThemeColor(2131034208),
																0)));
								
								// Index 0 puts the gradient first in drawing order; the scroll view
								// starts below it, so it does not cover it.
								view.addView(
										view.topGradient,
										0,
										LayoutParamsKt.withHeight(
												LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()),
												ResourceDimensions.getLargePadding(context)));
								
								// Moves the scroll view down by the same large padding used as the
								// gradient's height, so the grid starts below the gradient band.
								view.scrollView.setLayoutParams(LayoutParamsKt.withTopMargin((ViewGroup.MarginLayoutParams) view.scrollView.getLayoutParams(), ResourceDimensions.getLargePadding(context)));
							} else {
								view.removeView(view.topGradient);
								
								view.topGradient = null;
								
								view.scrollView.setLayoutParams(LayoutParamsKt.withTopMargin((ViewGroup.MarginLayoutParams) view.scrollView.getLayoutParams(), 0));
							}
							
							// Background colours depend on the flag, so they are reapplied after
							// every change.
							view.applyTopGradient();
							
							return Unit.INSTANCE;
						});
		
		// Bottom padding of one spacing unit leaves a gap under the last row.
		scrollView =
				ViewHelper.applyPaddingEach(
						new ScrollView(context),
						0,
						0,
						0,
						Metrics.getSpacing(Companion, context));
		
		// Must run after scrollView is assigned because it colours it; the gradient flag is still
		// false here, so the strip gets the theme colour and the scroll view gets 0.
		applyTopGradient();
		
		rowLayout =
				AppUtils.setVertical(new LinearLayout(context));
		
		scrollView.addView(rowLayout);
		
		addView(scrollView);
		
		// Registers the @Subscribe onEvent methods for the container's page events.
		container.getEventBus().register2(this);
		
		AppAccessorsKt.getGameSetup(this).register(this);
	}
	
	/**
	 * Rebuilds the rows from container.getPageBases: detaches thumbnails from the old rows, drops
	 * the rows, then lays pages out two per row, reusing miniatures by page and creating missing
	 * ones. For example, five pages give rows of 2, 2 and 1. Miniatures whose page is no longer
	 * listed are closed, and the new map replaces the old one.
	 */
	private void
	rebuildPages() {
		Iterable<BasePageView> pageBases = container.getPageBases();
		
		{
			// Empties every existing row first, so each reused miniature has no parent when it is
			// added to a new row; Android refuses to add a view that still has a parent.
			final ViewGroup rows = rowLayout;
			int index = 0;
			final int lastIndex = rows.getChildCount() - 1;
			
			// The do-while walks indices 0 to lastIndex and is skipped when there are no rows,
			// where lastIndex is -1.
			if (index <= lastIndex) {
				do {
					final LinearLayout row = (LinearLayout)rows.getChildAt(index);
					
					row.removeAllViews();
					
					if (index == lastIndex) {
						break;
					}
					
					++index;
				} while (true);
			}
		}
		
		rowLayout.removeAllViews();
		
		// This local shadows the field; inside the loop this.rowLayout is the vertical container
		// and rowLayout is the row being filled.
		LinearLayout rowLayout = null;
		
		HashMap<BasePageView, PageMiniature> newMiniatures = new HashMap<>();
		
		for (BasePageView page: pageBases) {
			// A new row starts for the first page and whenever the current row already holds
			// pagesPerRow thumbnails.
			if (rowLayout == null || rowLayout.getChildCount() == pagesPerRow) {
				rowLayout = new LinearLayout(getContext());
				
				this.rowLayout.addView(
						rowLayout,
						LayoutParamsKt.withTopMargin(
								LayoutParamsKt.newLinearParams(),
								Metrics.getSpacing(Companion, getContext())));
			}
			
			{
				PageMiniature miniature = miniatures.get(page);
				
				if (miniature == null) {
					// A new thumbnail starts highlighted if its page is the logically active one.
					// Clicking it reports the page through whenPageActivated and then closes the
					// strip.
					miniature =
							(PageMiniature)ViewHelper.withClickListener(
									(PageMiniature) ViewTagBinder.bind$default(
											new PageMiniature(
													getContext(),
													page,
													Intrinsics.areEqual(
															page,
															getLogicallyActivePage()),
													pageLogger),
											null,
											1,
											null),
									new Function1<PageMiniature, Unit>() {
										@Override public Unit
										invoke(PageMiniature m) {
											Function1<BasePageView, Unit> whenPageActivated = getWhenPageActivated();
											
											if (whenPageActivated != null)
												whenPageActivated.invoke(page);
											
											deactivate();
											
											return Unit.INSTANCE;
										}
									});
					
					// The new thumbnail takes the current strip-wide flag, because the delegate
					// callback only reached miniatures that were already in the map.
					miniature.setUpdateEnabled(get_enableUpdateMiniatures());
				}
				
				rowLayout.addView(
						miniature,
						LayoutParamsKt.withLeftMargin(
								LayoutParamsKt.newLinearParams(),
								Metrics.getSpacing(Companion, getContext())));
				
				newMiniatures.put(page, miniature);
			}
		}
		
		// Closing a dropped miniature closes its scope, which cancels its two debouncers.
		for (Map.Entry<BasePageView, PageMiniature> item: miniatures.entrySet()) {
			BasePageView page = item.getKey();
			PageMiniature miniature = item.getValue();
			
			if (!newMiniatures.containsKey(page)) {
				miniature.close();
			}
		}
		
		miniatures = newMiniatures;
	}
	
	/**
	 * Uses container.getActivePage even in pinned mode. Asking the row to focus the thumbnail
	 * makes the enclosing ScrollView scroll it into view; nothing happens if the page has no
	 * thumbnail or the thumbnail is detached.
	 */
	private void
	scrollToActivePage() {
		BasePageView activePage = container.getActivePage();
		
		if (activePage != null) {
			PageMiniature miniature = miniatureFor(activePage);
			
			if (miniature != null) {
				ViewParent parent = miniature.getParent();
				
				if (parent != null)
					parent.requestChildFocus(miniature, miniature);
			}
		}
	}
	
	private void
	forEachMiniature(
			Function1<? super PageMiniature, Unit> block) {
		
		for (PageMiniature candidate: miniatures.values()) {
			block.invoke(candidate);
		}
	}
	
	/**
	 * Returns the first thumbnail whose bounds, tested against the event relative to this strip,
	 * contain the point, or null when the touch misses them all.
	 */
	private PageMiniature
	miniatureAt(
			MotionEvent ev) {
		
		PageMiniature frame = null;
		
		for (PageMiniature candidate: miniatures.values()) {
			if (ViewHitTest.isPointInside(ev, this, candidate)) {
				frame = candidate;
				break;
			}
		}
		
		return frame;
	}
	
	private PageMiniature
	miniatureFor(
			BasePageView page) {
		
		return miniatures.get(page);
	}
	
	/**
	 * Queues one deferred snapshot per thumbnail; each one still returns early while that
	 * miniature's updates are disabled.
	 */
	private void
	refreshMiniatures() {
		{
			forEachMiniature(d -> {
				d.schedulePostUpdate();
				return Unit.INSTANCE;
			});
		}
	}
	
	/**
	 * In pinned mode the highlighted page is the pinned page rather than the active one.
	 */
	private BasePageView
	getLogicallyActivePage() {
		return pinnedMode ? container.getPinnedPage() : container.getActivePage();
	}
	
	private List<View>
	getPageButtons() {
		return CollectionsKt.toList(miniatures.values());
	}
	
	/**
	 * Horizontal distance a finger must travel before a drag turns into a swipe.
	 */
	private int
	get_dragThreshold() {
		return ResourceDimensions.getXLargePadding(getContext());
	}
	
	private boolean
	get_enableUpdateMiniatures() {
		return updateMiniaturesDelegate.getValue(this, delegates[0]);
	}
	
	private void
	set_enableUpdateMiniatures(boolean enabled) {
		updateMiniaturesDelegate.setValue(this, delegates[0], enabled);
	}
	
	/**
	 * Sets the highlight on every thumbnail, then refreshes the active thumbnail's title, so a
	 * title change reaches it even without its own title event.
	 */
	private void
	updateActiveState() {
		forEachMiniature(pageMiniature -> {
			pageMiniature.setCurrentPage(Intrinsics.areEqual(pageMiniature.getPage(), getLogicallyActivePage()));
			return Unit.INSTANCE;
		});
		
		BasePageView activePage = getLogicallyActivePage();
		
		if (activePage != null) {
			PageMiniature miniature = miniatureFor(activePage);
			
			if (miniature != null) {
				miniature.updateTitle();
			}
		}
	}
	
	/**
	 * With the gradient on, the strip itself is transparent and only the scroll view carries the
	 * theme colour, so the gradient band above it shows; with it off, the strip carries the colour
	 * and the scroll view is transparent.
	 */
	private void
	applyTopGradient() {
		if (getEnableTopGradient()) {
			ViewHelper.withBackgroundColor(this, 0);
			
			ViewHelper.withBackgroundColor(
					scrollView,
					AppAccessorsKt.getThemeColor(2131034208));
		} else {
			ViewHelper.withBackgroundColor(
					this,
					AppAccessorsKt.getThemeColor(2131034208));
			
			ViewHelper.withBackgroundColor(scrollView, 0);
		}
	}
	
	public <T extends AutoCloseable> T
	track(T closeable) {
		return Disposable2.DisposableKt.closeOnClosed(this, closeable);
	}
	
	public final void
	onBackPressed() {
		deactivate();
	}
	
	/**
	 * Emits onClosed first, which closes resources registered through track such as the
	 * dispatcher, then closes every miniature; it does not remove the strip from the overlay.
	 */
	@Override public void
	close() {
		EmittersKt.emitUnit(getOnClosed());
		
		for (PageMiniature m: miniatures.values()) {
			m.close();
		}
	}
	
	/**
	 * Does nothing when already inactive. The onDeactivating hook runs while the strip is still
	 * marked active. Updates are disabled, which cancels each miniature's timers, before the
	 * shared bitmap holder is recycled. The strip then removes itself from the activity's overlay
	 * container.
	 */
	@Override public void
	deactivate() {
		if (active) {
			onDeactivating();
			
			this.active = false;
			
			PopupMenuView.dismissOpenMenu(AppAccessorsKt.getAacActivity(this));
			
			set_enableUpdateMiniatures(false);
			
			pageLogger.recycle();
			
			AppAccessorsKt.getAacActivity(this).getOverlayContainer().removeView(this);
		}
	}
	
	public final boolean
	getEnableCloseAllButton() {
		return enableCloseAllButton;
	}
	
	public final boolean
	getEnableTopGradient() {
		return topGradientDelegate.getValue(this, delegates[1]);
	}
	
	/**
	 * Reports true for the whole length of a swipe.
	 */
	@Override public boolean
	getIntensiveTasksOnHold() {
		return swipeState != null;
	}
	
	@Override public List<View>
	getTargets() {
		return getPageButtons();
	}
	
	public final Function0<Unit>
	getWhenCloseAllClicked() {
		return whenCloseAllClicked;
	}
	
	@SuppressWarnings("unchecked")
	public final Function1<BasePageView, Unit>
	getWhenPageActivated() {
		return (Function1<BasePageView, Unit>)whenPageActivated;
	}
	
	@SuppressWarnings("unchecked")
	public final Function1<BasePageView, Unit>
	getWhenPageRemoved() {
		return (Function1<BasePageView, Unit>)whenPageRemoved;
	}
	
	/**
	 * Other pages may have become active, so the highlight is updated and the grid scrolled to the
	 * active page.
	 */
	@Subscribe public final void
	onEvent(
			PageManager.PageChangeEvent event) {
		
		updateActiveState();
		
		scrollToActivePage();
	}
	
	/**
	 * Observes touches without taking them until a swipe is recognised; returning false leaves
	 * taps and vertical scrolling to the children and the ScrollView.
	 */
	@Override public boolean
	onInterceptTouchEvent(
			MotionEvent ev) {
		
		Log2.INSTANCE.trace(() -> "action=" + ev.getAction() + ", x=" + ev.getX() + ", y=" + ev.getY());
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				PageMiniature miniature = miniatureAt(ev);
				
				// Only pages whose getCanClose is true can be swiped away. The index is the
				// thumbnail's column in its row, and 0 is used when the parent is not a
				// LinearLayout.
				if (miniature != null
						&& miniature.getPage().getCanClose()) {
					
					ViewParent parent = miniature.getParent();
					LinearLayout row = parent instanceof LinearLayout ? (LinearLayout)parent : null;
					
					dragState =
							new DragState(
									miniature,
									ev.getX(),
									row != null
											? row.indexOfChild(miniature)
											: 0);
				}
				break;
				
			}
			case MotionEvent.ACTION_MOVE: {
				DragState dragState = this.dragState;
				
				if (dragState == null) {
					break;
				}
				
				float delta = ev.getX() - dragState.getStartX();
				// The left column (index 0) must move left and other columns must move right, so a
				// swipe always goes toward the nearer screen edge. For example, with a 48 px
				// threshold and startX 300 in the left column, x = 250 gives delta -50, which is
				// less than -48 and passes.
				boolean pass = dragState.getIndex() == 0 ? delta < -get_dragThreshold() : delta > get_dragThreshold();
				
				// Snapshot updates are paused for the swipe; returning true claims the rest of the
				// gesture, so the later events go to onTouchEvent.
				if (pass) {
					set_enableUpdateMiniatures(false);
					
					this.dragState = null;
					
					swipeState = new
							SwipeState(
							dragState.getMiniature(),
							dragState.getStartX(),
							dragState.getIndex(),
							dragState.getMiniature().getLeft());
					
					return true;
				}
				
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Ends any pending drag and turns updates back on, including after a gesture that
				// never reached the threshold.
				dragState = null;
				
				set_enableUpdateMiniatures(true);
			}
		}
		
		return false;
	}
	
	/**
	 * Consumes every event while a swipe is active and ignores events otherwise.
	 */
	@Override public boolean
	onTouchEvent(
			MotionEvent event) {
		
		Log2.INSTANCE.trace(() -> "action=" + event.getAction() + ", x=" + event.getX() + ", y=" + event.getY());
		
		SwipeState swipeState = this.swipeState;
		
		if (swipeState == null) {
			return false;
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					Log2.INSTANCE.trace(() -> "reenabling miniatures");
					
					// The thumbnail goes back to its original position and full opacity before the
					// removal decision, so it is restored even when the page is kept.
					swipeState.getMiniature().setLeft(swipeState.getOriginalLeft());
					swipeState.getMiniature().setAlpha(1.0F);
					
					set_enableUpdateMiniatures(true);
					
					this.swipeState = null;
					
					{
						float delta = event.getX() - swipeState.getStartX();
						boolean pass = swipeState.getIndex() == 0 ? (delta < 0) : (delta > 0);
						
						// Movement in the wrong direction counts as 0. Removal needs more than a
						// quarter of the display width: on a 1080 px display that is 270 px, so a
						// right-column swipe from 200 to 500 (delta 300) calls whenPageRemoved.
						int finalDelta = pass ? (int)(event.getX() - swipeState.getStartX()) : 0;
						int animDelta = ResourceDimensions.getDisplayWidth(getContext()) / 4;
						
						boolean passAnim =
								swipeState.getIndex() == 0
										? finalDelta < -animDelta
										: finalDelta > animDelta;
						
						if (passAnim) {
							Function1<? super BasePageView, Unit> listener = whenPageRemoved;
							
							if (listener != null) {
								listener.invoke(swipeState.getMiniature().getPage());
							}
						}
						
						break;
					}
				}
				case MotionEvent.ACTION_MOVE: {
					float delta = event.getX() - swipeState.getStartX();
					boolean pass = swipeState.getIndex() == 0 ? delta < 0 : delta > 0;
					
					// Only outward movement shifts the thumbnail. Opacity falls linearly to 0 at
					// half the display width: with a width of 1080, animDelta is 540, and an
					// offset of 270 gives alpha (540-270)/540 = 0.5; offsets of 540 or more give
					// 0.
					int finalDelta = pass ? (int)(event.getX() - swipeState.getStartX()) : 0;
					
					swipeState
							.getMiniature()
							.setLeft(swipeState.getOriginalLeft() + finalDelta);
					
					int animDelta = ResourceDimensions.getDisplayWidth(getContext()) / 2;
					
					swipeState
							.getMiniature()
							.setAlpha(
									(float)Math.max(0, animDelta - Math.abs(finalDelta)) / (float)animDelta);
					
					break;
				}
				// A cancelled swipe restores position, opacity and updates but never reports
				// removal.
				case MotionEvent.ACTION_CANCEL: {
					swipeState.getMiniature().setLeft(swipeState.getOriginalLeft());
					swipeState.getMiniature().setAlpha(1.0F);
					
					set_enableUpdateMiniatures(true);
					
					this.swipeState = null;
				}
			}
			
			return true;
		}
	}
	
	public final void
	toggle() {
		if (active) {
			deactivate();
		} else {
			activate();
		}
	}
	
	public final void
	setEnableCloseAllButton(
			boolean enabled) {
		// Acts only when the value changes, so the button is never added twice. Enabling adds it
		// at the bottom end with extra-large right and bottom margins; disabling detaches it and
		// drops the reference.
		if (enableCloseAllButton != enabled) {
			enableCloseAllButton = enabled;
			
			if (enabled) {
				addView(
						closeAllButton =
								ViewHelper.withClickListener(
										ViewBuildersKt.withIcon(
												ViewBuildersKt.withPaddingEnd(new IconTextView(getContext(), null, 2, null)),
												2131165413),
										new Function1<IconTextView, Unit>() {
											@Override public Unit
											invoke(IconTextView button) {
												Function0<Unit> listener = getWhenCloseAllClicked();
												
												if (listener != null) {
													listener.invoke();
												}
												
												return Unit.INSTANCE;
											}
										}),
						LayoutParamsKt.withBottomMargin(
								LayoutParamsKt.withRightMargin(
										LayoutParamsKt.gravityBottomEnd(LayoutParamsKt.newFrameParams()),
										ResourceDimensions.getXLargePadding(getContext())),
								ResourceDimensions.getXLargePadding(getContext())));
			} else {
				IconTextView button = closeAllButton;
				
				if (button != null) {
					ViewHelper.detachFromParent(button);
				}
				
				closeAllButton = null;
			}
		}
	}
	
	public final void
	setEnableTopGradient(
			boolean enabled) {
		topGradientDelegate.setValue(this, delegates[1], enabled);
	}
	
	public final void
	setWhenCloseAllClicked(
			Function0<Unit> listener) {
		whenCloseAllClicked = listener;
	}
	
	public final void
	setWhenPageActivated(Function1<? super BasePageView, Unit> listener) {
		whenPageActivated = listener;
	}
	
	public final void
	setWhenPageRemoved(Function1<? super BasePageView, Unit> listener) {
		whenPageRemoved = listener;
	}
	
	/**
	 * Does nothing when already active. Any other open strip in the activity is deactivated first,
	 * so at most one strip is open at a time. Updates are enabled and a snapshot is queued for
	 * each thumbnail. Scrolling to the active page is posted to the dispatcher instead of running
	 * at once. The onActivated hook runs last.
	 */
	@Override public void
	activate() {
		if (!active) {
			PageStrip openStrip = AppAccessorsKt.getAacActivity(this).getOpenPageStrip();
			
			if (openStrip != null) {
				openStrip.deactivate();
			}
			
			this.active = true;
			
			PopupMenuView.dismissOpenMenu(AppAccessorsKt.getAacActivity(this));
			
			set_enableUpdateMiniatures(true);
			
			refreshMiniatures();
			
			this.dispatcher.post(
					new Function0<Unit>() {
						@Override public Unit
						invoke() {
							scrollToActivePage();
							return Unit.INSTANCE;
						}
					});
			
			onActivated();
		}
	}
	
	@Override public Observable<Unit>
	getOnClosed() {
		return onClosed;
	}
	
	@Subscribe public final void
	onEvent(
			PageManager.PageShownEvent event) {
		
		updateActiveState();
	}
	
	@Subscribe public final void
	onEvent(
			PageManager.PageHiddenEvent event) {
		
		updateActiveState();
	}
	
	/**
	 * A newly opened page gets a thumbnail that has not drawn anything yet, so snapshots are
	 * queued for all thumbnails after the rebuild.
	 */
	@Subscribe public final void
	onEvent(
			PageManager.PageOpenedEvent event) {
		
		rebuildPages();
		
		refreshMiniatures();
	}
	
	@Subscribe public final void
	onEvent(
			PageManager.PageClosedEvent event) {
		
		rebuildPages();
	}
	
	public abstract void
	onActivated();
	
	@Override public int
	scaleToDp(int value) {
		return base.scaleToDp(value);
	}
	
	@Override public App
	getApp() {
		return base.getApp();
	}
	
	@Override public BaseComponent
	getAppContext() {
		return base.getAppContext();
	}
	
	@Override public boolean
	getEnableTargetIsPressedUpdate() {
		return true;
	}
	
	@Override public int
	scaleToPixels(int value) {
		return base.scaleToPixels(value);
	}
	
	public abstract void
	onDeactivating();
	
	/**
	 * One page's thumbnail: a vertical layout with a snapshot image above a title, plus an
	 * optional highlight frame behind it and an optional overlay frame on top. While its update
	 * flag is on, a debouncer re-renders the page about once a second, and draw events from the
	 * page's own event bus queue an extra render on a second debouncer. Both debouncers belong to
	 * pageCore and are cancelled when the thumbnail closes.
	 */
	private static final class PageMiniature
			extends FrameLayout
			implements
			AppScoped,
			ScreenCallbacks,
			Disposable2 {
		
		/**
		 * Property reference used with updateDelegate; index 0 is the only entry.
		 */
		static final KProperty<?>[] delegates = new KProperty<?>[] { Reflection.mutableProperty1(new MutablePropertyReference1Impl(PageMiniature.class, "enableUpdateMiniature", "getEnableUpdateMiniature()Z", 0)) };
		
		private final BasePageView page;
		private final BitmapHolder logger;
		private final AppScoped delegate;
		/**
		 * Scope that owns the two debouncers through trackCancellable and supplies getOnClosed.
		 */
		private final DisposableScope pageCore;
		private final ObservableBooleanDelegate updateDelegate;
		/**
		 * The highlight and overlay frames are built lazily on first access and then reused, each
		 * with its own theme colour.
		 */
		private final Lazy<FrameLayout> selectedFrameLazy;
		private final Lazy<FrameLayout> overlayFrameLazy;
		private final Debouncer postTimer;
		private final Debouncer periodicTimer;
		private final ImageView imageView;
		private final TextView titleView;
		private boolean currentPage;
		
		public PageMiniature(
				Context context,
				BasePageView page,
				boolean currentPage,
				BitmapHolder logger) {
			
			super(context);
			
			this.page = page;
			this.logger = logger;
			
			delegate = ContextUtils.createContextHost(context);
			
			pageCore = DisposableScopeFactory.create();
			
			// Turning the flag on starts the periodic loop; turning it off cancels both the
			// periodic and the posted update.
			updateDelegate =
					ValueStates.booleanState(
							this,
							false,
							(PageMiniature miniature, Boolean enabled) -> {
								if (enabled) {
									miniature.schedulePeriodicUpdates();
								} else {
									miniature.stopTimers();
								}
								return Unit.INSTANCE;
							});
			
			selectedFrameLazy = LazyKt.lazy(() -> (FrameLayout)ViewHelper.withRoundedBackgroundDefaults$default(new FrameLayout(context), AppAccessorsKt.getThemeColor(2131034210), 0.0F, 2, null));
			
			overlayFrameLazy = LazyKt.lazy(() -> (FrameLayout)ViewHelper.withRoundedBackgroundDefaults$default(new FrameLayout(context), AppAccessorsKt.getThemeColor(2131034212), 0.0F, 2, null));
			
			postTimer = trackCancellable(DebouncerKt.createDebouncer(this));
			
			periodicTimer = trackCancellable(DebouncerKt.createDebouncer(this));
			
			LinearLayout layout = AppUtils.setVertical(new LinearLayout(context));
			
			imageView = new ImageView(context);
			imageView.setBackgroundColor(AppAccessorsKt.getThemeColor(2131034209));
			layout.addView(imageView);
			
			titleView = TextViewExtKt.applyTitleStyle(TextViewExtKt.applyLabelStyle(new TextView(context)));
			layout.addView(titleView, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
			
			addView(layout);
			
			this.currentPage = currentPage;
			
			updateSelectedStyle();
			
			updateTitle();
			
			// Subscribes to the page's draw, title-change and attention events.
			page.getEventBus().register2(this);
		}
		
		private void
		stopTimers() {
			this.postTimer.cancel();
			this.periodicTimer.cancel();
		}
		
		/**
		 * Renders the page into the thumbnail image. It returns early when updates are disabled,
		 * when the page has no parent container, or when no page in that container has been laid
		 * out yet. The tag in source only labels the log lines.
		 */
		private void
		updateMiniature(String source) {
			if (!this.isUpdateEnabled()) {
				Log2.INSTANCE.debug(() -> "/" + source + "/ not updating miniature of page \"" + getPage().getCompactTitle() + "\": disabled");
				return;
			}
			
			PageManager parentContainer = this.page.getParentContainer();
			
			if (parentContainer == null) {
				Log2.INSTANCE.debug(() -> "/" + source + "/ not updating miniature of page \"" + getPage().getCompactTitle() + "\": page has no parent");
				return;
			}
			
			// The first page that has been laid out determines the aspect ratio of the miniature.
			BasePageView pageWithSize = null;
			
			for (BasePageView candidate: parentContainer.getPageBases()) {
				if (candidate.getWidth() != 0 && candidate.getHeight() != 0) {
					pageWithSize = candidate;
					break;
				}
			}
			
			if (pageWithSize == null) {
				Log2.INSTANCE.debug(() -> "/" + source + "/ not updating miniature of page \"" + getPage().getCompactTitle() + "\": no page has a size");
				return;
			}
			
			// The display width minus three spacing gaps, split over two columns. For example, a
			// 1080 px display with 48 px spacing gives (1080 - 144) / 2 = 468; a laid-out page of
			// 1080x1920 then gives a height of 468 / 1080 * 1920 = 832.
			float containerWidth = (float)(ResourceDimensions.getDisplayWidth(this.getContext()) - Metrics.getSpacing(Companion, this.getContext()) * (pagesPerRow + 1)) / pagesPerRow;
			float containerHeight = containerWidth / pageWithSize.getWidth() * pageWithSize.getHeight();
			int containerWidthPx = (int)containerWidth;
			int containerHeightPx = (int)containerHeight;
			
			ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
			
			// New layout params are set only when the width or the height differs from the current
			// ones.
			if (layoutParams != null && layoutParams.width == containerWidthPx) {
				ViewGroup.LayoutParams currentParams = this.imageView.getLayoutParams();
				
				if (!(currentParams != null && currentParams.height == containerHeightPx)) {
					this.imageView.setLayoutParams(LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), containerWidthPx), containerHeightPx));
				}
			} else {
				this.imageView.setLayoutParams(LayoutParamsKt.withHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), containerWidthPx), containerHeightPx));
			}
			
			// Only a page that has its own non-zero size is rendered: it is handed a canvas over a
			// bitmap from the shared holder at full page size, and the result is scaled with
			// filtering to the thumbnail size. Otherwise the image keeps its previous content.
			if (this.page.getWidth() != 0 && this.page.getHeight() != 0) {
				Log2.INSTANCE.trace(() -> "/" + source + "/ updating miniature (" + containerWidthPx + "x" + containerHeightPx + ") for page \"" + getPage().getCompactTitle() + "\" (" + getPage().getWidth() + "x" + getPage().getHeight() + ")");
				
				Bitmap b = this.logger.obtainBitmap(this.page.getWidth(), this.page.getHeight());
				Canvas c = new Canvas(b);
				this.page.skipNextDrawEvent(c);
				Bitmap scaled = Bitmap.createScaledBitmap(b, containerWidthPx, containerHeightPx, true);
				this.imageView.setImageBitmap(scaled);
				return;
			}
			
			Log2.INSTANCE.trace(() -> "/" + source + "/ not calling draw() for page \"" + getPage().getCompactTitle() + "\", size " + getPage().getWidth() + "x" + getPage().getHeight());
		}
		
		private FrameLayout
		getSelectedFrame() {
			return this.selectedFrameLazy.getValue();
		}
		
		private FrameLayout
		getOverlayFrame() {
			return this.overlayFrameLazy.getValue();
		}
		
		/**
		 * Each run renders and then arms the next run 1000 ms later, so the loop goes on until
		 * stopTimers cancels periodicTimer.
		 */
		private void
		schedulePeriodicUpdates() {
			this.periodicTimer.debounce(1000L, () -> {
				updateMiniature("periodic");
				schedulePeriodicUpdates();
				return Unit.INSTANCE;
			});
		}
		
		/**
		 * The highlight frame goes in at index 0, behind the content; highlighted and plain
		 * thumbnails also use different title colours.
		 */
		private void
		updateSelectedStyle() {
			if (isCurrentPage()) {
				this.addView(this.getSelectedFrame(), 0);
				
				TextViewExtKt.setTextColor(this.titleView, AppAccessorsKt.getThemeColor(2131034211));
			} else {
				this.removeView(this.getSelectedFrame());
				
				TextViewExtKt.setTextColor(this.titleView, AppAccessorsKt.getThemeColor(2131034213));
			}
		}
		
		public final boolean
		isUpdateEnabled() {
			return this.updateDelegate.getValue(this, delegates[0]);
		}
		
		public final BasePageView
		getPage() {
			return this.page;
		}
		
		/**
		 * The compact title is shown at 0.8 relative size and in bold while the page has a
		 * non-zero attention icon.
		 */
		public final void
		updateTitle() {
			StyledText title = new StyledText(this.page.getCompactTitle()).setRelativeSize(0.8F);
			
			if (this.page.getAttentionIcon() != 0) {
				title.bold();
			}
			
			TextViewExtKt.setText(this.titleView, title);
		}
		
		/**
		 * Removes the overlay frame that onDismiss adds on top of the content.
		 */
		@Override public void
		onBack() {
			this.removeView(this.getOverlayFrame());
		}
		
		public final boolean
		isCurrentPage() {
			return this.currentPage;
		}
		
		public final void
		schedulePostUpdate() {
			this.postTimer.post(() -> {
				updateMiniature("post");
				return Unit.INSTANCE;
			});
		}
		
		/**
		 * Each draw of the page queues one posted render, but only while updates are enabled.
		 */
		@Subscribe
		public final void
		onEvent(
				final BasePageView.DrawEvent event) {
			
			if (!this.isUpdateEnabled()) {
				return;
			}
			
			Log2.INSTANCE.trace(() -> "Page.DrawEvent page=\"" + event.getPage().getCompactTitle() + "\"");
			
			this.schedulePostUpdate();
		}
		
		/**
		 * Restyles only when the value changes, so the highlight frame is never added twice.
		 */
		public final void
		setCurrentPage(boolean currentPage) {
			if (currentPage != this.currentPage) {
				this.currentPage = currentPage;
				this.updateSelectedStyle();
			}
		}
		
		public final void
		setUpdateEnabled(boolean value) {
			this.updateDelegate.setValue(this, delegates[0], value);
		}
		
		@Override public void
		onDismiss() {
			this.addView(this.getOverlayFrame());
		}
		
		@Subscribe
		public final void
		onEvent(
				final BasePageView.TitleChangedEvent event) {
			
			updateTitle();
		}
		
		@Subscribe
		public final void
		onEvent(
				final BasePageView.AttentionEvent event) {
			
			updateTitle();
		}
		
		@Override public int
		scaleToDp(int density) {
			return this.delegate.scaleToDp(density);
		}
		
		@Override public void
		onRefresh() {
		}
		
		/**
		 * Closing the scope cancels both debouncers.
		 */
		@Override public void
		close() {
			this.pageCore.close();
		}
		
		@Override public App
		getApp() {
			return this.delegate.getApp();
		}
		
		@Override public BaseComponent
		getAppContext() {
			return this.delegate.getAppContext();
		}
		
		@Override public Subscribable<Unit>
		getOnClosed() {
			return this.pageCore.getOnClosed();
		}
		
		@Override public int
		scaleToPixels(int dip) {
			return this.delegate.scaleToPixels(dip);
		}
		
		public <T extends Cancellable> T
		trackCancellable(final T cancellable) {
			return this.pageCore.cancelOnClosed(cancellable);
		}
	}
	
	/**
	 * The possible swipe recorded at ACTION_DOWN: the thumbnail, the touch X relative to the
	 * strip, and the thumbnail's column, which sets the allowed direction.
	 */
	private static final class DragState {
		
		private final PageMiniature miniature;
		private final float startX;
		private final int index;
		
		public DragState(
				PageMiniature miniature,
				float startX,
				int index) {
			
			super();
			
			this.miniature = miniature;
			this.startX = startX;
			this.index = index;
		}
		
		public final PageMiniature
		getMiniature() {
			return miniature;
		}
		
		public final int
		getIndex() {
			return index;
		}
		
		public final float
		getStartX() {
			return startX;
		}
	}
	
	/**
	 * An active swipe: the same data as DragState plus the thumbnail's left edge when the swipe
	 * began, which is restored on release or cancel.
	 */
	private static final class SwipeState {
		
		private final PageMiniature miniature;
		private final float startX;
		private final int index;
		private final int originalLeft;
		
		public SwipeState(
				PageMiniature miniature,
				float startX,
				int index,
				int originalLeft) {
			
			super();
			
			this.miniature = miniature;
			this.startX = startX;
			this.index = index;
			this.originalLeft = originalLeft;
		}
		
		public final PageMiniature
		getMiniature() {
			return miniature;
		}
		
		public final int
		getIndex() {
			return index;
		}
		
		public final int
		getOriginalLeft() {
			return originalLeft;
		}
		
		public final float
		getStartX() {
			return startX;
		}
	}
	
	/**
	 * Spacing is three times the extra-large padding; it sets row top margins, thumbnail left
	 * margins, the scroll view's bottom padding and the gaps in the thumbnail width calculation.
	 */
	public static final class Metrics {
		
		private Metrics() {
		}
		
		public static int
		getSpacing(
				final PageStrip.Metrics metrics,
				Context context) {
			return metrics.computeSpacing(context);
		}
		
		private int
		computeSpacing(Context context) {
			return ResourceDimensions.getXLargePadding(context) * 3;
		}
	}
}
