/*
 * Server-side proxy that FenmeDorNova's SidedProxy field selects: pre-init does nothing, and init
 * registers a new ServerEvents handler.
 */
package fenmedor.nova;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import fenmedor.nova.server.ServerEvents;

public class CommonProxy {
    public void preInit(FMLPreInitializationEvent event) {}

    public void init(FMLInitializationEvent event) {
        new ServerEvents().register();
    }
}
