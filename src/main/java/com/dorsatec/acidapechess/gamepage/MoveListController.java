package com.dorsatec.acidapechess.gamepage;

import app.chess.board.Annotation2;
import app.chess.board.GameTreeKt;
import app.chess.board.MoveAnnotation;

import com.dorsatec.acidapechess.AnnotationDialog;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.MoveListPage;
import com.dorsatec.acidapechess.core.MoveNodeFinder;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.BindingKt;

import kotlin.Unit;

/**
 * Joins the page's move list to its game: the list shows the game tree and the shown move, a
 * move tapped in the list is shown on the board, the edit buttons cut a line after a move or move
 * a variation up or down, and the annotation button edits the move's annotation (the
 * MoveAnnotation right after the move in the tree).
 */
public final class MoveListController extends AbstractSubpage {
    private final MoveListPage moveList;

    public MoveListController(GamePage host) {
        super(host);
        this.moveList = host.getSubpagePane().getMoveList();
        showGame();
        host.getOnGameTreeChanged().addCallback(unit -> {
            showGame();
            return Unit.INSTANCE;
        });
        BindingKt.subscribe(host.getCurrentPathProperty(), path -> {
            this.moveList.setCurrentPath(getHost().getCurrentPath());
            return Unit.INSTANCE;
        });
        this.moveList.getEventBus().register2(this);
    }

    private void showGame() {
        this.moveList.setGame(getGame().getVariationRoot(), getHost().getCurrentPath());
    }

    @Subscribe
    public final void onEvent(MoveListPage.PathClicked event) {
        GamePage.assignCurrentPath(getHost(), event.getPath());
    }

    /** The shown move and the rest of its line are removed; the move before it is shown. */
    @Subscribe
    public final void onEvent(MoveListPage.TruncateLineRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        TreeNode<Annotation2> previous = GameTreeKt.findPreviousMove(node);
        GameTreeKt.removeFollowingNode(node, MoveNodeFinder::findMainLineNode);
        treeEdited(previous != null ? previous : GameTreeKt.findFirstMoveNode(getGame().getVariationRoot()));
    }

    @Subscribe
    public final void onEvent(MoveListPage.VariationUpRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        GameTreeKt.removeNodeBackward(node, MoveNodeFinder::findMainLineNode);
        treeEdited(node);
    }

    @Subscribe
    public final void onEvent(MoveListPage.VariationDownRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        GameTreeKt.removeNodeForward(node, MoveNodeFinder::findMainLineNode);
        treeEdited(node);
    }

    /** After an edit of the tree the page shows shown (a move of the edited tree). */
    private void treeEdited(TreeNode<Annotation2> shown) {
        GamePage.assignCurrentPath(getHost(), shown.getPath());
        EmittersKt.emitUnit(getHost().getOnGameTreeChanged());
    }

    @Subscribe
    public final void onEvent(MoveListPage.EditAnnotationRequested event) {
        TreeNode<Annotation2> move = getGame().getVariationRoot().requireNodeAt(event.getPath());
        TreeNode<Annotation2> next = move.getNextSibling();
        TreeNode<Annotation2> current = next != null && next.getValue() instanceof MoveAnnotation ? next : null;
        AnnotationDialog dialog = new AnnotationDialog(getHost().getApp());
        dialog.selectSymbol(current != null ? ((MoveAnnotation) current.getValue()).getText() : null);
        dialog.setOnConfirm(d -> {
            String symbol = dialog.getSelectedSymbol();
            if (symbol == null) {
                if (current != null) {
                    current.detach();
                }
            } else if (current != null) {
                current.setValue(new MoveAnnotation(symbol));
            } else {
                move.addSiblingAfter(new MoveAnnotation(symbol));
            }
            EmittersKt.emitUnit(getHost().getOnGameTreeChanged());
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    @Override
    public void close() {
        this.moveList.getEventBus().unregister(this);
        super.close();
    }
}
