package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorsatec.acidapechess.clock.ClockDisplay;
import com.dorsatec.acidapechess.clock.ClockTimeControlData;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;

import app.chess.board.GameResult;
import app.chess.board.Termination;
import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Arrays;

/**
 * Clock panel for both players: a table with one row per side (clock, icon, name, rating, result
 * flag), a centred result icon beside it, and a lag indicator on the right.
 */
public final class PlayerClocksView extends LinearLayout implements ClockDisplay {
   /**
    * The order here is fixed: the accessors index this array directly (0 flipped, 1 white rating,
    * 2 black rating, 3 lag, 4 white time, 5 black time), so inserting or reordering entries wires
    * getters to the wrong property.
    */
   static final KProperty[] PROPERTY_DELEGATES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "flipped", "getFlipped()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "whitePlayerRating", "getWhitePlayerRating()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "blackPlayerRating", "getBlackPlayerRating()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "lag", "getLag()Ljava/lang/Integer;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "whiteTime", "getWhiteTime()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.class, "blackTime", "getBlackTime()I", 0))};
   public static final ResultIcons Companion = new ResultIcons(null);
   /**
    * Relative text size applied to clock, name, rating and lag texts so they all shrink by the
    * same factor.
    */
   private static final float scale = 0.8F;
   private boolean whiteIsFlagged;
   private boolean blackIsFlagged;
   private boolean gameIsFinished;
   private boolean soundEnabled;
   private final ObservableBooleanDelegate flippedProperty;
   private final TableLayout ratingTable;
   private final PlayerClocksView.PlayerRow whitePlayerRow;
   private final PlayerClocksView.PlayerRow blackPlayerRow;
   private final ImageView gameResultIcon;
   private final LinearLayout lagLayout;
   private final TextView lagText;
   private final ObservableProperty whitePlayerRatingProperty;
   private final ObservableProperty blackPlayerRatingProperty;
   private final ObservableProperty lagProperty;
   private final ReferenceDelegate whiteTimeProperty;
   private final ReferenceDelegate blackTimeProperty;
   private ClockTimeControlData whiteTimeControlData;
   private ClockTimeControlData blackTimeControlData;

   /**
    * Null and empty ratings are treated alike. With both present, both show; with neither, both
    * cells are GONE so the rating column takes no width.
    */
   private final void updateRatings() {
      CharSequence whiteRating = this.getWhitePlayerRating();
      CharSequence blackRating = this.getBlackPlayerRating();
      boolean hasWhiteRating = whiteRating != null && whiteRating.length() != 0;
      boolean hasBlackRating = blackRating != null && blackRating.length() != 0;

      if(hasWhiteRating && hasBlackRating) {
         this.whitePlayerRow.getRatingView().setRating(this.getWhitePlayerRating());
         // Visibility 0 is VISIBLE, 4 is INVISIBLE (keeps its space) and 8 is GONE (takes no
         // space).
         this.whitePlayerRow.getRatingView().setVisibility(0);
         this.blackPlayerRow.getRatingView().setRating(this.getBlackPlayerRating());
         this.blackPlayerRow.getRatingView().setVisibility(0);
         return;
      }

      // A missing rating gets an invisible placeholder so that both rows stay aligned.
      if(hasWhiteRating) {
         this.whitePlayerRow.getRatingView().setRating(this.getWhitePlayerRating());
         this.whitePlayerRow.getRatingView().setVisibility(0);
         // "0000" only reserves the width of a four-digit rating; it is never seen because the
         // cell is INVISIBLE.
         this.blackPlayerRow.getRatingView().setRating("0000");
         this.blackPlayerRow.getRatingView().setVisibility(4);
      } else if(hasBlackRating) {
         this.whitePlayerRow.getRatingView().setRating("0000");
         this.whitePlayerRow.getRatingView().setVisibility(4);
         this.blackPlayerRow.getRatingView().setRating(this.getBlackPlayerRating());
         this.blackPlayerRow.getRatingView().setVisibility(0);
      } else {
         this.whitePlayerRow.getRatingView().setVisibility(8);
         this.blackPlayerRow.getRatingView().setVisibility(8);
      }
   }

