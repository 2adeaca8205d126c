// Stand-in for the game's Entity, for running the mod outside the game.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public class Entity {
    public World field_70170_p;
    public boolean field_70128_L;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70125_A;
    public float field_70177_z;
    private final UUID uuid = UUID.randomUUID();

    public Entity(World world) {
        field_70170_p = world;
    }

    public Entity(World world, double x, double y, double z) {
        this(world);
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public UUID func_110124_au() { return uuid; }

    /** Marks the entity dead; the world drops it. */
    public void func_70106_y() {
        field_70128_L = true;
        if (field_70170_p != null) field_70170_p.entities.remove(this);
    }
}
