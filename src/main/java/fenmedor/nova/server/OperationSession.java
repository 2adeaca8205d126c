/*
 * Drives one operation for one player across server ticks. The constructor picks a resolver from
 * the request's mode and variant. Each tick first stops the session if the player died or left the
 * request's dimension, or, outside INTERACTION, changed tool or reached a durability or energy
 * reserve. While SEARCHING, the resolver is stepped within the scan budget; once it completes, the
 * session either ends or switches to EXECUTING, where each tick pops up to actionsPerTick targets
 * and hands them to ActionExecutor. Whether it completes or stops, finished plus status READY mark
 * the end, and the counters feed the progress getters.
 */
package fenmedor.nova.server;

import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import fenmedor.nova.compat.OreClassifier;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.TargetSnapshot;
import fenmedor.nova.model.Variant;
import fenmedor.nova.resolver.ChunkResolver;
import fenmedor.nova.resolver.CubeResolver;
import fenmedor.nova.resolver.FloodFillResolver;
import fenmedor.nova.resolver.LineResolver;
import fenmedor.nova.resolver.PlaneResolver;
import fenmedor.nova.resolver.TargetResolver;
import fenmedor.nova.resolver.TunnelResolver;

/** One server-side bounded operation over a resolved target plan. */
public final class OperationSession {

    private final EntityPlayerMP player;
    private final PlayerRuntime runtime;
    private final OperationRequest request;
    private final TargetResolver resolver;
    private OperationStatus status = OperationStatus.SEARCHING;
    private int totalTargets;
    private int processed;
    private int succeeded;
    private int skipped;
    private boolean finished;
    /**
     * One target counted as already handled in every mode except INTERACTION; it is included in
     * processed, succeeded and the totals.
     */
    private final int initialHandled;
    /**
     * Compared by reference in tick, so a different stack instance counts as a tool change even
     * for the same item.
     */
    private final ItemStack initialTool;
    private final int initialToolSlot;
    /**
     * Stays empty when the session ends by running out of targets.
     */
    private String stopReason = "";

    public OperationSession(EntityPlayerMP player, PlayerRuntime runtime,
        OperationRequest request, OreClassifier ores) {
        this.player = player;
        this.runtime = runtime;
        this.request = request;
        this.initialHandled = request.mode == Mode.INTERACTION ? 0 : 1;
        this.processed = initialHandled;
        this.succeeded = initialHandled;
        this.initialTool = player.func_71045_bC();
        this.initialToolSlot = player.field_71071_by.field_70461_c;
        this.resolver = createResolver(player, request, ores);
    }

    /**
     * Mode checks come before the variant check, so ORE_VEIN only applies to modes other than
     * PLANE, CUBE, TUNNEL, LINE and CHUNK; everything left becomes a connected-blocks fill.
     */
    private static TargetResolver createResolver(EntityPlayerMP player, OperationRequest request,
        OreClassifier ores) {
        if (request.mode == Mode.PLANE) {
            return new PlaneResolver(player, request);
        }
        if (request.mode == Mode.CUBE) {
            return new CubeResolver(player, request);
        }
        if (request.mode == Mode.TUNNEL) {
            return new TunnelResolver(player, request);
        }
        if (request.mode == Mode.LINE) {
            return new LineResolver(player, request);
        }
        if (request.mode == Mode.CHUNK) {
            return new ChunkResolver(player, request);
        }
        if (request.variant == Variant.ORE_VEIN) {
            return new FloodFillResolver(player, request, ores, FloodFillResolver.Kind.ORE_VEIN);
        }
        if (request.mode == Mode.INTERACTION) {
            return new FloodFillResolver(player, request, ores, FloodFillResolver.Kind.INTERACTION);
        }
        return new FloodFillResolver(player, request, ores, FloodFillResolver.Kind.CONNECTED_BLOCKS);
    }

    public void tick() {
        if (finished) {
            return;
        }
        if (player.field_70128_L || player.field_71093_bK != request.dimensionId || player.field_70170_p == null) {
            stop("Player or dimension changed");
            return;
        }
        if (request.mode != Mode.INTERACTION) {
            ItemStack current = player.func_71045_bC();
            // Only checked when stopOnToolChange is set; both the saved slot value and the stack
            // reference count as changes.
            if (request.policy.stopOnToolChange
                && (player.field_71071_by.field_70461_c != initialToolSlot || current != initialTool)) {
                stop("Held tool changed");
                return;
            }
            if (!ToolGuard.hasDurabilityReserve(current, request.policy.toolDamageReserve,
                request.policy.toolDamageReservePercent)) {
                stop("Tool durability reserve reached");
                return;
            }
            if (!ToolGuard.hasEnergyReserve(current, request.policy.energyReservePercent)) {
                stop("Tool energy reserve reached");
                return;
            }
        }
        if (status == OperationStatus.SEARCHING) {
            // The limit leaves room for initialHandled and is clamped at 0: maxTargets 64 asks the
            // resolver for at most 63, and maxTargets 0 asks for none.
            resolver.step(request.policy.scanBudgetPerTick,
                Math.max(0, request.policy.maxTargets - initialHandled));
            if (resolver.isComplete()) {
                totalTargets = resolver.getTargets().size() + initialHandled;
                // An empty plan ends the session right away with an empty stop reason.
                if (resolver.getTargets().isEmpty()) {
                    status = OperationStatus.READY;
                    finished = true;
                } else {
                    status = OperationStatus.EXECUTING;
                }
            }
            // Searching and executing never share a tick; the first batch runs on the tick after
            // resolution completes.
            return;
        }
        if (status == OperationStatus.EXECUTING) {
            executeBatch();
        }
    }

    public void cancel() {
        stop("Cancelled by player");
    }

    private void stop(String reason) {
        stopReason = reason;
        finished = true;
        status = OperationStatus.READY;
    }

    public String getStopReason() {
        return stopReason;
    }

    private void executeBatch() {
        Deque<TargetSnapshot> targets = resolver.getTargets();
        int actions = request.policy.actionsPerTick;
        // Targets are removed from the resolver's own deque, so each batch resumes where the last
        // one stopped.
        while (actions-- > 0 && !targets.isEmpty()) {
            TargetSnapshot target = targets.removeFirst();
            // processed counts every attempt, and each attempt ends in exactly one of succeeded or
            // skipped.
            ++processed;
            if (ActionExecutor.execute(player, runtime, request, target)) {
                ++succeeded;
            } else {
                ++skipped;
            }
        }
        // Runs once per batch rather than after each target.
        if (player.field_71069_bz != null) {
            player.field_71069_bz.func_75142_b();
        }
        if (targets.isEmpty()) {
            finished = true;
            status = OperationStatus.READY;
        }
    }

    public OperationRequest getRequest() {
        return request;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public int getScanned() {
        return resolver.getScannedCount();
    }

    /**
     * Before resolution completes, totalTargets is 0, so the live queue size plus initialHandled
     * serves as a running estimate.
     */
    public int getTotalTargets() {
        return totalTargets > 0 ? totalTargets : resolver.getTargets().size() + initialHandled;
    }

    public int getProcessed() {
        return processed;
    }

    public int getSucceeded() {
        return succeeded;
    }

    public int getSkipped() {
        return skipped;
    }

    public boolean isFinished() {
        return finished;
    }
}
