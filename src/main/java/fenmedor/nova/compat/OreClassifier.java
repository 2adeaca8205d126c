/*
 * Tells whether a world position is an ore and which material key names it.
 */
package fenmedor.nova.compat;

import net.minecraft.world.World;

public interface OreClassifier
{
    boolean isOre(World world, int x, int y, int z);

    String getMaterialKey(World world, int x, int y, int z);
}
