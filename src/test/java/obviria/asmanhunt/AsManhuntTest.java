/*
 * Runs the plugin end to end: each test feeds a script to the stub server's main method and
 * compares all printed output, in order, with expected text. Server.main clears its player table
 * and builds a new plugin on each call, so tests share no game state.
 */
package obviria.asmanhunt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class AsManhuntTest {

    private static final String STARTED = "[broadcast] Manhunt has started!\n";
    private static final String COMPASS = " You received a Hunter Compass! Right-click it to track a runner.\n";
    private static final String ANN_STARTS = STARTED + "[Ann]" + COMPASS;
    private static final String NO_GAME = "[Ann] No manhunt is running!\n";
    /**
     * The 5.0 is hypot(3, 4), the distance from Ann at 0 0 0 to Bob at 3 4 0.
     */
    private static final String TRACKS_BOB = "[Ann] Tracking runner: Bob — Distance: 5.0 blocks.\n";

    // Ann hunts Bob 5 blocks away in w; banner and "You joined" lines are dropped.
    private static String play(String lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        String game = "Ann at w 0 0 0\nBob at w 3 4 0\nAnn /manhunt join hunter\nBob /manhunt join runner\n" + lines;
        System.setIn(new ByteArrayInputStream(game.getBytes(UTF_8)));
        // UTF-8 on both the input and the output side keeps the dash in TRACKS_BOB intact.
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            Server.main(new String[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Restored in finally so that output goes back to the console even if main fails.
            System.setOut(out);
        }
        return printed.toString(UTF_8).replaceAll(".*(You joined|=====).*\n", "");
    }

    @Test
    void join() {
        // The last join wins, so Ann ends as hunter and only she gets a compass.
        assertEquals("[Ann] Usage: /manhunt join <hunter|runner>\n[Ann] Invalid role! Use hunter/runner\n" + ANN_STARTS + TRACKS_BOB,
                play("Ann /manhunt join\nAnn /manhunt join wizard\nAnn /manhunt join runner\nAnn /manhunt join hunter\n"
                + "Bob /manhunt join hunter\nBob /manhunt join runner\nAnn /manhunt start\nAnn rightclick\n"));
    }

    @Test
    void start() {
        // Joining as hunter mid-game gives Bob a compass, while Ann's repeated hunter join adds
        // none.
        assertEquals(ANN_STARTS + "[Ann] Manhunt is already running!\n[Bob]" + COMPASS,
                play("Ann /manhunt start\nAnn /manhunt start\nAnn /manhunt join hunter\nBob /manhunt join hunter\n"));
    }

    @Test
    void stopAndReset() {
        // Once the game is reset or stopped, clicks report that no game is running, while deaths
        // and stops print nothing; the restart shows no compass line.
        assertEquals(ANN_STARTS + "[broadcast] Manhunt has been RESET!\n" + NO_GAME + STARTED + "[broadcast] Manhunt has stopped!\n"
                + NO_GAME, play("Ann /manhunt start\nAnn /manhunt reset\nAnn rightclick\nBob dies\nAnn /manhunt stop\n"
                + "Ann /manhunt join hunter\nBob /manhunt join runner\nAnn /manhunt start\nAnn /manhunt stop\nAnn rightclick\n"
                + "Bob dies\nAnn /manhunt stop\n"));
    }

    @Test
    void usage() {
        // The asmanhunt label must resolve as an alias, or the server would answer Unknown
        // command.
        assertEquals("[console] Only players can use this command!\n" + "[Ann] Usage: /manhunt <start|stop|reset|join>\n".repeat(2),
                play("console /manhunt start\nAnn /manhunt\nAnn /asmanhunt dance\n"));
    }

    @Test
    void track() {
        // Bob in the nether can't be tracked; once he is back at distance 5, he is chosen over Cat
        // at 6.
        assertEquals(ANN_STARTS + "[Ann] No runners found to track!\n" + TRACKS_BOB,
                play("Ann /manhunt start\nBob at nether 1 0 0\nAnn rightclick\nCat at w 0 6 0\n"
                + "Cat /manhunt join runner\nBob at w 3 4 0\nAnn rightclick\n"));
    }

    @Test
    void runnerDeaths() {
        // Bob's death before the start is ignored; Cat's death, as the last runner, brings the win
        // without a death line and ends the game.
        assertEquals(ANN_STARTS + "[broadcast] Bob died!\n[broadcast] Runners remaining: 1\n[broadcast] Hunters WIN the Manhunt!\n" + NO_GAME,
                play("Bob dies\nCat at w 0 0 0\nCat /manhunt join runner\nAnn /manhunt start\nBob dies\nCat dies\nAnn /manhunt stop\nAnn rightclick\n"));
    }

    @Test
    void dragonDeath() {
        // Runners win even though Ann, a hunter, kills the dragon.
        assertEquals(ANN_STARTS + "[broadcast] Runners WIN the Manhunt!\n" + NO_GAME,
                play("Ann kills dragon\nAnn /manhunt start\nAnn kills dragon\nAnn /manhunt stop\nAnn rightclick\nBob dies\n"));
    }

    @Test
    void quit() {
        // After both players quit and return, the start gives no compass and Bob's death prints
        // nothing.
        assertEquals(STARTED, play("Ann quits\nBob quits\nAnn at w 0 0 0\nBob at w 3 4 0\nAnn /manhunt start\nBob dies\n"));
    }
}
