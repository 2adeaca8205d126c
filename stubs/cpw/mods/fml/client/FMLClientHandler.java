// Stand-in for FML's FMLClientHandler, for running the mod outside the game, with the host's mod
// list config button.
package cpw.mods.fml.client;

import cpw.mods.fml.common.Mod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();

    public static FMLClientHandler instance() { return INSTANCE; }
    public Minecraft getClient() { return Minecraft.func_71410_x(); }

    /** Host side: the mod list's config button opens the screen that the mod's gui factory names. */
    public void openConfigGui(Class<?> modClass) throws ReflectiveOperationException {
        IModGuiFactory factory = (IModGuiFactory) Class.forName(modClass.getAnnotation(Mod.class).guiFactory()).newInstance();
        factory.initialize(getClient());
        GuiScreen parent = getClient().field_71462_r;
        getClient().func_147108_a(factory.mainConfigGuiClass().getConstructor(GuiScreen.class).newInstance(parent));
    }
}
