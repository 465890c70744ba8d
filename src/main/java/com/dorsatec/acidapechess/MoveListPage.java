/*
 * Renders a chess game tree as one clickable, styled text of numbered moves, annotation marks,
 * comments, results, opening names and parenthesized variations, with a bar of edit buttons for
 * the selected node. setGame rebuilds the text and records each move's and comment's character
 * range in spanRanges. setCurrentPath then uses those ranges to move the highlight and scroll,
 * refreshes the title and rebuilds the buttons, so setGame must run first. appendNodes recurses
 * through variations, and the shared lastMoveKind picks the separator before each piece. Taps and
 * buttons post events on the event bus instead of changing the tree here.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.EcoDatabase;
import app.chess.board.GameEndState;
import app.chess.board.GameResult;
import app.chess.board.GameTreeKt;
import app.chess.board.GameTreeText;
import app.chess.board.MoveAnnotation;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;

import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.LabeledItem;
import app.ui.widget.Widget2;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.CrashReportingKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.ui2.ContextScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MoveListPage extends SubpageBase {
    /**
     * Vertical column that stacks the edit bar above the move text; it becomes the page's view at
     * the end of the constructor.
     */
    private final LinearLayout rootLayout;
    /**
     * Its visibility is the edit mode itself: getEditMode reads it and setEditMode sets it, so
     * there is no separate flag.
     */
    private final HorizontalScrollView editScroll;
    /**
     * Emptied and refilled by rebuildButtons, and it stays empty until the first setCurrentPath,
     * so no edit button can fire before currentPath exists.
     */
    private final LinearLayout buttonRow;
    private final ScrollView moveScroll;
    /**
     * LinkMovementMethod routes taps to the PathClickSpan objects; without it the spans would
     * still draw but would never receive clicks.
     */
    private final TextView moveTextView;
    private final RunnableActionButton truncateButton;
    private final RunnableActionButton variationUpButton;
    private final RunnableActionButton variationDownButton;
    private final RunnableActionButton annotationButton;
    private final RunnableActionButton addCommentButton;
    private final RunnableActionButton deleteButton;
    private final RunnableActionButton promoteButton;
    private final RunnableActionButton demoteButton;
    /**
     * Read by the truncate and variation up/down checks. FULL by default, so only the tree shape
     * limits those buttons until setTreeEditionType changes it.
     */
    private TreeEditionType treeEditionType = TreeEditionType.FULL;
    /**
     * Its image reflects edit mode, and its enabled flag backs canEdit.
     */
    private final LabeledItem editModeItem;
    /**
     * Its enabled flag backs canRecognizeMove.
     */
    private final LabeledItem speechItem;

    public MoveListPage(Context context) {
        super(context);
        setId(R.id.moveListPageId);
        rootLayout = (LinearLayout) ViewHelper.withBackgroundColor(
                        AppUtils.setVertical(new AacLinearLayout(context, null, 0, 6, null)),
                        ResourceDimensions.getBorderColor(context));
        editScroll = ViewHelper.withBackgroundColor(
                AppUtils.fillHorizontalViewport$default(new HorizontalScrollView(context), false, 1, null),
                ResourceDimensions.getBarBackgroundColor(context));
        buttonRow = ViewHelper.withBackgroundColor(
                ViewHelper.applyPadding(new AacLinearLayout(context, null, 0, 6, null)),
                ResourceDimensions.getBarBackgroundColor(context));
        editScroll.addView(buttonRow);
        // Hidden so the page opens outside edit mode; updateEditModeItem later picks the matching
        // icon.
        ViewHelper.setVisible(editScroll, false);
        moveScroll = new ContextScrollView(context);
        moveTextView = TextViewsKt.makeCompactText(new TextView(context));
        moveTextView.setMovementMethod(LinkMovementMethod.getInstance());
        moveScroll.addView(moveTextView);
        rootLayout.addView(editScroll);
        rootLayout.addView(moveScroll);
        // Each button action reads currentPath when clicked, not now, and wraps it in an event
        // whose constructor copies it; the page itself never edits the tree.
        truncateButton = new RunnableActionButton(
                context,
                2131165479,
                2131230875,
                () -> {
                    getEventBus().post(new TruncateLineRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        variationUpButton = new RunnableActionButton(
                context,
                2131165383,
                2131230874,
                () -> {
                    getEventBus().post(new VariationUpRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        variationDownButton = new RunnableActionButton(
                context,
                2131165382,
                2131230873,
                () -> {
                    getEventBus().post(new VariationDownRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        annotationButton = new RunnableActionButton(
                context,
                2131165331,
                2131230871,
                () -> {
                    getEventBus().post(new EditAnnotationRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        annotationButton.setContentDescription(TextUtils2.unchanged("Edit move annotation"));
        addCommentButton = new RunnableActionButton(
                context,
                2131165266,
                2131230869,
                () -> {
                    getEventBus().post(new AddCommentBeforeRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        deleteButton = new RunnableActionButton(
                context,
                2131165265,
                2131230868,
                () -> {
                    getEventBus().post(new DeleteMoveRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        promoteButton = new RunnableActionButton(
                context,
                2131165332,
                2131230872,
                () -> {
                    getEventBus().post(new PromoteVariationRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        demoteButton = new RunnableActionButton(
                context,
                2131165325,
                2131230870,
                () -> {
                    getEventBus().post(new DemoteVariationRequested(getCurrentPathOf(MoveListPage.this)));
                    return Unit.INSTANCE;
                });
        ComponentHost toolbar = getToolbar();
        Widget2 editModeWidget = ComponentFactory.createLabeledItem(toolbar);
        editModeWidget.setDescription(TextUtils2.unchanged("Toggle edit mode"));
        // setEditMode flips the edit bar's visibility, updates this item's icon and posts
        // EditModeChanged.
        editModeWidget.setOnClick(widget -> {
            setEditMode(!getEditMode());
            return Unit.INSTANCE;
        });
        editModeItem = (LabeledItem) toolbar.add(editModeWidget);
        LabeledItem speechWidget = ComponentFactory.createLabeledItem(toolbar);
        speechWidget.setImage(ActionIcons.INSTANCE.getSpeechIcon());
        speechWidget.setDescription(TextUtils2.unchanged("Enter a move via speech recognition"));
        speechWidget.setOnClick(widget -> {
            getEventBus().post(new SpeechRecognitionRequested());
            return Unit.INSTANCE;
        });
        speechItem = toolbar.add(speechWidget);
        // The edit mode widget was created without an image, so this sets the off icon before
        // first display while editScroll is still hidden.
        updateEditModeItem();
        setView(rootLayout);
        // These must come after both toolbar items exist, because EditModeItemRef and
        // SpeechItemRef read those items from the page to build the properties that canEdit and
        // canRecognizeMove read and write.
        canEditDelegate = ReferenceDelegates.create(this, EditModeItemRef.INSTANCE);
        canRecognizeMoveDelegate = ReferenceDelegates.create(this, SpeechItemRef.INSTANCE);
    }

    /**
     * Icon buttons get their icon size from the small padding; any other view, such as the
     * FixedWidthLayout spacers, is added with linear params sized by the same padding.
     */
    private final void addButton(View view) {
        int padding = ResourceDimensions.getSmallPadding(getContext());
        if (view instanceof IconTextView) {
            buttonRow.addView(ViewBuildersKt.withIconSize((IconTextView) view, padding));
        } else {
            buttonRow.addView(view, LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), padding));
        }
    }

    // Color used to highlight a move carrying the given annotation, or null for none
    private final Integer nagColor(String nag) {
        // Only the whole concatenated annotation text is matched: a move annotated "!" then "?"
        // yields "!?", which falls to default and stays uncoloured.
        switch (nag) {
            case "!!":
                return ThemeColors.INSTANCE.getHighlightColor();
            case "!":
                return ThemeColors.INSTANCE.getPrimaryColor();
            case "?":
                return ThemeColors.INSTANCE.getAccentColor();
            case "??":
                return ThemeColors.INSTANCE.getSecondaryColor();
            default:
                return null;
        }
    }

    /**
     * Kind of the last piece appended to moveText; the append code reads it to pick a separator
     * (newline, space or none) and then sets it. NONE after a rebuild and VARIATION_OPEN after "("
     * both mean no separator.
     */
    private MoveKind lastMoveKind;
    /**
     * Maps a node to its text range, for moves and comments only. setCurrentPath highlights
     * through this map, so nodes without an entry (results, annotations, the root) are never
     * highlighted.
     */
    private final HashMap<TreeNode<Annotation2>, SpanRange> spanRanges = new HashMap<>();

    /**
     * Replaced by a fresh builder on every rebuild; the highlight spans are later added to and
     * removed from this same object.
     */
    private SpannableStringBuilder moveText;
    private TreeNode<Annotation2> gameTree;
    /**
     * Private copy of the selected path, read by the edit buttons through getCurrentPathOf.
     */
    private int[] currentPath;
    /**
     * Opening match for the moves up to currentPath; getTitle takes its name from here.
     */
    private EcoDatabase.MatchResult currentNodeInfo;
    /**
     * Both highlight spans are kept so the next setCurrentPath can remove them before highlighting
     * another range.
     */
    private BackgroundColorSpan highlightBackgroundSpan;
    private ForegroundColorSpan highlightForegroundSpan;

    /**
     * Click target spanning one move or comment; it posts PathClicked with that node's path and
     * leaves the selection change to listeners.
     */
    private final class PathClickSpan extends ClickableSpan {
        private final int[] path;

        public PathClickSpan(int[] path) {
            this.path = path;
        }

        @Override
        public void onClick(View view) {
            getEventBus().post(new PathClicked(path));
        }

        // Keeps the clickable text free of link styling
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    // Long comments go on their own indented line
    private final SpanRange appendComment(String comment) {
        // start is taken before the separator, so the smaller size also covers the added newline,
        // while the colour and indent begin at textStart.
        int start = moveText.length();
        // Any previous piece except NONE or VARIATION_OPEN pushes the comment onto a new line, so
        // a comment straight after "(" stays on that line. This method does not set lastMoveKind;
        // its callers do, and appendResult leaves it at RESULT.
        switch (lastMoveKind) {
            case VARIATION_CLOSE:
            case COMMENT:
            case RESULT:
            case WHITE_MOVE:
            case BLACK_MOVE:
            case INLINE_COMMENT:
                moveText.append('\n');
                break;
        }
        // The range excludes the separator, so clicking and highlighting cover just the comment
        // text.
        SpanRange range = new SpanRange();
        int textStart = moveText.length();
        range.setStart(moveText.length());
        moveText.append(comment);
        range.setEnd(moveText.length());
        moveText.setSpan(new RelativeSizeSpan(0.8f), start, moveText.length(), 0);
        moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034280)), textStart, moveText.length(), 0);
        // Indents the comment's paragraph by twice the extra-large padding, the same indent used
        // for variations.
        moveText.setSpan(new LeadingMarginSpan.Standard(ResourceDimensions.getXLargePadding(getContext()) * 2), textStart, moveText.length(), 0);
        return range;
    }

    /**
     * Same as appendComment, but joined with a space and without the indent, so short comments
     * stay on the move line.
     */
    private final SpanRange appendInlineComment(String comment) {
        int start = moveText.length();
        switch (lastMoveKind) {
            case VARIATION_CLOSE:
            case COMMENT:
            case RESULT:
            case WHITE_MOVE:
            case BLACK_MOVE:
            case INLINE_COMMENT:
                moveText.append(' ');
                break;
        }
        SpanRange range = new SpanRange();
        int textStart = moveText.length();
        range.setStart(moveText.length());
        moveText.append(comment);
        range.setEnd(moveText.length());
        moveText.setSpan(new RelativeSizeSpan(0.8f), start, moveText.length(), 0);
        moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034280)), textStart, moveText.length(), 0);
        return range;
    }

    /**
     * What was last written to moveText; used to choose separators and whether a move number is
     * printed.
     */
    private enum MoveKind {
        NONE,
        WHITE_MOVE,
        BLACK_MOVE,
        COMMENT,
        INLINE_COMMENT,
        VARIATION_OPEN,
        VARIATION_CLOSE,
        RESULT,
    }

    /**
     * Any exception while laying out the text is sent to crash reporting with the formatted tree
     * and then replaced by KotlinNothingValueException, so rebuildText never reaches setText with
     * partial text.
     */
    private final void appendGameTree(TreeNode<Annotation2> gameTree) {
        try {
            appendNodes(gameTree);
        } catch (Exception e) {
            CrashReportingKt.reportCrash(
                    getApp(),
                    e, GameTreeText.formatTree(this.gameTree)
            );
            throw new KotlinNothingValueException();
        }
    }

    /**
     * Lays out one line of play (the root's children, or a variation's children) and recurses into
     * each child's variations. MoveAnnotation children are not printed on their own; they appear
     * as suffixes of the move before them.
     */
    private final void appendNodes(TreeNode<Annotation2> parentNode) {
        // The opening match is computed once per line, from the moves up to that line's last move;
        // its name is printed later, after the move where the match ends.
        TreeNode<Annotation2> lastNode = GameTreeKt.findLastMoveNodeOrNull(parentNode);
        List<Position> movesToPosition = null;
        if (lastNode != null) {
            movesToPosition = GameTreeKt.getMovesOnPath(gameTree, lastNode.getPath());
        }
        EcoDatabase.MatchResult matchingEco = null;
        if (movesToPosition != null) {
            matchingEco = AppAccessorsKt.getGameStore(this).match(movesToPosition);
        }
        TreeNode<Annotation2> firstChild = parentNode.getChild(0);
        boolean skipFirst = false, firstTime = true;
        Position previousPos = null;
        // previousPos must be the position before the line's first move. findPreviousMove supplies
        // it when one exists; otherwise the first child is taken as the starting position and is
        // not printed.
        TreeNode<Annotation2> previousNode = GameTreeKt.findPreviousMove(firstChild);
        if (previousNode == null) {
            previousNode = parentNode.getChild(0);
            skipFirst = true;
        }
        if (previousNode.getValue() instanceof Position) {
            previousPos = (Position) previousNode.getValue();
        }
        // Anything other than a Position here is rejected; appendGameTree reports the exception.
        if (previousPos == null) {
            throw new IllegalArgumentException("\"" + previousNode.getValue() + "\" is not a position");
        }
        // Children that are neither moves, results nor comments still reach the variation step at
        // the bottom of the loop.
        for (int i = skipFirst ? 1 : 0; i < parentNode.getChildCount(); i++) {
            TreeNode<Annotation2> child = parentNode.getChild(i);
            if (child.getValue() instanceof Position) {
                // Variation ends, long comments and results put the move on a new line; moves and
                // inline comments are followed by a space; nothing is added after NONE or
                // VARIATION_OPEN.
                switch (lastMoveKind) {
                    case VARIATION_CLOSE:
                    case COMMENT:
                    case RESULT:
                        moveText.append('\n');
                        break;
                    case WHITE_MOVE:
                    case BLACK_MOVE:
                    case INLINE_COMMENT:
                        moveText.append(' ');
                        break;
                }
                SpanRange range = new SpanRange();
                Position pos = (Position) child.getValue();
                int start = moveText.length();
                // White's move gets "N. ". Black's move gets "N... " unless it directly follows a
                // white move or an inline comment in this line: "1. e4 e5", but after a long
                // comment "1... e5". A line that starts with Black always shows the number, since
                // firstTime is still true.
                if (previousPos.isWhiteToMove()) {
                    moveText.append(previousPos.getFullMoveNumber() + ". ");
                    lastMoveKind = MoveKind.WHITE_MOVE;
                } else {
                    if (lastMoveKind != MoveKind.WHITE_MOVE && lastMoveKind != MoveKind.INLINE_COMMENT || firstTime) {
                        moveText.append(previousPos.getFullMoveNumber() + "... ");
                    }
                    lastMoveKind = MoveKind.BLACK_MOVE;
                }
                moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034283)), start, moveText.length(), 0);
                // This local String shadows the moveText field until the end of the move branch,
                // which is why the builder is written as this.moveText below.
                String moveText = previousPos.getMoveTo(pos).toSan(previousPos);
                String nagText = "";
                // "#" is added only to the line's last move, and only when its position is
                // checkmate; any other move that gives check gets "+".
                if (child == GameTreeKt.findLastMoveNode(parentNode) && MoveGenerator.INSTANCE.statusFor(pos, MoveGenerator.INSTANCE.legalMoves(pos)) == GameEndState.CHECKMATE) {
                    moveText = moveText + "#";
                } else if (MoveGenerator.INSTANCE.isInCheck(pos)) {
                    moveText = moveText + "+";
                }
                // Gathers the run of MoveAnnotation siblings right after the move, stopping at the
                // first other value, and joins their text.
                for (int nagIndex = i + 1; nagIndex <= parentNode.getLastIndex(); nagIndex++) {
                    TreeNode<Annotation2> ret = parentNode.getChild(nagIndex);
                    if (!(ret.getValue() instanceof MoveAnnotation))
                        break;
                    nagText = nagText + ((MoveAnnotation) ret.getValue()).toString();
                    if (nagIndex == parentNode.getLastIndex())
                        break;
                }
                // The range starts after the move number, so clicks and the highlight cover the
                // SAN and its annotation marks.
                range.setStart(this.moveText.length());
                this.moveText.append(moveText);
                if (nagText.length() > 0) {
                    this.moveText.append(nagText);
                    Integer nagColor = nagColor(nagText);
                    if (nagColor != null) {
                        int color = nagColor;
                        this.moveText.setSpan(new ForegroundColorSpan(color), range.getStart(), this.moveText.length(), 0);
                    }
                }
                range.setEnd(this.moveText.length());
                this.moveText.setSpan(new PathClickSpan(child.getPath()), range.getStart(), range.getEnd(), 0);
                spanRanges.put(child, range);
                // Prints the opening name after the move whose position's ply minus one equals the
                // match's ply count; for a 4-ply match, that is the move leading to a position
                // with ply 5.
                if (matchingEco != null && pos.getPly() - 1 == matchingEco.plies()) {
                    int ecoStart = this.moveText.length();
                    this.moveText.append(" (" + matchingEco.opening().name() + ")");
                    this.moveText.setSpan(new RelativeSizeSpan(0.8f), ecoStart, this.moveText.length(), 0);
                    this.moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034281)), ecoStart, this.moveText.length(), 0);
                    this.moveText.setSpan(new StyleSpan(Typeface.ITALIC), ecoStart, this.moveText.length(), 0);
                }
                // Clears firstTime so that later black moves follow the white-move rule above.
                firstTime = false;
                previousPos = pos;
            } else if (child.getValue() instanceof GameResult) {
                appendResult((GameResult) child.getValue());
            } else if (child.getValue() instanceof Comment) {
                // Trimmed text of up to 50 characters stays inline after a space; a comment of 51
                // or more goes on its own indented line.
                String commentText = kotlin.text.StringsKt.trim((CharSequence) ((Comment) child.getValue()).getText()).toString();
                boolean inlineComment = commentText.length() <= 50;
                SpanRange range;
                if (inlineComment) {
                    range = appendInlineComment(commentText);
                } else {
                    range = appendComment(commentText);
                }
                this.moveText.setSpan(new PathClickSpan(child.getPath()), range.getStart(), range.getEnd(), 0);
                lastMoveKind = inlineComment ? MoveKind.INLINE_COMMENT : MoveKind.COMMENT;
                spanRanges.put(child, range);
            }
            // A child's own children are variations. They are printed after it in order, each
            // starting on a new line inside coloured parentheses and indented as a whole.
            int lastVariationIndex = child.getChildCount() - 1;
            if (lastVariationIndex >= 0) {
                // Written as an open loop that ends at the last index; lastVariationIndex >= 0
                // guarantees at least one pass.
                for (int j = 0; ; j++) {
                    TreeNode<Annotation2> variation = child.getChild(j);
                    moveText.append('\n');
                    int variationStart = moveText.length();
                    int parenBegin = moveText.length();
                    moveText.append('(');
                    moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034282)), parenBegin, moveText.length(), 0);
                    // Set before recursing so the variation's first piece gets no separator after
                    // "(".
                    lastMoveKind = MoveKind.VARIATION_OPEN;
                    appendNodes(variation);

                    int parenEnd = moveText.length();
                    moveText.append(')');
                    moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034282)), parenEnd, moveText.length(), 0);
                    // Set so that whatever follows the closing parenthesis starts on a new line.
                    lastMoveKind = MoveKind.VARIATION_CLOSE;
                    moveText.setSpan(new LeadingMarginSpan.Standard(ResourceDimensions.getXLargePadding(getContext()) * 2), variationStart, moveText.length(), 0);
                    if (j == lastVariationIndex) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Separators match those for moves, except that nothing is added after a result, NONE or
     * VARIATION_OPEN. The result code gets no click span and no range, and any reason text follows
     * as a long comment while lastMoveKind stays RESULT.
     */
    private final void appendResult(GameResult result) {
        switch (lastMoveKind) {
            case VARIATION_CLOSE:
            case COMMENT:
                moveText.append('\n');
                break;
            case WHITE_MOVE:
            case BLACK_MOVE:
            case INLINE_COMMENT:
                moveText.append(' ');
                break;
        }
        int start = moveText.length();
        moveText.append(result.getCode().toString());
        moveText.setSpan(new ForegroundColorSpan(ResourceDimensions.getBackgroundColor(getContext())), start, moveText.length(), 0);
        lastMoveKind = MoveKind.RESULT;
        String reasonText = result.getReasonText();
        if (reasonText != null) {
            appendComment(reasonText);
        }
    }

    /**
     * Clearing the ranges and resetting lastMoveKind before appending gives a fresh map and no
     * leading separator. The new builder carries no highlight, which is why setGame follows this
     * with setCurrentPath.
     */
    private final void rebuildText() {
        spanRanges.clear();
        moveText = new SpannableStringBuilder();
        lastMoveKind = MoveKind.NONE;
        appendGameTree(gameTree);
        moveTextView.setText(moveText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Requires gameTree and currentPath. Truncate and variation up/down are always shown.
     * Annotation, comment-before and delete appear for move nodes, and promote and demote for
     * comment nodes. Both groups appear when showAndEnableAllEditButtons is set, each behind a
     * FixedWidthLayout spacer.
     */
    private final void rebuildButtons() {
        var node = gameTree.requireNodeAt(currentPath);
        buttonRow.removeAllViews();
        addButton(truncateButton);
        addButton(variationUpButton);
        addButton(variationDownButton);
        if (node.getValue() instanceof Position || showAndEnableAllEditButtons) {
            addButton(new FixedWidthLayout(getContext()));
            addButton(annotationButton);
            addButton(addCommentButton);
            addButton(deleteButton);
        }
        if (node.getValue() instanceof Comment || showAndEnableAllEditButtons) {
            addButton(new FixedWidthLayout(getContext()));
            addButton(promoteButton);
            addButton(demoteButton);
        }
        updateButtonStates();
    }

    /**
     * Each listed button is enabled when its check passes or when showAndEnableAllEditButtons is
     * set; delete, promote and demote are not changed here.
     */
    private final void updateButtonStates() {
        truncateButton.setEnabled(getCanTruncateLine() || showAndEnableAllEditButtons);
        variationUpButton.setEnabled(getCanMoveVariationUp() || showAndEnableAllEditButtons);
        variationDownButton.setEnabled(getCanMoveVariationDown() || showAndEnableAllEditButtons);
        annotationButton.setEnabled(getCanEditAnnotation() || showAndEnableAllEditButtons);
        addCommentButton.setEnabled(getCanAddCommentBefore() || showAndEnableAllEditButtons);
    }

    private final void updateEditModeItem() {
        editModeItem.setImage(getEditMode() ? ActionIcons.INSTANCE.getEditModeOnIcon() : ActionIcons.INSTANCE.getEditModeOffIcon());
    }

    /**
     * Never with NONE, and not on the main line with VARIATION_ONLY. Otherwise true unless the
     * node is the first main-line move and the root has no child after it, for example a root
     * holding only the start position and that one move.
     */
    private final boolean getCanTruncateLine() {
        if (treeEditionType == TreeEditionType.NONE) {
            return false;
        }
        var node = gameTree.requireNodeAt(currentPath);
        if (treeEditionType == TreeEditionType.VARIATION_ONLY && node.getParent() == gameTree) {
            return false;
        }
        return !Objects.equals(node.getParent(), gameTree)
                || !Objects.equals(node, node.getParent() != null ? GameTreeKt.findFirstMoveNodeOrNull(node.getParent()) : null)
                || gameTree.getChildCount() > node.getIndex() + 1;
    }

    /**
     * Never with NONE. With VARIATION_ONLY, false when the node's parent is the first child of its
     * own parent and that node's parent is the root; otherwise hasGrandparent decides.
     */
    private final boolean getCanMoveVariationUp() {
        if (treeEditionType == TreeEditionType.NONE) {
            return false;
        }
        var node = gameTree.requireNodeAt(currentPath);
        var parent = node.getParent();
        if (treeEditionType == TreeEditionType.VARIATION_ONLY && parent.getIndex() == 0) {
            var grandparent = parent.getParent();
            if ((grandparent != null ? grandparent.getParent() : null) == gameTree) {
                return false;
            }
        }
        return GameTreeKt.hasGrandparent(node);
    }

    /**
     * Refused under NONE, and for main-line nodes under VARIATION_ONLY; otherwise hasAlternative
     * decides, mapping nodes through VariationParentFunction.
     */
    private final boolean getCanMoveVariationDown() {
        if (treeEditionType == TreeEditionType.NONE) {
            return false;
        }
        var node = gameTree.requireNodeAt(currentPath);
        if (treeEditionType == TreeEditionType.VARIATION_ONLY && node.getParent() == gameTree) {
            return false;
        }
        return GameTreeKt.hasAlternative(node, VariationParentFunction.INSTANCE);
    }

    /**
     * Possible only when some move precedes the node; the tree edition type is not consulted.
     */
    private final boolean getCanEditAnnotation() {
        var node = gameTree.requireNodeAt(currentPath);
        return GameTreeKt.findPreviousMove(node) != null;
    }

    /**
     * False only for the first move of the main line; every other node, in any variation, allows a
     * comment before it. The tree edition type is not consulted.
     */
    private final boolean getCanAddCommentBefore() {
        var node = gameTree.requireNodeAt(currentPath);
        if (Objects.equals(node.getParent(), gameTree)) {
            var parent = node.getParent();
            if (Objects.equals(node, parent != null ? GameTreeKt.findFirstMoveNodeOrNull(parent) : null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text is rebuilt before the path is applied so that spanRanges refers to nodes of the new
     * tree. currentPath must be valid in that tree, because requireNodeAt is used on it.
     */
    public final void setGame(TreeNode<Annotation2> gameTree, int[] currentPath) {
        this.gameTree = gameTree;
        rebuildText();
        setCurrentPath(currentPath);
    }

    /**
     * Must follow setGame. A failed opening lookup is reported with the path and the formatted
     * tree and then turned into KotlinNothingValueException, leaving the previous selection in
     * place.
     */
    public final void setCurrentPath(int[] currentPath) {
        EcoDatabase.MatchResult match;
        try {
            match = AppAccessorsKt.getGameStore(this).match(GameTreeKt.getMovesOnPath(gameTree, currentPath));
        } catch (Exception e) {
            CrashReportingKt.reportCrash(
                    getApp(),
                    e, "currentPath: [" + ArraysKt.joinToString(currentPath, ", ", "", "", -1, "...", null)
                            + "]\ngameTree:\n" + GameTreeText.formatTree(gameTree)
            );
            throw new KotlinNothingValueException();
        }
        // The title is refreshed from the new match before the path is stored, since getTitle
        // reads only currentNodeInfo.
        currentNodeInfo = match;
        updateTitles();
        // Cloned so that later changes to the caller's array do not move the selection.
        this.currentPath = currentPath.clone();
        // The old highlight spans are removed first, so only one range is highlighted at a time.
        if (highlightBackgroundSpan != null) {
            moveText.removeSpan(highlightBackgroundSpan);
            highlightBackgroundSpan = null;
        }
        if (highlightForegroundSpan != null) {
            moveText.removeSpan(highlightForegroundSpan);
            highlightForegroundSpan = null;
        }
        var node = gameTree.requireNodeAt(currentPath);
        SpanRange range = spanRanges.get(node);
        // A node with no range, such as a result, gets no highlight and a scroll offset of 0.
        int scrollOffset = 0;
        if (range != null) {
            highlightBackgroundSpan = new BackgroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034284));
            moveText.setSpan(highlightBackgroundSpan, range.getStart(), range.getEnd(), 0);
            highlightForegroundSpan = new ForegroundColorSpan(ResourceDimensions.getColor2(getContext(), 2131034285));
            moveText.setSpan(highlightForegroundSpan, range.getStart(), range.getEnd(), 0);
            scrollOffset = range.getStart();
        }
        // Set again so the view picks up the changed highlight spans.
        moveTextView.setText(moveText, TextView.BufferType.SPANNABLE);
        int lastMoveIndex = gameTree.getTraversalIndex(GameTreeKt.findLastMoveNode(gameTree));
        // At or past the main line's last move in traversal order, the view scrolls to the bottom;
        // otherwise it scrolls just far enough to show the highlighted text. Both scrolls are
        // posted to run later on the main loop rather than inline.
        if (gameTree.getTraversalIndex(node) >= lastMoveIndex) {
            getMainLoopScope().post(() -> {
                AppUtils.scrollToBottom(moveScroll);
                return Unit.INSTANCE;
            });
        } else {
            int offset = scrollOffset;
            getMainLoopScope().post(() -> {
                ViewUtils.ensureOffsetVisible(moveScroll, offset);
                return Unit.INSTANCE;
            });
        }
        // Buttons are rebuilt last, since which groups show depends on the new node's type.
        rebuildButtons();
    }

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    /**
     * Start and end offsets into moveText, used as span bounds, so end is exclusive.
     */
    private static final class SpanRange {
        private int start;
        private int end;

        public SpanRange() {
        }

        public final int getStart() {
            return this.start;
        }

        public final int getEnd() {
            return this.end;
        }

        public final void setStart(int i) {
            this.start = i;
        }

        public final void setEnd(int i) {
            this.end = i;
        }
    }

    /**
     * Property descriptors passed to the two delegates: index 0 is canEdit and index 1 is
     * canRecognizeMove, matching the accessors below.
     */
    static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveListPage.class, "canEdit", "getCanEdit()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(MoveListPage.class, "canRecognizeMove", "getCanRecognizeMove()Z", 0))
    };
    private final ReferenceDelegate canEditDelegate;
    private final ReferenceDelegate canRecognizeMoveDelegate;

    public final boolean getEditMode() {
        return ViewHelper.isVisible(editScroll);
    }

    /**
     * Only the toolbar toggle calls this; listeners of EditModeChanged read the new state through
     * getEditMode.
     */
    private final void setEditMode(boolean isOn) {
        ViewHelper.setVisible(editScroll, isOn);
        updateEditModeItem();
        getEventBus().post(new EditModeChanged());
    }

    /**
     * Blindfold mode is the presence of the overlay view.
     */
    public final boolean getBlindfoldMode() {
        return blindfoldView != null;
    }

    private View blindfoldView;

    /**
     * Turning it on adds a full-size frame over the page once, and repeated calls keep the
     * existing frame; turning it off detaches the frame and forgets it.
     */
    public final void setBlindfoldMode(boolean isOn) {
        if (isOn) {
            if (blindfoldView == null) {
                FrameLayout frame = ViewHelper.withBackgroundColor(new FrameLayout(getContext()), ResourceDimensions.getColor2(getContext(), 2131034149));
                AacLinearLayout linearLayout = AppUtils.setVertical(new AacLinearLayout(getContext(), null, 0, 6, null));
                linearLayout.addView(new IconAndLabelRow(getContext()), LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()));
                TextView textView = new TextView(getContext());
                textView.setText(AppAccessorsKt.getStringById(2131624165));
                linearLayout.addView(textView, LayoutParamsKt.addCenterHorizontal(LayoutParamsKt.newLinearParams()));
                frame.addView(linearLayout, LayoutParamsKt.gravityCenterVertical(LayoutParamsKt.matchParentWidth(LayoutParamsKt.newFrameParams())));
                addView(frame, LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
                blindfoldView = frame;
            }
        } else {
            View view = blindfoldView;
            if (view != null) {
                ViewUtils.detachFromParent(view);
                blindfoldView = null;
            }
        }
    }

    /**
     * Before any setCurrentPath, or when the match has no opening, the fixed fallback string is
     * used.
     */
    @Override
    public String getTitle() {
        EcoDatabase.MatchResult node = currentNodeInfo;
        String nodeTitle = null;
        if (node != null) {
            EcoDatabase.EcoEntry nodeEco = node.opening();
            if (nodeEco != null) {
                nodeTitle = nodeEco.name();
            }
        }
        if (nodeTitle == null) {
            nodeTitle = AppAccessorsKt.getStringById(2131624164);
        }
        return nodeTitle;
    }

    /**
     * Returns the stored array itself; the event constructors copy it.
     */
    public static final int[] getCurrentPathOf(MoveListPage page) {
        return page.currentPath;
    }

    /**
     * Reads through canEditDelegate, built from EditModeItemRef, which yields a property over
     * editModeItem's enabled flag.
     */
    public final boolean getCanEdit() {
        return (Boolean) canEditDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setCanEdit(boolean canEdit) {
        canEditDelegate.setValue(this, $$delegatedProperties[0], canEdit);
    }

    /**
     * Same as canEdit, but over speechItem through SpeechItemRef.
     */
    public final boolean getCanRecognizeMove() {
        return (Boolean) canRecognizeMoveDelegate.getValue(this, $$delegatedProperties[1]);
    }

    public final void setCanRecognizeMove(boolean canRecognizeMove) {
        canRecognizeMoveDelegate.setValue(this, $$delegatedProperties[1], canRecognizeMove);
    }

    /**
     * Only the enabled states are refreshed, not the set of buttons. setGame must have run first,
     * since the annotation and comment checks read gameTree for every type.
     */
    public final void setTreeEditionType(TreeEditionType treeEditionType) {
        this.treeEditionType = treeEditionType;
        updateButtonStates();
    }

    public final boolean getShowAndEnableAllEditButtons() {
        return showAndEnableAllEditButtons;
    }

    private boolean showAndEnableAllEditButtons;

    /**
     * Rebuilds the row so the hidden groups appear or disappear; needs gameTree and currentPath.
     */
    public final void setShowAndEnableAllEditButtons(boolean showAndEnableAllEditButtons) {
        this.showAndEnableAllEditButtons = showAndEnableAllEditButtons;
        rebuildButtons();
    }

    /**
     * Used by SpeechItemRef to reach the private item.
     */
    public static final LabeledItem getSpeechItem(MoveListPage page) {
        return page.speechItem;
    }

    /**
     * Used by EditModeItemRef to reach the private item.
     */
    public static final LabeledItem getEditModeItem(MoveListPage page) {
        return page.editModeItem;
    }

    /**
     * NONE disables truncate and variation up/down. VARIATION_ONLY disables them for main-line
     * nodes and for moving up a first variation that hangs off the main line. FULL leaves only the
     * tree checks.
     */
    public enum TreeEditionType {
        NONE,
        VARIATION_ONLY,
        FULL,
    }

    /**
     * Base of the events that name a node. The constructor copies the path, so the event keeps its
     * value whatever later happens to the source array.
     */
    public abstract static class PathEventBase {
        private final int[] path;

        public PathEventBase(int[] path) {
            this.path = path.clone();
        }

        public final int[] getPath() {
            return this.path;
        }
    }

    /**
     * No payload; receivers query getEditMode.
     */
    public static final class EditModeChanged {
    }

    /**
     * Posted by PathClickSpan when a move or comment is tapped.
     */
    public static final class PathClicked extends PathEventBase {
        public PathClicked(int[] path) {
            super(path);
        }
    }

    /**
     * Posted by truncateButton with the selected path; the request classes below follow the same
     * pattern for their own buttons.
     */
    public static final class TruncateLineRequested extends PathEventBase {
        public TruncateLineRequested(int[] path) {
            super(path);
        }
    }

    public static final class VariationUpRequested extends PathEventBase {
        public VariationUpRequested(int[] path) {
            super(path);
        }
    }

    public static final class VariationDownRequested extends PathEventBase {
        public VariationDownRequested(int[] path) {
            super(path);
        }
    }

    public static final class EditAnnotationRequested extends PathEventBase {
        public EditAnnotationRequested(int[] path) {
            super(path);
        }
    }

    public static final class AddCommentBeforeRequested extends PathEventBase {
        public AddCommentBeforeRequested(int[] path) {
            super(path);
        }
    }

    public static final class DeleteMoveRequested extends PathEventBase {
        public DeleteMoveRequested(int[] path) {
            super(path);
        }
    }

    public static final class PromoteVariationRequested extends PathEventBase {
        public PromoteVariationRequested(int[] path) {
            super(path);
        }
    }

    public static final class DemoteVariationRequested extends PathEventBase {
        public DemoteVariationRequested(int[] path) {
            super(path);
        }
    }

    /**
     * Posted by the speech toolbar item; no path is attached.
     */
    public static final class SpeechRecognitionRequested {
    }

    /**
     * The toolbar holds the edit mode and speech items.
     */
    @Override
    public boolean getUseToolbar() {
        return true;
    }

    @Override
    public String getPageId() {
        return "moveList";
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Move list");
    }

    @Override
    public int getIcon() {
        return 2131165464;
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Move list subpage");
    }

}
