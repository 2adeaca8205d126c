/*
 * Checks what stops a running operation or keeps a block out of it. Before each test, stone fills
 * x and z -8..8 at y 60..64 and the modifier is held. Each test mines a seed and checks the stones
 * left in the 3x3 around it, the tool's damage or charge, and the chat line sent. hold writes a
 * stack into inventory slot 0, the slot the tests mine with.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;

/** Job 12: what stops an operation or keeps a block out of it. */
class SafetyTest {
    @TempDir File dir;
    Game game;

    /**
     * An electric item with a maximum charge of 100, whose charge ElectricItem.manager sets below.
     */
    static final class Drill extends Item implements IElectricItem {
        public double getMaxCharge(ItemStack stack) { return 100.0D; }
    }

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        game.fill(-8, 60, -8, 8, 64, 8, Game.stone);
        game.holdModifier();
    }

    void hold(ItemStack stack) {
        game.player.field_71071_by.field_70462_a[0] = stack;
    }

    @Test
    void changingTheHeldToolStopsTheOperation() {
        // One action per tick keeps the operation running after three ticks, so switching to slot
        // 1 stops it with stones still left.
        NovaConfig.actionsPerTick = 1;
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(3);
        game.player.field_71071_by.field_70461_c = 1;
        game.runUntilIdle();
        assertTrue(game.count(Game.stone, -1, 64, -1, 1, 64, 1) > 0);
        assertEquals("[ChainMiner] Held tool changed", game.player.chat.get(0));
    }

    @Test
    void durabilityAndChargeReservesStopBeforeTheToolIsSpent() {
        NovaConfig.actionsPerTick = 1;
        NovaConfig.toolDamageReserve = 3;
        // Five uses are left and 3 must stay in reserve, so two blocks break. That leaves 9 - 2 =
        // 7 stones and damage of 100000 - 3.
        ItemStack worn = new ItemStack(Game.pickaxe, 1, 100000 - 5);
        hold(worn);
        game.mine(0, 64, 0, 1);
        assertEquals(7, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
        assertEquals(100000 - 3, worn.func_77960_j());
        assertEquals("[ChainMiner] Tool durability reserve reached", game.player.chat.get(0));

        Item drill = new Drill().setHarvestLevel("pickaxe", 3);
        ItemStack flat = new ItemStack(drill, 1, 0);
        // A charge of 4 out of 100 allows only one break (8 stones left). A charge of 50 clears
        // all nine.
        ElectricItem.manager.setCharge(flat, 4.0D);
        hold(flat);
        game.mine(4, 64, 4, 1);
        assertEquals(8, game.count(Game.stone, 3, 64, 3, 5, 64, 5));
        assertEquals("[ChainMiner] Tool energy reserve reached", game.player.chat.get(1));

        ItemStack charged = new ItemStack(drill, 1, 0);
        ElectricItem.manager.setCharge(charged, 50.0D);
        hold(charged);
        game.mine(-4, 64, -4, 1);
        assertEquals(0, game.count(Game.stone, -5, 64, -5, -3, 64, -3));
    }

    @Test
    void blacklistWhitelistUnbreakableLiquidAndUnloadedBlocksAreRefused() {
        // The seed itself still breaks, but the blacklist keeps the other 8 stones out.
        NovaConfig.blockBlacklist = "test:st*";
        game.mine(0, 64, 0, 1);
        assertEquals(8, game.count(Game.stone, -1, 64, -1, 1, 64, 1));

        NovaConfig.blockBlacklist = "";
        // Only dirt and bedrock are admitted. The dirt at (4,64,5) goes, and of the 8 stones only
        // the seed breaks, leaving 7.
        NovaConfig.blockWhitelist = "*dirt, test:bedrock";
        game.world.setBlock(4, 64, 5, Game.dirt, 0);
        game.mine(4, 64, 4, 1);
        assertEquals(0, game.count(Game.dirt, 4, 64, 5, 4, 64, 5));
        assertEquals(7, game.count(Game.stone, 3, 64, 3, 5, 64, 5));

        NovaConfig.blockWhitelist = "";
        game.world.setBlock(-4, 64, -5, Game.bedrock, 0);
        game.world.setBlock(-5, 64, -5, Game.water, 0);
        // The chunk holding x=-17 is marked unloaded before the fill, so those 3 stones are
        // refused while x=-16..-15 are taken. Bedrock and water inside the first 3x3 stay too.
        game.world.setChunkLoaded(-17, -4, false);
        game.fill(-17, 64, -5, -15, 64, -3, Game.stone);
        game.mine(-4, 64, -4, 1);
        game.mine(-16, 64, -4, 1);
        assertEquals(1, game.count(Game.bedrock, -4, 64, -5, -4, 64, -5));
        assertEquals(1, game.count(Game.water, -5, 64, -5, -5, 64, -5));
        assertEquals(0, game.count(Game.stone, -5, 64, -5, -3, 64, -3));
        assertEquals(3, game.count(Game.stone, -17, 64, -5, -17, 64, -3));
        assertEquals(0, game.count(Game.stone, -16, 64, -5, -15, 64, -3));
    }

    @Test
    void requireCorrectToolSkipsBlocksTheHeldToolCannotHarvest() {
        // A level-1 pickaxe cannot harvest goldOre, so that block is skipped while the 8 stones
        // go.
        hold(new ItemStack(new Item().setHarvestLevel("pickaxe", 1), 1, 0));
        game.world.setBlock(1, 64, 1, Game.goldOre, 0);
        game.mine(0, 64, 0, 1);
        assertEquals(1, game.count(Game.goldOre, 1, 64, 1, 1, 64, 1));
        assertEquals(0, game.count(Game.stone, -1, 64, -1, 1, 64, 1));

        // Without requireCorrectTool the goldOre breaks but drops nothing. The stone drops add up
        // to 8 + 8 = 16 across the two operations.
        NovaConfig.requireCorrectTool = false;
        game.world.setBlock(5, 64, 5, Game.goldOre, 0);
        game.mine(4, 64, 4, 1);
        assertEquals(0, game.count(Game.goldOre, 5, 64, 5, 5, 64, 5));
        assertEquals(16, game.dropped(Game.stone));
        assertEquals(0, game.dropped(Game.goldOre));
    }

    @Test
    void cooldownLetsTheNextBreakThroughAndFurtherRightClicksQueue() {
        // During the 20-tick cooldown the second mine breaks only its seed, leaving 8 stones.
        NovaConfig.operationCooldownTicks = 20;
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(3);
        game.player.field_71134_c.mine(4, 64, 4, 1);
        game.ticks(25);
        assertEquals(8, game.count(Game.stone, 3, 64, 3, 5, 64, 5));

        NovaConfig.actionsPerTick = 1;
        for (int x = 0; x < 4; x++) game.world.setBlock(x, 65, 0, Game.lamp, 0);
        for (int x = 0; x < 4; x++) game.world.setBlock(x, 65, 4, Game.lamp, 0);
        game.select(Mode.INTERACTION, Variant.CONNECTED_INTERACTION);
        // The second right-click arrives while the first is still running; it waits its turn and
        // then sets all four lamps at z=4 to metadata 1.
        game.player.field_71134_c.use(0, 65, 0, 1);
        game.tick();
        game.player.field_71134_c.use(0, 65, 4, 1);
        game.runUntilIdle();
        for (int x = 0; x < 4; x++) assertEquals(1, game.world.func_72805_g(x, 65, 4));
    }
}
