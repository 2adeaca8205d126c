package fenmedor.nova.model;

/**
 * An immutable block position, usable as a set or map key.
 */
public final class BlockPosKey {
    public final int x;
    public final int y;
    public final int z;

    public BlockPosKey(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The largest of the three axis distances, so every block of a cube around this one is within
     * its half-width.
     */
    public int distanceChebyshev(BlockPosKey other) {
        return Math.max(Math.abs(x - other.x), Math.max(Math.abs(y - other.y), Math.abs(z - other.z)));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BlockPosKey)) return false;
        BlockPosKey pos = (BlockPosKey) other;
        return x == pos.x && y == pos.y && z == pos.z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
