// Stand-in for the game's KeyBinding, for running the mod outside the game. Only registered
// bindings follow the keys the host presses (mouse buttons: -100 + button).
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    public static final List<KeyBinding> REGISTERED = new ArrayList<KeyBinding>();

    private final String description;
    private final int keyCode;
    private boolean pressed;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
    }

    public static void setKeyBindState(int keyCode, boolean down) {
        if (keyCode >= 0) Keyboard.setKeyState(keyCode, down);
        for (KeyBinding binding : REGISTERED) {
            if (binding.keyCode == keyCode) binding.pressed = down;
        }
    }

    public boolean func_151470_d() { return pressed; }
    public String func_151464_g() { return description; }
}
