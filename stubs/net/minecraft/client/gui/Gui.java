// Stand-in for the game's Gui, for running the mod outside the game: rectangles and text on the
// client's software canvas.
package net.minecraft.client.gui;

import java.awt.Color;

import net.minecraft.client.Minecraft;

public class Gui {
    /** Reversed edges are swapped; the colour's alpha blends over what is there. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Minecraft.func_71410_x().graphics.setColor(new Color(color, true));
        Minecraft.func_71410_x().graphics.fillRect(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_78276_b(text, x, y, color);
    }
}
