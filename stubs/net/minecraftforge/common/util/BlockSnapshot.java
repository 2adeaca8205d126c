// Stand-in for Forge's BlockSnapshot, for running the mod outside the game.
package net.minecraftforge.common.util;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class BlockSnapshot {
    public final int x;
    public final int y;
    public final int z;
    private final World world;
    private final Block block;
    private final int meta;

    private BlockSnapshot(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.block = world.func_147439_a(x, y, z);
        this.meta = world.func_72805_g(x, y, z);
    }

    public static BlockSnapshot getBlockSnapshot(World world, int x, int y, int z) { return new BlockSnapshot(world, x, y, z); }

    public Block getReplacedBlock() { return block; }

    /** Puts the block back; without force only where the same block still stands. */
    public boolean restore(boolean force, boolean applyPhysics) {
        if (!force && world.func_147439_a(x, y, z) != block) return false;
        world.setBlock(x, y, z, block, meta);
        return true;
    }
}
