/*
 * Resolves a tunnel policy.tunnelLength deep ahead of the origin by passing every call to a
 * VolumeResolver.
 */
package fenmedor.nova.resolver;

import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;
import fenmedor.nova.model.Variant;

public final class TunnelResolver implements TargetResolver {
    private final VolumeResolver delegate;

    public TunnelResolver(EntityPlayerMP player, OperationRequest request) {
        int width = request.variant.getSize();
        // TUNNEL_1X2 is one wide and two high; every other variant is square.
        int height = request.variant == Variant.TUNNEL_1X2 ? 2 : width;
        // An anchor of 0 puts the bottom row at the origin's level when depth is horizontal, so
        // 1x2 covers rows 0 and 1; for other depth directions the rows are centred.
        delegate = new VolumeResolver(player, request, width, height, request.policy.tunnelLength, 0);
    }

    @Override
    public void step(int workBudget, int maxTargets) {
        delegate.step(workBudget, maxTargets);
    }

    @Override
    public boolean isComplete() {
        return delegate.isComplete();
    }

    @Override
    public int getScannedCount() {
        return delegate.getScannedCount();
    }

    @Override
    public Deque<TargetSnapshot> getTargets() {
        return delegate.getTargets();
    }
}
