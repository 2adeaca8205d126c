/*
 * Holds one player's chain-mining state between events and server ticks: selected mode and
 * variant, the last left-click hit, breaks waiting to become operations, requests waiting for the
 * running session, the cooldown, and a bounded undo history. ServerEvents fills both queues,
 * promotes them into a session one at a time, and hands the active undo record back through
 * completeUndoRecord when the session ends. An undo asked for mid-operation is kept as a flag
 * until that session ends. User-facing text collects in lastMessage until consumeMessage reads and
 * clears it.
 */
package fenmedor.nova.server;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.PendingBreak;
import fenmedor.nova.model.PendingHit;
import fenmedor.nova.model.Variant;

public final class PlayerRuntime {
    private boolean modifierDown;
    private Mode mode = Mode.PLANE;
    private Variant variant = Variant.PLANE_3;
    private PendingHit pendingHit;
    private final Deque<PendingBreak> pendingBreaks = new ArrayDeque<PendingBreak>();
    private final Deque<OperationRequest> queuedRequests = new ArrayDeque<OperationRequest>();
    private OperationSession session;
    /**
     * True while the session performs its own actions; ServerEvents then ignores interactions and
     * routes break experience and drops into activeUndo.
     */
    private boolean internalAction;
    private long cooldownUntilServerTick;
    private OperationUndoRecord activeUndo;
    private final Deque<OperationUndoRecord> undoHistory = new ArrayDeque<OperationUndoRecord>();
    private boolean undoRequestedAfterSession;
    private String lastMessage = "";

