/*
 * Pins down which positions the resolver picks for each shape. Each test places blocks in a fresh
 * Game world, selects a mode and variant, and mines a seed block. It then counts the blocks left
 * in small boxes to see exactly what was removed. Config fields set partway through a test switch
 * the rule that the following mine exercises.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.oredict.OreDictionary;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;

/** The rules the shapes rest on: anchored rows on walls, flood connectivity, radius and metadata, ore matching, the target limit, the hit face. */
class ResolverRulesTest {
    @TempDir File dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
    }

    @Test
    void onAWallPlaneRowsStartOneBelowAndTunnelsAtTheFloorWhileDownwardsTunnelsAreCentred() {
        game.fill(-6, 60, 0, 6, 70, 6, Game.stone);
        game.select(Mode.PLANE, Variant.PLANE_5);
        // The face argument 2 hits the wall side. PLANE_5 then clears x -2..2 and y 63..67 at z=0,
        // with its rows starting one below the hit at 64, so rows 62 and 68 keep all 5 stones.
        game.mine(0, 64, 0, 2);
        assertEquals(0, game.count(Game.stone, -2, 63, 0, 2, 67, 0));
        assertEquals(5, game.count(Game.stone, -2, 62, 0, 2, 62, 0));
        assertEquals(5, game.count(Game.stone, -2, 68, 0, 2, 68, 0));

        NovaConfig.tunnelModeEnabled = true;
        NovaConfig.tunnelLength = 2;
        game.select(Mode.TUNNEL, Variant.TUNNEL_3X3);
        // Mining downwards with TUNNEL_3X3 and length 2 clears a 3x3 centred on x=0, z=4, at
        // depths 70 and 69, so the nine stones at y=68 remain.
        game.mine(0, 70, 4, 1);
        assertEquals(0, game.count(Game.stone, -1, 69, 3, 1, 70, 5));
        assertEquals(9, game.count(Game.stone, -1, 68, 3, 1, 68, 5));
    }

    @Test
    void floodFollowsConnectivityRadiusAndExactMetadata() {
        // With connectivity 1, (1,66,0) touches the seed along an edge and is taken. (2,67,1)
        // touches it only at a corner and stays.
        NovaConfig.connectivity = 1;
        game.world.setBlock(0, 65, 0, Game.dirt, 0);
        game.world.setBlock(1, 66, 0, Game.dirt, 0);
        game.world.setBlock(2, 67, 1, Game.dirt, 0);
        game.select(Mode.MINING, Variant.CONNECTED_BLOCKS);
        game.mine(0, 65, 0, 1);
        assertEquals(1, game.count(Game.dirt, 2, 67, 1, 2, 67, 1));
        assertEquals(0, game.count(Game.dirt, 1, 66, 0, 1, 66, 0));

        // Connectivity 0 follows faces only. With radius 3 from x=10 it takes x 10..13 and leaves
        // 14..16. The metadata-1 dirt differs in metadata and stays; (11,66,1) touches the row
        // only diagonally and stays too.
        NovaConfig.connectivity = 0;
        NovaConfig.chainRadius = 3;
        NovaConfig.connectedMatchMetadata = true;
        for (int x = 10; x <= 16; x++) game.world.setBlock(x, 65, 0, Game.dirt, 0);
        game.world.setBlock(10, 65, 1, Game.dirt, 1);
        game.world.setBlock(11, 66, 1, Game.dirt, 0);
        game.select(Mode.MINING, Variant.CONNECTED_BLOCKS);
        game.mine(10, 65, 0, 1);
        assertEquals(0, game.count(Game.dirt, 10, 65, 0, 13, 65, 0));
        assertEquals(3, game.count(Game.dirt, 14, 65, 0, 16, 65, 0));
        assertEquals(1, game.count(Game.dirt, 10, 65, 1, 10, 65, 1));
        assertEquals(1, game.count(Game.dirt, 11, 66, 1, 11, 66, 1));
    }

    @Test
    void oreVeinMatchesTheSameBlockOrTheSameMaterial() {
        // oreIron covers ore metadata 0 and goldOre metadata 1. In mode 1 only the identical block
        // (1,65,0) joins the vein, while goldOre stays.
        OreDictionary.registerOre("oreIron", new ItemStack(Game.ore.getItem(), 1, 0));
        OreDictionary.registerOre("oreIron", new ItemStack(Game.goldOre.getItem(), 1, 1));
        NovaConfig.oreMatchMode = 1;
        game.world.setBlock(0, 65, 0, Game.ore, 0);
        game.world.setBlock(1, 65, 0, Game.ore, 0);
        game.world.setBlock(0, 65, 1, Game.goldOre, 0);
        game.select(Mode.MINING, Variant.ORE_VEIN);
        game.mine(0, 65, 0, 1);
        assertEquals(0, game.count(Game.ore, 1, 65, 0, 1, 65, 0));
        assertEquals(1, game.count(Game.goldOre, 0, 65, 1, 0, 65, 1));

        // In mode 2 the goldOre with metadata 1 shares the oreIron name and is taken. The
        // metadata-0 goldOre has no such name and stays.
        NovaConfig.oreMatchMode = 2;
        game.world.setBlock(10, 65, 0, Game.ore, 0);
        game.world.setBlock(11, 65, 0, Game.goldOre, 1);
        game.world.setBlock(10, 65, 1, Game.goldOre, 0);
        game.select(Mode.MINING, Variant.ORE_VEIN);
        game.mine(10, 65, 0, 1);
        assertEquals(0, game.count(Game.goldOre, 11, 65, 0, 11, 65, 0));
        assertEquals(1, game.count(Game.goldOre, 10, 65, 1, 10, 65, 1));
    }

    @Test
    void theTargetLimitCountsTheSeed() {
        NovaConfig.chunkModeEnabled = true;
        // The 16x16 layer holds 256 stones. With a limit of 32, exactly 32 go, and the seed counts
        // toward that 32.
        NovaConfig.maxTargets = 32;
        game.fill(0, 64, 0, 15, 64, 15, Game.stone);
        game.select(Mode.CHUNK, Variant.CHUNK_1);
        game.mine(3, 64, 3, 1);
        assertEquals(256 - 32, game.count(Game.stone, 0, 64, 0, 15, 64, 15));
    }

    @Test
    void withoutAFreshClickTheFaceComesFromTheLookDirection() {
        game.fill(-4, 60, -4, 4, 68, 4, Game.stone);
        // No click event precedes this break, so the face comes from yaw 90. The plane is cut
        // across y and z at x=0, leaving 81 - 9 = 72 of that 9x9 slice.
        game.holdModifier();
        game.player.field_70177_z = 90.0F;
        game.player.field_71134_c.func_73084_b(0, 64, 0);
        game.runUntilIdle();
        assertEquals(0, game.count(Game.stone, 0, 63, -1, 0, 65, 1));
        assertEquals(9 * 9 - 9, game.count(Game.stone, 0, 60, -4, 0, 68, 4));

        // The click names face 2, but 21 ticks pass before the break, so it no longer counts.
        // Pitch 90 (looking straight down) then gives a horizontal 3x3 at y=64, and the stones at
        // 63 and 65 stay.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(game.player, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, -3, 64, 0, 2, game.world));
        game.ticks(21);
        game.player.field_70125_A = 90.0F;
        game.player.field_71134_c.func_73084_b(-3, 64, 0);
        game.runUntilIdle();
        assertEquals(0, game.count(Game.stone, -4, 64, -1, -2, 64, 1));
        assertEquals(2, game.count(Game.stone, -3, 63, 0, -3, 65, 0));
    }
}
