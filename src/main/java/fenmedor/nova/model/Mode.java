/*
 * Lists the operation modes, each with a fixed network id and a display label; lookups go by id.
 */
package fenmedor.nova.model;

public enum Mode {
    PLANE(0, "Plane"),
    CUBE(1, "Cube"),
    MINING(2, "Mining"),
    INTERACTION(3, "Interaction"),
    TUNNEL(4, "Tunnel"),
    LINE(5, "Line"),
    CHUNK(6, "Chunk Slice");

    private final int networkId;
    private final String displayName;

    Mode(int networkId, String displayName) {
        this.networkId = networkId;
        this.displayName = displayName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Steps one constant forward for direction >= 0 and back otherwise, wrapping, so CHUNK.next(1)
     * is PLANE and PLANE.next(-1) is CHUNK; disabled modes are not skipped.
     */
    public Mode next(int direction) {
        Mode[] values = values();
        int index = ordinal() + (direction >= 0 ? 1 : -1);
        index = (index + values.length) % values.length;
        return values[index];
    }

    /**
     * Unknown ids give PLANE.
     */
    public static Mode byNetworkId(int id) {
        for (Mode mode : values()) if (mode.networkId == id) return mode;
        return PLANE;
    }
}
