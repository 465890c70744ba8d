/*
 * Shows a chess engine's live analysis as a sub-page: headline statistics of the first multipv
 * line, every stored line as numbered SAN text, indicator rows for best move, ponder and best
 * reply, forced move and tablebase outcome, elapsed search time, and an optional claimable-draw
 * line. Engine PvEvents write into pvArray and post a refresh through searchJob. The refresh
 * rebuilds the text with updatePvText and posts PvUpdatedEvent on the view's own bus. startSearch
 * and stopSearch drive searchTimer and the searching flag, and setPaused pauses timer and engine
 * together. close undoes the two bus registrations made in the constructor and in attachEngine,
 * and tapping a rendered line posts PvClickedEvent.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chess.board.GameEndState;
import app.chess.board.Move;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;

import com.dorsatec.acidapechess.board.arrow.MoveArrow;
import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;
import com.dorsatec.acidapechess.core.AnalysisData;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.egtb.EgtbResult;
import com.dorsatec.acidapechess.egtb.Wdl;
import com.dorsatec.acidapechess.engine.core.EvalFormatter;
import com.dorsatec.acidapechess.settings.core.AppSettings;
import com.dorsatec.acidapechess.multipv.MultiPv;
import com.dorsatec.acidapechess.multipv.MultiPvArrays;
import com.dorsatec.acidapechess.ui2.ContextScrollView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.pelnoria.apeapp.core.u1.PausableTimer;
import com.pelnoria.apeapp.core.u1.TimerFactory;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Layout depends on three fields, hasForcedMove, engineMove and egtbResult; their setters call
 * rebuildLayout, so writing those fields any other way would leave indicatorContainer stale.
 */
