// Stand-in for the game's FontRenderer, for running the mod outside the game: 6-pixel glyphs on the
// client's software canvas; section-sign colour codes are formatting, not shown. The lines drawn
// in the current frame are kept.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class FontRenderer {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    public final List<String> drawn = new ArrayList<String>();

    private static String plain(String text) { return text.replaceAll("\u00a7.", ""); }

    public int func_78256_a(String text) { return plain(text).length() * 6; }

    public int func_78276_b(String text, int x, int y, int color) {
        String shown = plain(text);
        drawn.add(shown);
        // Colours with no alpha bits are drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Minecraft.func_71410_x().graphics.setColor(new Color(color, true));
        Minecraft.func_71410_x().graphics.setFont(FONT);
        for (int i = 0; i < shown.length(); i++) {
            Minecraft.func_71410_x().graphics.drawString(String.valueOf(shown.charAt(i)), x + i * 6, y + 7);
        }
        return x + shown.length() * 6;
    }
}
