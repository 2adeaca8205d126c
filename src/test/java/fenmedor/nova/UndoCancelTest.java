/*
 * Drives undo (Ctrl+Z) and cancel (X) from key presses to the server and back as chat lines.
 * Before each test, stone fills x and z -8..8 at y 58..64 and the modifier is held. keys presses
 * the given keys, ticks once so the client sends the request, releases them, then ticks twice more
 * so the server's reply arrives before assertions read the blocks, item entities and chat.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.tileentity.TileEntity;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;

/** Jobs 10 and 11: Ctrl+Z and X, from the keys through the server and back as chat. */
class UndoCancelTest {
    @TempDir File dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        game.fill(-8, 58, -8, 8, 64, 8, Game.stone);
        game.holdModifier();
    }

    void keys(int... keys) {
        for (int key : keys) game.press(key);
        game.tick();
        for (int key : keys) game.release(key);
        game.ticks(2);
    }

    @Test
    void undoRestoresTheBlocksAndRemovesTheSpawnedDrops() {
        game.mine(0, 64, 0, 1);
        // The drops of one operation merge into a single item entity, which undo removes along
        // with restoring all nine stones.
        assertEquals(1, game.drops().size());
        keys(Game.CTRL, Game.KEY_Z);
        assertEquals(9, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
        assertEquals(0, game.world.entities.size());
        assertEquals(Arrays.asList("[ChainMiner] ChainMiner operation restored (0 older available)"), game.player.chat);
    }

    @Test
    void undoHistoryKeepsItsSizeAndRefusesBeyondIt() {
        // With room for two records, three operations at x=-4, 0 and 4 are undone newest first.
        // The third undo is refused, the refusal is the third chat line, and x=-4 stays mined.
        NovaConfig.undoHistorySize = 2;
        for (int x = -4; x <= 4; x += 4) game.mine(x, 64, 0, 1);
        keys(Game.CTRL, Game.KEY_Z);
        keys(Game.CTRL, Game.KEY_Z);
        keys(Game.CTRL, Game.KEY_Z);
        assertEquals(9, game.count(Game.stone, 3, 64, -1, 5, 64, 1));
        assertEquals(9, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
        assertEquals(0, game.count(Game.stone, -5, 64, -1, -3, 64, 1));
        assertEquals("[ChainMiner] Undo unavailable: blocks changed or the area is not loaded", game.player.chat.get(2));
    }

    @Test
    void undoRefusesChangedBlocksAndRecordsWithoutRestorableBlocks() {
        game.mine(0, 64, 0, 1);
        // A dirt block placed where a mined stone was makes the record refuse, so even the seed
        // stays air.
        game.world.setBlock(1, 64, 1, Game.dirt, 0);
        keys(Game.CTRL, Game.KEY_Z);
        assertEquals(0, game.count(Game.stone, 0, 64, 0, 0, 64, 0));
        assertEquals("[ChainMiner] Undo unavailable: blocks changed or the area is not loaded", game.player.chat.get(0));

        game.world.setBlock(1, 64, 1, null, 0);
        game.fill(-5, 64, -5, -3, 64, -3, Game.stone);
        // Every block in this area carries a tile entity, so the record holds nothing it can
        // restore.
        for (int x = -5; x <= -3; x++) for (int z = -5; z <= -3; z++) game.world.setTileEntity(x, 64, z, new TileEntity());
        game.mine(-4, 64, -4, 1);
        keys(Game.CTRL, Game.KEY_Z);
        assertEquals("[ChainMiner] Undo unavailable: that operation contained no restorable blocks", game.player.chat.get(1));
    }

    @Test
    void undoWhileRunningCancelsFirstThenRestores() {
        // Undo during a running operation first cancels it, then restores all 27 cube blocks,
        // producing these three chat lines in order.
        NovaConfig.actionsPerTick = 1;
        game.select(Mode.CUBE, Variant.CUBE_3);
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(4);
        keys(Game.CTRL, Game.KEY_Z);
        game.runUntilIdle();
        assertEquals(27, game.count(Game.stone, -1, 62, -1, 1, 64, 1));
        assertEquals(Arrays.asList("[ChainMiner] Cancelling current operation, then restoring it", "[ChainMiner] Cancelled by player",
            "[ChainMiner] ChainMiner operation restored (0 older available)"), game.player.chat);
    }

    @Test
    void cancelStopsTheRunningOperationAndClearsWhatWaits() {
        // Cancelling midway leaves between 1 and 25 stones, and the stone dropped equals the
        // number removed.
        NovaConfig.actionsPerTick = 1;
        game.select(Mode.CUBE, Variant.CUBE_3);
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(4);
        keys(Game.KEY_X);
        game.runUntilIdle();
        int left = game.count(Game.stone, -1, 62, -1, 1, 64, 1);
        assertTrue(left > 0 && left < 26, "left " + left);
        assertEquals(27 - left, game.dropped(Game.stone));
        assertEquals(Arrays.asList("[ChainMiner] Operation cancelled", "[ChainMiner] Cancelled by player"), game.player.chat);

        // X is held while a new mine starts, so the queued operation is cleared: only its seed
        // breaks, leaving 26.
        game.press(Game.KEY_X);
        Game.mc.tick();
        game.player.field_71134_c.mine(4, 64, 4, 1);
        game.release(Game.KEY_X);
        game.runUntilIdle();
        assertEquals(26, game.count(Game.stone, 3, 62, 3, 5, 64, 5));
        assertEquals("[ChainMiner] Queued operations cancelled", game.player.chat.get(2));
    }
}
