// Stand-in for Forge's BlockEvent, for running the mod outside the game.
package net.minecraftforge.event.world;

import java.util.ArrayList;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Block events carrying position, world, block and metadata; Forge's harvest event also carries
 * fortune level and silk touch, which this stub omits.
 */
public class BlockEvent extends Event {
    public final int x;
    public final int y;
    public final int z;
    public final World world;
    public final Block block;
    public final int blockMetadata;

    public BlockEvent(int x, int y, int z, World world, Block block, int blockMetadata) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.block = block;
        this.blockMetadata = blockMetadata;
    }

    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;
        private int exp;

        /**
         * Forge's break event works out its experience from the block, fortune and silk touch when
         * it is made; here it stays zero until setExpToDrop is called.
         */
        public BreakEvent(int x, int y, int z, World world, Block block, int blockMetadata, EntityPlayer player) {
            super(x, y, z, world, block, blockMetadata);
            this.player = player;
        }

        public EntityPlayer getPlayer() { return player; }
        public int getExpToDrop() { return exp; }
        public void setExpToDrop(int value) { exp = value; }
    }

    public static class HarvestDropsEvent extends BlockEvent {
        public final ArrayList<ItemStack> drops;
        public float dropChance;
        public final EntityPlayer harvester;

        public HarvestDropsEvent(int x, int y, int z, World world, Block block, int blockMetadata,
                                 float dropChance, ArrayList<ItemStack> drops, EntityPlayer harvester) {
            super(x, y, z, world, block, blockMetadata);
            this.dropChance = dropChance;
            this.drops = drops;
            this.harvester = harvester;
        }
    }
}
