/*
 * Records what one operation changed so it can be reversed: block snapshots appended in capture
 * order, drop stacks merged by item and tag, and an experience total. A Checkpoint taken before
 * each action lets rollback truncate the snapshots and restore drops, experience and the safe flag
 * if that action fails. finish turns drops and experience into entities at dropOrigin once and
 * remembers those it spawned. undo is allowed only after finish; it kills those entities and
 * restores the snapshots newest first.
 */
package fenmedor.nova.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;

import fenmedor.nova.model.BlockPosKey;

/**
 * Temporary block snapshots, merged drops, and experience for one operation.
 *
 * <p>Spawned drops stay in the world until undo removes them.</p>
 */
public final class OperationUndoRecord {

    /**
     * Holds a block count rather than snapshots, which works because snapshots are only ever
     * appended; its drops are deep copies.
     */
    public static final class Checkpoint {
        private final int blockCount;
        private final List<ItemStack> drops;
        private final int experience;
        private final boolean safe;

        private Checkpoint(int blockCount, List<ItemStack> drops, int experience, boolean safe) {
            this.blockCount = blockCount;
            this.drops = drops;
            this.experience = experience;
            this.safe = safe;
        }
    }

    private final int dimensionId;
    private final BlockPosKey dropOrigin;
    private final List<BlockSnapshot> blocks = new ArrayList<BlockSnapshot>();
    private final List<ItemStack> drops = new ArrayList<ItemStack>();
    private final List<Entity> spawnedDrops = new ArrayList<Entity>();
    private int experience;
    private boolean finalized;
    /**
     * Cleared when a tile entity is captured, and set again only by rollback to an earlier
     * checkpoint.
     */
    private boolean safe = true;

    public OperationUndoRecord(World world, BlockPosKey dropOrigin) {
        this.dimensionId = world.field_73011_w.field_76574_g;
        this.dropOrigin = dropOrigin;
    }

    public void captureBlock(World world, BlockPosKey pos) {
        Block block = world.func_147439_a(pos.x, pos.y, pos.z);
        // Air and blocks whose material reports func_76222_j are not recorded.
        if (block == null || block.isAir(world, pos.x, pos.y, pos.z)
            || block.func_149688_o().func_76222_j()) {
            return;
        }
        // A tile entity marks the record as not safely undoable.
        if (world.func_147438_o(pos.x, pos.y, pos.z) != null) {
            safe = false;
        }
        blocks.add(BlockSnapshot.getBlockSnapshot(world, pos.x, pos.y, pos.z));
    }

    public boolean hasRestorableBlocks() {
        return safe && !blocks.isEmpty();
    }

    public Checkpoint checkpoint() {
        List<ItemStack> copies = new ArrayList<ItemStack>();
        for (ItemStack stack : drops) {
            // Copies are needed because merge grows existing stacks in place; without them a later
            // merge would change the checkpoint's counts.
            copies.add(stack.func_77946_l());
        }
        return new Checkpoint(blocks.size(), copies, experience, safe);
    }

    public void rollback(Checkpoint checkpoint) {
        while (blocks.size() > checkpoint.blockCount) {
            blocks.remove(blocks.size() - 1);
        }
        drops.clear();
        for (ItemStack stack : checkpoint.drops) {
            drops.add(stack.func_77946_l());
        }
        experience = checkpoint.experience;
        safe = checkpoint.safe;
    }

    public void captureDrops(List<ItemStack> source, float chance, World world) {
        for (ItemStack stack : source) {
            if (stack == null || stack.field_77994_a <= 0) {
                continue;
            }
            // Applies the harvest drop chance to each stack.
            if (world.field_73012_v.nextFloat() > chance) {
                continue;
            }
            merge(stack.func_77946_l());
        }
    }

    public void captureExperience(int amount) {
        experience += Math.max(0, amount);
    }

