package com.dorsatec.acidapechess.gameactions.commands;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import app.chess.board.Annotation2;
import app.chess.board.Comment;
import app.chess.board.FenWriter;
import app.chess.board.GameOutcome;
import app.chess.board.GameResult;
import app.chess.board.MoveAnnotation;
import app.chess.board.MoveGenerator;
import app.chess.board.Position;
import app.ui.widget.App;
import com.dorsatec.acidapechess.FileLocations;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.TreeNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The game commands of the main menu: the active game as PGN text, copied to the clipboard,
 * exported to a file of its own and shared, appended to the PGN file of saved games, or printed.
 */
public final class GameCommands {
    private static final int LINE_WIDTH = 79;

    private GameCommands() {
    }

    /** Help on the game: the manual, a premium-edition entry (its features dialog here). */
    public static final void showHelp(Game game) {
        com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getCoreState(game.getApp()).openHelp(null);
    }

    /** Puts the game's PGN on the clipboard. */
    public static final void copyBoard(Game game) {
        game.getApp().getClipboard().setText(TextUtils2.unchanged("PGN game"), toPgn(game));
    }

    /** Exports into a new file under the app's games folder named after the players. */
    public static final void exportPgn(Game game) {
        FileLocations locations = AppAccessorsKt.getAppState(game.getApp());
        exportPgn(game, new File(locations.getAppGamesDir(), fileNameFor(game)));
    }

    /** Writes the game to file (replacing it) and offers the text to other apps. */
    public static final void exportPgn(Game game, File file) {
        String pgn = toPgn(game);
        writePgn(file, pgn, false);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/x-chess-pgn");
        send.putExtra(Intent.EXTRA_TEXT, pgn);
        send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WidgetContextKt.getContext(game.getApp()).startActivity(chooser);
    }

    /** Appends the game, with its variations and comments, to the PGN file of saved games. */
    public static final void saveAnalysis(Game game) {
        FileLocations locations = AppAccessorsKt.getAppState(game.getApp());
        locations.ensureDirectories();
        saveAnalysis(game, locations.getMyGamesFile());
    }

    public static final void saveAnalysis(Game game, File file) {
        writePgn(file, toPgn(game), true);
    }

    /** Hands the PGN text to the platform's print service as a plain text document. */
    public static final void printGame(Game game) {
        final Context context = WidgetContextKt.getContext(game.getApp());
        final List<String> lines = new ArrayList<>();
        for (String line : toPgn(game).split("\n", -1)) {
            lines.add(line);
        }
        final String name = fileNameFor(game);
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(name, new PgnPrintAdapter(context, name, lines), null);
    }

    /**
     * The game as PGN: the seven-tag roster (with SetUp and FEN for a game that does not start
     * from the standard position), then the move text with comments, NAGs and variations, wrapped
     * at 79 columns and closed by the result.
     */
    public static final String toPgn(Game game) {
        TreeNode<Annotation2> root = game.getVariationRoot();
        GameResult result = game.getResult();
        String resultText = resultText(result == null ? GameOutcome.UNFINISHED : result.getCode());
        StringBuilder out = new StringBuilder();
        appendTag(out, "Event", orUnknown(game.getEventName()));
        appendTag(out, "Site", orUnknown(game.getSite()));
        appendTag(out, "Date", pgnDate(game.getStartTime()));
        appendTag(out, "Round", orUnknown(game.getRound()));
        appendTag(out, "White", orUnknown(game.getWhiteName()));
        appendTag(out, "Black", orUnknown(game.getBlackName()));
        appendTag(out, "Result", resultText);
        Position start = root.getChildCount() > 0 && root.getChild(0).getValue() instanceof Position
                ? (Position) root.getChild(0).getValue() : null;
        if (start != null) {
            String fen = FenWriter.toFen(start);
            if (!fen.equals(FenWriter.toFen(Position.Companion.startPosition()))) {
                appendTag(out, "SetUp", "1");
                appendTag(out, "FEN", fen);
            }
        }
        out.append('\n');
        List<String> tokens = new ArrayList<>();
        if (start != null) {
            appendLine(tokens, root, start, true);
        }
        tokens.add(resultText);
        wrap(out, tokens);
        out.append('\n');
        return out.toString();
    }

