/*
 * Builds a game tree from PGN movetext: tokens from PgnLexer are read by the recursive parseTokens
 * and parseMoveNumber, and each move becomes a Position child computed from the previous position,
 * with annotations, comments, NAG text and results as sibling nodes. currentNode is the cursor
 * that every method shares: appends go under it, startVariation descends into a new null-valued
 * node under the last child, and popVariation climbs back two levels. Parsing stops at end of
 * input or at a '[' that opens a tag pair, after adding the constructor's result if the tree holds
 * none.
 */
package app.chess.board;

import com.pelnoria.apeapp.core.TreeNode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import java.util.List;

public final class PgnParser {
   private final PgnLexer lexer;
   /**
    * Tree that receives the game; addResult reads its moves, and addResultIfMissing searches it
    * for existing result info.
    */
   private final TreeNode<Annotation2> rootNode;
   /**
    * Result recorded at the end when the movetext carries none; UNFINISHED records nothing.
    */
   private final GameOutcome gameResult;
   private final Termination termination;
   /**
    * Cursor that every append targets; it starts at rootNode.
    */
   private TreeNode<Annotation2> currentNode;
   public static final PgnParser.Companion COMPANION = new PgnParser.Companion((DefaultConstructorMarker)null);
   /**
    * Whole-token match whose group 1 is the move without its trailing run of + # ? ! =; for
    * example, "Nf3+!?" gives "Nf3" and "e8=Q+" gives "e8=Q".
    */
   private static final Regex suffixPattern = new Regex("(.*?)[+#?!=]+");
   /**
    * Group 1 is the trailing run of ? ! =, so "e4?!" gives "?!", while "Nf3+" does not match
    * because it ends in +.
    */
   private static final Regex annotationPattern = new Regex(".*?([?!=]+)");

   public PgnParser(PgnLexer lexer, TreeNode<Annotation2> rootNode, GameOutcome gameResult, Termination termination) {
      this.lexer = lexer;
      this.rootNode = rootNode;
      this.gameResult = gameResult;
      this.termination = termination;
      this.currentNode = this.rootNode;
   }

   public static final Regex getSuffixPattern() {
      return suffixPattern;
   }

   public static final Regex getAnnotationPattern() {
      return annotationPattern;
   }

   /**
    * Undoes startVariation: the cursor is a variation node whose parent is the move it branches
    * from, and that move's parent is the node that was current before. A cursor without a
    * grandparent means a closing ')' or ']' with no variation open.
    */
   private final void popVariation() throws PgnParseException {
      TreeNode<Annotation2> parent = this.currentNode.getParent();
      TreeNode<Annotation2> variationRoot;
      if (parent != null) {
         variationRoot = parent.getParent();
      } else {
         variationRoot = null;
      }

      if (variationRoot == null) {
         throw new PgnParseException(this.lexer.currentPosition(), "unbalanced variation");
      } else {
         // Drop a variation that received no moves
         if (!this.currentNode.hasChildren()) {
            this.currentNode.detach();
         }

         this.currentNode = variationRoot;
      }
   }

   /**
    * Position the next move starts from: the one held by findLastMoveNodeOrNull on the cursor or,
    * inside a fresh variation, the one held by findPreviousMove on the parent. A null result makes
    * parseMove report a misplaced variation.
    */
   private final Position currentPosition() {
      TreeNode<Annotation2> lastMove = GameTreeKt.findLastMoveNodeOrNull(this.currentNode);
      if (lastMove != null) {
         return (Position)lastMove.getValue();
      }

      TreeNode<Annotation2> parent = this.currentNode.getParent();
      if (parent != null) {
         TreeNode<Annotation2> previousMove = GameTreeKt.findPreviousMove(parent);
         if (previousMove != null) {
            return (Position)previousMove.getValue();
         }
      }

      return null;
   }

