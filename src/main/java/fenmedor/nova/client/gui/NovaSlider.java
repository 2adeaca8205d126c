/*
 * A horizontal slider drawn as a button that maps the mouse's x position to a value between min
 * and max, optionally snapping to the nearest preset and rounding to a whole number. A press
 * inside the button sets the value and starts a drag. The draw pass then calls func_146119_b each
 * frame, which keeps following mouseX while dragging and paints the track and knob. Release ends
 * the drag. Every change rebuilds the button text as "label: value".
 */
package fenmedor.nova.client.gui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

public final class NovaSlider extends GuiButton
{
    private final double min;
    private final double max;
    private final boolean integer;
    /**
     * Null or empty means the value moves continuously; otherwise mouse input snaps to the closest
     * entry.
     */
    private final double[] presets;
    /**
     * Held unrounded except after mouse input in integer mode; the getters and the text apply
     * rounding themselves.
     */
    private double value;
    private boolean dragging;
    private final String label;

    public NovaSlider(int id, int x, int y, int width, String label, double min, double max, double value, boolean integer)
    {
        this(id, x, y, width, label, min, max, value, integer, null);
    }

    public NovaSlider(int id, int x, int y, int width, String label, double min, double max, double value, boolean integer, double[] presets)
    {
        super(id, x, y, width, 20, "");
        this.label = label;
        this.min = min;
        this.max = max;
        this.integer = integer;
        this.presets = presets;
        // Must run after min and max are assigned, because clamp reads them; the text is then
        // built from the clamped value.
        this.value = clamp(value);
        updateText();
    }

    public double getValue()
    {
        // In integer mode the stored double is rounded on the way out, e.g. 2.5 becomes 3.0.
        return integer ? Math.round(value) : value;
    }

    public int getIntValue()
    {
        // Rounds even when the slider is not in integer mode, e.g. 0.4 gives 0.
        return (int) Math.round(value);
    }

    public void setValue(double newValue)
    {
        // Clamps only: unlike mouse input, no preset snapping or integer rounding is applied to
        // the stored value.
        value = clamp(newValue);
        updateText();
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY)
    {
        if (!field_146125_m)
        {
            return;
        }

        // Hover is tested against the button rectangle given by field_146128_h, field_146129_i,
        // field_146120_f and field_146121_g, with right and bottom edges exclusive.
        boolean hovered = mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;

        Gui.func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g,
                hovered ? 0xFF48C9EF : 0xFF66717F);
        // Inset by one pixel on every side, so the outer fill shows only as a border.
        Gui.func_73734_a(field_146128_h + 1, field_146129_i + 1, field_146128_h + field_146120_f - 1, field_146129_i + field_146121_g - 1,
                hovered ? 0xEE354552 : 0xDD2A323D);

        // The text colour switches on field_146124_l; the y offset centres 8-pixel-high text,
        // shifted up by one pixel.
        this.func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2 - 1, field_146124_l ? 0xFFEAF0F5 : 0xFF7D8793);

        // Runs after the body and text so the track and knob are painted over them.
        this.func_146119_b(mc, mouseX, mouseY);
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
    {
        if (super.func_146116_c(mc, mouseX, mouseY))
        {
            // The value jumps to the click point at once, so a click without any drag still
            // changes it.
            updateFromMouse(mouseX);
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY)
    {
        if (!field_146125_m)
        {
            return;
        }

        if (dragging)
        {
            updateFromMouse(mouseX);
        }

        // Track, filled part and knob along the bottom edge of the button
        double ratio = (value - min) / (max - min);
        // The knob spans from 4 pixels inside the left edge to 4 inside the right; e.g. width 200
        // at ratio 0.5 gives x + 4 + 96.
        int knobX = field_146128_h + 4 + (int) (ratio * (field_146120_f - 8));
        Gui.func_73734_a(field_146128_h + 5, field_146129_i + field_146121_g - 4, field_146128_h + field_146120_f - 5,
                field_146129_i + field_146121_g - 2, 0x554F5B6A);
        Gui.func_73734_a(field_146128_h + 5, field_146129_i + field_146121_g - 4, knobX,
                field_146129_i + field_146121_g - 2, 0xCC4CC9F0);
        Gui.func_73734_a(knobX - 2, field_146129_i + field_146121_g - 7, knobX + 2,
                field_146129_i + field_146121_g - 1, 0xFFEAF7FB);
    }

    @Override
    public void func_146118_a(int mouseX, int mouseY)
    {
        dragging = false;
    }

    private void updateFromMouse(int mouseX)
    {
        // Inverse of the knob mapping; Math.max keeps the divisor at least 1 for widths of 8 or
        // less. E.g. width 200, mouse at x + 100, range 0..10: 96 / 192 = 0.5, raw 5.0.
        double ratio = (double) (mouseX - (field_146128_h + 4)) / Math.max(1, field_146120_f - 8);
        // Pins drags beyond either end to min or max.
        ratio = Math.max(0.0D, Math.min(1.0D, ratio));
        double raw = min + ratio * (max - min);
        value = presets == null || presets.length == 0 ? raw : nearestPreset(raw);
        if (integer)
        {
            // Rounding follows preset snapping, so non-whole presets still end up whole in integer
            // mode.
            value = Math.round(value);
        }
        updateText();
    }

    private double nearestPreset(double raw)
    {
        // Needs a non-empty array, which the caller checks; ties keep the earlier entry because of
        // the strict comparison, e.g. presets {1, 4, 8} with raw 6 give 4.
        double best = presets[0];
        double distance = Math.abs(raw - best);
        for (int index = 1; index < presets.length; index++)
        {
            double nextDistance = Math.abs(raw - presets[index]);
            if (nextDistance < distance)
            {
                best = presets[index];
                distance = nextDistance;
            }
        }
        return best;
    }

    private double clamp(double v)
    {
        return Math.max(min, Math.min(max, v));
    }

    private void updateText()
    {
        // Locale.ROOT keeps a dot as the decimal separator; two places are shown, e.g. 0.5
        // displays as "0.50".
        String shown = integer ? Integer.toString((int) Math.round(value)) : String.format(Locale.ROOT, "%.2f", value);
        field_146126_j = label + ": " + shown;
    }
}
