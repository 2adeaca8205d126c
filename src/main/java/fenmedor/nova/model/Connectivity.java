/*
 * Neighbour rules for connected searches, each with the int id stored in config and a display
 * label.
 */
package fenmedor.nova.model;

public enum Connectivity {
    FACES(0, "Faces"),
    EDGES(1, "Faces + Edges"),
    CORNERS(2, "Faces + Edges + Corners");

    private final int id;
    private final String displayName;

    Connectivity(int id, String displayName) {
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
     * Any id other than 0 to 2 falls back to CORNERS, the widest rule.
     */
    public static Connectivity byId(int id) {
        for (Connectivity value : values()) if (value.id == id) return value;
        return CORNERS;
    }
}
