/*
 * Keeps the game page's evaluation gauge current. Each relevant change calls updateGauge, which
 * recomputes one score and hands it to the host. The triggers are game tree edits, moves along the
 * current path, a new analysis controller or its average-eval flow, subpage add, remove, change,
 * pin or unpin, and subpage-closed events. The score is chosen in order of preference: a score
 * derived from a game result for the moves on the current path, then the analysis controller's
 * average, then visible engine subpages, then the current node's stored auto-annotation. Mate
 * counts are multiplied by 100 so they share one scale with ordinary scores.
 */
package com.dorsatec.acidapechess.engine.core;

import app.chess.board.Annotation2;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.Position;
import com.dorsatec.acidapechess.AnalysisController;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.SubpageBase;
import com.dorsatec.acidapechess.core.AnalysisData;
import com.dorsatec.acidapechess.core.GameResultScores;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;
import com.dorsatec.acidapechess.annotation.AutoAnnotation;
import com.dorsatec.acidapechess.annotation.AutoAnnotationKt;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.BindingKt;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EngineEvalGaugeController extends AbstractSubpage {
  public EngineEvalGaugeController(final GamePage host) {
    super(host);
    // Sets an initial value from the current state before any listener is attached.
    updateGauge();
    // Registering on each existing subpage's event bus is what delivers SubpageClosedEvent to
    // onEvent; subpages added later are registered by the add callback, and removed ones are
    // unregistered.
    for (SubpageBase sp : host.getSubpagePane().getSubpages()) {
      sp.getEventBus().register2(this);
    }
    host.getOnGameTreeChanged().addCallback((unit) -> {
      updateGauge();
      return Unit.INSTANCE;
    });
    BindingKt.subscribe(host.getCurrentPathProperty(), (path) -> {
      updateGauge();
      return Unit.INSTANCE;
    });
    // On each controller change, subscribe to the new controller's average-eval flow, detached
    // when that controller closes. A null controller only triggers a recompute, which then falls
    // through to subpages or annotations.
    BindingKt.subscribe(host.getAnalysisControllerProperty(), (it) -> {
      AnalysisController ac = host.getAnalysisController();
      if (ac != null) {
        BindingKt.detachOnClose(ac, ac.getAverageEvalFlow(), (value) -> {
          updateGauge();
          return Unit.INSTANCE;
        });
      }
      updateGauge();
      return Unit.INSTANCE;
    });
    host.getOnSubpageAdded().addCallback((sp) -> {
      sp.getEventBus().register2(this);
      updateGauge();
      return Unit.INSTANCE;
    });
    host.getOnSubpageRemoved().addCallback((sp) -> {
      sp.getEventBus().unregister(this);
      updateGauge();
      return Unit.INSTANCE;
    });
    host.getOnSubpageChanged().addCallback((sp) -> {
      updateGauge();
      return Unit.INSTANCE;
    });
    host.getOnSubpagePinned().addCallback((sp) -> {
      updateGauge();
      return Unit.INSTANCE;
    });
    host.getOnSubpageUnpinned().addCallback((sp) -> {
      updateGauge();
      return Unit.INSTANCE;
    });
  }

  /**
   * With an analysis controller, the result is the game-result score if there is one, else the
   * controller's average, which may be null. Subpages and annotations are consulted only when no
   * controller exists.
   */
  private final Double computeEvalScore() {
    AnalysisController analysisController = getHost().getAnalysisController();
    if (analysisController != null) {
      Double currentEval = computeCurrentEval();
      return currentEval == null ? analysisController.getAverageEval() : currentEval;
    }
    Iterable subpages = getSubpagePane().getSubpages();
    ArrayList engineSubpages = new ArrayList();
    Iterator iterator = subpages.iterator();
    while (iterator.hasNext()) {
      Object element = iterator.next();
      SubpageBase subpage = (SubpageBase) element;
      // A subpage counts as an engine source only if it is visible or pinned, provides analysis
      // data, and either its data is for the current path or analysis is enabled on the host.
      if (subpage.isVisibleOrPinned()) {
        if (subpage.getProvidesAnalysisData()) {
          if (subpage.getAnalysisDataIsForCurrentPath() || getHost().isAnalysisEnabled()) {
            engineSubpages.add(element);
          }
        }
      }
    }
    if (engineSubpages.isEmpty()) {
      // With no engine subpages, the game-result score is tried only when the nearest move has a
      // previous move carrying an auto-annotation; otherwise the current node's own annotation
      // decides.
      TreeNode<Annotation2> currentNode = getGame().getVariationRoot().requireNodeAt(getCurrentPath());
      AutoAnnotation nextAnnotation;
      TreeNode<Annotation2> nearestMove = GameTreeKt.findNearestMove(currentNode);
      if (nearestMove != null) {
        TreeNode<Annotation2> previousMove = GameTreeKt.findPreviousMove(nearestMove);
        if (previousMove != null) {
          nextAnnotation = AutoAnnotationKt.find(previousMove);
        } else {
          nextAnnotation = null;
        }
      } else {
        nextAnnotation = null;
      }
      if (nextAnnotation != null) {
        Double currentEval = computeCurrentEval();
        if (currentEval != null) {
          return currentEval;
        }
      }
      AutoAnnotation currentAnnotation = AutoAnnotationKt.find(currentNode);
      if (currentAnnotation != null) {
        // Mate wins over score: mate 3 gives 300.0, and mate -2 gives -200.0. An annotation with
        // neither gives null.
        if (currentAnnotation.getMate() != null) {
          return (double) currentAnnotation.getMate().intValue()* 100.0;
        } else if (currentAnnotation.getScore() != null) {
          return currentAnnotation.getScore().doubleValue();
        } else {
          return null;
        }
      } else {
        return null;
      }
    } else {
      Double currentEval = computeCurrentEval();
      if (currentEval != null) {
        return currentEval;
      } else {
        Iterable subpagesWithData = engineSubpages;
        ArrayList<AnalysisData> datasToUse = new ArrayList<>();
        for (Object element : subpagesWithData) {
          AnalysisData analysisData = ((SubpageBase) element).getAnalysisData();
          if (analysisData != null) {
            datasToUse.add(analysisData);
          }
        }
        // Subpages are scanned in pane order, and the first one reporting a mate decides the
        // result.
        for (AnalysisData data : datasToUse) {
          if (data.getSignedMate() != null) {
            return (double) data.getSignedMate().intValue() * 100.0d;
          }
        }
        // The sum is divided by the number of engine subpages, including those whose data or
        // signed score is null, which count as 0. For example, scores 1.0 and null give 0.5. The
        // list is non-empty here, so the division is never by zero.
        Iterable subpagesToAverage = engineSubpages;
        Double scoreSum = 0.0d;
        for (Object element : subpagesToAverage) {
          SubpageBase it = (SubpageBase) element;
          AnalysisData analysisData = it.getAnalysisData();
          Double signedScore = analysisData != null ? analysisData.getSignedScore() : null;
          scoreSum += (signedScore != null ? signedScore : 0.0d);
        }
        return scoreSum / (double)engineSubpages.size();
      }
    }
  }

  /**
   * Returns null when there is no nearest move or when that move has a next sibling move.
   * Otherwise it builds a GameResult from the moves on the current path, starting from UNFINISHED,
   * and maps its code to a score, or returns null if no result is produced.
   */
  private final Double computeCurrentEval() {
    TreeNode<Annotation2> currentNode = GameTreeKt.findNearestMove(getGame().getVariationRoot().requireNodeAt(getCurrentPath()));
    if (currentNode == null) {
      return null;
    } else if (GameTreeKt.findNextSiblingMove(currentNode) != null) {
      return null;
    } else {
      List movesOnPath = GameTreeKt.getMovesOnPath(getGame().getVariationRoot(), getCurrentPath());
      GameResult gameResult = GameResult.Companion.create$default(GameResult.COMPANION,
          movesOnPath, GameOutcome.UNFINISHED, false, null, 8, null);
      return gameResult != null ? GameResultScores.toScore(gameResult.getCode()) : null;
    }
  }

  private final void updateGauge() {
    getHost().setEngineEvalGaugeValue(computeEvalScore());
  }

  /**
   * Reached through the event-bus registrations made in the constructor and in the subpage-added
   * callback.
   */
  @Subscribe
  public final void onEvent(SubpageBase.SubpageClosedEvent event) {
    updateGauge();
  }
}
