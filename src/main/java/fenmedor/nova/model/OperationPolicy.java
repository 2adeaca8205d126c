/*
 * Freezes the current NovaConfig values into one immutable object, so an operation keeps the
 * settings it started with even if the config is reloaded or edited meanwhile. capture copies each
 * static field and turns the connectivity and ore-match ids into enums. The private constructor
 * stores them and replaces null filter strings with empty ones. Every field is final and
 * primitive, an enum or a String, so nothing here can change after construction.
 */
package fenmedor.nova.model;

import fenmedor.nova.config.NovaConfig;

public final class OperationPolicy {
    public final int maxTargets;
    public final int scanBudgetPerTick;
    public final int actionsPerTick;
    public final int chainRadius;
    public final int operationCooldownTicks;
    public final boolean connectedMatchMetadata;
    public final boolean allowDiagonalConnections;
    public final boolean requireCorrectTool;
    public final boolean stopAtUnloadedChunks;
    public final boolean allowLiquids;
    /**
     * Enum forms of the NovaConfig int ids. Through byId, unknown ids fall back to CORNERS and
     * MIXED respectively.
     */
    public final Connectivity connectivity;
    public final OreMatchMode oreMatchMode;
    public final int tunnelLength;
    public final int lineLength;
    public final int toolDamageReserve;
    public final int toolDamageReservePercent;
    public final int energyReservePercent;
    public final boolean stopOnToolChange;
    public final boolean centralizeDrops;
    public final String blockBlacklist;
    public final String blockWhitelist;

    /**
     * Parameter order differs from field order: the two reserve percentages come last, after the
     * filter strings. capture passes everything by position, so a moved or added parameter needs
     * the same change there. Two neighbouring int arguments swapped by mistake still compile.
     */
    private OperationPolicy(int maxTargets, int scanBudgetPerTick, int actionsPerTick, int chainRadius,
                            int operationCooldownTicks,
                            boolean connectedMatchMetadata, boolean allowDiagonalConnections, boolean requireCorrectTool,
                            boolean stopAtUnloadedChunks, boolean allowLiquids, Connectivity connectivity,
                            OreMatchMode oreMatchMode,
                            int tunnelLength, int lineLength, int toolDamageReserve, boolean stopOnToolChange,
                            boolean centralizeDrops, String blockBlacklist, String blockWhitelist,
                            int toolDamageReservePercent, int energyReservePercent) {
        this.maxTargets = maxTargets;
        this.scanBudgetPerTick = scanBudgetPerTick;
        this.actionsPerTick = actionsPerTick;
        this.chainRadius = chainRadius;
        this.operationCooldownTicks = operationCooldownTicks;
        this.connectedMatchMetadata = connectedMatchMetadata;
        this.allowDiagonalConnections = allowDiagonalConnections;
        this.requireCorrectTool = requireCorrectTool;
        this.stopAtUnloadedChunks = stopAtUnloadedChunks;
        this.allowLiquids = allowLiquids;
        this.connectivity = connectivity;
        this.oreMatchMode = oreMatchMode;
        this.tunnelLength = tunnelLength;
        this.lineLength = lineLength;
        this.toolDamageReserve = toolDamageReserve;
        this.toolDamageReservePercent = toolDamageReservePercent;
        this.energyReservePercent = energyReservePercent;
        this.stopOnToolChange = stopOnToolChange;
        this.centralizeDrops = centralizeDrops;
        // Null filter lists become empty strings, so readers can call string methods without a
        // null check.
        this.blockBlacklist = blockBlacklist == null ? "" : blockBlacklist;
        this.blockWhitelist = blockWhitelist == null ? "" : blockWhitelist;
    }

    /**
     * Reads NovaConfig at call time. For example, connectivity 1 becomes EDGES, and an
     * oreMatchMode of 5 written straight into the field becomes MIXED. allowDiagonalConnections is
     * copied as stored, not recomputed from connectivity.
     */
    public static OperationPolicy capture() {
        return new OperationPolicy(NovaConfig.maxTargets, NovaConfig.scanBudgetPerTick, NovaConfig.actionsPerTick,
                NovaConfig.chainRadius, NovaConfig.operationCooldownTicks, NovaConfig.connectedMatchMetadata,
                NovaConfig.allowDiagonalConnections,
                NovaConfig.requireCorrectTool, NovaConfig.stopAtUnloadedChunks, NovaConfig.allowLiquids,
                Connectivity.byId(NovaConfig.connectivity),
                OreMatchMode.byId(NovaConfig.oreMatchMode),
                NovaConfig.tunnelLength, NovaConfig.lineLength, NovaConfig.toolDamageReserve,
                NovaConfig.stopOnToolChange, NovaConfig.centralizeDrops, NovaConfig.blockBlacklist,
                NovaConfig.blockWhitelist, NovaConfig.toolDamageReservePercent, NovaConfig.energyReservePercent);
    }
}
