/*
 * Resolves a cube whose edge equals the variant size by passing every call to a VolumeResolver
 * with equal width, height and depth.
 */
package fenmedor.nova.resolver;

import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;

public final class CubeResolver implements TargetResolver {
    private final VolumeResolver delegate;

    public CubeResolver(EntityPlayerMP player, OperationRequest request) {
        int size = request.variant.getSize();
        // true anchors the lowest row one below the origin when depth runs horizontally; for
        // example, size 5 covers rows -1 to 3 instead of -2 to 2.
        delegate = new VolumeResolver(player, request, size, size, size, true);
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
