/*
 * Records a block position together with the block and metadata seen there.
 */
package fenmedor.nova.model;

import net.minecraft.block.Block;

public final class TargetSnapshot {
    public final BlockPosKey pos;
    public final Block block;
    public final int metadata;

    public TargetSnapshot(BlockPosKey pos, Block block, int metadata) {
        this.pos = pos;
        this.block = block;
        this.metadata = metadata;
    }
}
