/*
 * Subpage that shows a simul's title, progress, running clock and score note for one board. The
 * constructor builds the view tree, fills every field once, starts the ticker while the simul is
 * running and registers on the simul's event bus. Update and finish events then refresh progress
 * and note, while only the ticker and the constructor set the clock. detachFromParent undoes the
 * ticker and the registration.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.u1.PausableTimer;
import com.pelnoria.apeapp.core.u1.TimerFactory;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;

public final class SimulInfoPage extends SubpageBase {
    private final Simul.SimulEntry simulData;
    private final PausableTimer ticker;
    private final TextView titleView;
    private final TextView progressView;
    private final TextView clockView;
    private final TextView noteView;

    public SimulInfoPage(Context context, Simul.SimulEntry simulData) {
        super(context);
        this.simulData = simulData;
        // The tick arrives as an Object and is unboxed through Number before updateClock gets it.
        this.ticker = TimerFactory.create(this, updateTicks -> {
            updateClock(((Number) updateTicks).longValue());
            return Unit.INSTANCE;
        });
        ScrollView scrollview = ViewHelper.withBackgroundColor(ViewHelper.applyPadding(new ScrollView(context)), ResourceDimensions.getBorderColor(context));
        LinearLayout container = AppUtils.setVertical(new LinearLayout(context));
        TextView titleView = TextViewExtKt.ellipsizeEnd(TextViewExtKt.applyDefaultTextColor(new TextView(context)));
        this.titleView = titleView;
        container.addView(titleView, LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()));
        LinearLayout row = new LinearLayout(context);
        TextView progressView = TextViewExtKt.ellipsizeEnd(TextViewExtKt.applyDefaultTextColor(new TextView(context)));
        this.progressView = progressView;
        // Width 0 with weight 1 lets the progress text take the remaining row width, leaving the
        // clock its natural width on the right.
        row.addView(progressView, LayoutParamsKt.withWeight(LayoutParamsKt.withWidth(LayoutParamsKt.newLinearParams(), 0), 1.0F));
        TextView clockView = TextViewExtKt.applyDefaultTextColor(new TextView(context));
        this.clockView = clockView;
        row.addView(clockView);
        container.addView(row, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        TextView noteView = TextViewExtKt.ellipsizeEnd(TextViewExtKt.applyDefaultTextColor(new TextView(context)));
        this.noteView = noteView;
        container.addView(noteView);
        // The simul duration is both the first clock value shown and the ticker's start value.
        long duration = simulData.getSimul().getDuration();
        updateTitle();
        updateProgress();
        updateNote();
        updateClock(duration);
        // An ended simul shows a fixed clock and never starts the ticker.
        if (!simulData.getSimul().isEnded()) {
            this.ticker.start(duration);
        }
        simulData.getSimul().eventBus.register2(this);
        scrollview.addView(container);
        setView(scrollview);
    }

    private final void updateNote() {
        CharSequence summary = simulData.getSimul().tallyScore().toString();
        // An empty tally hides the note instead of showing an empty score line.
        if (summary.length() == 0) {
            ViewHelper.setVisible(this.noteView, false);
            return;
        }
        // The final or the running score string is chosen from isEnded at the time of each
        // refresh.
        String noteText = AppAccessorsKt.formatString(simulData.getSimul().isEnded() ? R.string.simul_score_final : R.string.simul_score, summary);
        this.noteView.setText(new StyledText(noteText).italic());
        ViewHelper.setVisible(this.noteView, true);
    }

    private final void updateProgress() {
        int memberCount = simulData.getSimul().getGameCount();
        int unfinishedGames = simulData.getSimul().countUnfinishedGames();
        // Arguments are the total game count followed by the unfinished count.
        String progress = AppAccessorsKt.formatString(R.string.simul_progress, memberCount, unfinishedGames);
        this.progressView.setText(progress);
    }

    private final void updateClock(long elapsedTime) {
        // With frozen clocks off, 0 hides the clock and any other value is shown, e.g. 90000 is
        // formatted after a cast to int; with frozen clocks on, the clock is always shown as 0.
        if (!com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks() && elapsedTime == 0) {
            ViewHelper.setVisible(this.clockView, false);
            return;
        }
        this.clockView.setText(ViewUtils.formatClock(getContext(), !com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getApp(this).getDebugInfo().isFreezeGameClocks() ? (int) elapsedTime : 0));
        ViewHelper.setVisible(this.clockView, true);
    }

    private final void updateTitle() {
        // Shows the 1-based board number and the game count: index 2 of 10 passes 3 and 10.
        String title = AppAccessorsKt.formatString(R.string.simul_title, this.simulData.getIndex() + 1, this.simulData.getSimul().getGameCount());
        this.titleView.setText(new StyledText(title).setRelativeSize(1.4f).bold());
    }

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Simul information");
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_simul;
    }

    @Override
    public String getPageId() {
        return "simulInfo";
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Simul information subpage");
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.getStringById(R.string.simul_status_title);
    }

    /**
     * The clock is not touched here; between events it changes only through the ticker.
     */
    @Subscribe
    public final void onEvent(Simul.SimulUpdatedEvent event) {
        updateProgress();
        updateNote();
    }

    @Subscribe
    public final void onEvent(Simul.SimulFinishedEvent event) {
        // Stopping the ticker first freezes the clock at its last value before the counts refresh.
        this.ticker.stop();
        updateProgress();
        updateNote();
    }

    @Override
    public void detachFromParent() {
        // Stops the ticker and drops the event bus registration made in the constructor before the
        // base class detaches the view.
        this.ticker.stop();
        this.simulData.getSimul().eventBus.unregister(this);
        super.detachFromParent();
    }
}