   /**
    * Called from the constructor so both rating cells stay collapsed until updateRatings runs.
    */
   private final void hideRows() {
      this.whitePlayerRow.getRatingView().setVisibility(8);
      this.blackPlayerRow.getRatingView().setVisibility(8);
   }

   /**
    * Returns the black clock whenever white is not to move, including before setWhiteMove has ever
    * been called.
    */
   private final ClockTimeView getSideToMoveClock() {
      PlayerClocksView.PlayerRow row;
      if(this.whitePlayerRow.isSideToMove()) {
         row = this.whitePlayerRow;
      } else {
         row = this.blackPlayerRow;
      }

      return row.getClock();
   }

   /**
    * removeAllViews must come first, since a view that already has a parent cannot be added again.
    * Unflipped puts black on top and white below; flipped reverses this.
    */
   private final void arrangeRows() {
      this.ratingTable.removeAllViews();
      if(this.getFlipped()) {
         this.ratingTable.addView(this.whitePlayerRow);
         this.ratingTable.addView(this.blackPlayerRow);
      } else {
         this.ratingTable.addView(this.blackPlayerRow);
         this.ratingTable.addView(this.whitePlayerRow);
      }

   }

   public boolean getFlipped() {
      return this.flippedProperty.getValue(this, PROPERTY_DELEGATES[0]);
   }

   @Override
   public void setFlipped(boolean flipped) {
      this.flippedProperty.setValue(this, PROPERTY_DELEGATES[0], flipped);
   }

   public final String getWhitePlayerRating() {
      return (String)this.whitePlayerRatingProperty.getValue(this, PROPERTY_DELEGATES[1]);
   }

   public final void setWhitePlayerRating(String rating) {
      this.whitePlayerRatingProperty.setValue(this, PROPERTY_DELEGATES[1], rating);
   }

   public final String getBlackPlayerRating() {
      return (String)this.blackPlayerRatingProperty.getValue(this, PROPERTY_DELEGATES[2]);
   }

   public final void setBlackPlayerRating(String rating) {
      this.blackPlayerRatingProperty.setValue(this, PROPERTY_DELEGATES[2], rating);
   }

   public final Integer getLag() {
      return (Integer)this.lagProperty.getValue(this, PROPERTY_DELEGATES[3]);
   }

   public final void setLag(Integer lag) {
      this.lagProperty.setValue(this, PROPERTY_DELEGATES[3], lag);
   }

   /**
    * Stored in the white row's ClockTimeView through ClockTimeProperty2, so setting it redraws
    * that clock.
    */
   public int getWhiteTime() {
      return ((Number)this.whiteTimeProperty.getValue(this, PROPERTY_DELEGATES[4])).intValue();
   }

   @Override
   public void setWhiteTime(int time) {
      this.whiteTimeProperty.setValue(this, PROPERTY_DELEGATES[4], time);
   }

   /**
    * Stored in the black row's ClockTimeView through ClockTimeProperty, so setting it redraws that
    * clock.
    */
   public int getBlackTime() {
      return ((Number)this.blackTimeProperty.getValue(this, PROPERTY_DELEGATES[5])).intValue();
   }

   @Override
   public void setBlackTime(int time) {
      this.blackTimeProperty.setValue(this, PROPERTY_DELEGATES[5], time);
   }

   public final IconResource getWhitePlayerIcon() {
      return this.whitePlayerRow.getIcon();
   }

   /**
    * The icon must not be null: setIcon redraws at once and updateIcon reads it straight away.
    */
   public final void setWhitePlayerIcon(IconResource icon) {
      this.whitePlayerRow.setIcon(icon);
   }

   public final String getWhitePlayerName() {
      return this.whitePlayerRow.getNameView().getPlayerName();
   }

   public final void setWhitePlayerName(String name) {
      this.whitePlayerRow.getNameView().setPlayerName(name);
   }

   public final IconResource getBlackPlayerIcon() {
      return this.blackPlayerRow.getIcon();
   }

   public final void setBlackPlayerIcon(IconResource icon) {
      this.blackPlayerRow.setIcon(icon);
   }

