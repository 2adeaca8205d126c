// Stand-in for the game's Container, for running the mod outside the game: it counts the syncs it
// would send.
package net.minecraft.inventory;

public class Container {
    public int syncs;

    public void func_75142_b() { syncs++; }
}
