// Stand-in for the game's GameSettings, for running the mod outside the game.
package net.minecraft.client.settings;

public class GameSettings {
    public final KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public boolean field_74330_P;

    public GameSettings() {
        KeyBinding.REGISTERED.add(field_74311_E);
    }
}
