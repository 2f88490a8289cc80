/*
 * Runs DatabaseConfigUtil's main in a new JVM with the test classpath, inside a temporary folder,
 * and checks that the ormlite_config.txt it writes matches the one in src/main/res/raw, apart from
 * the generation date line.
 */
package in.mellazo.siren.database;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseConfigUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Drops the first "# generated on" line, whose date differs between runs.
     */
    private static String withoutDate(String config) {
        return config.replaceFirst("# generated on .*\\n", "");
    }

    @Test
    public void writesTheConfigThatTheHelperReads() throws Exception {
        // DatabaseConfigUtil writes into res/raw below the folder it runs in.
        File raw = new File(folder.getRoot(), "res/raw");
        raw.mkdirs();
        // A separate process is used because its working directory can be set, which the relative
        // res/raw path needs.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), DatabaseConfigUtil.class.getName())
                .directory(folder.getRoot()).inheritIO().start();
        assertEquals(0, process.waitFor());

        String written = new String(Files.readAllBytes(new File(raw, "ormlite_config.txt").toPath()), "UTF-8");
        String shipped = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), "UTF-8");
        assertEquals(withoutDate(shipped), withoutDate(written));
    }
}