   /**
    * Handles comment text in three ways, tried in order: an elapsed time, text accepted by
    * Move.factory.isValid, or anything else, from which a clock command is read and the rest kept
    * as a comment.
    */
   private final void applyToken(String token) throws PgnParseException {
      Number timeSpentOnMove = ElapsedTimeParser.INSTANCE.parseElapsedTime(token);

      // Elapsed time is subtracted from the side that just moved, which is the side not to move in
      // the stored position: with White to move, a black clock of 600 and 12 elapsed give 588. The
      // change goes on lastMove.copy(), which then replaces the node's value.
      if (timeSpentOnMove != null) {
         int timeVal = timeSpentOnMove.intValue();
         TreeNode<Annotation2> lastMoveNode = GameTreeKt.findLastMoveNode(this.currentNode);
         Position lastMove = (Position)lastMoveNode.getValue();
         ArrayPosition updatedMove = lastMove.copy();
         if (lastMove.isWhiteToMove()) {
            updatedMove.setBlackClock(lastMove.getBlackClock() - timeVal);
         } else {
            updatedMove.setWhiteClock(lastMove.getWhiteClock() - timeVal);
         }

         lastMoveNode.setValue(updatedMove);
      } else if (Move.factory.isValid(token)) {
         // The cursor must already have a child, since Kotlin's last throws on an empty list. Text
         // after a position becomes a MoveAnnotation, text after an annotation is appended to it
         // (so "!" then "?" gives "!?"), and anything else is kept as a comment.
         TreeNode<Annotation2> lastChild = kotlin.collections.CollectionsKt.last(this.currentNode.getChildren());
         if (lastChild.getValue() instanceof Position) {
            this.currentNode.addChild(new MoveAnnotation(token));
         } else if (lastChild.getValue() instanceof MoveAnnotation) {
            MoveAnnotation previous = (MoveAnnotation)lastChild.getValue();
            lastChild.setValue(new MoveAnnotation(previous.getText() + token));
         } else {
            this.currentNode.addChild(new Comment(token));
         }
      } else {
         CommandParser.Companion commands = CommandParser.Companion;
         // A clock command sets the mover's remaining time outright instead of subtracting, and it
         // is skipped when no move precedes it.
         Number clock = commands.parseClk(token);
         if (clock != null) {
            int timeVal = clock.intValue();
            TreeNode<Annotation2> lastMoveNode = GameTreeKt.findLastMoveNodeOrNull(this.currentNode);
            if (lastMoveNode != null) {
               Position lastMove = (Position)lastMoveNode.getValue();
               ArrayPosition updatedMove = lastMove.copy();
               if (lastMove.isWhiteToMove()) {
                  updatedMove.setBlackClock(timeVal);
               } else {
                  updatedMove.setWhiteClock(timeVal);
               }

               lastMoveNode.setValue(updatedMove);
            }
         }

         // Only text left after removing commands is stored, so a comment holding just a clock
         // command adds no node.
         String text = commands.stripCommands(token);
         if (text.length() > 0) {
            this.currentNode.addChild(new Comment(text));
         }
      }

   }

   private final void addTextNode(String text) {
      this.currentNode.addChild(new Comment(text));
   }

   /**
    * Searches the whole tree from rootNode, so a result anywhere, including one from the movetext,
    * stops the constructor's result from being added.
    */
   private final void addResultIfMissing() {
      if (this.gameResult != GameOutcome.UNFINISHED) {
         if (GameTreeKt.findLastInfo(this.rootNode) == null) {
            this.addResult(this.gameResult);
         }
      }

   }

   /**
    * Always throws; the message names the token kind and its text.
    */
   private final void unexpectedToken(int token) throws PgnParseException {
      throw new PgnParseException(this.lexer.currentPosition(), "unexpected token " + PgnLexer.tokenNames.describe(token, this.lexer.getTokenValue()));
   }

   /**
    * The variation hangs below the cursor's last child, the move it is an alternative to, so the
    * cursor must have a child; its root holds null and collects the alternative moves.
    */
   private final void startVariation() {
      TreeNode<Annotation2> node = kotlin.collections.CollectionsKt.last(this.currentNode.getChildren());
      TreeNode<Annotation2> newRoot = new TreeNode<>(null);
      node.attachChild(newRoot);
      this.currentNode = newRoot;
   }