   public final String getBlackPlayerName() {
      return this.blackPlayerRow.getNameView().getPlayerName();
   }

   public final void setBlackPlayerName(String name) {
      this.blackPlayerRow.getNameView().setPlayerName(name);
   }

   /**
    * Reads only the white clock; the setter always writes both clocks, so they hold the same
    * value.
    */
   public final boolean getAllowNegativeTime() {
      return this.whitePlayerRow.getClock().getAllowNegativeTime();
   }

   public final void setAllowNegativeTime(boolean allow) {
      this.whitePlayerRow.getClock().setAllowNegativeTime(allow);
      this.blackPlayerRow.getClock().setAllowNegativeTime(allow);
   }

   public ClockTimeControlData getWhiteTimeControlData() {
      return this.whiteTimeControlData;
   }

   @Override
   public void setWhiteTimeControlData(ClockTimeControlData data) {
      this.whiteTimeControlData = data;
   }

   public ClockTimeControlData getBlackTimeControlData() {
      return this.blackTimeControlData;
   }

   @Override
   public void setBlackTimeControlData(ClockTimeControlData data) {
      this.blackTimeControlData = data;
   }

   public boolean getWhiteMove() {
      return this.whitePlayerRow.isSideToMove();
   }

   /**
    * Both rows are always set, so exactly one side is highlighted after this call.
    */
   @Override
   public void setWhiteMove(boolean whiteMove) {
      this.whitePlayerRow.setSideToMove(whiteMove);
      this.blackPlayerRow.setSideToMove(!whiteMove);
   }

   public boolean getWhiteIsFlagged() {
      return this.whiteIsFlagged;
   }

   @Override
   public void setWhiteIsFlagged(boolean flagged) {
      this.whiteIsFlagged = flagged;
   }

   public boolean getBlackIsFlagged() {
      return this.blackIsFlagged;
   }

   @Override
   public void setBlackIsFlagged(boolean flagged) {
      this.blackIsFlagged = flagged;
   }

   public boolean getGameIsFinished() {
      return this.gameIsFinished;
   }

   @Override
   public void setGameIsFinished(boolean finished) {
      this.gameIsFinished = finished;
   }

   public boolean getSoundEnabled() {
      return this.soundEnabled;
   }

   @Override
   public void setSoundEnabled(boolean enabled) {
      this.soundEnabled = enabled;
   }

   /**
    * Null clears every result marker. Otherwise one marker is shown: the centred icon for
    * unfinished or drawn games, or the flag on the loser's row. The image depends on the end
    * reason, not on who won.
    */
   public final void setGameResult(GameResult result) {
      // Reset all three markers first so a marker from an earlier result never stays visible
      // beside the new one.
      ViewHelper.setVisible(this.gameResultIcon, false);
      ViewHelper.setVisible(this.blackPlayerRow.getFlagView(), false);
      ViewHelper.setVisible(this.whitePlayerRow.getFlagView(), false);
      if(result == null) {
         return;
      }

      // Decisive results are marked on the losing player's row.
      ImageView targetView;
      switch(result.getCode()) {
      case UNFINISHED:
      case DRAW:
         targetView = this.gameResultIcon;
         break;
      case WHITE_WINS:
         targetView = this.blackPlayerRow.getFlagView();
         break;
      case BLACK_WINS:
         targetView = this.whitePlayerRow.getFlagView();
         break;
      default:
         // If unreachable returns, nothing is shown instead of touching an unassigned view.
         Assertions.unreachable();
         return;
      }

      targetView.setImageResource(PlayerClocksView.ResultIcons.getIconForResult(Companion, result.getEndReason()));
      ViewHelper.setVisible(targetView, true);
   }

