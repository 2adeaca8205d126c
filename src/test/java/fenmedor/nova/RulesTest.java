/*
 * Calls the mod's classes directly on bare World, Block, ItemStack and player objects, without a
 * running game. The tests cover geometry, block filtering, ore keys and undo records. They also
 * cover per-player limits, message byte layouts, tool reserves, the main-thread task queue and
 * mode and variant ordering. The two blocks registered statically are shared by all tests.
 * NovaConfig fields are static, so values set by one test stay visible to later ones unless reset.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

import fenmedor.nova.api.ChainMinerApi;
import fenmedor.nova.compat.RuntimeOreClassifier;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.ChunkGeometry;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.PendingBreak;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.MessageConfigUpdate;
import fenmedor.nova.network.MessageOperationState;
import fenmedor.nova.network.MessageServerPolicy;
import fenmedor.nova.server.BlockFilter;
import fenmedor.nova.server.MainThreadQueue;
import fenmedor.nova.server.OperationUndoRecord;
import fenmedor.nova.server.PlayerRuntime;
import fenmedor.nova.server.ToolGuard;

/** Rules that need no running game: geometry, filters, ore keys, undo records, runtime limits, wire layouts, reserves, the task queue. */
class RulesTest {
    /**
     * Registered under these names so filter patterns and ore keys can match "rules:stone" and
     * "rules:copper".
     */
    static final Block STONE = Block.register("rules:stone", new Block(Material.rock));
    static final Block COPPER = Block.register("rules:copper", new Block(Material.rock));

    /**
     * The classifier is expected to read the private mMaterial value of a tile entity like this
     * one, producing "<class name>:Tin" as the material key.
     */
    public static class OreTile extends TileEntity {
        private final Object mMaterial = "Tin";
    }

    @Test
    void chunkSlicesAlignToTheChunkAlsoBelowZero() {
        // x and z snap to chunk origins by floor, so negative coordinates go down: x=-1 becomes
        // -16 and z=-17 becomes -32.
        assertPos(-16, 68, -32, ChunkGeometry.position(new BlockPosKey(-1, 70, -17), 0, 0, 0, 2));
        assertPos(-3, 16 + 15, 32 + 4, ChunkGeometry.position(new BlockPosKey(-5, 20, 40), 5, 4, 15, 2));
        assertPos(16 + 1, 0 + 2, 5 - 3, ChunkGeometry.position(new BlockPosKey(20, 7, 5), 2, 1, 2, 3));
    }

    static void assertPos(int x, int y, int z, BlockPosKey pos) {
        // Comparing as lists makes a failure show all three coordinates at once.
        assertEquals(Arrays.asList(x, y, z), Arrays.asList(pos.x, pos.y, pos.z));
    }

    @Test
    void blockFilterWildcardsCaseBlacklistFirstAndUnnamedBlocks() {
        // The second argument acts as a blacklist and the third as a whitelist. Matching ignores
        // case, trims spaces around comma-separated entries, and a pattern must cover the whole
        // name ("rules:*one*x" does not match).
        assertFalse(BlockFilter.allows(STONE, "*", ""));
        assertFalse(BlockFilter.allows(STONE, "*STONE", ""));
        assertFalse(BlockFilter.allows(STONE, " other:x , rules:*", ""));
        assertFalse(BlockFilter.allows(STONE, "*les:st*", ""));
        assertTrue(BlockFilter.allows(STONE, "rules:*one*x", ""));
        assertTrue(BlockFilter.allows(STONE, "rules:st*ne", ""));
        // The blacklist is checked first, so a block on both lists is refused.
        assertFalse(BlockFilter.allows(STONE, "rules:stone", "rules:stone"));
        // An empty entry from a trailing comma is ignored. A non-empty whitelist admits only the
        // blocks it names, so COPPER is refused below.
        assertTrue(BlockFilter.allows(STONE, "", "rules:stone,"));
        assertFalse(BlockFilter.allows(COPPER, "", "rules:stone"));
        // A block never registered has no name and is refused even when both lists are empty.
        assertFalse(BlockFilter.allows(new Block(Material.rock), "", ""));
    }

