/*
 * Resolves a square one layer deep, with sides equal to the variant size, by passing every call to
 * a VolumeResolver.
 */
package fenmedor.nova.resolver;

import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;

public final class PlaneResolver implements TargetResolver {
    private final VolumeResolver delegate;

    public PlaneResolver(EntityPlayerMP player, OperationRequest request) {
        int size = request.variant.getSize();
        // The anchor applies when facing horizontally; for example, size 4 covers columns -2 to 1
        // and rows -1 to 2.
        delegate = new VolumeResolver(player, request, size, size, 1, true);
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
