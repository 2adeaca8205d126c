/*
 * Fixed table of shape variants, each tied to one Mode, a label, a size and a wire id. Messages
 * send getNetworkId() and the receiver maps it back with byNetworkId, which falls back to firstFor
 * when no entry has that id. nextInMode cycles within one mode by walking declaration order and
 * skipping entries of other modes.
 */
package fenmedor.nova.model;

public enum Variant {
    PLANE_3(0, Mode.PLANE, "3×3×1", 3),
    PLANE_5(1, Mode.PLANE, "5×5×1", 5),
    PLANE_9(2, Mode.PLANE, "9×9×1", 9),
    PLANE_16(3, Mode.PLANE, "16×16×1", 16),
    CUBE_3(4, Mode.CUBE, "3×3×3", 3),
    CUBE_5(5, Mode.CUBE, "5×5×5", 5),
    CUBE_9(6, Mode.CUBE, "9×9×9", 9),
    CUBE_16(7, Mode.CUBE, "16×16×16", 16),
    CONNECTED_BLOCKS(8, Mode.MINING, "Connected Blocks", 0),
    ORE_VEIN(9, Mode.MINING, "Ore Vein", 0),
    CONNECTED_INTERACTION(10, Mode.INTERACTION, "Connected Right-Click", 0),
    TUNNEL_1X2(11, Mode.TUNNEL, "1×2 Tunnel", 1),
    TUNNEL_2X2(12, Mode.TUNNEL, "2×2 Tunnel", 2),
    TUNNEL_3X3(13, Mode.TUNNEL, "3×3 Tunnel", 3),
    LINE_1X1(14, Mode.LINE, "1×1 Line", 1),
    CHUNK_1(15, Mode.CHUNK, "16×16×1", 1),
    CHUNK_4(16, Mode.CHUNK, "16×16×4", 4),
    CHUNK_8(17, Mode.CHUNK, "16×16×8", 8),
    CHUNK_16(18, Mode.CHUNK, "16×16×16", 16);

    /**
     * Wire id. In this table it equals declaration order, 0 to 18, but lookups compare this field
     * rather than ordinal().
     */
    private final int networkId;
    private final Mode mode;
    private final String displayName;
    /**
     * Edge length for PLANE and CUBE entries, and 0 for the MINING and INTERACTION entries.
     */
    private final int size;

    Variant(int networkId, Mode mode, String displayName, int size) {
        this.networkId = networkId;
        this.mode = mode;
        this.displayName = displayName;
        this.size = size;
    }

    public int getNetworkId() {
        return networkId;
    }

    public Mode getMode() {
        return mode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns the earliest declared variant with this mode, or PLANE_3 when none matches.
     */
    public static Variant firstFor(Mode mode) {
        for (Variant variant : values()) {
            if (variant.mode == mode) {
                return variant;
            }
        }
        return PLANE_3;
    }

    /**
     * Walks ordinals with wrap-around: a direction of zero or more goes forward, a negative one
     * goes backward. For example, PLANE_3 with -1 visits 18, 17 and so on, and stops at PLANE_16.
     * A mode with one entry, such as LINE, lands back on itself after a full lap.
     */
    public Variant nextInMode(int direction) {
        Variant[] all = values();
        int step = direction >= 0 ? 1 : -1;
        int i = ordinal();
        for (int count = 0; count < all.length; count++) {
            i = (i + step + all.length) % all.length;
            if (all[i].mode == mode) {
                return all[i];
            }
        }
        return this;
    }

    /**
     * A known id is returned even if its mode differs from fallbackMode. Only an unknown id
     * consults fallbackMode.
     */
    public static Variant byNetworkId(int id, Mode fallbackMode) {
        for (Variant variant : values()) {
            if (variant.networkId == id) {
                return variant;
            }
        }
        return firstFor(fallbackMode);
    }
}