   /**
    * Reads what follows a move number: any number of comments, NAGs and variations, and one move.
    * After a white number (first true), a second move is Black's reply without its own number and
    * is handled by one recursive call with first false; otherwise a second move ends the method
    * with that move unconsumed. Example: "1. e4 e5 2." parses e4, recurses for e5, and returns at
    * "2.".
    */
   private final void parseMoveNumber(int number, boolean first) throws PgnParseException {
      int moveCount = 0;

      while(true) {
         int token = this.lexer.peekToken();
         PgnLexer.TokenNames tokens = PgnLexer.tokenNames;
         if (token == tokens.getComment()) {
            this.lexer.nextToken();
            this.applyToken(this.lexer.getTokenValue());
         } else if (token == tokens.getNag()) {
            this.lexer.nextToken();
            this.addTextNode(this.lexer.getTokenValue());
         } else {
            if (token == tokens.getSymbol()) {
               if (moveCount != 0) {
                  if (first) {
                     this.parseMoveNumber(number, false);
                  }

                  return;
               }

               this.lexer.nextToken();
               this.parseMove(this.lexer.getTokenValue());
               ++moveCount;
            } else {
               if (token != tokens.getOpenParen()) {
                  // Any other token, such as the next move number or a result, is left for
                  // parseTokens.
                  return;
               }

               // parseTokens does not return at ')', because popVariation only moves the cursor,
               // so this call can read to the end of the game before control comes back here.
               this.lexer.nextToken();
               this.startVariation();
               this.parseTokens();
            }
         }
      }
   }

   /**
    * Splits the token into its annotation and the bare move, also dropping an "ep" or "e.p."
    * ending, so "exd6e.p." becomes "exd6". The new position goes under the cursor, followed by the
    * annotation if there is one. A move that parseLenient rejects is reported with its number, for
    * example "12... Nf9" when Black is to move.
    */
   private final void parseMove(String token) throws PgnParseException {
      String annotation = PgnParser.Companion.annotationOf(COMPANION, token);
      String strippedToken = PgnParser.Companion.stripSuffixOf(COMPANION, token);
      strippedToken = kotlin.text.StringsKt.removeSuffix(strippedToken, "ep");
      strippedToken = kotlin.text.StringsKt.removeSuffix(strippedToken, "e.p.");
      Position currentPosition = this.currentPosition();
      if (currentPosition != null) {
         Move move = Move.factory.parseLenient(strippedToken, currentPosition);
         String moveString;
         if (move != null) {
            Position childPos = currentPosition.withMove(move, false);
            this.currentNode.addChild(childPos);
            if (annotation != null) {
               this.currentNode.addChild(new MoveAnnotation(annotation));
            }

         } else {
            if (currentPosition.isWhiteToMove()) {
               moveString = currentPosition.getFullMoveNumber() + ". " + strippedToken;
            } else {
               moveString = currentPosition.getFullMoveNumber() + "... " + strippedToken;
            }

            throw new PgnParseException(this.lexer.currentPosition(), "invalid move \"" + moveString + '"');
         }
      } else {
         throw new PgnParseException(this.lexer.currentPosition(), "misplaced variation");
      }
   }

