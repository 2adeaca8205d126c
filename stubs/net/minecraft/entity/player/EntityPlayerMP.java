// Stand-in for the game's EntityPlayerMP, for running the mod outside the game.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public final ItemInWorldManager field_71134_c;
    public final NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(World world, String name) {
        super(world, name);
        field_71134_c = new ItemInWorldManager(this);
        field_71135_a = new NetHandlerPlayServer(this);
    }
}
