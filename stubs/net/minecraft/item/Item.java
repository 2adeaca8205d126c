// Stand-in for the game's Item, for running the mod outside the game: a max damage
// (0: not damageable) and the tool class and level it harvests with.
package net.minecraft.item;

import net.minecraft.block.Block;

public class Item {
    private int maxDamage;
    private String toolClass;
    private int toolLevel;

    public Item setMaxDamage(int damage) { maxDamage = damage; return this; }
    public Item setHarvestLevel(String tool, int level) { toolClass = tool; toolLevel = level; return this; }

    /** The item of a block, or null where it has none. */
    public static Item func_150898_a(Block block) { return block == null ? null : block.getItem(); }

    /** Damageable items do not stack. */
    public int getItemStackLimit() { return maxDamage > 0 ? 1 : 64; }
    public int getMaxDamage() { return maxDamage; }
    /** -1 where this item is not a tool of that class. */
    public int getHarvestLevel(String tool) { return tool != null && tool.equals(toolClass) ? toolLevel : -1; }
}
