/*
 * Mod entry point driven by the FML lifecycle events. Pre-init loads the configuration and then
 * delegates to the side-specific proxy. Init registers the network channel and then delegates
 * again. Server stopping clears the static runtime registry and the main-thread queue.
 */
package fenmedor.nova;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.network.NovaNetwork;
import fenmedor.nova.server.MainThreadQueue;
import fenmedor.nova.server.RuntimeRegistry;

@Mod(modid = FenmeDorNova.MODID, name = FenmeDorNova.NAME, version = FenmeDorNova.VERSION,
        acceptedMinecraftVersions = "[1.7.10]",
        guiFactory = "fenmedor.nova.client.gui.NovaGuiFactory")
public final class FenmeDorNova {

    public static final String MODID = "chainminer";
    public static final String NAME = "ChainMiner";
    public static final String VERSION = "0.2.1";
    public static final Logger LOG = LogManager.getLogger(MODID);

    /**
     * FML injects an instance of the named client or server class before these handlers run.
     */
    @SidedProxy(clientSide = "fenmedor.nova.ClientProxy",
            serverSide = "fenmedor.nova.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Config is loaded first so that proxy pre-init already sees its values.
        NovaConfig.load(event.getSuggestedConfigurationFile());
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The channel is registered before proxy init, so any handlers that init installs have a
        // channel to send on.
        NovaNetwork.register();
        proxy.init(event);
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // Static state is dropped at shutdown so it does not leak into the next server started in
        // the same JVM.
        RuntimeRegistry.clear();
        MainThreadQueue.clear();
    }
}
