/*
 * Builds the engine-analysis subpage. A vertical root holds an optional header row, a scrolling
 * table of per-engine rows and a hidden claimable-draw line, and the page adds a toolbar button
 * that opens the add-analyzer dialog. Callers add rows with addEngineView, which also records them
 * in a map keyed by engine so they can be found and updated later; clearEngineViews empties both
 * together. addEngineEnabled forwards to the toolbar button's enabled flag, while totalCores and
 * paused are observable states whose change handlers re-run updateTitles and refresh the toolbar,
 * so getTitle reflects them. Each EngineRowView shows speed, score, best move or a spinner, and a
 * close button, running callbacks set from outside.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.text.SpannedString;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.LabeledItem;
import com.dorsatec.acidapechess.ui.ChessBoardView;

import com.dorsatec.acidapechess.arrows.settings.BoardOverlay;
import com.dorsatec.acidapechess.ui2.ContextUtils;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EvalFormatter;
import com.dorsatec.acidapechess.icons.ActionIcons;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.logging.Log2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Collection;
import java.util.HashMap;

public final class AnalysisSummaryPage extends SubpageBase {
    // Property references used by the delegated properties below
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnalysisSummaryPage.class, "addEngineEnabled", "getAddEngineEnabled()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnalysisSummaryPage.class, "totalCores", "getTotalCores()Ljava/lang/CharSequence;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnalysisSummaryPage.class, "isPaused", "isPaused()Z", 0))};
    /**
     * Keyed by row.getEngine(); adding a second row for an equal engine replaces the map entry
     * while the earlier row remains in the table.
     */
    @NonNull
    private final HashMap<EngineConfig, EngineRowView> engineViews = new HashMap<>();
    /**
     * Null until setHeader receives any non-null argument, and set back to null when all three
     * arguments are null.
     */
    private EngineHeaderView summaryHeader;
    /**
     * Holds the unstyled text last given to setClaimableDrawText, not the resized version that is
     * displayed.
     */
    @Nullable
    private CharSequence claimableDrawText;
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TableLayout engineTable;
    @NonNull
    private final TextView claimableDrawTextView;
    @NonNull
    private final LabeledItem toolbarButton;
    /**
     * Reads and writes go through AddEngineEnabledAccessor to the toolbar button's enabled flag;
     * the page stores no copy of its own.
     */
    @NonNull private final ReferenceDelegate addEngineEnabledProp = ReferenceDelegates.create(this, AddEngineEnabledAccessor.instance);
    /**
     * Starts null, which makes getTitle omit the core count; every change re-runs updateTitles and
     * refreshes the toolbar.
     */
    @NonNull private final ObservableProperty totalCoresProp = ValueStates.pairState(this, null, TotalCoresChangeHandler.instance);
    /**
     * Starts false (not paused); changes trigger the same title and toolbar refresh as totalCores.
     */
    @NonNull private final ObservableBooleanDelegate pausedProp = ValueStates.booleanState(this, false, PausedChangeHandler.instance);

    public AnalysisSummaryPage(Context context) {
        super(context);
        root = ViewHelper.applyPaddingAll(ViewHelper.matchParent(AppUtils.setVertical(new LinearLayout(context))), ResourceDimensions.getMediumPadding(context));
        // The rows' dark text (shadow colour) on the engine output's ground; without one the app's
        // dark background showed through.
        ViewHelper.withBackgroundColor(root, ResourceDimensions.getBorderColor(context));
        // Kotlin default-argument bridge: mask 1 marks the first optional parameter as defaulted,
        // so the passed false is ignored and the default applies.
        scrollView = AppUtils.fillViewport$default(new ScrollView(context), false, 1, null);
        engineTable = new TableLayout(context);
        // Column 0 holds each row's indicator and name, so it absorbs spare width and is also the
        // one allowed to shrink, which keeps the trailing cells visible.
        engineTable.setColumnStretchable(0, true);
        engineTable.setColumnShrinkable(0, true);
        scrollView.addView(engineTable);
        // Zero height with weight 1 lets the scroll view take all vertical space left over after
        // the header and the draw line.
        root.addView(scrollView, LayoutParamsKt.withWeight(LayoutParamsKt.withHeight(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()), 0), 1.0F));
        TextView drawTextView = TextViewExtKt.applySmallText(new TextView(context));
        // Stays hidden until setClaimableDrawText receives non-null text.
        ViewHelper.setVisible(drawTextView, false);
        TextViewExtKt.setTextColor(drawTextView, ResourceDimensions.getAccentColor(context));
        TextViewExtKt.centerText(drawTextView);
        TextViewExtKt.ellipsizeEnd(drawTextView);
        // Added after the scroll view, so it sits below the engine table at the bottom of the
        // page.
        root.addView(drawTextView);
        claimableDrawTextView = drawTextView;
        ChessBoardView toolbar = getToolbar();
        LabeledItem button = new LabeledItem(toolbar.getApp());
        button.setImage(ActionIcons.INSTANCE.getAdd());
        button.setContentDescription(TextUtils2.unchanged("Add analysis engine from analysis summary subpage"));
        // The engine manager is looked up from the button, and a click opens the add-analyzer
        // dialog.
        button.setOnClick(clicked -> {
            AppAccessorsKt.getEngineManager(button).showAddAnalyzerDialog();
            return Unit.INSTANCE;
        });
        // Keeps the item returned by toolbar.add; that is the object toolbarButtonOf exposes and
        // the addEngineEnabled delegate toggles.
        toolbarButton = toolbar.add(button);
        setView(root);
    }

    // The header row is created on first use and placed above the engine table
    private final EngineHeaderView getOrCreateHeader() {
        EngineHeaderView header = summaryHeader;
        if (header != null) {
            return header;
        }
        EngineHeaderView created = new EngineHeaderView(getContext());
        summaryHeader = created;
        // Index 0 places the header ahead of the scroll view, at the top of the root.
        root.addView(created, 0, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        return created;
    }

    public final boolean getAddEngineEnabled() {
        // The delegate returns a boxed Boolean, which is unboxed here.
        return (Boolean)addEngineEnabledProp.getValue(this, delegatedProperties[0]);
    }

    public final void setAddEngineEnabled(boolean z) {
        addEngineEnabledProp.setValue(this, delegatedProperties[0], z);
    }

    public final CharSequence getTotalCores() {
        return (CharSequence)totalCoresProp.getValue(this, delegatedProperties[1]);
    }

    public final void setTotalCores(CharSequence charSequence) {
        totalCoresProp.setValue(this, delegatedProperties[1], charSequence);
    }

    public final boolean isPaused() {
        return pausedProp.getValue(this, delegatedProperties[2]);
    }

    @NonNull
    public static final LabeledItem toolbarButtonOf(@NonNull AnalysisSummaryPage analysisSummaryPage) {
        return analysisSummaryPage.toolbarButton;
    }

    public final void scrollToTop() {
        AppUtils.scrollToTop(scrollView);
    }

    /**
     * Clears the table and the map together so lookups never return rows that are no longer shown.
     */
    public final void clearEngineViews() {
        engineTable.removeAllViews();
        engineViews.clear();
    }

    /**
     * All three null removes the header entirely. Any non-null argument creates or reuses the
     * header and sets all three values, with the null ones passed through and cleared
     * individually.
     */
    public final void setHeader(@Nullable BoardOverlay indicator, @Nullable CharSequence moveText, @Nullable CharSequence detailText) {
        if (indicator == null && moveText == null && detailText == null) {
            EngineHeaderView header = summaryHeader;
            if (header != null) {
                ViewHelper.detachFromParent(header);
                summaryHeader = null;
            }
        } else {
            EngineHeaderView header = getOrCreateHeader();
            header.setIndicator(indicator);
            header.setMoveText(moveText);
            header.setDetailText(detailText);
        }
    }

    public final CharSequence getClaimableDrawText() {
        return claimableDrawText;
    }

    /**
     * Null hides the line; non-null text is shown at 0.8 of the normal size. For example, passing
     * null after a message both hides the view and empties its text.
     */
    public final void setClaimableDrawText(CharSequence charSequence) {
        claimableDrawText = charSequence;
        ViewHelper.setVisible(claimableDrawTextView, charSequence != null);
        TextView textView = claimableDrawTextView;
        CharSequence charSequence2 = null;
        if (charSequence != null) {
            charSequence2 = new StyledText(charSequence).setRelativeSize(0.8f);
        }

        textView.setText(charSequence2);
    }

    public final void setPaused(boolean z) {
        pausedProp.setValue(this, delegatedProperties[2], z);
    }

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    /**
     * Returns the map's live values view, so it reflects later additions and clears.
     */
    public final Collection<EngineRowView> getEngineViews() {
        return engineViews.values();
    }

    /**
     * Returns null when no row was added for the engine or after clearEngineViews.
     */
    public final EngineRowView getEngineView(EngineConfig engine) {
        return engineViews.get(engine);
    }

    /**
     * The row is appended to the bottom of the table and indexed by its own engine.
     */
    public final void addEngineView(EngineRowView row) {
        engineTable.addView(row);
        engineViews.put(row.getEngine(), row);
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Analysis summary subpage");
    }

    @Override
    public String getTitle() {
        // Paused takes precedence over the core count. With totalCores "4" the title is "Engine
        // analysis (4)"; once paused it becomes "Engine analysis (paused)" whatever the count; if
        // neither applies it is plain "Engine analysis".
        return isPaused() ? TextUtils2.unchanged("Engine analysis (paused)")
                : getTotalCores() != null
                ? String.format(TextUtils2.unchanged("Engine analysis (%s)"), getTotalCores())
                : TextUtils2.unchanged("Engine analysis");
    }

    @NonNull @Override public String getPageId() { return "analysisSummary"; }
    @Override public boolean getCanClose(){return true;}

    @Override public boolean getUseToolbar(){return true;}

    @NonNull @Override public String getGenericName(){return TextUtils2.unchanged("Analysis summary");}

    @Override
    public int getIcon() {
        return R.drawable.telescope;
    }

    /**
     * One table row per engine. Its first cell groups the move indicator with the clickable engine
     * name, and updateLayout rebuilds the trailing cells. AppScoped calls are forwarded to a
     * context host created from the row's context.
     */
    public static final class EngineRowView extends TableRow implements AppScoped {
        @NonNull
        private final EngineConfig engine;
        @NonNull
        private final AppScoped delegate;
        /**
         * Starts false, so the constructor's updateLayout shows the best-move cell rather than the
         * spinner.
         */
        private boolean initializing;
        /**
         * The last values passed to setScore, kept even when no text could be built for them; null
         * only before the first setScore.
         */
        @Nullable
        private ScoreInfo scoreInfo;
        @NonNull
        private final IndicatorView moveIndicator;
        @NonNull
        private final ImageView spinnerIcon;
        @NonNull
        private final TextView knpsView;
        @NonNull
        private final TextView scoreView;
        @NonNull
        private final TextView bestMoveView;
        @NonNull
        private final TextView engineNameView;
        @NonNull
        private final ImageView closeButton;
        @Nullable
        private Function0<Unit> whenCloseClicked;
        @Nullable
        private Function0<Unit> whenEngineNameClicked;

        // Re-adds the trailing cells, showing the spinner instead of the best move while initializing
        private final void updateLayout() {
            // Every trailing view is detached before being re-added, because addView rejects a
            // child that already has a parent. This also keeps the cell order fixed: speed, score,
            // best move or spinner, then close.
            ViewHelper.detachFromParent(this.knpsView);
            ViewHelper.detachFromParent(this.scoreView);
            ViewHelper.detachFromParent(this.bestMoveView);
            ViewHelper.detachFromParent(this.spinnerIcon);
            ViewHelper.detachFromParent(this.closeButton);
            int p = ResourceDimensions.getXLargePadding(this.getContext());

            // -2 is WRAP_CONTENT for both width and height.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = p;
            this.addView(this.knpsView, layoutParams);
            layoutParams = new TableRow.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = p;
            this.addView(this.scoreView, layoutParams);
            int n;
            // While initializing, a square spinner sized to the medium padding takes the best-move
            // cell's place.
            if (this.initializing) {
                n = ResourceDimensions.getMediumPadding(this.getContext());
                layoutParams = new TableRow.LayoutParams(n, n);
                // 16 is Gravity.CENTER_VERTICAL, the same as in the cells above.
                layoutParams.gravity = 16;
                layoutParams.leftMargin = p;
                this.addView(this.spinnerIcon, layoutParams);
            } else {
                layoutParams = new TableRow.LayoutParams(-2, -2);
                layoutParams.gravity = 16;
                layoutParams.leftMargin = p;
                this.addView(this.bestMoveView, layoutParams);
            }

            // The close button is a square the size of the small padding.
            n = ResourceDimensions.getSmallPadding(this.getContext());
            layoutParams = new TableRow.LayoutParams(n, n);
            layoutParams.gravity = 16;
            layoutParams.leftMargin = p;
            this.addView(this.closeButton, layoutParams);
        }

        @NonNull
        public final EngineConfig getEngine() {
            return this.engine;
        }

        @Nullable
        public final ScoreInfo getScoreInfo() {
            return this.scoreInfo;
        }

        @Nullable
        public final Function0<Unit> getWhenCloseClicked() {
            return this.whenCloseClicked;
        }

        @Nullable
        public final Function0<Unit> getWhenEngineNameClicked() {
            return this.whenEngineNameClicked;
        }

        /**
         * Clears all three trailing texts. scoreInfo becomes a ScoreInfo with null fields and
         * whiteMove false rather than null.
         */
        public final void reset() {
            this.setKnps((Integer)null);
            this.setScore((Integer)null, (Integer)null, false);
            this.setBestMove((String)null);
        }

        /**
         * scoreInfo is recorded first. A mate count takes priority; if buildMateText returns null,
         * the code falls back to centipawn text, and with neither value the score cell is emptied.
         */
        public final void setScore(@Nullable Integer scoreCentipawns, @Nullable Integer mateIn, boolean whiteMove) {
            this.scoreInfo = new ScoreInfo(scoreCentipawns, mateIn, whiteMove);
            CharSequence text;
            if (mateIn != null) {
                text = EvalFormatter.INSTANCE.buildMateText(this.getApp(), mateIn, whiteMove);
                if (text != null) {
                    this.scoreView.setText(text);
                    return;
                }
            }

            if (scoreCentipawns != null) {
                text = EvalFormatter.INSTANCE.buildScoreText(this.getApp(), scoreCentipawns, whiteMove);
            } else {
                text = null;
            }

            this.scoreView.setText(text);
        }

        public final void setBestMove(@Nullable String bestMoveDisplay) {
            SpannedString text;
            if (bestMoveDisplay != null) {
                // The best move is shown in bold italic; null clears the cell.
                text = SpannedTextBuilder.buildSpannedString(buildSpannedString -> {
                    buildSpannedString.bold(boldText -> {
                        boldText.italic(italicText -> {
                            italicText.append(bestMoveDisplay);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
            } else {
                text = null;
            }

            this.bestMoveView.setText(text);
        }

        public final void setEngineName(@NonNull String engineDisplay) {
            // Underlined because the name is clickable through whenEngineNameClicked.
            this.engineNameView.setText(new StyledText(engineDisplay).underline());
        }

        public final void setInitializing(boolean value) {
            Log2.INSTANCE.trace(() -> "engine=" + getEngine() + ", value " + value);
            // Repeating the current value does nothing, which avoids detaching and re-adding the
            // cells.
            if (value == this.initializing) {
                return;
            } else {
                this.initializing = value;
                this.updateLayout();
            }
        }

        public final void setKnps(@Nullable Integer knps) {
            TextView kn = this.knpsView;
            SpannedString count;
            if (knps != null) {
                final int kns = knps;
                count = SpannedTextBuilder.buildSpannedString(buildSpannedString -> {
                    // Uses US grouping regardless of the device locale, so 12345 becomes "12,345
                    // ". KnpsUnitStyle then appends the unit in the secondary text colour.
                    buildSpannedString.append(String.format(TextUtils2.getUsLocale(), "%,d ", new Object[]{Integer.valueOf(kns)}));
                    buildSpannedString.colored(AppAccessorsKt.getThemeColor(R.color.secondary_text_color), KnpsUnitStyle.instance);
                    return Unit.INSTANCE;
                });
            } else {
                count = null;
            }

            kn.setText(count);
        }

        public final void setMoveIndicator(@Nullable BoardOverlay moveIndicator) {
            this.moveIndicator.setIndicator(moveIndicator);
        }

        public final void setWhenCloseClicked(@Nullable Function0<Unit> listener) {
            this.whenCloseClicked = listener;
        }

        public final void setWhenEngineNameClicked(@Nullable Function0<Unit> listener) {
            this.whenEngineNameClicked = listener;
        }

        public EngineRowView(Context context, EngineConfig engine) {
            super(context);
            this.engine = engine;
            // Backs getApp, getAppContext and the scaling methods below.
            this.delegate = ContextUtils.createContextHost(context);
            AppUtils.setVertical(this);
            AacLinearLayout container = new AacLinearLayout(context, ResourceDimensions.getLargePadding(context));
            this.moveIndicator = new IndicatorView(context);
            container.addView(this.moveIndicator, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getMediumPadding(context))));
            // The listener is read at click time, so it can be set or replaced after construction;
            // a click while the listener is null does nothing.
            this.engineNameView = ViewHelper.withClickListener(TextViewExtKt.setTextColor(TextViewExtKt.ellipsizeEnd(new TextView(context)), ResourceDimensions.getShadowColor(context)), clicked -> {
                Function0<Unit> listener = this.getWhenEngineNameClicked();
                if (listener != null) {
                    listener.invoke();
                }

                return Unit.INSTANCE;
            });
            container.addView(this.engineNameView, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
            TableRow.LayoutParams containerParams = new TableRow.LayoutParams(-2, -2);
            containerParams.gravity = 16;
            // The first cell, so it lands in the page table's stretchable column 0.
            this.addView(container, containerParams);
            this.spinnerIcon = ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.processing);
            this.knpsView = TextViewExtKt.setTextColor(new TextView(context), ResourceDimensions.getShadowColor(context));
            this.scoreView = TextViewExtKt.setTextColor(new TextView(context), ResourceDimensions.getShadowColor(context));
            this.bestMoveView = TextViewExtKt.setTextColor(new TextView(context), ResourceDimensions.getShadowColor(context));
            this.closeButton = ViewHelper.withClickListener(ImageViewExtensionsKt.withImageResource(new ImageView(context), R.drawable.close_light), clicked -> {
                Function0<Unit> listener = this.getWhenCloseClicked();
                if (listener != null) {
                    listener.invoke();
                }

                return Unit.INSTANCE;
            });
            // First layout, with initializing false, so the best-move cell is shown.
            this.updateLayout();
        }

        @Override
        public int scaleToPixels(int value) {
            return this.delegate.scaleToPixels(value);
        }

        @Override
        public int scaleToDp(int value) {
            return this.delegate.scaleToDp(value);
        }

        @NonNull
        @Override
        public App getApp() {
            return this.delegate.getApp();
        }

        @NonNull
        @Override
        public BaseComponent getAppContext() {
            return this.delegate.getAppContext();
        }

        /**
         * Value snapshot of a score; equality and hashing cover all three fields.
         */
        public static final class ScoreInfo {
            @Nullable
            private final Integer pawns;
            @Nullable
            private final Integer mate;
            private final boolean whiteMove;

            public ScoreInfo(@Nullable Integer pawns, @Nullable Integer mate, boolean whiteMove) {
                this.pawns = pawns;
                this.mate = mate;
                this.whiteMove = whiteMove;
            }

            @Nullable
            public final Integer getMate() {
                return this.mate;
            }

            @Nullable
            public final Integer getPawns() {
                return this.pawns;
            }

            public final boolean getWhiteMove() {
                return this.whiteMove;
            }

            @NonNull
            @Override
            public String toString() {
                return "ScoreInfo(pawns=" + pawns + ", mate=" + mate + ", whiteMove=" + whiteMove + ")";
            }

            @Override
            public int hashCode() {
                // Example: pawns null, mate 3 and whiteMove true give (0 * 31 + 3) * 31 + 1 = 94.
                int result = (this.pawns == null ? 0 : this.pawns.hashCode()) * 31 + (this.mate == null ? 0 : this.mate.hashCode());
                return result * 31 + (this.whiteMove ? 1 : 0);
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this == other) {
                    return true;
                } else {
                    if (other instanceof ScoreInfo) {
                        ScoreInfo info = (ScoreInfo)other;
                        // areEqual treats two nulls as equal, so rows with no score compare equal
                        // on those fields.
                        if (Intrinsics.areEqual(this.pawns, info.pawns) && Intrinsics.areEqual(this.mate, info.mate) && this.whiteMove == info.whiteMove) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Header row: the indicator and move text on the left take the spare width, and the detail
     * text sits at the right end.
     */
    private static final class EngineHeaderView extends AacLinearLayout {
        private final IndicatorView indicator;
        @NonNull
        private final TextView moveText;
        @NonNull
        private final TextView detailText;

        public final void setMoveText(@Nullable CharSequence moveDisplay) {
            this.moveText.setText(moveDisplay);
        }

        public final void setDetailText(@Nullable CharSequence detailInfo) {
            this.detailText.setText(detailInfo);
        }

        public final void setIndicator(@Nullable BoardOverlay indicatorOverlay) {
            this.indicator.setIndicator(indicatorOverlay);
        }

        public EngineHeaderView(Context context) {
            super(context, (android.util.AttributeSet) null);

            AacLinearLayout layout = new AacLinearLayout(context, ResourceDimensions.getLargePadding(context));
            this.indicator = new IndicatorView(context);
            layout.addView(this.indicator, LayoutParamsKt.addCenterVertical(LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), ResourceDimensions.getMediumPadding(context))));
            this.moveText = TextViewExtKt.setTextColor(TextViewExtKt.ellipsizeEnd(new TextView(context)), ResourceDimensions.getShadowColor(context));
            layout.addView(this.moveText);
            // Zero width with weight 1 fills whatever the detail text leaves, keeping the detail
            // text right-aligned and letting a long move text ellipsize.
            this.addView(layout, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()), 0), 1.0F));
            this.detailText = TextViewExtKt.setTextColor(new TextView(context), ResourceDimensions.getShadowColor(context));
            this.addView(this.detailText, LayoutParamsKt.addCenterVertical(LayoutParamsKt.newLinearParams()));
        }
    }
}
