/*
 * Tests each mining and interaction shape end to end on a client with its integrated server. Each
 * test fills a 41 by 41 by 10 stone slab, selects a mode and variant, starts the operation by
 * mining or using one block, and runs it until idle. It then counts blocks in boxes to check what
 * was removed and what was left, including stone that must stay untouched. Other tests check how
 * drops and experience are collected, and how API ore rules and protected blocks apply.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

import fenmedor.nova.api.ChainMinerApi;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;

/** Jobs 1 to 9 and 21: each shape, mined through the mod's start on a client with its integrated server. */
class MiningJobsTest {
    @TempDir File dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        // The slab spans x and z -20..20 and y 55..64, so it holds 41 × 41 × 10 = 16810 stone
        // blocks; the remaining-stone assertions subtract the expected breaks from this.
        game.fill(-20, 55, -20, 20, 64, 20, Game.stone);
    }

    @Test
    void planeBreaksThreeByThreeOnTheMinedFace() {
        game.holdModifier();
        game.mine(0, 64, 0, 1);
        assertEquals(0, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
        assertEquals(41 * 41 - 9, game.count(Game.stone, -20, 64, -20, 20, 64, 20));
        // Face 1 is the top face, so the plane lies in the mined layer, y = 64, and the layer
        // below keeps all 1681 blocks.
        assertEquals(41 * 41, game.count(Game.stone, -20, 63, -20, 20, 63, 20));
    }

    @Test
    void cubeBreaksSizeCubed() {
        game.select(Mode.CUBE, Variant.CUBE_5);
        game.mine(0, 64, 0, 1);
        // A Cube 5 hanging from the top face covers x and z -2..2 and y 60..64, which is 125
        // blocks.
        assertEquals(0, game.count(Game.stone, -2, 60, -2, 2, 64, 2));
        assertEquals(41 * 41 * 10 - 125, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void connectedBlocksFloodTheSeedBlockAcrossCorners() {
        // The dirt at 2,66,1 touches 1,65,0 only across an edge, while 6,65,0 touches nothing. The
        // flood takes the first three and leaves the fourth, and since the seed is dirt no stone
        // is taken.
        game.world.setBlock(0, 65, 0, Game.dirt, 0);
        game.world.setBlock(1, 65, 0, Game.dirt, 0);
        game.world.setBlock(2, 66, 1, Game.dirt, 0);
        game.world.setBlock(6, 65, 0, Game.dirt, 0);
        game.select(Mode.MINING, Variant.CONNECTED_BLOCKS);
        game.mine(0, 65, 0, 1);
        assertEquals(0, game.count(Game.dirt, -1, 65, -1, 3, 66, 2));
        assertEquals(1, game.count(Game.dirt, 6, 65, 0, 6, 65, 0));
        assertEquals(41 * 41 * 10, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void oreVeinTakesEveryKindOfOreButNoStone() {
        Block named = Block.register("othermod:copper_ore", new Block(Material.rock));
        Block dictionary = Block.register("othermod:tin_block", new Block(Material.rock));
        OreDictionary.registerOre("oreTin", new ItemStack(dictionary.getItem(), 1, 0));
        // Four kinds sit side by side: iron ore, gold ore, a block whose name ends in _ore, and a
        // block known only through the ore dictionary. All are taken, and exactly the 4 stone
        // positions they replaced are missing from the stone count.
        game.world.setBlock(0, 62, 0, Game.ore, 0);
        game.world.setBlock(1, 62, 0, Game.goldOre, 0);
        game.world.setBlock(2, 63, 1, named, 0);
        game.world.setBlock(3, 63, 1, dictionary, 0);
        game.select(Mode.MINING, Variant.ORE_VEIN);
        game.mine(0, 62, 0, 1);
        assertEquals(0, game.count(Game.goldOre, 1, 62, 0, 1, 62, 0) + game.count(named, 2, 63, 1, 2, 63, 1)
            + game.count(dictionary, 3, 63, 1, 3, 63, 1));
        assertEquals(41 * 41 * 10 - 4, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void interactionRightClickUsesEveryConnectedBlockAndCancelsTheVanillaClick() {
        for (int x = 0; x < 3; x++) game.world.setBlock(x, 65, 0, Game.lamp, 0);
        game.world.setBlock(5, 65, 0, Game.lamp, 0);
        game.select(Mode.INTERACTION, Variant.CONNECTED_INTERACTION);
        // The vanilla use returns false, yet each connected lamp ends at 1, toggled once, so the
        // clicked lamp was not toggled a second time by the vanilla click; the lamp at x = 5 is
        // not connected and stays at 0.
        assertFalse(game.player.field_71134_c.use(0, 65, 0, 1));
        game.runUntilIdle();
        for (int x = 0; x < 3; x++) assertEquals(1, game.world.func_72805_g(x, 65, 0));
        assertEquals(0, game.world.func_72805_g(5, 65, 0));
    }

    @Test
    void tunnelDigsOneByTwoForTunnelLengthFromAWall() {
        NovaConfig.tunnelModeEnabled = true;
        NovaConfig.tunnelLength = 4;
        game.select(Mode.TUNNEL, Variant.TUNNEL_1X2);
        // Mining face 2 at 0,60,0 digs a hole 1 wide and 2 high through x = 0, y 60..61, z 0..3: 2
        // × 4 = 8 blocks.
        game.mine(0, 60, 0, 2);
        assertEquals(0, game.count(Game.stone, 0, 60, 0, 0, 61, 3));
        assertEquals(41 * 41 * 10 - 8, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void lineDigsLineLengthDeep() {
        NovaConfig.lineModeEnabled = true;
        NovaConfig.lineLength = 5;
        game.select(Mode.LINE, Variant.LINE_1X1);
        game.mine(0, 64, 0, 1);
        // A line of length 5 from the top face runs down from y = 64 to y = 60.
        assertEquals(0, game.count(Game.stone, 0, 60, 0, 0, 64, 0));
        assertEquals(41 * 41 * 10 - 5, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void chunkSliceTakesTheChunkAlignedLayer() {
        NovaConfig.chunkModeEnabled = true;
        game.select(Mode.CHUNK, Variant.CHUNK_4);
        game.mine(5, 64, 5, 1);
        // The chunk containing 5,64,5 spans x and z 0..15; Chunk 4 takes four layers, y 61..64,
        // which is 16 × 16 × 4 = 1024 blocks.
        assertEquals(0, game.count(Game.stone, 0, 61, 0, 15, 64, 15));
        assertEquals(41 * 41 * 10 - 1024, game.count(Game.stone, -20, 55, -20, 20, 64, 20));
    }

    @Test
    void dropsAndExperienceAreMergedAndSpawnedOnceAtTheSeed() {
        game.fill(-1, 64, -1, 1, 64, 1, Game.ore);
        game.holdModifier();
        game.mine(0, 64, 0, 1);
        assertEquals(1, game.drops().size());
        EntityItem drop = game.drops().get(0);
        // Nine ore blocks give one stack of 9 at the centre of the seed block, 0.5 and 64.5, and
        // 18 experience, 2 for each block.
        assertEquals(9, drop.func_92059_d().field_77994_a);
        assertEquals(0.5D, drop.field_70165_t);
        assertEquals(64.5D, drop.field_70163_u);
        assertEquals(18, experience(game.world));
    }

    @Test
    void withoutUndoOrCentralizingEachBlockDropsWhereItStood() {
        NovaConfig.undoEnabled = false;
        NovaConfig.centralizeDrops = false;
        game.holdModifier();
        game.mine(0, 64, 0, 1);
        // With undo and centralizing both off, each of the nine blocks leaves its own item entity.
        assertEquals(9, game.drops().size());
        assertEquals(9, game.dropped(Game.stone));
    }

    @Test
    void apiOreRulesAndProtectedBlocksReachEveryMode() {
        final Block marble = Block.register("othermod:marble", new Block(Material.rock));
        Block vault = Block.register("othermod:vault", new Block(Material.rock));
        // The rule counts marble as ore, so Ore Vein follows it from 0,65,0 to 0,66,0 even though
        // marble is a plain block.
        ChainMinerApi.registerOreRule(new ChainMinerApi.OreRule() {
            public boolean isOre(World world, int x, int y, int z) { return world.func_147439_a(x, y, z) == marble; }
            public String materialKey(World world, int x, int y, int z) { return "marble"; }
        });
        ChainMinerApi.registerProtectedBlock(vault);
        game.world.setBlock(0, 65, 0, marble, 0);
        game.world.setBlock(0, 66, 0, marble, 0);
        game.select(Mode.MINING, Variant.ORE_VEIN);
        game.mine(0, 65, 0, 1);
        assertEquals(0, game.count(marble, 0, 66, 0, 0, 66, 0));

        game.world.setBlock(1, 64, 1, vault, 0);
        game.select(Mode.PLANE, Variant.PLANE_3);
        game.mine(0, 64, 0, 1);
        // The protected vault inside the plane stays, while all the stone around it in the 3x3
        // layer is still broken.
        assertEquals(1, game.count(vault, 1, 64, 1, 1, 64, 1));
        assertEquals(0, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
    }

    static int experience(World world) {
        int total = 0;
        for (Object entity : world.entities) {
            // The experience of all orb entities in the world is summed.
            if (entity instanceof net.minecraft.entity.item.EntityXPOrb) total += ((net.minecraft.entity.item.EntityXPOrb) entity).field_70530_e;
        }
        return total;
    }
}
