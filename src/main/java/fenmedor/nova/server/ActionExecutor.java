/*
 * Carries out one planned target on the server tick. The target is dropped unless func_72899_e
 * passes for its position and the live block and metadata still equal the snapshot. Interaction
 * requests then go through HarvestPolicy.canInteract and func_73078_a, and other modes through
 * canTarget and func_73084_b. Before breaking, a checkpoint of the runtime's active undo record is
 * taken and then the block is captured; the record is rolled back when the break fails or throws.
 * The runtime's internal-action flag brackets the whole attempt.
 */
package fenmedor.nova.server;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

import fenmedor.nova.FenmeDorNova;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.TargetSnapshot;

/** Revalidates and executes one target at the moment the server tick reaches it. */
public final class ActionExecutor {

    private ActionExecutor() {}

    /**
     * Returns false for any skipped or failed target; a thrown RuntimeException is logged and not
     * propagated.
     */
    public static boolean execute(EntityPlayerMP player, PlayerRuntime runtime,
        OperationRequest request, TargetSnapshot target) {
        if (player == null || runtime == null || request == null || target == null || player.field_70170_p == null) {
            return false;
        }
        World world = player.field_70170_p;
        if (!world.func_72899_e(target.pos.x, target.pos.y, target.pos.z)) {
            return false;
        }
        Block live = world.func_147439_a(target.pos.x, target.pos.y, target.pos.z);
        // A block or metadata that changed since planning counts as a skip, not an error.
        if (live != target.block || world.func_72805_g(target.pos.x, target.pos.y, target.pos.z) != target.metadata) {
            return false;
        }
        OperationUndoRecord undo = null;
        OperationUndoRecord.Checkpoint checkpoint = null;
        // Set before the try so the finally clears it on every return path, early ones included.
        runtime.setInternalAction(true);
        try {
            if (request.mode == Mode.INTERACTION) {
                if (!HarvestPolicy.canInteract(player, target.pos, request.hitFace, request.policy)) {
                    return false;
                }
                return player.field_71134_c.func_73078_a(player, world, player.func_71045_bC(),
                    target.pos.x, target.pos.y, target.pos.z, request.hitFace, request.hitX, request.hitY, request.hitZ);
            }
            boolean geometric = request.mode == Mode.PLANE || request.mode == Mode.CUBE;
            if (!HarvestPolicy.canTarget(player, target.pos, geometric, request.policy)) {
                return false;
            }
            undo = runtime.getActiveUndo();
            // Taken before captureBlock so that a rollback also discards this target's snapshot.
            checkpoint = undo == null ? null : undo.checkpoint();
            if (undo != null) {
                undo.captureBlock(world, target.pos);
            }
            boolean broken = player.field_71134_c.func_73084_b(target.pos.x, target.pos.y, target.pos.z);
            if (!broken && undo != null) {
                undo.rollback(checkpoint);
            }
            return broken;
        } catch (RuntimeException exception) {
            if (undo != null && checkpoint != null) {
                undo.rollback(checkpoint);
            }
            FenmeDorNova.LOG.warn("ChainMiner action failed at " + target.pos.x + "," + target.pos.y + ","
                + target.pos.z, exception);
            return false;
        } finally {
            runtime.setInternalAction(false);
        }
    }
}
