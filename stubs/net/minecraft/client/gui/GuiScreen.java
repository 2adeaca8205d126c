// Stand-in for the game's GuiScreen, for running the mod outside the game, with the host's
// mouse and keyboard input.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;
    protected Minecraft field_146297_k;
    private GuiButton selected;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public List<GuiButton> buttons() { return field_146292_n; }
    public void mouseClick(int mouseX, int mouseY) { func_73864_a(mouseX, mouseY, 0); }
    public void mouseRelease(int mouseX, int mouseY) { func_146286_b(mouseX, mouseY, 0); }
    public void typeKey(char character, int keyCode) { func_73869_a(character, keyCode); }

    public void func_73866_w_() {}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) button.func_146112_a(field_146297_k, mouseX, mouseY);
    }

    /** A left click goes to the first button that accepts it. */
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (GuiButton candidate : new ArrayList<GuiButton>(field_146292_n)) {
            if (candidate.func_146116_c(field_146297_k, mouseX, mouseY)) {
                selected = candidate;
                func_146284_a(candidate);
                return;
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selected != null && state == 0) {
            selected.func_146118_a(mouseX, mouseY);
            selected = null;
        }
    }

    /** Esc closes the screen. */
    protected void func_73869_a(char character, int keyCode) {
        // Only the screen is closed; the game also gives input focus back to the world.
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    protected void func_146284_a(GuiButton button) {}

    /**
     * A flat fill whether or not a world is loaded; the game draws a gradient, or a textured
     * background without a world.
     */
    public void func_146276_q_() { func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010); }

    public void func_146281_b() {}
}
