// Stand-in for the game's GuiTextField, for running the mod outside the game: one line of text,
// typed at its end.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer font;
    public int field_146209_f;
    public int field_146210_g;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        field_146209_f = x;
        field_146210_g = y;
        this.width = width;
        this.height = height;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        func_146180_a(text);
    }

    public void func_146180_a(String value) { text = value.length() > maxLength ? value.substring(0, maxLength) : value; }
    public String func_146179_b() { return text; }
    public boolean func_146206_l() { return focused; }

    /** Focused when the click is inside, unfocused otherwise. */
    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= field_146209_f && mouseX < field_146209_f + width && mouseY >= field_146210_g && mouseY < field_146210_g + height;
    }

    /** Printable characters are added up to the maximum length; backspace (14) deletes one. */
    public boolean func_146201_a(char character, int keyCode) {
        if (!focused) return false;
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (character < ' ' || character == 127 || character == '\u00a7') return false;
        func_146180_a(text + character);
        return true;
    }

    public void func_146194_f() {
        func_73734_a(field_146209_f - 1, field_146210_g - 1, field_146209_f + width + 1, field_146210_g + height + 1, 0xFFA0A0A0);
        func_73734_a(field_146209_f, field_146210_g, field_146209_f + width, field_146210_g + height, 0xFF000000);
        font.func_78276_b(text, field_146209_f + 4, field_146210_g + (height - 8) / 2, focused ? 0xFFE0E0E0 : 0xFF707070);
    }
}
