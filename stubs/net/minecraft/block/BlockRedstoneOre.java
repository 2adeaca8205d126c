// Stand-in for the game's BlockRedstoneOre, for running the mod outside the game.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRedstoneOre extends Block {
    public BlockRedstoneOre() {
        super(Material.rock);
        setHardness(3.0F);
    }
}
