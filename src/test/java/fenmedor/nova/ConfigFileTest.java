/*
 * Tests NovaConfig's file handling. A file full of out-of-range, unparsable and pre-migration
 * values is read when the mod loads, clamped, migrated once, and written back. The test then
 * checks that save, resetDefaults and load round-trip changed values, and that a missing file is
 * written with defaults and left alone when nothing changes.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fenmedor.nova.config.NovaConfig;

/** Job 19: the config file read in preInit, clamped, migrated once, saved. */
class ConfigFileTest {
    @TempDir File dir;

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void preInitLoadsClampsMigratesAndSaves() throws Exception {
        File file = new File(dir, "chainminer.cfg");
        // The values are: 99999, clamped to 8192; "abc", which reverts to 32; 3.0, clamped to 2.0;
        // and -4, clamped to 1. The file has no settingsVersion, so the one-time migration sets
        // tunnelModeEnabled back to false.
        Files.write(file.toPath(), Arrays.asList("gameplay.maxTargets=99999", "gameplay.chainRadius=abc", "visual.hudScale=3.0",
            "modes.tunnelModeEnabled=true", "gameplay.lineLength=-4"), StandardCharsets.UTF_8);
        Game game = new Game(dir);
        assertEquals(8192, NovaConfig.maxTargets);
        assertEquals(32, NovaConfig.chainRadius);
        assertEquals(2.0F, NovaConfig.hudScale);
        assertEquals(1, NovaConfig.lineLength);
        assertFalse(NovaConfig.tunnelModeEnabled);
        String written = read(file);
        assertTrue(written.contains("internal.settingsVersion=1\n") && written.contains("gameplay.actionsPerTick=32\n"), written);

        // The written file now has settingsVersion=1, so reading it again does not migrate, and
        // the tunnel value true kept in the file survives.
        NovaConfig.load(file);
        assertTrue(NovaConfig.tunnelModeEnabled);

        NovaConfig.undoHistorySize = 9;
        NovaConfig.hudScale = 1.5F;
        NovaConfig.save();
        // Resetting before the load shows that 9 and 1.5 come back from the saved file and are not
        // left over in the static fields.
        NovaConfig.resetDefaults();
        NovaConfig.load(game.config);
        assertEquals(9, NovaConfig.undoHistorySize);
        assertEquals(1.5F, NovaConfig.hudScale);
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaults() throws Exception {
        File file = new File(dir, "fresh.cfg");
        NovaConfig.load(file);
        String written = read(file);
        assertTrue(written.contains("gameplay.maxTargets=4096\n") && written.contains("safety.blockBlacklist=\n")
            && written.contains("modes.chunkModeEnabled=false\n"), written);
        // A comment line is appended to the file; the second load leaves it in place because the
        // values read need no rewrite.
        Files.write(file.toPath(), (written + "# kept: an unchanged file is not rewritten\n").getBytes(StandardCharsets.UTF_8));
        NovaConfig.load(file);
        assertTrue(read(file).endsWith("# kept: an unchanged file is not rewritten\n"));
    }
}
