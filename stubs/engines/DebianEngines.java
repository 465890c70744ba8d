// Stand-in for the bundled native chess engines (libarasan.so, libcheng4.so, libscorpio.so, which
// the app runs from its native library directory and which are not in the tree): a directory in
// which each of those names is a link to Debian's XBoard engine /usr/games/fairymax (package
// fairymax, installed by .ci/run). install() makes the directory and sets the system property
// aac.nativeEngineDir, which EngineManager reads in place of the native library directory.
package stubs.engines;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class DebianEngines {
    public static final String ENGINE = "/usr/games/fairymax";
    public static final String PROPERTY = "aac.nativeEngineDir";
    private static final String[] NAMES = {"libarasan.so", "libcheng4.so", "libscorpio.so"};

    private DebianEngines() {
    }

    /** True when the Debian engine is installed. */
    public static boolean available() {
        return new File(ENGINE).canExecute();
    }

    /** Makes the engine directory and points the app at it; returns the directory. */
    public static File install() throws IOException {
        Path dir = Files.createTempDirectory("aac-engines");
        for (String name : NAMES) {
            Files.createSymbolicLink(dir.resolve(name), Paths.get(ENGINE));
        }
        System.setProperty(PROPERTY, dir.toString());
        return dir.toFile();
    }

    /** Points the app back at its own native library directory. */
    public static void uninstall() {
        System.clearProperty(PROPERTY);
    }
}
