/*
 * Runs the XBoard engine layer against a real engine process and against a small shell script,
 * with every engine action on one scheduler thread. Each test launches an engine through start,
 * subscribes an Events collector to the engine's event bus, starts a game, then sends positions
 * with search or setPosition. It reads best-move or exit events back from a blocking queue. The
 * shell context is set before each test and cleared after it, and JUnit builds a fresh host per
 * test because host is an instance field.
 */
package com.dorsatec.acidapechess

import app.chess.board.FenParser
import app.chess.board.Move
import app.chess.board.MoveGenerator
import app.chess.board.TimeControl
import app.chess.board.TimeControl2
import com.dorsatec.acidapechess.engine.core.EngineException
import com.dorsatec.acidapechess.engine.core.ExecutableEngine
import com.pelnoria.apeapp.core.AppShellContext
import com.pelnoria.apeapp.core.AppShellContextHolder
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.eventbus.Subscribe
import com.pelnoria.apeapp.core.host.Job
import com.pelnoria.apeapp.core.host.Scheduler
import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The XBoard engine layer against the real Debian fairymax (/usr/games/fairymax, installed by
 * .ci/run): handshake, new game, position, search, best move, quit; and an engine that can't start.
 */
class XboardEngineTest {
    /** The app context: its scheduler runs every action on one thread, as the main thread would. */
    private class EngineHost : BaseComponent() {
        /**
         * One thread for all scheduled actions, so engine callbacks never run concurrently with
         * each other; tearDown shuts it down.
         */
        val thread = Executors.newSingleThreadScheduledExecutor()
        private val scheduler = object : Scheduler {
            override fun schedule(delayMs: Long, action: () -> Unit): Job {
                // The returned Job cancels with cancel(false): a pending action is dropped, but
                // one already running is not interrupted.
                val future = thread.schedule({ action() }, delayMs, TimeUnit.MILLISECONDS)
                return Job { future.cancel(false) }
            }

            // Posting is scheduling with zero delay, so posted actions queue behind earlier ones
            // in the same single thread.
            override fun post(action: () -> Unit): Job = schedule(0, action)
        }

        override fun getScheduler(): Scheduler = scheduler
    }

    /**
     * Collects best-move and exit events in arrival order so a test can block until the next one
     * arrives.
     */
    class Events {
        val queue = LinkedBlockingQueue<Any>()

        @Subscribe
        fun onEvent(event: EngineBackend.BestMoveEvent) {
            queue.add(event)
        }

        @Subscribe
        fun onEvent(event: EngineBackend.ExitedEvent) {
            queue.add(event)
        }

        /**
         * Waits up to 30 seconds and returns null on timeout, which the callers' assertions then
         * report as the unexpected event.
         */
        fun next(): Any? = queue.poll(30, TimeUnit.SECONDS)
    }

    private val host = EngineHost()
    private val fairymax = File("/usr/games/fairymax")
    private val oneMinute = TimeControl2(TimeControl(0, 60, 0))

    @Before
    fun setUp() {
        AppShellContextHolder.setContext(object : AppShellContext() {
            override fun isAvailable() = true
            override fun getName() = "test"
        })
    }

    @After
    fun tearDown() {
        // shutdownNow also drops pending scheduled actions, so nothing from this test's engine
        // runs during the next test.
        host.thread.shutdownNow()
        AppShellContextHolder.setContext(null)
    }

    private fun start(file: File, timeoutMs: Int): XboardEngine {
        // The engine's file name is passed as the engine's name and the temp directory as the
        // second File; launchProcess blocks until the handshake ends or throws EngineException, as
        // the last test expects.
        val engine = XboardEngine(ExecutableEngine(host, file, File(System.getProperty("java.io.tmpdir")), file.name), null, timeoutMs)
        runBlocking { engine.launchProcess() }
        return engine
    }

    /** The position of [fen] with both clocks at [millis]: the engine plays on the clocks the position carries. */
    private fun clocked(fen: String, millis: Int): app.chess.board.Position =
        FenParser.INSTANCE.parse(fen, false)!!.copy().apply {
            whiteClock = millis
            blackClock = millis
        }

    private fun bestMove(events: Events): Move {
        val event = events.next()
        // The message names what actually arrived, for example an exit event or null after the
        // 30-second wait.
        assertTrue("expected a best move, got $event", event is EngineBackend.BestMoveEvent)
        return (event as EngineBackend.BestMoveEvent).bestMove
    }