   /**
    * Order matters: flippedProperty and both rows must exist before arrangeRows, which reads
    * getFlipped and adds the rows to the table.
    */
   public PlayerClocksView(Context context) {
      super(context);
      // Starting at false puts the black row on top.
      this.flippedProperty = ValueStates.booleanState(this, false, RowsRefresher.INSTANCE);
      int iconSize = ResourceDimensions.getMediumPadding(context);
      AacLinearLayout rowsLayout = new AacLinearLayout(context, null, 0, 6, null);
      this.ratingTable = new TableLayout(context);
      // Column 2 holds the name views, so long names shrink and ellipsize instead of widening the
      // table.
      this.ratingTable.setColumnShrinkable(2, true);
      rowsLayout.addView(this.ratingTable, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
      this.whitePlayerRow = new PlayerClocksView.PlayerRow(context);
      this.blackPlayerRow = new PlayerClocksView.PlayerRow(context);
      this.gameResultIcon = new ImageView(context);
      ViewHelper.setVisible(this.gameResultIcon, false);
      rowsLayout.addView(this.gameResultIcon, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), iconSize)));
      // Width 0 with weight 1 gives the rows all the width left over after the lag indicator.
      this.addView(rowsLayout, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F)));
      this.lagLayout = new AacLinearLayout(context, ResourceDimensions.getMediumSpacing(context));
      this.lagLayout.addView(ImageViewExtensionsKt.withImageResource(new ImageView(context), 2131165362), LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getMediumPadding(context))));
      this.lagText = new TextView(context);
      this.lagLayout.addView(this.lagText, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
      this.addView(this.lagLayout, LayoutParamsKt.withLeftMargin(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), ResourceDimensions.getXLargePadding(context)));
      // Hidden until the lag property receives a non-null value.
      ViewHelper.setVisible(this.lagLayout, false);
      this.arrangeRows();
      this.hideRows();
      // Both ratings start null, which matches the rating cells hidden just above.
      this.whitePlayerRatingProperty = ValueStates.pairState(this, null, RatingsSetter.INSTANCE);
      this.blackPlayerRatingProperty = ValueStates.pairState(this, null, RatingsRefresher.INSTANCE);
      this.lagProperty = ValueStates.pairState(this, null, LagSetter.INSTANCE);
      this.whiteTimeProperty = ReferenceDelegates.create(this, ClockTimeProperty2.INSTANCE);
      this.blackTimeProperty = ReferenceDelegates.create(this, ClockTimeProperty.INSTANCE);
      // Both sides use the default time control until the ClockDisplay setters replace it.
      this.whiteTimeControlData = ClockTimeControlData.Companion.getDefault();
      this.blackTimeControlData = ClockTimeControlData.Companion.getDefault();
   }

   public static final float getScale() {
      return scale;
   }

   /**
    * These static accessors let the setter callbacks in this package reach private members of the
    * view.
    */
   public static final PlayerClocksView.PlayerRow whiteRowOf(PlayerClocksView view) {
      return view.whitePlayerRow;
   }

   public static final PlayerClocksView.PlayerRow blackRowOf(PlayerClocksView view) {
      return view.blackPlayerRow;
   }

   public static final LinearLayout lagLayoutOf(PlayerClocksView view) {
      return view.lagLayout;
   }

   public static final TextView lagTextOf(PlayerClocksView view) {
      return view.lagText;
   }

   public static final void refreshRatings(PlayerClocksView view) {
      view.updateRatings();
   }

   public static final void refreshRows(PlayerClocksView view) {
      view.arrangeRows();
   }

   /**
    * Player name text that restyles itself whenever the name or the side to move changes.
    */
   static final class PlayerNameView extends TextView {
      static final KProperty[] PROPERTY_DELEGATES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.PlayerNameView.class, "playerName", "getPlayerName()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.PlayerNameView.class, "isSideToMove", "isSideToMove()Z", 0))};
      private final ObservableProperty playerNameProperty;
      private final ObservableBooleanDelegate sideToMoveProperty;

      private final void updateText() {
         this.setText(new StyledText(this.getPlayerName()).setForegroundColor(this.isSideToMove()?PlayerClocksView.ResultIcons.getSmallSize(PlayerClocksView.Companion, this.getContext()):PlayerClocksView.ResultIcons.getLargeSize(PlayerClocksView.Companion, this.getContext())).setRelativeSize(PlayerClocksView.scale));
         // A new name can change the text width, so the table has to measure again.
         this.requestLayout();
         this.invalidate();
      }

      public final String getPlayerName() {
         return (String)this.playerNameProperty.getValue(this, PROPERTY_DELEGATES[0]);
      }

      public final void setPlayerName(String name) {
         this.playerNameProperty.setValue(this, PROPERTY_DELEGATES[0], name);
      }

      public final boolean isSideToMove() {
         return this.sideToMoveProperty.getValue(this, PROPERTY_DELEGATES[1]);
      }

      public final void setSideToMove(boolean sideToMove) {
         this.sideToMoveProperty.setValue(this, PROPERTY_DELEGATES[1], sideToMove);
      }

      public PlayerNameView(Context context) {
         super(context);
         this.playerNameProperty = ValueStates.pairState(this, null, PlayerNameSetter.INSTANCE);
         this.sideToMoveProperty = ValueStates.booleanState(this, false, PlayerNameSideToMoveSetter.INSTANCE);
      }

      public static final void refreshText(PlayerClocksView.PlayerNameView view) {
         view.updateText();
      }
   }

   /**
    * Rating text for one row, restyled whenever the rating or the side to move changes.
    */
   static final class RatingView extends TextView {
      static final KProperty[] PROPERTY_DELEGATES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.RatingView.class, "rating", "getRating()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlayerClocksView.RatingView.class, "isSideToMove", "isSideToMove()Z", 0))};
      private final ObservableProperty ratingProperty;
      private final ObservableBooleanDelegate sideToMoveProperty;

      private final void updateText() {
         String rating = this.getRating();
         CharSequence text;
         if(rating != null) {
            StyledText styledText = new StyledText(rating);
            int color;
            if(this.isSideToMove()) {
               color = PlayerClocksView.ResultIcons.getSmallSize(PlayerClocksView.Companion, this.getContext());
            } else {
               color = PlayerClocksView.ResultIcons.getLargeSize(PlayerClocksView.Companion, this.getContext());
            }

            // Monospace keeps every digit the same width, so ratings line up between the two rows.
            text = styledText.setForegroundColor(color).setRelativeSize(PlayerClocksView.scale).monospace();
         } else {
            // A null rating clears the text.
            text = null;
         }

         this.setText(text);
      }

      public final String getRating() {
         return (String)this.ratingProperty.getValue(this, PROPERTY_DELEGATES[0]);
      }

      public final void setRating(String rating) {
         this.ratingProperty.setValue(this, PROPERTY_DELEGATES[0], rating);
      }

      public final boolean isSideToMove() {
         return this.sideToMoveProperty.getValue(this, PROPERTY_DELEGATES[1]);
      }

      public final void setSideToMove(boolean sideToMove) {
         this.sideToMoveProperty.setValue(this, PROPERTY_DELEGATES[1], sideToMove);
      }

      public RatingView(Context context) {
         super(context);
         this.ratingProperty = ValueStates.pairState(this, null, RatingSetter.INSTANCE);
         this.sideToMoveProperty = ValueStates.booleanState(this, false, RatingSideToMoveSetter.INSTANCE);
      }

      public static final void refreshText(PlayerClocksView.RatingView view) {
         view.updateText();
      }
   }

   /**
    * One table row. The child order fixes the column indices (0 clock, 1 icon, 2 name, 3 rating, 4
    * flag) that ratingTable relies on.
    */
   static final class PlayerRow extends TableRow {
      private final ClockTimeView clockView;
      private IconResource icon;
      private final ImageView iconView;
      private final PlayerClocksView.PlayerNameView nameView;
      private final PlayerClocksView.RatingView ratingView;
      private final ImageView flagView;
      private boolean sideToMove;

      /**
       * The side to move shows getIconRes; otherwise the row shows getLabelRes.
       */
      private final void updateIcon() {
         this.iconView.setImageResource(this.sideToMove?this.icon.getIconRes():this.icon.getLabelRes());
      }

      public final ClockTimeView getClock() {
         return this.clockView;
      }

      public final IconResource getIcon() {
         return this.icon;
      }

      public final void setIcon(IconResource icon) {
         this.icon = icon;
         this.updateIcon();
      }

      public final PlayerClocksView.PlayerNameView getNameView() {
         return this.nameView;
      }

      public final PlayerClocksView.RatingView getRatingView() {
         return this.ratingView;
      }

      public final ImageView getFlagView() {
         return this.flagView;
      }

      public final boolean isSideToMove() {
         return this.sideToMove;
      }

      /**
       * Passes the state on to the clock, name, rating and icon so the whole row highlights
       * together.
       */
      public final void setSideToMove(boolean sideToMove) {
         this.sideToMove = sideToMove;
         this.clockView.setHighlighted(sideToMove);
         this.nameView.setSideToMove(sideToMove);
         this.ratingView.setSideToMove(sideToMove);
         this.updateIcon();
      }

      public PlayerRow(Context context) {
         super(context);
         // Starts from the default so updateIcon never sees null before setIcon is called.
         this.icon = IconResource.Companion.getFirst();
         int iconSize = ResourceDimensions.getMediumPadding(context);
         int margin = ResourceDimensions.getXLargePadding(context);
         this.clockView = new PlayerClocksView.ClockTimeView(context);
         this.iconView = new ImageView(context);
         this.nameView = new PlayerClocksView.PlayerNameView(context);
         TextViewExtKt.ellipsizeEnd(this.nameView);
         this.nameView.setMinHeight(iconSize);
         this.ratingView = new PlayerClocksView.RatingView(context);
         this.flagView = new ImageView(context);
         ViewHelper.setVisible(this.flagView, false);
         TableRow.LayoutParams params = new TableRow.LayoutParams();
         // Gravity 16 is Gravity.CENTER_VERTICAL.
         params.gravity = 16;
         params.rightMargin = margin;
         this.addView(this.clockView, params);
         // Each child gets fresh params, so margins set for one cell never leak into another.
         params = new TableRow.LayoutParams(iconSize, iconSize);
         params.rightMargin = ResourceDimensions.getMediumSpacing(context);
         params.gravity = 16;
         this.addView(this.iconView, params);
         params = new TableRow.LayoutParams();
         params.gravity = 16;
         params.rightMargin = margin;
         this.addView(this.nameView, params);
         params = new TableRow.LayoutParams();
         params.gravity = 16;
         this.addView(this.ratingView, params);
         params = new TableRow.LayoutParams(iconSize, iconSize);
         params.leftMargin = margin;
         params.gravity = 16;
         this.addView(this.flagView, params);
      }
   }

   /**
    * Right-aligned clock text for one player, highlighted while that player is to move.
    */
   static final class ClockTimeView extends TextView implements AppScoped {
      private boolean highlighted;
      private int time;
      private final AppScoped appScope;
      private boolean allowNegativeTime;

      /**
       * Formats as m.ss, or as h:mm.ss from one hour up, always in the US locale. Examples: 61500
       * rounds up to 62 s and shows "1.02"; 3600000 shows "1:00.00"; -1500 becomes -1 s and shows
       * "-0.01", or "0.00" when negative time is off.
       */
      private final String formatTime(int millis) {
         double millisValue = (double)millis;
         double millisPerSecond = (double)1000;
         // Round up to whole seconds.
         int roundedMillis = (int)Math.ceil(millisValue / millisPerSecond) * 1000;
         // The ceiling also moves negatives toward zero, so -999 becomes 0 and shows no sign; only
         // -1000 and below count as negative.
         String sign = "";
         if(roundedMillis < 0) {
            if(this.allowNegativeTime) {
               sign = "-";
            } else {
               roundedMillis = 0;
            }
         }

         // The sign is already held in sign, so the fields are computed from the magnitude.
         int absMillis = Math.abs(roundedMillis);
         int hours = absMillis / 3600000;
         int remainder = absMillis - 3600000 * hours;
         int minutes = remainder / 60000;
         int seconds = (remainder - 60000 * minutes) / 1000;
         String formatted;
         if(hours > 0) {
            formatted = String.format(TextUtils2.getUsLocale(), "%s%d:%02d.%02d", Arrays.copyOf(new Object[]{sign, Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}, 4));
         } else {
            formatted = String.format(TextUtils2.getUsLocale(), "%s%d.%02d", Arrays.copyOf(new Object[]{sign, Integer.valueOf(minutes), Integer.valueOf(seconds)}, 3));
         }

         return formatted;
      }

      private final void updateText() {
         String formatted = this.formatTime(this.time);
         StyledText styledText = new StyledText(formatted);
         int color;
         if(this.highlighted) {
            color = PlayerClocksView.ResultIcons.getSmallSize(PlayerClocksView.Companion, this.getContext());
         } else {
            color = PlayerClocksView.ResultIcons.getLargeSize(PlayerClocksView.Companion, this.getContext());
         }

         this.setText(styledText.setForegroundColor(color).setRelativeSize(PlayerClocksView.scale));
      }

      public final int getTime() {
         return this.time;
      }

      /**
       * Every change redraws the text immediately.
       */
      public final void setTime(int time) {
         this.time = time;
         this.updateText();
      }

      public final void setHighlighted(boolean highlighted) {
         this.highlighted = highlighted;
         this.updateText();
      }

      public final boolean getAllowNegativeTime() {
         return this.allowNegativeTime;
      }

      public final void setAllowNegativeTime(boolean allow) {
         this.allowNegativeTime = allow;
         this.updateText();
      }

      @Override
      public int scaleToDp(int value) {
         return this.appScope.scaleToDp(value);
      }

      @Override
      public App getApp() {
         return this.appScope.getApp();
      }

      @Override
      public BaseComponent getAppContext() {
         return this.appScope.getAppContext();
      }

      @Override
      public int scaleToPixels(int value) {
         return this.appScope.scaleToPixels(value);
      }

      /**
       * Negative time is shown by default; right alignment keeps the digits lined up in the clock
       * column.
       */
      public ClockTimeView(Context context) {
         super(context);
         this.appScope = ContextUtils.createContextHost(context);
         this.allowNegativeTime = true;
         TextViewExtKt.alignRight(this);
      }
   }

   /**
    * Helpers held as Companion: dimension lookups and the mapping from end reason to result icon.
    */
   public static final class ResultIcons {
      private final int largeSizeFor(Context context) {
         return ResourceDimensions.getDimensionPixelSize2(context, 2131034151);
      }

      private final int smallSizeFor(Context context) {
         return ResourceDimensions.getDimensionPixelSize2(context, 2131034150);
      }

      public static final int getLargeSize(PlayerClocksView.ResultIcons icons, Context context) {
         return icons.largeSizeFor(context);
      }

      public static final int getSmallSize(PlayerClocksView.ResultIcons icons, Context context) {
         return icons.smallSizeFor(context);
      }

      /**
       * All flag endings share one icon and all drawn endings share another. The default branch
       * throws for any Termination value not listed here.
       */
      private final int resultIconResource(Termination termination) {
         int iconRes;
         switch(termination) {
         case RESIGN:
            iconRes = 2131165344;
            break;
         case CHECKMATE:
            iconRes = 2131165340;
            break;
         case FLAG:
         case FLAG_DRAW:
         case FLAG_DRAW_BOTH:
            iconRes = 2131165343;
            break;
         case ABORT:
            iconRes = 2131165339;
            break;
         case DISCONNECT:
            iconRes = 2131165341;
            break;
         case DRAW:
         case INSUFFICIENT_MATING_MATERIAL:
         case STALEMATE:
         case THREEFOLD_REPETITION:
         case FIFTY_MOVE_RULE:
         case FIVEFOLD_REPETITION:
         case SEVENTY_FIVE_MOVE_RULE:
            iconRes = 2131165342;
            break;
         case UNKNOWN:
            iconRes = 2131165345;
            break;
         default:
            throw new NoWhenBranchMatchedException();
         }

         return iconRes;
      }

      public static final int getIconForResult(PlayerClocksView.ResultIcons icons, Termination termination) {
         return icons.resultIconResource(termination);
      }

      private ResultIcons() {
      }

      /**
       * Used only to create Companion.
       */
      public ResultIcons(DefaultConstructorMarker marker) {
         this();
      }
   }
}
