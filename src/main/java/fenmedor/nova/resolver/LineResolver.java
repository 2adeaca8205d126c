/*
 * Resolves a straight line of policy.lineLength positions ahead of the origin by passing every
 * call to a VolumeResolver.
 */
package fenmedor.nova.resolver;

import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;

public final class LineResolver implements TargetResolver {
    private final VolumeResolver delegate;

    public LineResolver(EntityPlayerMP player, OperationRequest request) {
        // With width 1 and height 1 and no anchor, the single row is centred, and lower(1) is 0,
        // so the line runs at the origin's own level.
        delegate = new VolumeResolver(player, request, 1, 1, request.policy.lineLength, false);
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
