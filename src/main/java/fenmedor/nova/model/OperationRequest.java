/*
 * Describes one requested operation: the targeted block, its dimension and hit face, the mode and
 * variant, the seed block's identity and the hit point. Building it also snapshots the current
 * settings into policy.
 */
package fenmedor.nova.model;

import net.minecraft.block.Block;

public final class OperationRequest {
    public final int dimensionId;
    public final BlockPosKey origin;
    public final int hitFace;
    public final int depthDirection;
    public final Mode mode;
    public final Variant variant;
    public final Block seedBlock;
    public final int seedMetadata;
    public final boolean seedIsOre;
    public final String seedOreKey;
    public final float hitX;
    public final float hitY;
    public final float hitZ;
    public final OperationPolicy policy;

    public OperationRequest(int dimensionId, BlockPosKey origin, int hitFace, Mode mode, Variant variant,
                            Block seedBlock, int seedMetadata, boolean seedIsOre,
                            float hitX, float hitY, float hitZ) {
        // Supplies an empty ore key for callers that have none.
        this(dimensionId, origin, hitFace, mode, variant, seedBlock, seedMetadata, seedIsOre, "", hitX, hitY, hitZ);
    }

    public OperationRequest(int dimensionId, BlockPosKey origin, int hitFace, Mode mode, Variant variant,
                            Block seedBlock, int seedMetadata, boolean seedIsOre, String seedOreKey,
                            float hitX, float hitY, float hitZ) {
        this.dimensionId = dimensionId;
        this.origin = origin;
        // Out-of-range faces become 1, and depth runs opposite the hit face, so hitFace 2 gives
        // depthDirection 3.
        this.hitFace = DirectionUtil.normalizeFace(hitFace);
        this.depthDirection = DirectionUtil.opposite(this.hitFace);
        this.mode = mode;
        this.variant = variant;
        this.seedBlock = seedBlock;
        this.seedMetadata = seedMetadata;
        this.seedIsOre = seedIsOre;
        this.seedOreKey = seedOreKey == null ? "" : seedOreKey;
        this.hitX = hitX;
        this.hitY = hitY;
        this.hitZ = hitZ;
        // Captured here, so later config changes do not alter this request.
        this.policy = OperationPolicy.capture();
    }
}
