/*
 * Collects blocks connected to the request origin by breadth-first search, for same-block chains,
 * ore veins or interaction targets. A frontier queue and a visited set persist across step calls,
 * so a search spread over several calls never queues a position twice. Each step pops up to
 * workBudget positions. A position is kept and expanded only if it lies within the chain radius
 * (Chebyshev distance), matches the seed for the kind and policy, and passes HarvestPolicy. Kept
 * positions are snapshotted into the target queue and their neighbours are queued.
 */
package fenmedor.nova.resolver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

import fenmedor.nova.compat.OreClassifier;
import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.Connectivity;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;
import fenmedor.nova.server.HarvestPolicy;

public final class FloodFillResolver implements TargetResolver {
    /**
     * ORE_VEIN matches through the ore classifier, INTERACTION checks eligibility with canInteract
     * instead of canTarget, and CONNECTED_BLOCKS matches the seed block.
     */
    public enum Kind { CONNECTED_BLOCKS, ORE_VEIN, INTERACTION }

    private final EntityPlayerMP player;
    private final OperationRequest request;
    private final OreClassifier oreClassifier;
    private final Kind kind;
    private final Deque<BlockPosKey> frontier = new ArrayDeque<>();
    private final Deque<TargetSnapshot> targets = new ArrayDeque<>();
    private final Set<BlockPosKey> visited = new HashSet<>();
    private int scanned;
    private boolean complete;
    /**
     * True for every kind except ORE_VEIN, which copies request.seedIsOre; it decides whether an
     * origin that is already air still matches.
     */
    private final boolean seedWasOre;
    private final String seedOreKey;

    public FloodFillResolver(EntityPlayerMP player, OperationRequest request,
                             OreClassifier oreClassifier, Kind kind) {
        this.player = player;
        this.request = request;
        this.oreClassifier = oreClassifier;
        this.kind = kind;
        this.seedWasOre = kind != Kind.ORE_VEIN || request.seedIsOre;
        this.seedOreKey = request.seedOreKey;
        // Seeds the search with the origin, which also marks the origin as visited.
        enqueue(request.origin);
    }

    @Override
    public void step(int workBudget, int maxTargets) {
        World world = player.field_70170_p;
        int work = 0;
        while (!frontier.isEmpty() && work < workBudget && targets.size() < maxTargets) {
            BlockPosKey pos = frontier.removeFirst();
            work++;
            scanned++;
            // With radius 8, a block 9 away on any axis is dropped before its neighbours are
            // queued, so the search stays inside a cube of side 17 around the origin.
            if (pos.distanceChebyshev(request.origin) > request.policy.chainRadius
                    || !matches(world, pos)) {
                continue;
            }
            // An origin that matched but is now air or null is not snapshotted, yet its neighbours
            // are still queued, so the search spreads from a seed that has already been broken.
            boolean originGone = pos.equals(request.origin)
                    && (world.func_147439_a(pos.x, pos.y, pos.z) == null
                        || world.func_147439_a(pos.x, pos.y, pos.z)
                                .isAir(world, pos.x, pos.y, pos.z));
            if (originGone) {
                enqueueNeighbours(pos);
                continue;
            }
            // A matching block that fails eligibility is neither targeted nor expanded, so it
            // blocks the flood from passing through it.
            if (!eligible(pos)) {
                continue;
            }
            Block live = world.func_147439_a(pos.x, pos.y, pos.z);
            targets.addLast(new TargetSnapshot(pos, live,
                    world.func_72805_g(pos.x, pos.y, pos.z)));
            enqueueNeighbours(pos);
        }
        // The scan is complete when the frontier is drained or the cap is hit; at the cap, queued
        // positions are left unexplored.
        if (frontier.isEmpty() || targets.size() >= maxTargets) {
            complete = true;
        }
    }

    private boolean matches(World world, BlockPosKey pos) {
        // Only heights from 0 up to, but not including, the value this world call returns are
        // accepted.
        if (pos.y < 0 || pos.y >= world.func_72800_K()) {
            return false;
        }
        if (request.policy.stopAtUnloadedChunks
                && !world.func_72899_e(pos.x, pos.y, pos.z)) {
            return false;
        }
        // The origin is judged from the request's seed data, because its live block may already be
        // gone.
        if (pos.equals(request.origin)) {
            if (kind == Kind.ORE_VEIN) {
                Block live = world.func_147439_a(pos.x, pos.y, pos.z);
                if (live == null || live.isAir(world, pos.x, pos.y, pos.z)) {
                    return seedWasOre;
                }
                return oreClassifier.isOre(world, pos.x, pos.y, pos.z);
            }
            return request.seedBlock != null;
        }
        Block block = world.func_147439_a(pos.x, pos.y, pos.z);
        if (block == null || block.isAir(world, pos.x, pos.y, pos.z)) {
            return false;
        }
        if (kind == Kind.ORE_VEIN) {
            if (!oreClassifier.isOre(world, pos.x, pos.y, pos.z)) {
                return false;
            }
            // SAME_BLOCK needs the same block and the same metadata; SAME_MATERIAL needs an equal
            // material key, and an empty seed key never matches; any other mode accepts any ore.
            switch (request.policy.oreMatchMode) {
                case SAME_BLOCK:
                    return block == request.seedBlock
                            && world.func_72805_g(pos.x, pos.y, pos.z) == request.seedMetadata;
                case SAME_MATERIAL:
                    return !seedOreKey.isEmpty()
                            && seedOreKey.equals(oreClassifier.getMaterialKey(world, pos.x, pos.y, pos.z));
                default:
                    return true;
            }
        }
        // For the other kinds the block must be the very seed block, and metadata is compared only
        // when connectedMatchMetadata is set.
        if (block != request.seedBlock) {
            return false;
        }
        return !request.policy.connectedMatchMetadata
                || world.func_72805_g(pos.x, pos.y, pos.z) == request.seedMetadata;
    }

    private boolean eligible(BlockPosKey pos) {
        if (kind == Kind.INTERACTION) {
            return HarvestPolicy.canInteract(player, pos, request.hitFace, request.policy);
        }
        return HarvestPolicy.canTarget(player, pos, false, request.policy);
    }

    private void enqueueNeighbours(BlockPosKey pos) {
        // FACES queues 6 neighbours; EDGES queues 18, skipping the 8 corners where all three axes
        // change; any other setting queues all 26.
        if (request.policy.connectivity != Connectivity.FACES) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        int changedAxes = (dx == 0 ? 0 : 1)
                                + (dy == 0 ? 0 : 1)
                                + (dz == 0 ? 0 : 1);
                        if (request.policy.connectivity == Connectivity.EDGES
                                && changedAxes == 3) {
                            continue;
                        }
                        enqueue(new BlockPosKey(pos.x + dx, pos.y + dy, pos.z + dz));
                    }
                }
            }
            return;
        }
        add(pos.x + 1, pos.y, pos.z);
        add(pos.x - 1, pos.y, pos.z);
        add(pos.x, pos.y + 1, pos.z);
        add(pos.x, pos.y - 1, pos.z);
        add(pos.x, pos.y, pos.z + 1);
        add(pos.x, pos.y, pos.z - 1);
    }

    private void add(int x, int y, int z) {
        enqueue(new BlockPosKey(x, y, z));
    }

    /**
     * visited.add returns false for a repeat, so each position enters the frontier at most once,
     * even if it later fails to match.
     */
    private void enqueue(BlockPosKey next) {
        if (visited.add(next)) {
            frontier.addLast(next);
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