    /**
     * Adds the tokens of one line: its moves (the first child is the position before them when
     * skipFirst is set), comments and NAGs, each move's variations in parentheses after it, and
     * the line's result is left to the caller.
     */
    private static void appendLine(List<String> tokens, TreeNode<Annotation2> line, Position before, boolean skipFirst) {
        Position previous = before;
        boolean numberBlack = true;
        for (int i = skipFirst ? 1 : 0; i < line.getChildCount(); i++) {
            TreeNode<Annotation2> child = line.getChild(i);
            Annotation2 value = child.getValue();
            if (value instanceof Position) {
                Position pos = (Position) value;
                if (previous.isWhiteToMove()) {
                    tokens.add(previous.getFullMoveNumber() + ".");
                } else if (numberBlack) {
                    tokens.add(previous.getFullMoveNumber() + "...");
                }
                String san = previous.getMoveTo(pos).toSan(previous);
                if (MoveGenerator.INSTANCE.statusFor(pos, MoveGenerator.INSTANCE.legalMoves(pos)) == app.chess.board.GameEndState.CHECKMATE) {
                    san = san + "#";
                } else if (MoveGenerator.INSTANCE.isInCheck(pos)) {
                    san = san + "+";
                }
                tokens.add(san);
                numberBlack = false;
                for (int j = 0; j < child.getChildCount(); j++) {
                    tokens.add("(");
                    appendLine(tokens, child.getChild(j), previous, false);
                    tokens.add(")");
                    numberBlack = true;
                }
                previous = pos;
            } else if (value instanceof MoveAnnotation) {
                // A suffix of the move it follows ("e5?!"), as PGN reads it.
                tokens.set(tokens.size() - 1, tokens.get(tokens.size() - 1) + value);
            } else if (value instanceof Comment) {
                tokens.add("{" + ((Comment) value).getText().replace('}', ')') + "}");
                numberBlack = true;
            }
        }
    }

    /** Joins the tokens with single spaces (none inside parentheses) into lines of at most 79. */
    private static void wrap(StringBuilder out, List<String> tokens) {
        StringBuilder line = new StringBuilder();
        String last = null;
        for (String token : tokens) {
            boolean glue = last == null || last.equals("(") || token.equals(")");
            if (!glue && line.length() + 1 + token.length() > LINE_WIDTH) {
                out.append(line).append('\n');
                line.setLength(0);
            } else if (!glue) {
                line.append(' ');
            }
            line.append(token);
            last = token;
        }
        out.append(line).append('\n');
    }

    private static void appendTag(StringBuilder out, String name, String value) {
        out.append('[').append(name).append(" \"")
                .append(value.replace("\\", "\\\\").replace("\"", "\\\""))
                .append("\"]\n");
    }

    private static String orUnknown(String value) {
        return value == null || value.length() == 0 ? "?" : value;
    }

    private static String resultText(GameOutcome outcome) {
        // The draw's display symbol is not the PGN text.
        return outcome == GameOutcome.DRAW ? "1/2-1/2" : outcome.getSymbol();
    }

    private static String pgnDate(DateTime date) {
        if (date == null) {
            return "????.??.??";
        }
        return (date.hasYear() ? String.format("%04d", date.getYear()) : "????") + "."
                + (date.hasMonth() ? String.format("%02d", date.getMonth()) : "??") + "."
                + (date.hasDay() ? String.format("%02d", date.getDay()) : "??");
    }

    private static String fileNameFor(Game game) {
        String name = orUnknown(game.getWhiteName()) + " - " + orUnknown(game.getBlackName());
        return name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pgn";
    }

    /** Writes or appends; an appended game is set off from the one before by a blank line. */
    private static void writePgn(File file, String pgn, boolean append) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        boolean separate = append && file.length() > 0;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            if (separate) {
                writer.write("\n");
            }
            writer.write(pgn);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    /** Lays the PGN lines out on PDF pages in a monospaced font. */
    private static final class PgnPrintAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String name;
        private final List<String> lines;
        private PrintAttributes attributes;

        PgnPrintAdapter(Context context, String name, List<String> lines) {
            this.context = context;
            this.name = name;
            this.lines = lines;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            this.attributes = newAttributes;
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                WriteResultCallback callback) {
            PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
            Paint paint = new Paint();
            paint.setTypeface(android.graphics.Typeface.MONOSPACE);
            paint.setTextSize(10f);
            float lineHeight = 13f;
            int index = 0;
            int pageNumber = 0;
            while (index < lines.size()) {
                PdfDocument.Page page = document.startPage(pageNumber++);
                Canvas canvas = page.getCanvas();
                float y = 36f + lineHeight;
                while (index < lines.size() && y < canvas.getHeight() - 36f) {
                    canvas.drawText(lines.get(index++), 36f, y, paint);
                    y += lineHeight;
                }
                document.finishPage(page);
            }
            try (FileOutputStream stream = new FileOutputStream(destination.getFileDescriptor())) {
                document.writeTo(stream);
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
            } finally {
                document.close();
            }
        }
    }
}
