// Stand-in for the game's Block, for running the mod outside the game. A block has a material, a
// hardness (negative: unbreakable), the tool class and level that harvests it, the experience a
// break gives, and drops one of its own item unless a subclass says otherwise.
package net.minecraft.block;

import java.util.ArrayList;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

public class Block {
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced();

    private final Material material;
    private float hardness = 1.5F;
    private String toolClass;
    private int toolLevel;
    private int experience;
    Item item;

    public Block(Material material) {
        this.material = material;
    }

    /** Host side: registers the block and its item under "modid:name". */
    public static <T extends Block> T register(String name, T block) {
        field_149771_c.register(name, block);
        if (block.func_149688_o() != Material.air) block.item = new Item();
        return block;
    }

    public Block setHardness(float value) { hardness = value; return this; }
    public Block setHarvestLevel(String tool, int level) { toolClass = tool; toolLevel = level; return this; }
    public Block setExperience(int value) { experience = value; return this; }
    public Item getItem() { return item; }

    public boolean isAir(World world, int x, int y, int z) { return material == Material.air; }
    public Material func_149688_o() { return material; }
    public float func_149712_f(World world, int x, int y, int z) { return hardness; }
    public String getHarvestTool(int meta) { return toolClass; }
    public int getHarvestLevel(int meta) { return toolLevel; }
    public int getExpDrop(World world, int meta, int fortune) { return experience; }

    public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        if (item != null) drops.add(new ItemStack(item, 1, 0));
        return drops;
    }

    /** A right-click on the block: returns whether it did anything. */
    public boolean onBlockActivated(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return false;
    }
}
