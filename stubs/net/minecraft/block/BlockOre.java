// Stand-in for the game's BlockOre, for running the mod outside the game.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockOre extends Block {
    public BlockOre() {
        super(Material.rock);
        setHardness(3.0F);
    }
}
