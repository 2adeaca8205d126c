// Stand-in for the game's block list, for running the mod outside the game: only air.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block field_150350_a = Block.register("minecraft:air", new Block(Material.air).setHardness(0.0F));
}
