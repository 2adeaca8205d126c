/*
 * Helpers for six faces numbered 0 to 5: they bound an index, pair it with its opposite face and
 * map local offsets to world positions.
 */
package fenmedor.nova.model;

public final class DirectionUtil {
    private DirectionUtil() {}

    /**
     * Out-of-range faces become 1, so opposite(-1) returns 0.
     */
    public static int normalizeFace(int face) {
        return face >= 0 && face <= 5 ? face : 1;
    }

    public static int opposite(int face) {
        switch (normalizeFace(face)) {
            case 0: return 1;
            case 1: return 0;
            case 2: return 3;
            case 3: return 2;
            case 4: return 5;
            default: return 4;
        }
    }

    /**
     * Forward runs along the face axis, negative for even faces and positive for odd ones, while
     * horizontal and vertical cover the other two axes. For example, face 5 maps forward to +x,
     * horizontal to z and vertical to y.
     */
    public static BlockPosKey localToWorld(BlockPosKey origin, int depthFace, int horizontal, int vertical, int forward) {
        switch (normalizeFace(depthFace)) {
            case 0: return new BlockPosKey(origin.x + horizontal, origin.y - forward, origin.z + vertical);
            case 1: return new BlockPosKey(origin.x + horizontal, origin.y + forward, origin.z + vertical);
            case 2: return new BlockPosKey(origin.x + horizontal, origin.y + vertical, origin.z - forward);
            case 3: return new BlockPosKey(origin.x + horizontal, origin.y + vertical, origin.z + forward);
            case 4: return new BlockPosKey(origin.x - forward, origin.y + vertical, origin.z + horizontal);
            default: return new BlockPosKey(origin.x + forward, origin.y + vertical, origin.z + horizontal);
        }
    }
}
