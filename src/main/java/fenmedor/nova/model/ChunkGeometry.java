/*
 * Converts plane coordinates plus a layer offset into a block position aligned to the origin's
 * 16-block chunk grid.
 */
package fenmedor.nova.model;

public final class ChunkGeometry {
    private ChunkGeometry() {}

    public static BlockPosKey position(BlockPosKey origin, int direction, int planeA, int planeB, int layer) {
        int face = direction >= 0 && direction <= 5 ? direction : 0;
        // Shifting right and back left floors to a multiple of 16, also for negatives (x -3 gives
        // -16); layer moves from origin along the face axis.
        int minX = origin.x >> 4 << 4;
        int minY = origin.y >> 4 << 4;
        int minZ = origin.z >> 4 << 4;
        if (face == 0 || face == 1) {
            return new BlockPosKey(minX + planeA, origin.y + (face == 1 ? layer : -layer), minZ + planeB);
        } else if (face == 2 || face == 3) {
            return new BlockPosKey(minX + planeA, minY + planeB, origin.z + (face == 3 ? layer : -layer));
        }
        return new BlockPosKey(origin.x + (face == 5 ? layer : -layer), minY + planeB, minZ + planeA);
    }
}