   /**
    * Main loop over the movetext; it leaves only at end of input or at a '[' that starts a tag
    * pair, and it keeps running across ')' because popVariation only moves the cursor. Nested
    * calls from '(' therefore read the rest of the game, and the outer loops then meet the same
    * stopping token again, where addResultIfMissing adds no second result because its tree search
    * finds the first.
    */
   private final void parseTokens() throws PgnParseException {
      while(true) {
         int token = this.lexer.peekToken();
         PgnLexer.TokenNames tokens = PgnLexer.tokenNames;
         if (token == tokens.getComment()) {
            this.lexer.nextToken();
            this.applyToken(this.lexer.getTokenValue());
         } else if (token == tokens.getNag()) {
            this.lexer.nextToken();
            this.addTextNode(this.lexer.getTokenValue());
         } else if (token == tokens.getOpenParen()) {
            this.lexer.nextToken();
            this.startVariation();
            this.parseTokens();
         } else if (token == tokens.getCloseParen()) {
            this.lexer.nextToken();
            this.popVariation();
         } else if (token == tokens.getBlackMoveNumber()) {
            this.lexer.nextToken();
            this.parseMoveNumber(Integer.parseInt(this.lexer.getTokenValue()), false);
         } else if (token == tokens.getWhiteMoveNumber()) {
            this.lexer.nextToken();
            this.parseMoveNumber(Integer.parseInt(this.lexer.getTokenValue()), true);
         } else if (token == tokens.getSymbol()) {
            this.lexer.nextToken();
            this.parseMove(this.lexer.getTokenValue());
         } else if (token == tokens.getGameResult()) {
            this.lexer.nextToken();
            this.addResult(GameOutcome.COMPANION.parse(this.lexer.getTokenValue()));
         } else {
            PgnLexer.LexerMemento mark;
            if (token == tokens.getOpenBracket()) {
               // Look ahead to tell the end of the game from a new variation
               mark = this.lexer.save();
               this.lexer.nextToken();
               boolean endGame = false;
               int nextToken = this.lexer.nextToken();
               if (nextToken == tokens.getSymbol()) {
                  nextToken = this.lexer.nextToken();
                  if (nextToken == tokens.getTagValue()) {
                     endGame = true;
                  }
               }

               // Only '[' followed by a symbol and a tag value, as in a tag pair, ends the game;
               // restore rewinds to before the '[' either way, so it is consumed again below when
               // it opens a variation.
               this.lexer.restore(mark);
               if (endGame) {
                  this.addResultIfMissing();
                  break;
               }

               // A '[' that does not start a tag pair opens a variation just as '(' does.
               this.lexer.nextToken();
               this.startVariation();
               this.parseTokens();
            } else {
               // ']' closes a variation just as ')' does.
               if (token == tokens.getCloseBracket()) {
                  this.lexer.nextToken();
                  this.popVariation();
                  continue;
               }

               if (token == tokens.getEof()) {
                  this.addResultIfMissing();
                  break;
               }

               this.lexer.nextToken();
               this.unexpectedToken(token);
            }
         }
      }

   }

   /**
    * Asks GameResult.create$default for a result from the root's moves and the outcome, flagged as
    * a draw for DRAW; a non-null answer keeps its code and takes the known termination when there
    * is one. Otherwise the plain outcome is stored, except that UNFINISHED with UNKNOWN
    * termination sets the info to null. The info is placed on the cursor node.
    */
   private final void addResult(GameOutcome result) {
      List childMoves = GameTreeKt.getChildMoves(this.rootNode);
      GameResult newResult = GameResult.Companion.create$default(GameResult.COMPANION, childMoves, result, result == GameOutcome.DRAW, null, 8, null);
      if (newResult != null) {
         GameTreeKt.setLastInfo(this.currentNode, this.termination != Termination.UNKNOWN ? new GameResult(newResult.getCode(), this.termination) : newResult);
      } else {
         GameTreeKt.setLastInfo(this.currentNode, result == GameOutcome.UNFINISHED && this.termination == Termination.UNKNOWN ? null : new GameResult(result, this.termination));
      }

   }

   /**
    * Throws PgnParseException at the first malformed token; nodes added before that remain in
    * rootNode.
    */
   public final void parse() throws PgnParseException {
      this.parseTokens();
   }

   /**
    * Wraps input and encoding in a new PgnLexer.
    */
   public PgnParser(String input, String encoding, TreeNode<Annotation2> rootNode, GameOutcome gameResult, Termination termination) {
      this(new PgnLexer(input, encoding), rootNode, gameResult, termination);
   }

   public static final class Companion {
      /**
       * Static bridges that forward to the private helpers below.
       */
      public static final String annotationOf(Companion companion, String token) {
         return companion.extractAnnotation(token);
      }

      public static final String stripSuffixOf(Companion companion, String token) {
         return companion.stripSuffix(token);
      }

      /**
       * Returns null when the token lacks a trailing run of ? ! =.
       */
      private final String extractAnnotation(String token) {
         MatchResult match = PgnParser.getAnnotationPattern().matchEntire(token);
         if (match != null) {
            List<String> groups = match.getGroupValues();
            if (groups != null) {
               return groups.get(1);
            }
         }

         return null;
      }

      /**
       * Returns the token unchanged when it does not end in one of + # ? ! =.
       */
      private final String stripSuffix(String token) {
         MatchResult match = PgnParser.getSuffixPattern().matchEntire(token);
         if (match != null) {
            List<String> groups = match.getGroupValues();
            if (groups != null) {
               String stripped = groups.get(1);
               if (stripped != null) {
                  token = stripped;
               }
            }
         }

         return token;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
