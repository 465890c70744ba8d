package com.dorsatec.acidapechess.gamepage;

import app.chess.board.Annotation2;
import app.chess.board.GameTreeKt;
import app.chess.board.MoveAnnotation;
import app.ui.widget.TextInputDialog;

import com.dorsatec.acidapechess.AnnotationDialog;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.MoveListPage;
import com.dorsatec.acidapechess.core.MoveNodeFinder;
import com.dorsatec.acidapechess.core.SpeechRecognizerStub;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.observable2.BindingKt;

import kotlin.Unit;

/**
 * Joins the page's move list to its game: the list shows the game tree and the shown move, a
 * move tapped in the list is shown on the board, the edit buttons cut a line after a move, move
 * a variation up or down, promote it to the main line or demote it to the last alternative, or
 * delete it, the comment button adds a typed comment before the move, and the annotation button
 * edits the move's annotation (the MoveAnnotation right after the move in the tree); the speech
 * button asks the edition's recognizer for a move.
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

    /** The comment typed in the text dialog goes before the shown move. */
    @Subscribe
    public final void onEvent(MoveListPage.AddCommentBeforeRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        TextInputDialog dialog = new TextInputDialog(getHost().getApp());
        dialog.setMessage(TextUtils2.unchanged("Add Comment"));
        dialog.setOnConfirm(d -> {
            GameTreeKt.addCommentBefore(node, dialog.getText());
            treeEdited(node);
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    /**
     * A move of a variation deletes the variation and the move beside it is shown; a move of the
     * main line is cut with the rest of the line.
     */
    @Subscribe
    public final void onEvent(MoveListPage.DeleteMoveRequested event) {
        TreeNode<Annotation2> line = getGame().getVariationRoot().requireNodeAt(event.getPath()).getParent();
        TreeNode<Annotation2> owner = line.getParent();
        if (owner == null) {
            onEvent(new MoveListPage.TruncateLineRequested(event.getPath()));
            return;
        }
        line.detach();
        treeEdited(GameTreeKt.findNearestMove(owner));
    }

    /** The shown node's line becomes the main line. */
    @Subscribe
    public final void onEvent(MoveListPage.PromoteVariationRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        while (GameTreeKt.hasGrandparent(node)) {
            GameTreeKt.removeNodeBackward(node, MoveNodeFinder::findMainLineNode);
        }
        treeEdited(node);
    }

    /** The shown node's line becomes the last of its alternatives. */
    @Subscribe
    public final void onEvent(MoveListPage.DemoteVariationRequested event) {
        TreeNode<Annotation2> node = getGame().getVariationRoot().requireNodeAt(event.getPath());
        while (GameTreeKt.hasAlternative(node, MoveNodeFinder::findMainLineNode)) {
            GameTreeKt.removeNodeForward(node, MoveNodeFinder::findMainLineNode);
        }
        treeEdited(node);
    }

    /** The speech button: this edition's recognizer (the stand-in launcher) offers the premium edition and reports no move. */
    @Subscribe
    public final void onEvent(MoveListPage.SpeechRecognitionRequested event) {
        new SpeechRecognizerStub(getHost().getAppContext()).launchWithCallback(getHost().getCurrentPosition(), result -> Unit.INSTANCE);
    }

    @Override
    public void close() {
        this.moveList.getEventBus().unregister(this);
        super.close();
    }
}
