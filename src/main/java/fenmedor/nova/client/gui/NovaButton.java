/*
 * Draws a flat button. It paints a border rectangle, then a background inset by one pixel, then
 * the label at the horizontal center. Colors come from whether the mouse lies inside the rectangle
 * and from field_146124_l. Nothing is drawn when field_146125_m is false.
 */
package fenmedor.nova.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

public class NovaButton extends GuiButton {
   public NovaButton(int id, int x, int y, int width, int height, String text) {
      super(id, x, y, width, height, text);
   }

   public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
      if (this.field_146125_m) {
         boolean hovered = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
         // When field_146124_l is false, hover is ignored for the background and the text, but the
         // border still lightens on hover.
         int bg = !this.field_146124_l ? 0xCC202631 : (hovered ? 0xEE354552 : 0xDD2A323D);
         int border = hovered ? 0xFF48C9EF : 0xFF66717F;
         int text = !this.field_146124_l ? 0xFF7D8793 : (hovered ? 0xFFFFFFFF : 0xFFE4E9EF);
         Gui.func_73734_a(this.field_146128_h, this.field_146129_i, this.field_146128_h + this.field_146120_f, this.field_146129_i + this.field_146121_g, border);
         Gui.func_73734_a(this.field_146128_h + 1, this.field_146129_i + 1, this.field_146128_h + this.field_146120_f - 1, this.field_146129_i + this.field_146121_g - 1, bg);
         // The y offset (height - 8) / 2 centers 8-pixel text vertically, for example 6 for a
         // 20-pixel button.
         func_73732_a(mc.field_71466_p, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, this.field_146129_i + (this.field_146121_g - 8) / 2, text);
      }
   }
}
