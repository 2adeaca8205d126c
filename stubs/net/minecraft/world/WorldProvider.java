// Stand-in for the game's WorldProvider, for running the mod outside the game.
package net.minecraft.world;

public class WorldProvider {
    public int field_76574_g;
}
