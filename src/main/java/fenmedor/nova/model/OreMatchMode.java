/*
 * Ore-matching choices keyed by the int id stored in config, each with a display label.
 */
package fenmedor.nova.model;

public enum OreMatchMode {
    MIXED(0, "Mixed Ores"),
    SAME_BLOCK(1, "Same Ore Block"),
    SAME_MATERIAL(2, "Same Ore Material");

    private final int id;
    private final String displayName;

    OreMatchMode(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Any id outside 0 to 2 falls back to MIXED.
     */
    public static OreMatchMode byId(int id) {
        for (OreMatchMode value : values()) if (value.id == id) return value;
        return MIXED;
    }
}
