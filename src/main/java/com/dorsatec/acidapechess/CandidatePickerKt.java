/*
 * Chooses which simul game board to bring forward. pickBestCandidate ranks the games, dispatchBest
 * shows and navigates to the winner, and scheduleDispatch hands that dispatch to the simul's timer
 * with a 1000 ms debounce.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public final class CandidatePickerKt {
    public static final void dispatchBest(Simul sim) {
        Simul.SimulEntry best = pickBestCandidate(sim);
        if (best != null) {
            if (!best.getGame().hasResult()) {
                // The board is shown with the pending state only while its game has no result; the
                // navigation below happens either way.
                best.getBoardView().show(sim.pending);
            }

            AppAccessorsKt.getAacActivity(sim).navigateTo(best.getBoardView(), PageManager.PageNavigationSource.OTHER);
        }
    }

    public static final void scheduleDispatch(final Simul sim) {
        sim.timer.debounce(1000L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                this.dispatch();
                return Unit.INSTANCE;
            }

            public final void dispatch() {
                CandidatePickerKt.dispatchBest(sim);
            }
        });
    }

    /**
     * Keeps entries that have a board view and an unfinished game, sorts them by the ply of the
     * current node with the lowest first, breaks ties by the lower index, and returns the first
     * entry, or null when none qualify. Example: index 0 at ply 12, index 1 at ply 8 and index 2
     * at ply 8 give index 1.
     */
    public static final Simul.SimulEntry pickBestCandidate(Simul sim) {
        Iterable<?> games = sim.games;
        Collection<Object> candidates = new ArrayList<>();
        for (Object element : games) {
            Simul.SimulEntry entry = (Simul.SimulEntry) element;
            if (entry.getBoardView() != null && !entry.getGame().isFinished()) {
                candidates.add(element);
            }
        }

        final Comparator<Object> byMove = new Comparator<Object>() {
            @Override
            public final int compare(Object first, Object second) {
                return ComparisonsKt.compareValues(Integer.valueOf(((Simul.SimulEntry) first).getGame().getCurrentNode().getPly()), Integer.valueOf(((Simul.SimulEntry) second).getGame().getCurrentNode().getPly()));
            }
        };
        return (Simul.SimulEntry) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(candidates, new Comparator<Object>() {
            @Override
            public final int compare(Object first, Object second) {
                int result = byMove.compare(first, second);
                return result == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((Simul.SimulEntry) first).getIndex()), Integer.valueOf(((Simul.SimulEntry) second).getIndex())) : result;
            }
        }));
    }
}
