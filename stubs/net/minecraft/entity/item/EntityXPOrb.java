// Stand-in for the game's EntityXPOrb, for running the mod outside the game.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityXPOrb extends Entity {
    public final int field_70530_e;

    public EntityXPOrb(World world, double x, double y, double z, int value) {
        super(world, x, y, z);
        field_70530_e = value;
    }

    /** The orb size to split off an amount: its largest power of two, at most 1024. */
    public static int func_70527_a(int amount) {
        return amount <= 0 ? amount : Integer.highestOneBit(Math.min(amount, 1024));
    }
}