    @Test
    void oreClassifierOrderAndMaterialKeys() {
        World world = new World(false, 0);
        RuntimeOreClassifier classifier = new RuntimeOreClassifier();
        world.setBlock(0, 0, 0, COPPER, 3);
        assertFalse(classifier.isOre(world, 0, 0, 0));
        assertEquals("", classifier.getMaterialKey(world, 0, 0, 0));

        OreDictionary.registerOre("oreDenseCopper", new ItemStack(COPPER.getItem(), 1, 3));
        OreDictionary.registerOre("oreCopper", new ItemStack(COPPER.getItem(), 1, 3));
        assertTrue(classifier.isOre(world, 0, 0, 0));
        assertEquals("orecopper", classifier.getMaterialKey(world, 0, 0, 0));

        // A block whose only name is denseOreIron counts as ore, but its key falls back to
        // registry name, "#" and metadata.
        Block dense = Block.register("rules:dense", new Block(Material.rock));
        OreDictionary.registerOre("denseOreIron", new ItemStack(dense.getItem(), 1, 0));
        world.setBlock(1, 0, 0, dense, 0);
        assertTrue(classifier.isOre(world, 1, 0, 0));
        assertEquals("rules:dense#0", classifier.getMaterialKey(world, 1, 0, 0));

        world.setBlock(2, 0, 0, Block.register("rules:gem.ore", new Block(Material.rock)), 0);
        world.setTileEntity(2, 0, 0, new OreTile());
        assertEquals(OreTile.class.getName() + ":Tin", classifier.getMaterialKey(world, 2, 0, 0));

        // The first rule throws and must not break classification. The second claims only x == 0,
        // and its key "copperish" wins over the ore-dictionary key.
        ChainMinerApi.registerOreRule(new ChainMinerApi.OreRule() {
            public boolean isOre(World w, int x, int y, int z) { throw new IllegalStateException("broken rule"); }
            public String materialKey(World w, int x, int y, int z) { return "never"; }
        });
        ChainMinerApi.registerOreRule(new ChainMinerApi.OreRule() {
            public boolean isOre(World w, int x, int y, int z) { return x == 0; }
            public String materialKey(World w, int x, int y, int z) { return "copperish"; }
        });
        assertEquals("copperish", classifier.getMaterialKey(world, 0, 0, 0));
        assertFalse(classifier.isOre(world, 3, 0, 0));
    }

    @Test
    void undoRecordSplitsMergedStacksAndRollsBackToACheckpoint() {
        World world = new World(false, 0);
        EntityPlayerMP player = new EntityPlayerMP(world, "p");
        world.setBlock(0, 5, 0, STONE, 0);
        OperationUndoRecord record = new OperationUndoRecord(world, new BlockPosKey(0, 5, 0));
        record.captureBlock(world, new BlockPosKey(0, 5, 0));
        record.captureDrops(Arrays.asList(new ItemStack(STONE.getItem(), 100, 0), new ItemStack(COPPER.getItem(), 1, 0)), 1.0F, world);
        OperationUndoRecord.Checkpoint checkpoint = record.checkpoint();
        record.captureDrops(Arrays.asList(new ItemStack(STONE.getItem(), 30, 0)), 1.0F, world);
        record.captureExperience(-5);
        record.captureExperience(5);
        record.rollback(checkpoint);
        record.captureDrops(Arrays.asList(new ItemStack(STONE.getItem(), 30, 0), new ItemStack(STONE.getItem(), 5, 1)), 1.0F, world);
        // Before finish the record cannot be undone.
        assertFalse(record.canUndo(player));
        record.finish(world, true);
        // A second finish must spawn nothing more, so the world still holds five entities.
        record.finish(world, true);
        List<Integer> sizes = new ArrayList<Integer>();
        for (Entity entity : world.entities) sizes.add(((EntityItem) entity).func_92059_d().field_77994_a);
        assertEquals(Arrays.asList(64, 64, 2, 1, 5), sizes);

        world.setBlock(0, 5, 0, null, 0);
        // Undo needs the position emptied. It restores STONE and removes every spawned item.
        assertTrue(record.undo(player));
        assertEquals(STONE, world.func_147439_a(0, 5, 0));
        assertTrue(world.entities.isEmpty());
    }

    @Test
    void runtimeLimitsPendingBreaksCooldownAndHistory() {
        World world = new World(false, 0);
        // With a queue size of 3, four pending breaks are accepted and the fifth is refused, so
        // the limit is one more than operationQueueSize.
        NovaConfig.operationQueueSize = 3;
        PlayerRuntime runtime = new PlayerRuntime();
        OperationRequest request = new OperationRequest(0, new BlockPosKey(0, 0, 0), 1, Mode.PLANE, Variant.PLANE_3, STONE, 0, false, 0.5F, 0.5F, 0.5F);
        for (int i = 0; i < 4; i++) assertTrue(runtime.setPendingBreak(new PendingBreak(request, 0L, null)));
        assertFalse(runtime.setPendingBreak(new PendingBreak(request, 0L, null)));

        // The later, shorter cooldown does not cut the first one short: it still ends at 100 + 5,
        // so tick 104 cools and tick 105 does not.
        runtime.beginCooldown(100L, 5);
        runtime.beginCooldown(101L, 2);
        assertTrue(runtime.isCoolingDown(104L));
        assertFalse(runtime.isCoolingDown(105L));

        // A history size of 0 still keeps one record. The undo restores the last block, x=1, and a
        // second undo fails.
        NovaConfig.undoHistorySize = 0;
        EntityPlayerMP player = new EntityPlayerMP(world, "p");
        for (int x = 0; x < 2; x++) {
            world.setBlock(x, 5, 0, STONE, 0);
            OperationUndoRecord record = new OperationUndoRecord(world, new BlockPosKey(x, 5, 0));
            record.captureBlock(world, new BlockPosKey(x, 5, 0));
            record.finish(world, true);
            world.setBlock(x, 5, 0, null, 0);
            runtime.completeUndoRecord(record);
        }
        assertTrue(runtime.undoLast(player));
        assertFalse(runtime.undoLast(player));
        assertEquals(STONE, world.func_147439_a(1, 5, 0));
    }