    public boolean isModifierDown() { return modifierDown; }
    public void setModifierDown(boolean modifierDown) { this.modifierDown = modifierDown; }
    public Mode getMode() { return mode; }
    public Variant getVariant() { return variant; }
    public OperationSession getSession() { return session; }
    public void setSession(OperationSession session) { this.session = session; }
    public boolean isInternalAction() { return internalAction; }
    public void setInternalAction(boolean internalAction) { this.internalAction = internalAction; }
    public boolean isCoolingDown(long serverTick) { return serverTick < cooldownUntilServerTick; }
    /**
     * Never shortens an existing cooldown and treats negative lengths as zero: at tick 100 with 20
     * ticks it lasts through tick 119, and a call at tick 101 with 5 ticks leaves it there.
     */
    public void beginCooldown(long serverTick, int ticks) { cooldownUntilServerTick = Math.max(cooldownUntilServerTick, serverTick + Math.max(0, ticks)); }
    public OperationUndoRecord getActiveUndo() { return activeUndo; }
    public void setActiveUndo(OperationUndoRecord undo) { this.activeUndo = undo; }
    public void completeUndoRecord(OperationUndoRecord undo) {
        activeUndo = null;
        if (undo == null) return;
        undoHistory.addLast(undo);
        // The configured size is clamped to 1..16, so 0 keeps one record and 40 keeps sixteen; the
        // oldest go first.
        int maximum = Math.max(1, Math.min(16, NovaConfig.undoHistorySize));
        while (undoHistory.size() > maximum) undoHistory.removeFirst();
    }
    public void clearActiveUndo() { activeUndo = null; }
    /**
     * Only the newest record is tried, and it leaves the history only on success, so a failed
     * attempt can be retried; an empty history gets the changed-or-unloaded message.
     */
    public boolean undoLast(EntityPlayerMP player) {
        OperationUndoRecord undo = undoHistory.peekLast();
        if (undo != null && undo.undo(player)) {
            undoHistory.removeLast();
            lastMessage = "ChainMiner operation restored (" + undoHistory.size() + " older available)";
            return true;
        }
        lastMessage = undo == null || undo.hasRestorableBlocks()
            ? "Undo unavailable: blocks changed or the area is not loaded"
            : "Undo unavailable: that operation contained no restorable blocks";
        return false;
    }
    public void requestUndo(EntityPlayerMP player) {
        // Undo runs at once only when nothing is running or waiting; otherwise the session is
        // cancelled so its record finishes and is restored when the tick loop sees it end.
        if (session == null && !hasPendingBreak()) {
            undoLast(player);
            return;
        }
        undoRequestedAfterSession = true;
        if (session != null) session.cancel();
        lastMessage = "Cancelling current operation, then restoring it";
    }
    public boolean isUndoRequestedAfterSession() { return undoRequestedAfterSession; }
    public boolean consumeUndoRequest() {
        boolean result = undoRequestedAfterSession;
        undoRequestedAfterSession = false;
        return result;
    }
    public void failUndoRequest(String reason) {
        if (!undoRequestedAfterSession) return;
        undoRequestedAfterSession = false;
        lastMessage = reason;
    }
    /**
     * The session reference stays set; the tick loop clears it once the cancelled session reports
     * finished.
     */
    public void cancelSession(EntityPlayerMP player) {
        if (session != null) {
            session.cancel();
            lastMessage = "Operation cancelled";
        }
        while (!pendingBreaks.isEmpty()) {
            PendingBreak pending = pendingBreaks.removeFirst();
            if (pending.undo != null && player != null && player.field_70170_p != null) pending.undo.finish(player.field_70170_p, true);
        }
        queuedRequests.clear();
        if (session == null) lastMessage = "Queued operations cancelled";
    }
    public String consumeMessage() {
        String result = lastMessage;
        lastMessage = "";
        return result;
    }
    public void setMessage(String message) { lastMessage = message == null ? "" : message; }
    public void select(Mode newMode, Variant newVariant) {
        if (newMode == null) return;
        mode = newMode;
        // A null variant or one of another mode falls back to Variant.firstFor(newMode); the
        // pending hit is dropped so an old face is not reused.
        variant = newVariant != null && newVariant.getMode() == newMode ? newVariant : Variant.firstFor(newMode);
        pendingHit = null;
    }
    public void setPendingHit(PendingHit hit) { pendingHit = hit; }
    public PendingBreak getPendingBreak() { return pendingBreaks.peekFirst(); }
    public boolean hasPendingBreak() { return !pendingBreaks.isEmpty(); }
    public boolean setPendingBreak(PendingBreak pendingBreak) {
        // While idle one extra break fits, because the head becomes the next session: with
        // operationQueueSize 3 that is 4 when idle and 3 during a session.
        int capacity = session == null ? NovaConfig.operationQueueSize + 1 : NovaConfig.operationQueueSize;
        if (pendingBreak == null || pendingBreaks.size() >= capacity) return false;
        pendingBreaks.addLast(pendingBreak);
        return true;
    }
    public PendingBreak consumePendingBreak() { return pendingBreaks.pollFirst(); }
    /**
     * Returns the first queued break whose dimension and origin match, so the seed block's own
     * drops reach its record before the session starts.
     */
    public OperationUndoRecord findPendingUndo(int dimensionId, int x, int y, int z) {
        for (PendingBreak pending : pendingBreaks) {
            OperationRequest request = pending.request;
            if (request.dimensionId == dimensionId && request.origin.x == x && request.origin.y == y && request.origin.z == z) return pending.undo;
        }
        return null;
    }
    public boolean queueRequest(OperationRequest request) {
        if (request == null || queuedRequests.size() >= NovaConfig.operationQueueSize) return false;
        queuedRequests.addLast(request);
        return true;
    }
    public OperationRequest pollQueuedRequest() { return queuedRequests.pollFirst(); }

    /**
     * The stored hit is cleared whether or not it matches, so one hit serves at most one break.
     */
    public int consumeHitFace(int dimensionId, int x, int y, int z, long nowTick, int fallback) {
        PendingHit hit = pendingHit;
        pendingHit = null;
        return hit != null && hit.matches(dimensionId, x, y, z, nowTick) ? hit.face : fallback;
    }
}
