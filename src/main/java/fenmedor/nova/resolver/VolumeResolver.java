/*
 * Walks a box in the request's local frame, with horizontal and vertical offsets across it and
 * forward steps along the depth direction. DirectionUtil.localToWorld maps each local point to
 * world coordinates, and each position HarvestPolicy accepts is snapshotted. The cursor persists
 * across step calls, so a large box can be scanned over several calls. Columns span lower(width)
 * to upper(width) around the origin; rows are either centred the same way or, for horizontal depth
 * directions, start at a given lowest row.
 */
package fenmedor.nova.resolver;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.DirectionUtil;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;
import fenmedor.nova.server.HarvestPolicy;

final class VolumeResolver implements TargetResolver {
    private final EntityPlayerMP player;
    private final OperationRequest request;
    private final int width;
    private final int height;
    private final int depth;
    /**
     * These are the inclusive row bounds used by advance to wrap the vertical cursor.
     */
    private final int lowerVertical;
    private final int upperVertical;
    private final Deque<TargetSnapshot> targets = new ArrayDeque<>();
    private int horizontal;
    private int vertical;
    private int forward;
    private int scanned;
    private boolean complete;

    /**
     * true maps to an anchor of -1; false passes Integer.MIN_VALUE, which selects centred rows.
     */
    VolumeResolver(EntityPlayerMP player, OperationRequest request, int width, int height,
                   int depth, boolean secondRowVerticalAnchor) {
        this(player, request, width, height, depth,
                secondRowVerticalAnchor ? -1 : Integer.MIN_VALUE);
    }

    VolumeResolver(EntityPlayerMP player, OperationRequest request, int width, int height,
                   int depth, int wallLowerVertical) {
        this.player = player;
        this.request = request;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.horizontal = lower(width);
        // The anchor is used only when the depth direction normalizes to a face from 2 to 5; for
        // any other direction the rows are centred.
        if (wallLowerVertical != Integer.MIN_VALUE
                && isHorizontalDepth(request.depthDirection)) {
            this.lowerVertical = wallLowerVertical;
            this.upperVertical = lowerVertical + height - 1;
        } else {
            this.lowerVertical = lower(height);
            this.upperVertical = upper(height);
        }
        this.vertical = lowerVertical;
        this.forward = 0;
    }

    @Override
    public void step(int workBudget, int maxTargets) {
        int work = 0;
        // Each pass scans one position; the loop stops at the budget, at the target cap, or on
        // completion.
        while (!complete && work < workBudget && targets.size() < maxTargets) {
            if (forward >= depth) {
                complete = true;
                break;
            }
            BlockPosKey pos = DirectionUtil.localToWorld(request.origin,
                    request.depthDirection, horizontal, vertical, forward);
            scanned++;
            ++work;
            if (HarvestPolicy.canTarget(player, pos, true, request.policy)) {
                Block live = player.field_70170_p.func_147439_a(pos.x, pos.y, pos.z);
                targets.addLast(new TargetSnapshot(pos, live,
                        player.field_70170_p.func_72805_g(pos.x, pos.y, pos.z)));
            }
            advance();
        }
        // Hitting the target cap ends the scan early, even if part of the box is still unscanned.
        if (targets.size() >= maxTargets || forward >= depth) {
            complete = true;
        }
    }

    /**
     * horizontal changes fastest, then vertical, then forward; with width 3 and rows -1 to 1, (1,
     * 1, 0) advances to (-1, -1, 1).
     */
    private void advance() {
        horizontal++;
        if (horizontal > upper(width)) {
            horizontal = lower(width);
            vertical++;
        }
        if (vertical > upperVertical) {
            vertical = lowerVertical;
            forward++;
        }
    }

    private static boolean isHorizontalDepth(int face) {
        int normalized = DirectionUtil.normalizeFace(face);
        return normalized >= 2 && normalized <= 5;
    }

    /**
     * Size 3 spans -1 to 1, and size 4 spans -2 to 1, so an even size reaches one further on the
     * negative side.
     */
    private static int lower(int size) {
        return -(size / 2);
    }

    private static int upper(int size) {
        return lower(size) + size - 1;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public int getScannedCount() {
        return scanned;
    }

    @Override
    public Deque<TargetSnapshot> getTargets() {
        return targets;
    }
}
