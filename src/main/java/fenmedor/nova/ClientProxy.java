package fenmedor.nova;

import cpw.mods.fml.common.event.FMLInitializationEvent;

import fenmedor.nova.client.ClientInput;
import fenmedor.nova.client.HudRenderer;

public class ClientProxy extends CommonProxy {
    /**
     * A client also runs the integrated server, so the server handlers are registered first.
     */
    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
        new ClientInput().register();
        new HudRenderer().register();
    }
}
