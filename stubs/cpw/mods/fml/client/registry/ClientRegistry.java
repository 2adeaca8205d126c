// Stand-in for FML's ClientRegistry, for running the mod outside the game.
package cpw.mods.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding binding) { KeyBinding.REGISTERED.add(binding); }
}
