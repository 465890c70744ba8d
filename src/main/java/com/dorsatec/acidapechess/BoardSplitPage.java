/*
 * Builds a game page that stacks a board area above one or two subpage panes and keeps them in
 * step with a PageContainer of subpages. The constructor assembles the views and registers this
 * object on the container's bus, on each page's bus and on the settings bus. Page open, close,
 * change, pin and unpin events then refresh the pane titles, re-weight the vertical LinearLayout
 * and re-broadcast on the public observables. Three layout modes share the maximized flag:
 * default, maximized, and pinned with a second pane between board and main pane.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.arrows.settings.BoardGroup;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CurrentPosition;
import com.dorsatec.acidapechess.engine.widgets.FlipToggleView;
import com.dorsatec.acidapechess.engine.widgets.ViewFactoriesKt;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpageInfo;
import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.settings.core.AppSettings;

import app.chess.board.Position;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.LabeledItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;

public abstract class BoardSplitPage extends ChessPage implements TaskScheduler.IntensiveTaskHolder {

  /**
   * Property metadata for engineEvalGaugeValue; entry 0 is handed to the delegate on every get and
   * set.
   */
  static final KProperty<?>[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(BoardSplitPage.class, "engineEvalGaugeValue",
          "getEngineEvalGaugeValue()Ljava/lang/Double;", 0))};

  private final LinearLayout rootLayout;
  /**
   * Starts at null, so the gauge stays hidden until a value arrives; each set runs
   * EvalGaugeCallback, which redraws the gauge through updateEngineGauge.
   */
  private final ObservableProperty engineEvalGaugeDelegate = new ObservableProperty(null, EvalGaugeCallback.INSTANCE);
  private final FrameLayout boardFrame;
  /**
   * Second pane, in the layout only while a page is pinned; its getView() is null otherwise, and
   * that null is what the update methods test to detect pinned mode.
   */
  private final SubpagesContainer pinnedSubpage;
  private final SubpagesContainer mainSubpage;
  private final PageContainer subpagePane;
  private final FlipToggleView boardView;
  private final BoardGroup boards;
  private final SimpleObservable<SubpageBase> onSubpageAdded = new SimpleObservable<>();
  private final SimpleObservable<SubpageBase> onSubpageRemovedChannel = new SimpleObservable<>();
  private final SimpleObservable<SubpageBase> onSubpageChangedChannel = new SimpleObservable<>();
  private final SimpleObservable<SubpageBase> onSubpagePinnedChannel = new SimpleObservable<>();
  private final SimpleObservable<SubpageBase> onSubpageUnpinnedChannel = new SimpleObservable<>();
  /**
   * True only while a subpage is maximized; cleared by restoreDefaultLayout and by a page being
   * pinned.
   */
  private boolean maximized;

  @Override
  public boolean getUseJoypad() {
    return true;
  }

  @Override
  public boolean getUseToolbar() {
    return true;
  }

  public abstract Position getCurrentPosition();

  public abstract Position getPreviousPosition();

  /**
   * Static bridge that lets the pin listener set up in the constructor reach the private pinning
   * logic.
   */
  public static final void requestPin(BoardSplitPage $this) {
    $this.pinAdjacentSubpage();
  }

  /**
   * Calls deactivate on both title views; every layout change in this class starts with this
   * before any weights are touched.
   */
  private final void refreshTitles() {
    pinnedSubpage.getTitle().deactivate();
    mainSubpage.getTitle().deactivate();
  }

  private final void restoreDefaultLayout() {
    // Nothing to undo unless maximized, so repeated minimize requests do nothing.
    if (!maximized) return;
    refreshTitles();
    maximized = false;
    LinearLayout.LayoutParams boardParams = (LinearLayout.LayoutParams) boardFrame.getLayoutParams();
    // -2 is WRAP_CONTENT, returning the board to its natural height with no weight, and the main
    // pane goes back to MATCH_PARENT (-1).
    boardParams.height = -2;
    boardParams.weight = 0f;
    boardFrame.setLayoutParams(boardParams);
    LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainSubpage.getLayoutParams();
    mainParams.height = -1;
    mainParams.weight = 0f;
    mainSubpage.setLayoutParams(mainParams);
    updatePinnedState();
  }

  private final void pinAdjacentSubpage() {
    // Leaves maximized mode first so the pin starts from the default layout; with no candidate
    // only a trace is logged and nothing else changes.
    restoreDefaultLayout();
    SubpageBase smth = getSubpageToPin();
    if (smth != null) subpagePane.pinPage(smth);
    else Log2.INSTANCE.trace(NoSubpageToPinMessage.INSTANCE);
  }

  private final void registerPage(BasePageView page) {
    // Subscribing to the page's own bus is what delivers its TitleChangedEvent to the handler in
    // this class.
    page.getEventBus().register2(this);
  }

  private final void unregisterPage(BasePageView page) {
    page.getEventBus().unregister(this);
  }

  private final void updateActiveSubpages() {
    // Skipped when nothing is pinned, because the pinned pane has no view then.
    if (pinnedSubpage.getView() != null)
      pinnedSubpage.getTitle().setActiveSubpage(subpagePane.getPinnedPage());
    mainSubpage.getTitle().setActiveSubpage(subpagePane.getActivePage());
  }

  private final void updateEngineGauge() {
    Double pawns = getEngineEvalGaugeValue();
    // Shown only with a non-null value and the display setting on; a null value hides the gauge
    // whatever the setting says.
    Boolean enableGauge = pawns != null && AppAccessorsKt.getSettingsManager(this).getDisplayEvalGauge();
    if (enableGauge) {
      // The value in pawns is used directly as the angle the gauge animates toward.
      boardView.animateToAngle((float) pawns.doubleValue());
      boardView.setVisible(true);
    } else {
      boardView.setVisible(false);
      // Resetting to 0 keeps no stale reading on a hidden gauge.
      boardView.setAngle(0f);
    }
  }

  private final void updateSubpageList() {
    Iterable<BasePageView> pageBases = subpagePane.getPageBases();
    // Sized from the page count when it is known, else 10; every page is cast to SubpageBase, so
    // the container must hold only subpages.
    ArrayList<SubpageBase> pages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageBases, 10));
    for (BasePageView pageView : pageBases) {
      pages.add((SubpageBase) pageView);
    }
    if (pinnedSubpage.getView() != null) pinnedSubpage.getTitle().setSubpages(pages);
    mainSubpage.getTitle().setSubpages(pages);
  }

  private final void updatePinnedState() {
    if (pinnedSubpage.getView() != null) {
      // Read without a null check; this relies on the pinned pane having a view only while a page
      // is pinned.
      BasePageView pageView = subpagePane.getPinnedPage();

      // With a pin present the main pane offers a swap instead of a pin.
      mainSubpage.getTitle().setPinnedState(SubpagePaneView.PinnedState.SWAPPABLE);

      SubpagePaneView pinnedTitle = pinnedSubpage.getTitle();
      pinnedTitle.setPinnedState(SubpagePaneView.PinnedState.PINNED);
      pinnedTitle.setMaximized(false);
      pinnedTitle.setTitle(pageView.getTitle());
      // Unpin passes false to unpinPage, unlike the main pane's swap listener, which passes true;
      // the maximize listener reads the pinned page at click time.
      pinnedTitle.setUnpinListener(() -> {
        subpagePane.unpinPage(false);
        return Unit.INSTANCE;
      });
      pinnedTitle.setMaximizeListener(() -> {
        maximizeSubpage(subpagePane.getPinnedPage());
        return Unit.INSTANCE;
      });
    } else {
      mainSubpage.getTitle().setPinnedState(SubpagePaneView.PinnedState.UNPINNED);
    }

    // In both branches the main title ends up showing the maximized flag and the active page's
    // title.
    mainSubpage.getTitle().setMaximized(maximized);
    mainSubpage.getTitle().setTitle(subpagePane.getActivePage().getTitle());
  }

  public static final void refreshEvalGauge(BoardSplitPage $this) {
    $this.updateEngineGauge();
  }

  private final SubpagesLayout getSubpageLayout() {
    SubpageInfo pinned = null;
    if (subpagePane.getPinnedPage() != null) pinned = subpagePane.getPinnedPage().getInfo();
    SubpageInfo main = subpagePane.getActivePage().getInfo();
    // A pinned layout never records maximized, since the two modes exclude each other; e.g. pinned
    // A with active B gives (A, B, false), and an unpinned, maximized B gives (null, B, true).
    return pinned != null ? new SubpagesLayout(pinned, main, false) : new SubpagesLayout((SubpageInfo) null, main, maximized);
  }

  private final SubpageBase getSubpageToPin() {
    // Prefers the page shown before in history; otherwise takes the neighbour left of the active
    // page, or the right one when the active page is first.
    SubpageBase prev = subpagePane.getPreviousHistoryItem();
    if (prev != null) return prev;
    else {
      int index = subpagePane.getPageBases().indexOf(subpagePane.getActivePage());
      // e.g. active at 3 gives 2 and at 0 gives 1; with a single page, 1 is out of range and null
      // is returned, and an active page missing from the list (-1) yields 0.
      int result = index > 0 ? index - 1 : index + 1;
      return result >= 0 && result < subpagePane.getPageBases().size() ? (SubpageBase) subpagePane.getPageBases().get(result) : null;
    }
  }

  public static final SubpagesLayout getSubpageLayoutOf(BoardSplitPage $this) {
    return $this.getSubpageLayout();
  }

  private final SubpagesContainer attachLayoutCallbacks(SubpagesContainer pane) {
    // Choosing a saved layout applies it to this page.
    pane.setOnLayoutSelected(it -> {
      it.apply(this);
      return Unit.INSTANCE;
    });

    pane.setOnAddLayoutClicked(() -> {
      SubpagesLayout layout = getSubpageLayoutOf(this);
      // Saves the current arrangement only if an equal one is not stored yet, so repeated taps add
      // no duplicates.
      if (!AppAccessorsKt.getSubpagesLayout(this).getLayouts().contains(layout)) {
        AppAccessorsKt.getSubpagesLayout(this).addLayout(layout);
      }
      return Unit.INSTANCE;
    });
    return pane;
  }

  public static final void requestRestoreLayout(BoardSplitPage $this) {
    $this.restoreDefaultLayout();
  }

  /**
   * Subclasses that override these hooks must call super, or the matching observable never fires.
   */
  protected void onSubpageAdded(SubpageBase page) {
    onSubpageAdded.invoke(page);
  }

  protected void onSubpageChanged(SubpageBase page) {
    onSubpageChangedChannel.invoke(page);
  }

  protected void onSubpagePinned(SubpageBase page) {
    onSubpagePinnedChannel.invoke(page);
  }

  protected void onSubpageRemoved(SubpageBase page) {
    onSubpageRemovedChannel.invoke(page);
  }

  protected void onSubpageUnpinned(SubpageBase page) {
    onSubpageUnpinnedChannel.invoke(page);
  }

  /**
   * Called when board animation stops, just before the game setup is resumed.
   */
  protected void onBoardSettled() {
  }

  @Override
  public boolean getEnableViewPagerFling() {
    // Turns off pager swiping while a piece is being dragged, so the pager does not act on the
    // same gesture.
    return !boards.getMoveDragInProgress();
  }

  public final void setEngineEvalGaugeValue(Double $receiver) {
    engineEvalGaugeDelegate.setValue(this, $$delegatedProperties[0], $receiver);
  }

  public final Double getEngineEvalGaugeValue() {
    return (Double) engineEvalGaugeDelegate.getValue(this, $$delegatedProperties[0]);
  }

  public final void maximizeSubpage(SubpageBase pageView) {
    // Titles are deactivated even when already maximized; in that case only the shown page
    // changes.
    refreshTitles();
    if (!maximized) {
      // Pinning and maximizing exclude each other, so any pin is dropped first.
      subpagePane.unpinPage(false);
      LinearLayout.LayoutParams boardParams = (LinearLayout.LayoutParams) boardFrame.getLayoutParams();
      // Height 0 with weight 0.5 on both splits the vertical space evenly between board and main
      // pane.
      boardParams.height = 0;
      boardParams.weight = 0.5f;
      boardFrame.setLayoutParams(boardParams);
      LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainSubpage.getLayoutParams();
      mainParams.height = 0;
      mainParams.weight = 0.5f;
      mainSubpage.setLayoutParams(mainParams);
      maximized = true;
    }

    // Shown after the layout change; updatePinnedState then puts the maximized flag on the main
    // title.
    subpagePane.showPage(pageView, PageManager.PageNavigationSource.OTHER);
    updatePinnedState();
  }

  public final BoardGroup getBoards() {
    return boards;
  }

  @Override
  public abstract CurrentPosition getBoardState();

  @Override
  public boolean getIntensiveTasksOnHold() {
    // Holds intensive tasks only while this page is active and the board is animating; the
    // animation subscription in the constructor resumes them once it stops.
    return isActive2() && boards.isAnimationRunning();
  }

  public boolean getFlipped() {
    return boards.isPrimaryFlipped();
  }

  public final SimpleObservable<SubpageBase> getOnSubpageAdded() {
    return onSubpageAdded;
  }

  public final SimpleObservable<SubpageBase> getOnSubpageChanged() {
    return onSubpageChangedChannel;
  }

  public final SimpleObservable<SubpageBase> getOnSubpagePinned() {
    return onSubpagePinnedChannel;
  }

  public final SimpleObservable<SubpageBase> getOnSubpageRemoved() {
    return onSubpageRemovedChannel;
  }

  public final SimpleObservable<SubpageBase> getOnSubpageUnpinned() {
    return onSubpageUnpinnedChannel;
  }

  public final PageContainer getSubpagePane() {
    return subpagePane;
  }

  @Subscribe
  public final void onEvent(AppSettings.EvalGaugeKey key) {
    updateEngineGauge();
  }

  @Override
  public void detachFromParent() {
    // Undoes the constructor's wiring: closes board, gauge and panes, then drops the settings
    // subscription and the task-holder registration before the base class detaches.
    boards.close();
    boardView.close();
    pinnedSubpage.close();
    mainSubpage.close();
    subpagePane.closeAllPages();
    AppAccessorsKt.getSettingsManager(this).getEventBus().unregister(this);
    AppAccessorsKt.getGameSetup(this).removeHolder(this);
    super.detachFromParent();
  }

  public void setFlipped(boolean flipped) {
    // The side panel and the board group are flipped together so they stay aligned.
    boardView.setFlipped(flipped);
    boards.setFlipped(flipped);
  }

  @Subscribe
  public final void onEvent(PageManager.PageOpenedEvent event) {
    // Registers on the new page's bus first and notifies subscribers only after the list and
    // titles are updated.
    registerPage(event.getPage());
    updateSubpageList();
    updateActiveSubpages();
    onSubpageAdded((SubpageBase) event.getPage());
  }

  @Subscribe
  public final void onEvent(PageManager.PageClosedEvent event) {
    unregisterPage(event.getPage());
    updateSubpageList();
    updateActiveSubpages();
    onSubpageRemoved((SubpageBase) event.getPage());
  }

  @Subscribe
  public final void onEvent(PageManager.PageChangeEvent event) {
    // Only the main pane changes on a page switch; the pinned pane is left as it is.
    mainSubpage.getTitle().setTitle(event.getPage().getTitle());
    mainSubpage.getTitle().setActiveSubpage(subpagePane.getActivePage());
    onSubpageChanged((SubpageBase) event.getPage());
  }

  @Subscribe
  public final void onEvent(PageManager.PageShownEvent event) {
    refreshTitles();
    // Pinning leaves maximized mode unconditionally; the board gets 0.5 and each pane 0.25 of the
    // height, e.g. a 1000 px column splits about 500 / 250 / 250.
    maximized = false;
    LinearLayout.LayoutParams boardParams = (LinearLayout.LayoutParams) boardFrame.getLayoutParams();
    boardParams.height = 0;
    boardParams.weight = 0.5f;
    boardFrame.setLayoutParams(boardParams);
    LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainSubpage.getLayoutParams();
    mainParams.height = 0;
    mainParams.weight = 0.25f;
    mainSubpage.setLayoutParams(mainParams);
    pinnedSubpage.setView(event.getPage());
    // Index 1 places the pinned pane between the board frame at 0 and the main pane.
    this.rootLayout.addView(pinnedSubpage, 1, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 0.25f));
    updatePinnedState();
    updateSubpageList();
    updateActiveSubpages();
    onSubpagePinned((SubpageBase) event.getPage());
  }

  @Subscribe
  public final void onEvent(PageManager.PageHiddenEvent event) {
    refreshTitles();
    // Removing the pane and clearing its view is how the other methods learn that nothing is
    // pinned; the default weights are then restored.
    rootLayout.removeView(pinnedSubpage);
    pinnedSubpage.setView(null);
    LinearLayout.LayoutParams boardParams = (LinearLayout.LayoutParams) boardFrame.getLayoutParams();
    boardParams.height = -2;
    boardParams.weight = 0f;
    boardFrame.setLayoutParams(boardParams);
    LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainSubpage.getLayoutParams();
    mainParams.height = -1;
    mainParams.weight = 0f;
    mainSubpage.setLayoutParams(mainParams);
    updatePinnedState();
    updateSubpageList();
    updateActiveSubpages();
    onSubpageUnpinned((SubpageBase) event.getPage());
  }

  @Subscribe
  public final void onEvent(BasePageView.TitleChangedEvent event) {
    // The pinned pane is checked first; a page that is neither pinned nor active changes no title.
    if (event.getPage() == subpagePane.getPinnedPage()) pinnedSubpage.getTitle().setTitle(event.getPage().getTitle());
    else if (event.getPage() == subpagePane.getActivePage()) mainSubpage.getTitle().setTitle(event.getPage().getTitle());
  }

  protected BoardSplitPage(Context context, Position currentPosition, boolean flipped) {
    super(context);

    rootLayout = AppUtils.setVertical(new LinearLayout(context));

    // Mask 1 gives the board frame a 200 ms transition with appearingToRight false.
    boardFrame = (FrameLayout) ViewGroupsKt.applyLayoutTransition$default(new FrameLayout(context), 0, false, 1, null);

    LinearLayout panel = new LinearLayout(context);

    // The clock panel is also the eval gauge: updateEngineGauge drives its angle and visibility.
    FlipToggleView boardView = ViewFactoriesKt.createClockPanel(this);
    boardView.setFlipped(flipped);
    this.boardView = boardView;
    // The panel has a fixed preferred width scaled to pixels, full height, and a 2-unit right
    // margin before the board.
    panel.addView(ComponentViewKt.getView(this.boardView), LayoutParamsKt.withRightMargin((ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParentHeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), this.scaleToPixels(FlipToggleView.Companion.getPreferredWidth()))), this.scaleToPixels(2)));

    BoardWidget board = new BoardWidget(this.getApp(), currentPosition, flipped, null, null, 24, null);
    board.setDisplayMode(BoardWidget.Companion.getEmbeddedDisplayMode());
    BoardGroup boardGroup = new BoardGroup(board);

    // Fires on each change of the animation state; only a change to stopped runs the hook and
    // resumes the game setup.
    BindingKt.subscribe(boardGroup.getAnimationRunningState(), unit -> {
      if (!boardGroup.isAnimationRunning()) {
        onBoardSettled();
        AppAccessorsKt.getGameSetup(this).resume();
      }
      return Unit.INSTANCE;
    });

    BindingKt.subscribe(boardGroup.getMoveDragInProgressState(), unit -> {
      // Each change of drag state posts an InteractionEvent on this page's bus.
      getEventBus().post(new BasePageView.InteractionEvent());
      return Unit.INSTANCE;
    });

    this.boards = boardGroup;
    panel.addView(ComponentViewKt.getView(board));

    FrameLayout boardContainer = new FrameLayout(context);
    boardContainer.addView(panel, LayoutParamsKt.gravityCenterHorizontal(LayoutParamsKt.newFrameParams()));

    this.boardFrame.addView(boardContainer, LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));

    this.rootLayout.addView(this.boardFrame);

    // The pane must exist before the containers, which take it in their constructors.
    this.subpagePane = new PageContainer(context, this);

    SubpagesContainer main = new SubpagesContainer(context, this.subpagePane, false);
    main.getTitle().setTitleContentDescription(TextUtils2.unchanged("SubpageBase title"));
    this.attachLayoutCallbacks(main);
    this.mainSubpage = main;
    this.mainSubpage.setView(this.subpagePane);

    // true marks this container as the pinned one; it is added to the layout only when a page is
    // pinned.
    SubpagesContainer pinned = new SubpagesContainer(context, this.subpagePane, true);
    pinned.getTitle().setTitleContentDescription(TextUtils2.unchanged("Pinned subpage title"));
    this.attachLayoutCallbacks(pinned);
    this.pinnedSubpage = pinned;

    // Registered here so PageManager events from the container reach the onEvent handlers.
    this.subpagePane.getEventBus().register2(this);

    this.rootLayout.addView(this.mainSubpage, LayoutParamsKt.matchParent(LayoutParamsKt.newLinearParams()));

    SubpagePaneView pane = this.mainSubpage.getTitle();
    pane.setPinnedState(SubpagePaneView.PinnedState.UNPINNED);

    pane.setPinListener(() -> {
      requestPin(this);
      return Unit.INSTANCE;
    });

    pane.setSwapListener(() -> {
      this.getSubpagePane().unpinPage(true);
      return Unit.INSTANCE;
    });

    pane.setMaximizeListener(() -> {
      this.maximizeSubpage(this.getSubpagePane().getActivePage());
      return Unit.INSTANCE;
    });

    pane.setMinimizeListener(() -> {
      requestRestoreLayout(this);
      return Unit.INSTANCE;
    });

    // Pages already present are registered directly so their title events arrive too.
    for (BasePageView page : this.subpagePane.getPageBases()) {
      this.registerPage(page);
    }

    AppAccessorsKt.getSettingsManager(this).getEventBus().register2(this);
    AppAccessorsKt.getGameSetup(this).addHolder(this);

    // Initial sync of titles, page list and gauge, once all subscriptions are in place.
    this.updatePinnedState();
    this.updateSubpageList();
    this.updateActiveSubpages();

    this.boardFrame.setId(2131230794);
    this.mainSubpage.setId(2131230795);

    this.updateEngineGauge();

    this.addView(this.rootLayout);

    ComponentHost toolbar = this.getToolbar();
    LabeledItem toolBarFlipItem = ComponentFactory.createLabeledItem(toolbar);
    toolBarFlipItem.setImage(ActionIcons.INSTANCE.getFlipBoardIcon());
    toolBarFlipItem.setDescription(TextUtils2.unchanged("Flip board"));
    // Flips from the board group's current orientation and applies the result to both gauge and
    // board.
    toolBarFlipItem.setOnClick(item -> {
      setFlipped(!getFlipped());
      return Unit.INSTANCE;
    });
    toolbar.add(toolBarFlipItem);
  }
}
