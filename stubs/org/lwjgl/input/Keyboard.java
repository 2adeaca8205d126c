// Stand-in for LWJGL's Keyboard (which needs a native window), for running the mod outside the
// game: the key codes the mod names, and key states the host sets.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_RETURN = 28;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_O = 24;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_RCONTROL = 157;

    private static final boolean[] DOWN = new boolean[256];

    public static void setKeyState(int key, boolean down) { DOWN[key] = down; }
    public static boolean isKeyDown(int key) { return key >= 0 && key < DOWN.length && DOWN[key]; }
}
