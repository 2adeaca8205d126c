// Stand-in for the game's MinecraftServer, for running the mod outside the game: one world, the
// player list, and the host's start, tick, login, logout and stop, which post the game's events.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.World;

/**
 * Unlike the game's server, which runs its own tick loop over every dimension, this one ticks its
 * single dimension-0 world only when the host calls tick, and the last server built counts as
 * running until stop clears it.
 */
public class MinecraftServer {
    private static MinecraftServer running;
    public final World world = new World(false, 0);
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final boolean singlePlayer;

    public MinecraftServer(boolean singlePlayer) {
        this.singlePlayer = singlePlayer;
        running = this;
    }

    public static MinecraftServer func_71276_C() { return running; }
    public ServerConfigurationManager func_71203_ab() { return players; }
    public boolean func_71264_H() { return singlePlayer; }

    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        world.tick();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public EntityPlayerMP login(EntityPlayerMP player) {
        players.field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(EntityPlayerMP player) {
        players.field_72404_b.remove(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public void stop() {
        Loader.fire(new FMLServerStoppingEvent());
        while (!players.field_72404_b.isEmpty()) logout((EntityPlayerMP) players.field_72404_b.get(0));
        running = null;
    }
}
