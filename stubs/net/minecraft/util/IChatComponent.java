// Stand-in for the game's IChatComponent, for running the mod outside the game.
package net.minecraft.util;

public interface IChatComponent {
    String func_150260_c();
}