    @Test
    fun playsLegalMovesAndQuits() {
        val engine = start(fairymax, 5000)
        assertTrue(engine.isStarted())
        val events = Events()
        engine.eventBus.register2(events)
        // Both sides get the one-minute control from oneMinute; the game must be started before
        // search is sent.
        runBlocking { engine.startGame(-1, 500, null, true, false, oneMinute, oneMinute) }

        val start = clocked("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", 60000)
        // also runs the search only after the collector is registered, so the best-move event
        // cannot arrive before anyone listens.
        val first = bestMove(events.also { engine.search(start, emptyList(), 60000, 60000) })
        assertTrue(MoveGenerator.INSTANCE.legalMoves(start).contains(first))

        // The game goes on: the opponent's reply is sent and the engine answers it.
        val afterFirst = start.withMove(first, false)
        // Any legal reply will do, so the first generated one is taken.
        val reply = MoveGenerator.INSTANCE.legalMoves(afterFirst).first()
        // The engine gets the start position plus the whole move list, not the position after the
        // moves; its answer is checked against the position after both moves.
        engine.search(start, listOf(first, reply), 60000, 60000)
        val second = bestMove(events)
        assertTrue(MoveGenerator.INSTANCE.legalMoves(afterFirst.withMove(reply, false)).contains(second))

        engine.close()
        // close ends the process, and the exit comes back as an ExitedEvent on the same bus.
        assertTrue(events.next() is EngineBackend.ExitedEvent)
    }

    @Test
    fun setPositionIsSearched() {
        val engine = start(fairymax, 5000)
        val events = Events()
        engine.eventBus.register2(events)
        runBlocking { engine.startGame(-1, 1000, null, true, false, oneMinute, oneMinute) }

        // Mate in one: only Rd8 mates.
        val position = clocked("6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1", 60000)
        engine.search(position, emptyList(), 60000, 60000)
        assertEquals("d1d8", bestMove(events).toCoordinates())
        engine.close()
    }

    @Test
    fun announcedFeaturesAndOptionsAreRead() {
        val engine = start(fairymax, 5000)
        // fairymax announces its name, a variant list without fischerandom, and check, spin,
        // file and combo options (its buttons are not options).
        assertEquals("Fairy-Max 5.0b", engine.reportedName)
        assertFalse(engine.isChess960Supported)
        val options = engine.options.associateBy { it.name }
        // getValue throws if the option is missing, so each of these lines also checks that the
        // engine announced that option.
        assertEquals(false, options.getValue("Resign").defaultValue)
        assertEquals(800, options.getValue("Resign Threshold").defaultValue)
        assertEquals("/usr/share/games/fairymax/fmax.ini", options.getValue("Ini File").defaultValue)
        assertTrue(options.containsKey("Makruk rules"))
        assertFalse(options.containsKey("Clear Hash"))
        engine.close()
    }

    @Test
    fun engineThatDiesDuringSearchIsReported() {
        val engine = start(fairymax, 5000)
        val events = Events()
        engine.eventBus.register2(events)
        // Ten-minute clocks keep the engine thinking long enough that the exit arrives before any
        // best move.
        runBlocking { engine.startGame(-1, 600000, null, true, false, oneMinute, oneMinute) }
        engine.search(clocked("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", 600000), emptyList(), 600000, 600000)
        // The engine process is killed in the middle of a long search: the exit is reported, no move.
        runBlocking { engine.process!!.config.startWriting() }
        // The first event must be the exit; a best move here would fail the test.
        assertTrue(events.next() is EngineBackend.ExitedEvent)
    }

    /** "new" resets the engine's variant: a Chess960 position after the next game's "new" gets the variant again. */
    @Test
    fun chess960VariantIsSentAgainAfterNew() {
        val script = File.createTempFile("engine960", ".sh").apply {
            // The script announces chess960 support and ends its feature list, then reads and
            // discards every command without answering, so it stays alive until its input is
            // closed.
            writeText("#!/bin/sh\necho 'feature variants=\"normal,fischerandom\" done=1'\ncat >/dev/null\n")
            setExecutable(true)
            deleteOnExit()
        }
        val trace = EngineGameTest.Trace()
        val previous = Log2.getDelegate()
        // Log lines of what is sent to the engine end in the command, which lets the test count
        // them; the old delegate is restored in finally even if an assertion fails.
        Log2.setDelegate(trace)
        try {
            val engine = start(script, 5000)
            val chess960 = clocked("bqnbrkrn/pppppppp/8/8/8/8/PPPPPPPP/BQNBRKRN w GEge - 0 1", 60000)
            // Two games, each starting with new and then a chess960 position, so the variant
            // command must appear once per game.
            repeat(2) {
                runBlocking { engine.startGame(-1, 1000, null, true, false, oneMinute, oneMinute) }
                engine.setPosition(listOf(chess960))
            }
            val deadline = System.currentTimeMillis() + 10000
            // Polls every 20 ms for up to 10 seconds until the second game's analyze line is
            // logged; toList takes a snapshot because the engine thread keeps appending.
            while (trace.lines.toList().count { it.endsWith("> analyze") } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
            // Exactly two variant lines: one from each game, none repeated within a game.
            assertEquals(2, trace.lines.toList().count { it.endsWith("> variant fischerandom") })
            engine.close()
        } finally {
            Log2.setDelegate(previous)
        }
    }

    @Test
    fun engineThatDoesNotStartIsReported() {
        try {
            start(File("/nonexistent/engine"), 2000)
            fail("an engine that does not exist started")
        } catch (e: EngineException) {
            // start throws EngineException when the executable cannot be launched; the 2000 ms
            // timeout bounds the wait.
            assertTrue(e.message!!.contains("did not start"))
        }
    }
}
