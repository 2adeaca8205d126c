// Stand-in for Forge's ForgeHooks, for running the mod outside the game.
package net.minecraftforge.common;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ForgeHooks {
    /** A block needing no tool is always harvestable; else the held tool's level must reach the block's. */
    public static boolean canHarvestBlock(Block block, EntityPlayer player, int meta) {
        String tool = block.getHarvestTool(meta);
        if (tool == null) return true;
        ItemStack held = player.func_71045_bC();
        return held != null && held.func_77973_b().getHarvestLevel(tool) >= block.getHarvestLevel(meta);
    }
}