    /** Spawns the merged drops and experience once at the drop origin. */
    public void finish(World world, boolean centralizeDrops) {
        if (finalized) {
            return;
        }
        finalized = true;
        double x = dropOrigin.x + 0.5D;
        double y = dropOrigin.y + 0.5D;
        double z = dropOrigin.z + 0.5D;
        for (ItemStack merged : drops) {
            int remaining = merged.field_77994_a;
            while (remaining > 0) {
                // Each merged stack is split into entities no larger than func_77976_d(): 150
                // items with a limit of 64 spawn as 64, 64 and 22.
                int amount = Math.min(remaining, merged.func_77976_d());
                ItemStack part = merged.func_77946_l();
                part.field_77994_a = amount;
                EntityItem drop = new EntityItem(world, x, y, z, part);
                // With centralizeDrops false, the horizontal motion is zeroed and the upward
                // motion set to 0.1; with true, the motion set by the EntityItem constructor is
                // kept.
                if (!centralizeDrops) {
                    drop.field_70159_w = drop.field_70179_y = 0.0D;
                    drop.field_70181_x = 0.1D;
                }
                // Only entities the world accepted are remembered, so undo removes exactly those.
                if (world.func_72838_d(drop)) {
                    spawnedDrops.add(drop);
                }
                remaining -= amount;
            }
        }
        int xpRemaining = experience;
        while (xpRemaining > 0) {
            // Each pass spawns one orb worth the value func_70527_a returns and subtracts that
            // value from the remainder.
            int whole = EntityXPOrb.func_70527_a(xpRemaining);
            xpRemaining -= whole;
            EntityXPOrb orb =
                new EntityXPOrb(world, x, y, z, whole);
            if (world.func_72838_d(orb)) {
                spawnedDrops.add(orb);
            }
        }
    }

    public boolean canUndo(EntityPlayerMP player) {
        // Undo requires that finish has run, that no tile entity was captured, and that the player
        // is in the recorded dimension.
        if (!finalized || !safe || player == null || player.field_70170_p == null
            || player.field_71093_bK != dimensionId) {
            return false;
        }
        World world = player.field_70170_p;
        for (BlockSnapshot snapshot : blocks) {
            if (!world.func_72899_e(snapshot.x, snapshot.y, snapshot.z)
                || snapshot.getReplacedBlock() == null) {
                return false;
            }
            Block current = world.func_147439_a(snapshot.x, snapshot.y, snapshot.z);
            // Accept air, the original block, or a replaceable block in its place.
            if (!current.isAir(world, snapshot.x, snapshot.y, snapshot.z)
                && current != snapshot.getReplacedBlock()
                && !current.func_149688_o().func_76222_j()) {
                return false;
            }
        }
        // A finalized record with no snapshots still cannot be undone.
        return !blocks.isEmpty();
    }

    public boolean undo(EntityPlayerMP player) {
        if (!canUndo(player)) {
            return false;
        }
        for (Entity drop : spawnedDrops) {
            if (drop != null && !drop.field_70128_L) {
                drop.func_70106_y();
            }
        }
        // Restored newest first, so a position captured more than once ends at its earliest
        // snapshot.
        List<BlockSnapshot> reverse = new ArrayList<BlockSnapshot>(blocks);
        Collections.reverse(reverse);
        for (BlockSnapshot snapshot : reverse) {
            // A failed restore returns false after the drops are gone and newer snapshots are
            // already applied, leaving the blocks list as it was.
            if (!snapshot.restore(true, false)) {
                return false;
            }
        }
        // Clearing blocks makes canUndo false afterwards, so a record undoes only once.
        blocks.clear();
        spawnedDrops.clear();
        return true;
    }

    private void merge(ItemStack incoming) {
        for (ItemStack existing : drops) {
            // A stack joins the first entry that both func_77969_a and ItemStack.func_77970_a
            // accept; counts add without a cap, since finish splits them later.
            if (existing.func_77969_a(incoming) && ItemStack.func_77970_a(existing, incoming)) {
                existing.field_77994_a += incoming.field_77994_a;
                return;
            }
        }
        drops.add(incoming);
    }
}