public class EngineComputationsView extends SubpageBase {
   // Property metadata for the delegated isSearching property.
   static final KProperty<?>[] delegatedProperties = {kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(EngineComputationsView.class, "isSearching", "isSearching()Z", 0))};
   /**
    * Supplies the display name used by the titles when titleOverride is null.
    */
   private final EngineConfig engineInfo;
   /**
    * Starts true; rebuildLayout shows bestMoveRow when true and pvRow (ponder and best reply) when
    * false.
    */
   private boolean engineMove;
   /**
    * Backing store for isSearching, created by the view's event bus with initial value FALSE;
    * always read and written through delegatedProperties[0].
    */
   private final ObservableProperty<Boolean> searchingState$delegate;
   /**
    * One slot per multipv line, MultiPv.getCount() long; PvEvents store each line at its multipv
    * index, and updatePvText renders the non-null slots in array order.
    */
   private final EngineBackend.PvInfo[] pvArray;
   /**
    * Overlays per multipv index; the one at index 1 is the icon of bestMoveIndicatorRow, kept in
    * sync by setBestMoveIndicators.
    */
   private MoveArrow[] bestMoveIndicators;
   private boolean hasForcedMove;
   /**
    * PvEvents post their refresh through this instead of calling refreshPv directly; stopSearch
    * cancels it.
    */
   private Debouncer searchJob;
   /**
    * Reports elapsed seconds to showElapsed; started by startSearch, paused by setPaused, stopped
    * by stopSearch and close.
    */
   private final PausableTimer searchTimer;
   /**
    * When non-null, rebuildLayout adds a tablebase row and updateIndicatorLabel switches the
    * best-move label.
    */
   private EgtbResult egtbResult;
   /**
    * May be null; isPaused then reports false, getThreads reports -1, and getTitle adds no suffix.
    */
   private EngineBackend engine;
   private Integer iconOverride;
   private String pageIdOverride;
   private String titleOverride;
   private String genericNameOverride;
   private String subtitle;
   /**
    * Combined with miniStatusPrefix into the text of miniStatusView; write it through
    * set_miniStatus so the view repaints.
    */
   private String miniStatus;
   private String miniStatusPrefix;
   /**
    * Root passed to setView; holds contentLayout2 at full size.
    */
   private final FrameLayout rootLayout;
   /**
    * Vertical column of topRow, the scrolling analysis text and the claimable-draw line, in that
    * order.
    */
   private final LinearLayout contentLayout2;
   private final LinearLayout topRow;
   /**
    * Emptied and refilled by rebuildLayout on each layout-state change.
    */
   private final LinearLayout indicatorContainer;
   private final LinearLayout bestMoveRow;
   private final IndicatorRow bestMoveIndicatorRow;
   private final LinearLayout pvRow;
   private final LinearLayout forcedMoveRow;
   private final TextView miniStatusView;
   private final TextView analysisText;
   private final TextView claimableDrawView;
   /**
    * Replaced from the index-1 line on each non-empty updatePvText; left unchanged when that line
    * is missing, so it keeps the last result.
    */
   private AnalysisData analysisData;
   /**
    * True only while analysisText shows rendered engine lines; an empty updatePvText clears the
    * text only then, so a message written by stopSearch stays visible.
    */
   private boolean hasAnalysisText;
   private CharSequence claimableDrawText;

   /**
    * Every field that rebuildLayout and updateIndicatorLabel read is assigned before those calls
    * near the end, and setView comes last once the view tree is complete. The constructor also
    * registers with the settings bus, which close must undo.
    */
   public EngineComputationsView(Context context, EngineConfig engineInfo) {
      super(context);
      this.engineInfo = engineInfo;
      this.engineMove = true;
      this.searchingState$delegate = this.getEventBus().bind(Boolean.FALSE, EventStateFactory.INSTANCE);
      Function1 lineFactory = PvLineFactory.INSTANCE;
      int count = MultiPv.INSTANCE.getCount();
      EngineBackend.PvInfo[] lines = new EngineBackend.PvInfo[count];
      // Slot i receives the factory result for multipv index getMin() + i; with min 1 and count 3,
      // slots 0, 1 and 2 get indices 1, 2 and 3.
      for(int i = 0; i < count; i++) {
         ((Object[])lines)[i] = lineFactory.invoke(MultiPv.INSTANCE.getMin() + i);
      }
      this.pvArray = lines;
      this.bestMoveIndicators = AppAccessorsKt.getGameListState(this).getBestMoveMultiPv();
      this.searchJob = DebouncerKt.createDebouncer(this);

      // Adapts the timer's numeric callback to showElapsed, narrowing the seconds to int, and
      // returns Unit as Function1 requires.
      final class ElapsedListener extends kotlin.jvm.internal.Lambda implements Function1 {
         public final void onElapsed(long elapsedSeconds) {
            EngineComputationsView.callShowElapsed(EngineComputationsView.this, (int)elapsedSeconds);
         }

         @Override
         public Object invoke(Object elapsedSeconds) {
            onElapsed(((Number)elapsedSeconds).longValue());
            return kotlin.Unit.INSTANCE;
         }

         ElapsedListener() {
            super(1);
         }
      }

      this.searchTimer = TimerFactory.create(this, new ElapsedListener());
      // Subscribes onEvent(RelativeEvalKey), so a change of that setting re-renders the lines.
      AppAccessorsKt.getSettingsManager(this).getEventBus().register2(this);
      this.rootLayout = new FrameLayout(context);
      this.contentLayout2 = ViewHelper.applyPadding(ViewHelper.withBackgroundColor(AppUtils.setVertical(new AacLinearLayout(context, (android.util.AttributeSet) null)), ResourceDimensions.getBorderColor(context)));
      this.topRow = new LinearLayout(context);
      this.indicatorContainer = new AacLinearLayout(context, (android.util.AttributeSet) null);
      this.bestMoveRow = new AacLinearLayout(context, (android.util.AttributeSet) null);
      this.bestMoveIndicatorRow = new IndicatorRow(context);
      // Shows the overlay at multipv index 1 until setBestMoveIndicators replaces the array.
      this.bestMoveIndicatorRow.setIndicator(MultiPvArrays.getAt(this.bestMoveIndicators, 1));
      this.bestMoveRow.addView(this.bestMoveIndicatorRow);
      this.pvRow = new AacLinearLayout(context, (android.util.AttributeSet) null);
      // pvRow pairs the ponder move with the first best-reply overlay; it takes the place of
      // bestMoveRow while engineMove is false.
      this.pvRow.addView(new IndicatorRow(context, AppAccessorsKt.getGameListState(this).getPonderMove(), AppAccessorsKt.getStringById(2131624242)));
      this.pvRow.addView(new IndicatorRow(context, MultiPvArrays.getAt(AppAccessorsKt.getGameListState(this).getBestReplyMultiPv(), 1), AppAccessorsKt.getStringById(2131623993)));
      this.forcedMoveRow = new AacLinearLayout(context, (android.util.AttributeSet) null);
      this.forcedMoveRow.addView(new IndicatorRow(context, AppAccessorsKt.getGameListState(this).getForcedMove(), AppAccessorsKt.getStringById(2131624122)));
      this.miniStatusView = TextViewExtKt.applyDefaultTextColor(new TextView(context));
      // Width 0 with weight 1 lets indicatorContainer take all width left over by miniStatusView,
      // which keeps its natural width on the right.
      this.topRow.addView(this.indicatorContainer, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F));
      this.topRow.addView(this.miniStatusView);
      this.contentLayout2.addView(this.topRow);
      this.analysisText = TextViewExtKt.applyDefaultTextColor(new TextView(context));
      // LinkMovementMethod is what delivers taps on the text to PvMoveSpan.onClick.
      this.analysisText.setMovementMethod(LinkMovementMethod.getInstance());
      ScrollView scrollView = (ContextScrollView)AppUtils.fillViewport$default(new ContextScrollView(context), false, 1, null);
      scrollView.addView(this.analysisText);
      // Height 0 with weight 1 gives the scroll area the vertical space left between topRow and
      // the claimable-draw line.
      this.contentLayout2.addView(scrollView, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.newLinearParams(), 0), 1.0F));
      TextView newTextView = TextViewExtKt.applyDefaultTextColor(new TextView(context));
      // Hidden until setClaimableDrawText receives non-null text; kept to a single line,
      // ellipsized at the end.
      ViewHelper.setVisible(newTextView, false);
      TextViewExtKt.setTextColor(newTextView, ResourceDimensions.getBackgroundColor(context));
      TextViewExtKt.singleLine(newTextView);
      TextViewExtKt.ellipsizeEnd(newTextView);
      this.contentLayout2.addView(newTextView);
      this.claimableDrawView = newTextView;
      this.rootLayout.addView(this.contentLayout2, LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
      // Fills indicatorContainer now that every row exists, then sets the best-move label for the
      // current egtbResult.
      this.rebuildLayout();
      this.updateIndicatorLabel();
      this.setView(this.rootLayout);
   }

   /**
    * Appends one variation to builder. With withHeader it first writes the circled multipv digit,
    * then mate text, or score text when there is no mate. Moves are replayed on a copy of the
    * line's start position, so each gets SAN, a move-number prefix and a check or mate suffix. The
    * whole appended range becomes a PvMoveSpan, so a tap anywhere in it reports this pv.
    */
   private final void appendPvLine(SpannableStringBuilder builder, EngineBackend.PvInfo pv, boolean withHeader) {
      int lineStart = builder.length();
      if(withHeader) {
         builder.append(MultiPv.INSTANCE.toCircledDigit(pv.getMultiPvIndex()));
         Integer mate = pv.getMate();
         if(mate != null) {
            builder.append(' ');
            builder.append(EvalFormatter.INSTANCE.buildMateText(this.getApp(), mate.intValue(), pv.getPosition().isWhiteToMove()));
         } else {
            Integer score = pv.getScore();
            if(score != null) {
               builder.append(' ');
               builder.append(EvalFormatter.INSTANCE.buildScoreText(this.getApp(), score.intValue(), pv.getPosition().isWhiteToMove()));
            }
         }
      }

      Position current = pv.getPosition();
      Iterator<Move> iterator = pv.getPv().iterator();
      int moveIx = 0;
      while(iterator.hasNext()) {
         Move move = iterator.next();
         int nextIx = moveIx + 1;
         // Guards against index overflow, which is only possible past Integer.MAX_VALUE moves.
         if(moveIx < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         // Compared with lineStart rather than 0 because builder already holds the stats and
         // earlier lines; the first token of this line gets no leading space.
         if(builder.length() != lineStart) {
            builder.append(' ');
         }

         // Move numbers precede white's moves; a line starting with black gets "N... ".
         if(current.isWhiteToMove()) {
            builder.append(new StyledText(current.getFullMoveNumber() + ". ").setForegroundColor(this.getMetaColor()));
         } else if(moveIx == 0) {
            builder.append(new StyledText(current.getFullMoveNumber() + "... ").setForegroundColor(this.getMetaColor()));
         }

         // SAN depends on the position before the move, so it is taken before current advances.
         String moveText = move.toSan(current);
         current = current.withMove(move, false);
         // Legal moves are generated only after the last move, so mate is marked only there, with
         // "#" in place of "+"; earlier moves get only the cheaper check test.
         if(moveIx == CollectionsKt.getLastIndex(pv.getPv()) && MoveGenerator.INSTANCE.statusFor(current, MoveGenerator.INSTANCE.legalMoves(current)) == GameEndState.CHECKMATE) {
            moveText = moveText + "#";
         } else if(MoveGenerator.INSTANCE.isInCheck(current)) {
            moveText = moveText + "+";
         }

         builder.append(moveText);
         moveIx = nextIx;
      }

      if(withHeader) {
         // Standard(0, rest) leaves the first line flush and indents wrapped lines by large
         // spacing, so continuations sit clear of the circled digit.
         builder.setSpan(new LeadingMarginSpan.Standard(0, ResourceDimensions.getLargeSpacing(this.getContext())), lineStart, builder.length(), 0);
      }

      // Covers header and moves, from lineStart to the current end.
      builder.setSpan(new PvMoveSpan(pv), lineStart, builder.length(), 0);
   }

   /**
    * Runs through searchJob from onEvent(PvEvent), and directly from startSearch while paused;
    * PvUpdatedEvent is posted only after the text is rebuilt, so subscribers see the new pvArray.
    */
   private final void refreshPv() {
      this.updatePvText();
      this.getEventBus().post(new PvUpdatedEvent(this));
   }

   /**
    * Every change to analysisText in this class goes through here, which keeps hasAnalysisText
    * matching what the view shows.
    */
   private final void setAnalysisText(CharSequence text, boolean hasText) {
      this.analysisText.setText(text);
      this.hasAnalysisText = hasText;
   }

   private final void updateIndicatorLabel() {
      // Picks one of two strings depending on whether a tablebase result is present; call it after
      // egtbResult changes.
      this.bestMoveIndicatorRow.setLabel(AppAccessorsKt.getStringById(this.egtbResult != null ? 2131624112 : 2131623991));
   }

   private final void updateMiniStatusText() {
      // With prefix "A" and status "0:05" the text is "A | 0:05"; with no prefix only the status
      // shows. Rendered at 0.8 relative size.
      String text = this.miniStatusPrefix != null ? this.miniStatusPrefix + " | " + this.miniStatus : this.miniStatus;
      this.miniStatusView.setText(new StyledText(text).setRelativeSize(0.8F));
   }

   /**
    * Rebuilds indicatorContainer in a fixed order: the forced-move row if any, then bestMoveRow or
    * pvRow by engineMove, then a tablebase row when forOutcome maps egtbResult to an overlay.
    */
   private final void rebuildLayout() {
      this.indicatorContainer.removeAllViews();
      if(this.hasForcedMove) {
         this.indicatorContainer.addView(this.forcedMoveRow);
      }

      this.indicatorContainer.addView(this.engineMove ? this.bestMoveRow : this.pvRow);
      BoardOverlay egtbIndicator = this.egtbResult != null ? AppAccessorsKt.getGameListState(this).forOutcome(this.egtbResult) : null;
      if(egtbIndicator != null) {
         EgtbResult result = this.egtbResult;
         Wdl wdl;
         String label;
         // Falls back to an empty label when the result, its WDL or the WDL label is null.
         if(result == null || (wdl = result.getWdl()) == null || (label = wdl.getLabel()) == null) {
            label = "";
         }

         this.indicatorContainer.addView(new IndicatorRow(this.getContext(), egtbIndicator, label));
      }
   }

   /**
    * The line at multipv index 1 supplies analysisData and the stats block of score, mate, depth,
    * nodes and nodes per second, each left out when null, and both score and mate shown when both
    * are set. Every non-null slot is then appended as a variation on its own line. With no index-1
    * line the text is cleared only if it was showing lines.
    */
   private final void updatePvText() {
      EngineBackend.PvInfo info = MultiPvArrays.getAt(this.pvArray, 1);
      if(info != null) {
         this.set_analysisData(info.toResult());
         SpannableStringBuilder builder = new SpannableStringBuilder();
         Number score = info.getScore();
         if(score != null) {
            int value = score.intValue();
            this.appendStat(builder, 2131624297, EvalFormatter.INSTANCE.buildScoreText(this.getApp(), value, info.getPosition().isWhiteToMove()));
         }

         Number mate = info.getMate();
         if(mate != null) {
            int value = mate.intValue();
            this.appendStat(builder, 2131624158, EvalFormatter.INSTANCE.buildColoredScore(this.getApp(), value, info.getPosition().isWhiteToMove()));
         }

         Number depth = info.getDepth();
         String npsText = null;
         String depthText;
         if(depth != null) {
            int value = depth.intValue();
            // Grouped with commas in US locale: depth 12345 becomes "12,345".
            depthText = String.format(TextUtils2.getUsLocale(), "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1));
         } else {
            depthText = null;
         }

         this.appendStat(builder, 2131624088, depthText);
         Number nodes = info.getNodes();
         String nodesText;
         if(nodes != null) {
            long value = nodes.longValue();
            // Whole thousands, truncated: 1,234,567 nodes become "1,234k".
            nodesText = String.format(TextUtils2.getUsLocale(), "%,dk", Arrays.copyOf(new Object[]{Long.valueOf(value / 1000)}, 1));
         } else {
            nodesText = null;
         }

         this.appendStat(builder, 2131624177, nodesText);
         Number nps = info.getNps();
         if(nps != null) {
            int value = nps.intValue();
            // Same truncation for nodes per second, read as int: 2,500,999 becomes "2,500k".
            npsText = String.format(TextUtils2.getUsLocale(), "%,dk", Arrays.copyOf(new Object[]{Integer.valueOf(value / 1000)}, 1));
         }

         this.appendStat(builder, 2131624183, npsText);
         // Used only for its size: circled headers appear only when more than one line is stored,
         // so a single line shows bare moves.
         List list = kotlin.collections.ArraysKt.filterNotNull(this.pvArray);
         for(EngineBackend.PvInfo pv : kotlin.collections.ArraysKt.filterNotNull(this.pvArray)) {
            // Separates the stats block and each variation; skipped when nothing precedes, as with
            // no stats and the first line.
            if(builder.length() != 0) {
               builder.append('\n');
            }

            this.appendPvLine(builder, pv, list.size() > 1);
         }

         // The whole block is drawn at 0.8 relative size and marked as showing lines.
         this.setAnalysisText(new StyledText(builder).setRelativeSize(0.8F), true);
         return;
      }

      if(this.hasAnalysisText) {
         this.setAnalysisText("", false);
      }
   }

   /**
    * Formats the seconds with ViewUtils.formatClock, inserts the result into a format string and
    * replaces miniStatus, so any prefix is kept.
    */
   private final void showElapsed(int seconds) {
      this.set_miniStatus(AppAccessorsKt.formatString(2131624299, ViewUtils.formatClock(this.getContext(), seconds)));
   }

   /**
    * Adds a "label value" pair, label bold in the meta color and value monospace, separated from
    * earlier pairs by two spaces; null text adds nothing, not even the label.
    */
   private final void appendStat(SpannableStringBuilder builder, int id, CharSequence text) {
      if(text != null) {
         if(builder.length() != 0) {
            builder.append("  ");
         }

         builder.append(new StyledText(AppAccessorsKt.getStringById(id)).bold().setForegroundColor(this.getMetaColor()));
         builder.append(" ");
         builder.append(new StyledText(text).monospace());
      }
   }

   private final int getMetaColor() {
      return ResourceDimensions.getColor2(this.getContext(), 2131034190);
   }

   /**
    * Static bridge that lets RefreshTask reach the private refreshPv.
    */
   public static final void callRefreshPv(EngineComputationsView view) {
      view.refreshPv();
   }

   private final void set_analysisData(AnalysisData analysisData) {
      this.analysisData = analysisData;
   }

   /**
    * Static bridge that lets ElapsedListener reach the private showElapsed.
    */
   public static final void callShowElapsed(EngineComputationsView view, int seconds) {
      view.showElapsed(seconds);
   }

   /**
    * False while no engine is attached.
    */
   public final boolean isPaused() {
      EngineBackend engine = this.engine;
      return engine != null ? engine.isPaused() : false;
   }

   public final boolean isSearching() {
      return this.searchingState$delegate.readValue(this, delegatedProperties[0]);
   }

   /**
    * Shows 0 elapsed before the timer starts. When the engine is paused, the old lines are cleared
    * and the text refreshed at once rather than through searchJob.
    */
   public final void startSearch() {
      this.showElapsed(0);
      PausableTimer.start$default(this.searchTimer, 0L, 1, null);
      this.setSearching(true);
      if(this.isPaused()) {
         MultiPvArrays.clearAll(this.pvArray);
         this.refreshPv();
      }
   }

   /**
    * Stops the engine, the timer and searchJob before writing text, and writes the message with
    * hasText false, so a later update without lines leaves it shown. miniStatus becomes empty; a
    * set prefix stays, giving "prefix | ".
    */
   public final void stopSearch(CharSequence text) {
      EngineBackend engine = this.engine;
      if(engine != null) {
         engine.stopAnalysis();
      }

      this.searchTimer.stop();
      this.searchJob.cancel();
      this.set_miniStatus("");
      this.setAnalysisText(text, false);
      this.setSearching(false);
   }

   @Override
   public AnalysisData getAnalysisData() {
      return this.analysisData;
   }

   public final MoveArrow[] getBestMoveIndicators() {
      return this.bestMoveIndicators;
   }

   public final CharSequence getClaimableDrawText() {
      return this.claimableDrawText;
   }

   /**
    * titleOverride when set, else the engine's display name, with no pause or thread suffix.
    */
   @Override
   public String getCompactTitle() {
      String title = this.titleOverride;
      return title == null ? this.engineInfo.getDisplayNameOrDefault() : title;
   }

   public final EgtbResult getEgtbResult() {
      return this.egtbResult;
   }

   public final EngineBackend getEngine() {
      return this.engine;
   }

   public final EngineConfig getEngineInfo() {
      return this.engineInfo;
   }

   @Override
   public String getGenericName() {
      String genericNameOverride = this.genericNameOverride;
      return genericNameOverride == null ? TextUtils2.unchanged("Engine computations") : genericNameOverride;
   }

   public final String getGenericNameOverride() {
      return this.genericNameOverride;
   }

   public final boolean getHasForcedMove() {
      return this.hasForcedMove;
   }

   @Override
   public int getIcon() {
      Integer icon = this.iconOverride;
      // iconOverride when set, else a fixed drawable resource.
      return icon != null ? icon.intValue() : 2131165459;
   }

   @Override
   public String getPageId() {
      String pageIdOverride = this.pageIdOverride;
      return pageIdOverride == null ? "engineComputations" : pageIdOverride;
   }

   public final String getPageIdOverride() {
      return this.pageIdOverride;
   }

   public final EngineBackend.PvInfo[] getPvArray() {
      return this.pvArray;
   }

   @Override
   public String getSubpageButtonContentDescription() {
      return String.format(TextUtils2.unchanged("Engine computations subpage of %s"), Arrays.copyOf(new Object[]{this.engineInfo.getDisplayNameOrDefault()}, 1));
   }

   public final int getThreads() {
      EngineBackend engine = this.engine;
      // -1 when no engine is attached, the same value getTitle treats as unknown.
      return engine != null ? engine.getThreads2() : -1;
   }

   /**
    * Builds the base title as getCompactTitle does. With an engine it adds " (paused)" while
    * paused, otherwise a thread-count suffix, using one string for exactly one thread and another
    * for any count except -1, which adds nothing. For example, base "E" while paused gives "E
    * (paused)".
    */
   @Override
   public String getTitle() {
      String title = this.titleOverride;
      if(title == null) {
         title = this.engineInfo.getDisplayNameOrDefault();
      }

      EngineBackend engine = this.engine;
      if(engine != null) {
         if(engine.isPaused()) {
            title = String.format(title + " (%s)", Arrays.copyOf(new Object[]{TextUtils2.unchanged("paused")}, 1));
         } else {
            String threadsText;
            if(engine.getThreads2() == 1) {
               threadsText = AppAccessorsKt.formatString(2131624184, engine.getThreads2());
            } else if(engine.getThreads2() != -1) {
               threadsText = AppAccessorsKt.formatString(2131624185, engine.getThreads2());
            } else {
               threadsText = null;
            }

            if(threadsText != null) {
               title = title + " (" + threadsText + ")";
            }
         }
      }

      return title;
   }

   protected final String get_miniStatus() {
      return this.miniStatus;
   }

   protected final String get_miniStatusPrefix() {
      return this.miniStatusPrefix;
   }

   /**
    * Stores engine and subscribes this view to its bus so onEvent(StateEvent) and onEvent(PvEvent)
    * fire; a null engine or bus skips the subscription. close unregisters from the same bus.
    */
   protected final void attachEngine(EngineBackend engine) {
      this.engine = engine;
      if(engine != null) {
         EventBus eventBus = engine.getEventBus();
         if(eventBus != null) {
            eventBus.register2(this);
         }
      }
   }

   /**
    * Re-renders at once from the stored pvArray, bypassing searchJob, when this setting changes.
    */
   @Subscribe
   public final void onEvent(AppSettings.RelativeEvalKey event) {
      this.updatePvText();
   }

   /**
    * Stops the timer and leaves both buses before the base close.
    */
   @Override
   public void close() {
      this.searchTimer.stop();
      AppAccessorsKt.getSettingsManager(this).getEventBus().unregister(this);
      EngineBackend engine = this.engine;
      if(engine != null) {
         EventBus eventBus = engine.getEventBus();
         if(eventBus != null) {
            eventBus.unregister(this);
         }
      }

      super.close();
   }

   public final void setBestMoveIndicators(MoveArrow[] bestMoveIndicators) {
      this.bestMoveIndicators = bestMoveIndicators;
      // Keeps the best-move row's icon on index 1 of the new array.
      this.bestMoveIndicatorRow.setIndicator(MultiPvArrays.getAt(bestMoveIndicators, 1));
   }

   /**
    * null hides the line and clears its text; other text shows at 0.8 relative size.
    */
   public final void setClaimableDrawText(CharSequence text) {
      this.claimableDrawText = text;
      ViewHelper.setVisible(this.claimableDrawView, text != null);
      this.claimableDrawView.setText(text != null ? new StyledText(text).setRelativeSize(0.8F) : null);
   }

   /**
    * Both the tablebase row and the best-move label depend on egtbResult.
    */
   public final void setEgtbResult(EgtbResult egtbResult) {
      this.egtbResult = egtbResult;
      this.rebuildLayout();
      this.updateIndicatorLabel();
   }

   /**
    * Only replaces the reference; unlike attachEngine, it does not subscribe to the engine's bus.
    */
   protected final void setEngine(EngineBackend engine) {
      this.engine = engine;
   }

   public final void setEngineMove(boolean engineMove) {
      this.engineMove = engineMove;
      this.rebuildLayout();
   }

   public final void setGenericNameOverride(String genericNameOverride) {
      this.genericNameOverride = genericNameOverride;
   }

   public final void setHasForcedMove(boolean hasForcedMove) {
      this.hasForcedMove = hasForcedMove;
      this.rebuildLayout();
   }

   public final void setPageIdOverride(String pageIdOverride) {
      this.pageIdOverride = pageIdOverride;
   }

   /**
    * Pauses or resumes timer and engine together, then refreshes titles, since getTitle reports
    * the pause.
    */
   public final void setPaused(boolean paused) {
      this.searchTimer.setPaused(paused);
      EngineBackend engine = this.engine;
      if(engine != null) {
         engine.setPaused(paused);
      }

      this.updateTitles();
   }

   public final void setSearching(boolean searching) {
      this.searchingState$delegate.writeValue(this, delegatedProperties[0], searching);
   }

   /**
    * Each mini-status setter repaints miniStatusView right away.
    */
   protected final void set_miniStatus(String miniStatus) {
      this.miniStatus = miniStatus;
      this.updateMiniStatusText();
   }

   protected final void set_miniStatusPrefix(String miniStatusPrefix) {
      this.miniStatusPrefix = miniStatusPrefix;
      this.updateMiniStatusText();
   }

   /**
    * Engine state drives the pause and thread suffix of getTitle; the change is re-posted on this
    * view's bus as EngineStateChangedEvent.
    */
   @Subscribe
   public final void onEvent(EngineBackend.StateEvent event) {
      this.updateTitles();
      this.getEventBus().post(new EngineStateChangedEvent(this));
   }

   @Subscribe
   public final void onEvent(EngineBackend.PvEvent event) {
      EngineBackend.PvInfo pv = event.getPvInfo();
      if(pv == null) {
         MultiPvArrays.clearAll(this.pvArray);
      } else {
         MultiPvArrays.setAt(this.pvArray, pv.getMultiPvIndex(), pv);
      }

      // Function0 wrapper that calls refreshPv through the static bridge and returns Unit.
      final class RefreshTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
         @Override
         public Object invoke() {
            run();
            return kotlin.Unit.INSTANCE;
         }

         public final void run() {
            EngineComputationsView.callRefreshPv(EngineComputationsView.this);
         }

         RefreshTask() {
            super(0);
         }
      }

      this.searchJob.post(new RefreshTask());
   }

   /**
    * Runs the main constructor first, then sets the overrides and attaches the engine, which
    * subscribes to its events.
    */
   public EngineComputationsView(Context context, EngineConfig engineInfo, EngineBackend engine, Integer iconOverride, String titleOverride, String subtitle) {
      this(context, engineInfo);
      this.iconOverride = iconOverride;
      this.titleOverride = titleOverride;
      this.subtitle = subtitle;
      this.attachEngine(engine);
   }

   @Override
   public boolean getProvidesAnalysisData() {
      return true;
   }

   /**
    * Row of an overlay icon sized by large spacing and a label at 0.8 relative size with a large
    * left margin, both centered vertically.
    */
   private static final class IndicatorRow extends LinearLayout {
      private CharSequence label;
      private final IndicatorView indicatorView;
      private final TextView labelView;

      public IndicatorRow(Context context) {
         super(context);
         this.indicatorView = new IndicatorView(context);
         this.addView(this.indicatorView, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getLargeSpacing(context))));
         this.labelView = TextViewExtKt.applyDefaultTextColor(new TextView(context));
         this.addView(this.labelView, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withLeftMargin(LayoutParamsKt.newLinearParams(), ResourceDimensions.getLargePadding(context))));
      }

      public final void setIndicator(BoardOverlay indicator) {
         this.indicatorView.setIndicator(indicator);
      }

      public final void setLabel(CharSequence label) {
         this.label = label;
         this.labelView.setText(new StyledText(label).setRelativeSize(0.8F));
      }

      public IndicatorRow(Context context, BoardOverlay indicator, CharSequence label) {
         this(context);
         this.setIndicator(indicator);
         this.setLabel(label);
      }
   }

   /**
    * Clickable span over one rendered variation; a tap posts PvClickedEvent with that PvInfo on
    * the view's bus.
    */
   private final class PvMoveSpan extends ClickableSpan {
      private final EngineBackend.PvInfo pv;

      public PvMoveSpan(EngineBackend.PvInfo pv) {
         this.pv = pv;
      }

      @Override
      public void onClick(View view) {
         EngineComputationsView.this.getEventBus().post(new PvClickedEvent(this.pv));
      }

      // Keeps the line free of the default link styling.
      @Override
      public void updateDrawState(TextPaint paint) {}
   }

   /**
    * Empty marker; EventStateFactory creates one per call for the searching-flag binding.
    */
   public static final class ResetEvent {}

   /**
    * Posted on the view's bus by refreshPv after each re-render, carrying the view.
    */
   public static final class PvUpdatedEvent {
      private final EngineComputationsView view;

      public PvUpdatedEvent(EngineComputationsView view) {
         this.view = view;
      }

      public final EngineComputationsView getView() {
         return this.view;
      }
   }

   /**
    * Posted by PvMoveSpan with the tapped line.
    */
   public static final class PvClickedEvent {
      private final EngineBackend.PvInfo pv;

      public PvClickedEvent(EngineBackend.PvInfo pv) {
         this.pv = pv;
      }

      public final EngineBackend.PvInfo getPv() {
         return this.pv;
      }
   }

   /**
    * Posted by onEvent(StateEvent) after the titles are refreshed.
    */
   public static final class EngineStateChangedEvent {
      private final EngineComputationsView view;

      public EngineStateChangedEvent(EngineComputationsView view) {
         this.view = view;
      }
   }
}
