/*
 * Client-side copy of the current selection and operation progress, read by the HUD and input
 * code. Network updates call update, which clamps the counters to zero or more and the limit and
 * radius to at least one. select keeps the variant matched to the mode. Both stamp lastUpdate,
 * which the HUD uses to stay visible for a short time afterwards.
 */
package fenmedor.nova.client;

import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.Variant;

public final class ClientState {
    private static Mode mode = Mode.PLANE;
    private static Variant variant = Variant.PLANE_3;
    private static OperationStatus status = OperationStatus.READY;
    private static int scanned;
    private static int targets;
    private static int processed;
    private static int succeeded;
    private static int skipped;
    /**
     * Defaults shown until the server sends its first policy or update.
     */
    private static int activeLimit = 4096;
    private static int activeRadius = 32;
    private static int previewTargets;
    private static boolean chunkAligned;
    private static int alignedChunkX;
    private static int alignedChunkZ;
    private static long lastUpdate = System.currentTimeMillis();

    private ClientState() {}

    /**
     * A null mode becomes PLANE, and a variant belonging to another mode is replaced by the first
     * variant of the chosen mode, so after select the variant belongs to the mode.
     */
    public static void select(Mode newMode, Variant newVariant) {
        mode = newMode == null ? Mode.PLANE : newMode;
        variant = newVariant != null && newVariant.getMode() == mode ? newVariant : Variant.firstFor(mode);
        lastUpdate = System.currentTimeMillis();
    }

    public static void update(OperationStatus newStatus, Mode newMode, Variant newVariant, int newScanned, int newTargets,
                              int newProcessed, int newSucceeded, int newSkipped, int newLimit, int newRadius) {
        // A null status becomes READY, which hides the HUD's progress rows.
        status = newStatus == null ? OperationStatus.READY : newStatus;
        select(newMode, newVariant);
        scanned = Math.max(0, newScanned);
        targets = Math.max(0, newTargets);
        processed = Math.max(0, newProcessed);
        succeeded = Math.max(0, newSucceeded);
        skipped = Math.max(0, newSkipped);
        // Limit and radius stay at least 1; a 0 or negative limit from a message shows as 1.
        activeLimit = Math.max(1, newLimit);
        activeRadius = Math.max(1, newRadius);
        lastUpdate = System.currentTimeMillis();
    }

    public static Mode getMode() { return mode; }
    public static Variant getVariant() { return variant; }
    public static OperationStatus getStatus() { return status; }
    public static int getScanned() { return scanned; }
    public static int getTargets() { return targets; }
    public static int getProcessed() { return processed; }
    public static int getSucceeded() { return succeeded; }
    public static int getSkipped() { return skipped; }
    /**
     * Unlike update and select, this setter and the preview and chunk setters leave lastUpdate
     * unchanged, so they do not extend how long the HUD stays visible.
     */
    public static void setPolicy(int limit, int radius) { activeLimit = Math.max(1, limit); activeRadius = Math.max(1, radius); }
    public static int getActiveLimit() { return activeLimit; }
    public static int getActiveRadius() { return activeRadius; }
    public static void setPreviewTargets(int count) { previewTargets = Math.max(0, count); }
    public static int getPreviewTargets() { return previewTargets; }
    public static void setChunkAlignment(boolean aligned, int chunkX, int chunkZ) {
        chunkAligned = aligned; alignedChunkX = chunkX; alignedChunkZ = chunkZ;
    }
    public static boolean isChunkAligned() { return chunkAligned; }
    public static int getAlignedChunkX() { return alignedChunkX; }
    public static int getAlignedChunkZ() { return alignedChunkZ; }
    public static long getLastUpdate() { return lastUpdate; }
}
