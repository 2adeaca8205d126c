/*
 * Scans a 16 by 16 footprint one layer at a time along the request's depth direction, and queues a
 * snapshot of each position that HarvestPolicy accepts. The cursor (planeA, planeB, layer)
 * persists across step calls, so a scan split over several calls resumes where the last one
 * stopped. The variant size gives the layer count; for example, 3 layers means 768 positions.
 */
package fenmedor.nova.resolver;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.ChunkGeometry;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;
import fenmedor.nova.server.HarvestPolicy;

public final class ChunkResolver implements TargetResolver {
    private final EntityPlayerMP player;
    private final OperationRequest request;
    private final int layers;
    private final Deque<TargetSnapshot> targets = new ArrayDeque<>();
    private int planeA;
    private int planeB;
    private int layer;
    private int scanned;
    private boolean complete;

    public ChunkResolver(EntityPlayerMP player, OperationRequest request) {
        this.player = player;
        this.request = request;
        this.layers = request.variant.getSize();
    }

    @Override
    public void step(int workBudget, int maxTargets) {
        int work = 0;
        // Each pass checks one position, and work++ also counts the pass that finds the end; the
        // loop stops at the budget, at maxTargets queued, or on completion.
        while (!complete && work++ < workBudget && targets.size() < maxTargets) {
            if (layer >= layers) {
                complete = true;
                break;
            }
            BlockPosKey pos = ChunkGeometry.position(request.origin,
                    request.depthDirection, planeA, planeB, layer);
            scanned++;
            if (HarvestPolicy.canTarget(player, pos, true, request.policy)) {
                targets.addLast(new TargetSnapshot(pos,
                        player.field_70170_p.func_147439_a(pos.x, pos.y, pos.z),
                        player.field_70170_p.func_72805_g(pos.x, pos.y, pos.z)));
            }
            advance();
        }
        // Reaching the target cap also ends the scan, even when positions remain unvisited.
        if (targets.size() >= maxTargets || layer >= layers) {
            complete = true;
        }
    }

    /**
     * planeA changes fastest, then planeB, then layer; for example, (15, 15, 0) advances to (0, 0,
     * 1).
     */
    private void advance() {
        planeA++;
        if (planeA >= 16) {
            planeA = 0;
            planeB++;
        }
        if (planeB >= 16) {
            planeB = 0;
            layer++;
        }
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
