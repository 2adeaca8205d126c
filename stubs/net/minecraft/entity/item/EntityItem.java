// Stand-in for the game's EntityItem, for running the mod outside the game: a stack lying in the
// world, thrown with a small random motion.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private final ItemStack stack;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world, x, y, z);
        field_70159_w = world.field_73012_v.nextDouble() * 0.2D - 0.1D;
        field_70181_x = 0.2D;
        field_70179_y = world.field_73012_v.nextDouble() * 0.2D - 0.1D;
        this.stack = stack;
    }

    public ItemStack func_92059_d() { return stack; }
}