    /**
     * Serializes into a fresh unpooled buffer, so the test can read the raw bytes from index 0.
     */
    static ByteBuf bytes(cpw.mods.fml.common.network.simpleimpl.IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        return buf;
    }

    @Test
    void messagesKeepTheirByteLayouts() {
        // Reset first, since other tests leave static config changed.
        NovaConfig.resetDefaults();
        NovaConfig.connectivity = 300;
        NovaConfig.undoHistorySize = 7;
        // The update is 44 bytes. maxTargets 4096 is an int at offset 0, and undoHistorySize 7 is
        // the last byte at offset 43. The policy message is one byte shorter, at 43.
        ByteBuf update = bytes(new MessageConfigUpdate(true));
        assertEquals(44, update.readableBytes());
        assertEquals(4096, update.getInt(0));
        assertEquals(44, update.getUnsignedByte(25));
        assertEquals(7, update.getUnsignedByte(43));
        assertEquals(43, bytes(new MessageServerPolicy(true)).readableBytes());
        ByteBuf state = bytes(new MessageOperationState(OperationStatus.EXECUTING, Mode.CHUNK, Variant.CHUNK_8, 1, 2, 3, 4, 5, 6, 7));
        // The fourth and fifth ints equal the first two numbers passed to the state message.
        assertEquals(Arrays.asList(1, 6, 17, 1, 2), Arrays.asList(state.readInt(), state.readInt(), state.readInt(), state.readInt(), state.readInt()));
    }

    @Test
    void durabilityReserveTakesTheStricterOfUsesAndPercent() {
        // Max damage 250 at damage 240 leaves 10 uses, 4 percent. A 5 percent reserve needs 12.5
        // uses and fails; 9 uses with 3 percent (7.5) passes. Exactly 10 uses fails, so remaining
        // uses must exceed the reserve. An item with no max damage always passes.
        ItemStack tool = new ItemStack(new Item().setMaxDamage(250), 1, 240);
        assertFalse(ToolGuard.hasDurabilityReserve(tool, 1, 5));
        assertTrue(ToolGuard.hasDurabilityReserve(tool, 9, 3));
        assertFalse(ToolGuard.hasDurabilityReserve(tool, 10, 0));
        assertTrue(ToolGuard.hasDurabilityReserve(new ItemStack(new Item(), 1, 0), 10, 90));
    }

    @Test
    void mainThreadQueueSurvivesAFailingTaskAndRunsAtMostItsBudgetPerTick() {
        final int[] ran = {0};
        // The throwing task must not stop the queue. With 1101 tasks, one drain runs 1024 of them,
        // the failing one included, so 1023 counts land; the second drain runs the remaining 77.
        MainThreadQueue.enqueue(new Runnable() {
            public void run() { throw new IllegalStateException("task failed on purpose"); }
        });
        for (int i = 0; i < 1100; i++) MainThreadQueue.enqueue(new Runnable() {
            public void run() { ran[0]++; }
        });
        MainThreadQueue.drain();
        assertEquals(1023, ran[0]);
        MainThreadQueue.drain();
        assertEquals(1100, ran[0]);
    }

    @Test
    void variantsAndModesWrapWithinTheirOrder() {
        // Stepping past the last variant wraps to the first and back from the first to the last,
        // and LINE_1X1 steps to itself. Unknown network ids fall back to CONNECTED_BLOCKS for
        // MINING and to PLANE for modes.
        assertEquals(Variant.CUBE_3, Variant.CUBE_16.nextInMode(1));
        assertEquals(Variant.PLANE_16, Variant.PLANE_3.nextInMode(-1));
        assertEquals(Variant.LINE_1X1, Variant.LINE_1X1.nextInMode(1));
        assertEquals(Mode.CHUNK, Mode.PLANE.next(-1));
        assertEquals(Variant.CONNECTED_BLOCKS, Variant.byNetworkId(99, Mode.MINING));
        assertEquals(Mode.PLANE, Mode.byNetworkId(42));
    }
}
