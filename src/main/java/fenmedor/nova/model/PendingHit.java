/*
 * Remembers one block hit with its dimension, position, face and world tick.
 */
package fenmedor.nova.model;

public final class PendingHit {
    public final int dimensionId;
    public final int x;
    public final int y;
    public final int z;
    public final int face;
    public final long worldTick;

    public PendingHit(int dimensionId, int x, int y, int z, int face, long worldTick) {
        this.dimensionId = dimensionId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.face = DirectionUtil.normalizeFace(face);
        this.worldTick = worldTick;
    }

    /**
     * Face is ignored. The hit matches from worldTick through worldTick + 20, so one recorded at
     * 100 matches 100 to 120 but not 99.
     */
    public boolean matches(int dimensionId, int x, int y, int z, long nowTick) {
        return this.dimensionId == dimensionId && this.x == x && this.y == y && this.z == z
                && nowTick - worldTick >= 0 && nowTick - worldTick <= 20;
    }
}
