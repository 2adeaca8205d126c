// Stand-in for Forge's config Property, for running the mod outside the game: one value kept as
// text, with the default it was made with.
package net.minecraftforge.common.config;

/**
 * Unlike Forge's Property, which also keeps a type, a list of valid values and min and max bounds,
 * this one holds only the text value, its default and a comment.
 */
public class Property {
    private final Configuration owner;
    private final String defaultValue;
    private String value;
    String comment;

    Property(Configuration owner, String value, String defaultValue) {
        this.owner = owner;
        this.value = value;
        this.defaultValue = defaultValue;
    }

    String getString() { return value; }

    public int getInt() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }

    public double getDouble(double fallback) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean getBoolean() {
        String text = value.trim();
        if ("true".equalsIgnoreCase(text)) return true;
        if ("false".equalsIgnoreCase(text)) return false;
        return Boolean.parseBoolean(defaultValue);
    }

    public void set(int newValue) { set(Integer.toString(newValue)); }
    public void set(boolean newValue) { set(Boolean.toString(newValue)); }
    public void set(double newValue) { set(Double.toString(newValue)); }

    public void set(String newValue) {
        if (!newValue.equals(value)) owner.changed = true;
        value = newValue;
    }
}
