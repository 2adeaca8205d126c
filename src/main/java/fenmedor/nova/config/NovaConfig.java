/*
 * Holds every mod setting as a public static field that other code reads directly, backed by one
 * Forge Configuration file. load binds the file and calls reload. reload reads each setting with
 * its default and range, forces a few fields to fixed values, and writes the file only when
 * reading changed it. save goes the other way and writes the current field values back to disk.
 * resetDefaults changes only the fields, so a save call is needed to make a reset last. reload and
 * save do nothing until load has run.
 */
package fenmedor.nova.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

import fenmedor.nova.model.Mode;

public final class NovaConfig {
    /**
     * Bound by load and null until then, which turns reload and save into silent no-ops.
     */
    private static Configuration config;

    private NovaConfig() {}

    /**
     * These initial values match the defaults in reload and resetDefaults, and are what callers
     * see before load runs; changing a default means changing it in all three places.
     */
    public static int maxTargets = 4096;
    public static int scanBudgetPerTick = 2048;
    public static int actionsPerTick = 32;
    public static int chainRadius = 32;
    public static int operationCooldownTicks = 5;
    public static boolean connectedMatchMetadata = false;
    public static boolean allowDiagonalConnections = true;
    public static boolean requireCorrectTool = true;
    public static boolean stopAtUnloadedChunks = true;
    public static boolean allowLiquids = false;
    /**
     * Stored as an int id from 0 to 2; OperationPolicy turns it into a Connectivity, and reload
     * derives allowDiagonalConnections from it.
     */
    public static int connectivity = 2;
    /**
     * Int id from 0 to 2 that OperationPolicy turns into an OreMatchMode.
     */
    public static int oreMatchMode = 0;
    public static int tunnelLength = 32;
    public static int lineLength = 64;
    public static int toolDamageReserve = 1;
    public static int toolDamageReservePercent = 0;
    public static int energyReservePercent = 5;
    public static boolean stopOnToolChange = true;
    public static boolean centralizeDrops = true;
    public static boolean undoEnabled = true;
    public static int undoHistorySize = 4;
    public static int operationQueueSize = 3;
    /**
     * Kept as the raw comma-separated text from the file; nothing here splits or checks the names.
     */
    public static String blockBlacklist = "";
    public static String blockWhitelist = "";

    public static boolean tunnelModeEnabled = false;
    public static boolean lineModeEnabled = false;
    public static boolean chunkModeEnabled = false;

    public static boolean hudEnabled = true;
    public static boolean hudAnimations = true;
    /**
     * hudScale, previewAlpha and animationSpeed are read without a range, so reload clamps them by
     * hand.
     */
    public static float hudScale = 1.0F;
    public static int hudAnchor = 3;

    public static boolean previewEnabled = true;
    public static boolean previewFill = false;
    public static boolean previewOutline = true;
    public static boolean previewThroughWalls = true;
    public static boolean previewPulse = false;
    public static float previewAlpha = 0.55F;
    public static float animationSpeed = 0.75F;

    public static boolean consumeWheel = true;
    public static boolean reverseWheel = false;

    /**
     * Each call replaces any earlier Configuration with a new one for the given file, then loads
     * values from it at once.
     */
    public static void load(File file) {
        config = new Configuration(file);
        reload();
    }

    public static void reload() {
        if (config == null) return;
        // Re-reading from disk picks up edits made to the file since the last load. Each getInt
        // below passes a default, min and max, and Forge returns the stored value clamped to that
        // range. For example, maxTargets of 10000 in the file yields 8192. Missing entries are
        // created with their default and comment.
        config.load();
        maxTargets = config.getInt("maxTargets", "gameplay", 4096, 32, 8192, "Maximum confirmed targets in one operation.");
        scanBudgetPerTick = config.getInt("scanBudgetPerTick", "gameplay", 2048, 128, 4096,
                "Candidate coordinates checked per server tick. Hidden from the in-game UI.");
        actionsPerTick = config.getInt("actionsPerTick", "gameplay", 32, 1, 64,
                "Maximum block breaks/interactions per server tick.");
        chainRadius = config.getInt("chainRadius", "gameplay", 32, 1, 128, "Maximum distance for connected searches.");
        operationCooldownTicks = config.getInt("operationCooldownTicks", "gameplay", 5, 0, 20,
                                               "Delay after a completed ChainMiner operation, in game ticks. 20 ticks = 1 second.");
        requireCorrectTool = config.getBoolean("requireCorrectTool", "gameplay", true, "Skip targets the held tool cannot harvest.");
        connectivity = config.getInt("connectivity", "gameplay", 2, 0, 2, "0=faces, 1=faces+edges, 2=all corners.");
        oreMatchMode = config.getInt("oreMatchMode", "gameplay", 0, 0, 2, "0=mixed, 1=same block, 2=same material.");
        tunnelLength = config.getInt("tunnelLength", "gameplay", 32, 1, 128, "Tunnel length in blocks.");
        lineLength = config.getInt("lineLength", "gameplay", 64, 1, 256, "Line length in blocks.");
        toolDamageReserve = config.getInt("toolDamageReserve", "safety", 1, 0, 10000,
                "Stop before a damageable tool has fewer uses remaining than this value. 0 disables the stop.");
        toolDamageReservePercent = config.getInt("toolDamageReservePercent", "safety", 0, 0, 90,
                "Stop when remaining durability reaches this percentage. The stricter reserve wins.");
        energyReservePercent = config.getInt("energyReservePercent", "safety", 5, 0, 90,
                "Stop supported electric tools at this remaining charge percentage. 0 disables the check.");
        stopOnToolChange = config.getBoolean("stopOnToolChange", "safety", true, "Stop an operation when the held item changes.");
        centralizeDrops = config.getBoolean("centralizeDrops", "gameplay", true, "Move ChainMiner target drops to the seed block after the operation.");
        undoEnabled = config.getBoolean("undoEnabled", "safety", true, "Allow Ctrl+Z undo history.");
        undoHistorySize = config.getInt("undoHistorySize", "safety", 4, 1, 16, "Number of completed operations kept for Ctrl+Z. Stored in memory only.");
        operationQueueSize = config.getInt("operationQueueSize", "gameplay", 3, 0, 8, "Maximum queued manual operations.");
        blockBlacklist = config.getString("blockBlacklist", "safety", "", "Comma-separated registry names (modid:block). A trailing * is a prefix wildcard.");
        blockWhitelist = config.getString("blockWhitelist", "safety", "", "Optional comma-separated registry names. When non-empty, only matching blocks are targeted.");
        tunnelModeEnabled = config.getBoolean("tunnelModeEnabled", "modes", false, "Enable Tunnel in mode cycling.");
        lineModeEnabled = config.getBoolean("lineModeEnabled", "modes", false, "Enable Line in mode cycling.");
        chunkModeEnabled = config.getBoolean("chunkModeEnabled", "modes", false, "Enable Chunk Slice in mode cycling.");

        // Configs without a settings version get the optional modes switched off once.
        int settingsVersion = config.get("internal", "settingsVersion", 0).getInt();
        // Only the in-memory flags are forced off here. The three mode entries in the file keep
        // whatever they held, so they stay off after a restart only if save writes the fields
        // back.
        if (settingsVersion < 1) {
            tunnelModeEnabled = false;
            lineModeEnabled = false;
            chunkModeEnabled = false;
            // Recording version 1 means later reloads take the three mode flags from the file. The
            // hasChanged check at the end persists the marker.
            config.get("internal", "settingsVersion", 1).set(1);
        }
        connectedMatchMetadata = config.getBoolean("connectedMatchMetadata", "gameplay", false,
                                                   "Require connected blocks to have the same metadata as the seed.");
        // Derived rather than read: connectivity 0 gives false, and 1 or 2 give true. save writes
        // the same derivation.
        allowDiagonalConnections = connectivity > 0;
        // Both are fixed whatever the file holds, and save writes the same fixed values.
        stopAtUnloadedChunks = true;
        allowLiquids = false;
        hudEnabled = config.getBoolean("hudEnabled", "visual", true, "Show the ChainMiner HUD.");
        hudAnimations = config.getBoolean("hudAnimations", "visual", true, "Animate HUD transitions.");
        // getDouble returns the given default when the stored text is not a number. The clamp then
        // bounds the result, so 3.0 becomes 2.0 and 0.2 becomes 0.5.
        hudScale = clamp((float) config.get("visual", "hudScale", 1.0D).getDouble(1.0D), 0.5F, 2.0F);
        hudAnchor = config.getInt("hudAnchor", "visual", 3, 0, 4,
                "0=top-left, 1=top-center, 2=top-right, 3=bottom-left, 4=bottom-right.");

        previewEnabled = config.getBoolean("previewEnabled", "visual", true, "Show target preview.");
        previewFill = config.getBoolean("previewFill", "visual", false, "Draw translucent preview faces.");
        previewOutline = config.getBoolean("previewOutline", "visual", true, "Draw preview outlines.");
        previewThroughWalls = config.getBoolean("previewThroughWalls", "visual", true, "Draw preview outlines through blocks.");
        // previewPulse, consumeWheel and reverseWheel are likewise fixed and not read from the
        // file.
        previewPulse = false;
        previewAlpha = clamp((float) config.get("visual", "previewAlpha", 0.55D).getDouble(0.55D), 0.05F, 1.0F);
        animationSpeed = clamp((float) config.get("visual", "animationSpeed", 0.75D).getDouble(0.75D), 0.1F, 1.0F);
        consumeWheel = true;
        reverseWheel = false;
        // Writes only when reading created entries or set the version marker, so an unchanged file
        // is not rewritten.
        if (config.hasChanged()) config.save();
    }

    /**
     * Restores only the static fields and never touches the Configuration. A later reload brings
     * the file values back unless save runs first.
     */
    public static void resetDefaults() {
        maxTargets = 4096;
        scanBudgetPerTick = 2048;
        actionsPerTick = 32;
        chainRadius = 32;
        operationCooldownTicks = 5;
        connectedMatchMetadata = false;
        allowDiagonalConnections = true;
        requireCorrectTool = true;
        stopAtUnloadedChunks = true;
        allowLiquids = false;
        connectivity = 2;
        oreMatchMode = 0;
        tunnelLength = 32;
        lineLength = 64;
        toolDamageReserve = 1;
        toolDamageReservePercent = 0;
        energyReservePercent = 5;
        stopOnToolChange = true;
        centralizeDrops = true;
        undoEnabled = true;
        undoHistorySize = 4;
        operationQueueSize = 3;
        blockBlacklist = "";
        blockWhitelist = "";
        tunnelModeEnabled = false;
        lineModeEnabled = false;
        chunkModeEnabled = false;
        hudEnabled = true;
        hudAnimations = true;
        hudScale = 1.0F;
        hudAnchor = 3;
        previewEnabled = true;
        previewFill = false;
        previewOutline = true;
        previewThroughWalls = true;
        previewPulse = false;
        previewAlpha = 0.55F;
        animationSpeed = 0.75F;
        consumeWheel = true;
        reverseWheel = false;
    }

    /**
     * get(category, key, default) returns the existing property, or creates it with that default,
     * and set overwrites it with the field. Values are not range-checked here, but the next reload
     * clamps them. Unlike reload, this always writes to disk.
     */
    public static void save() {
        if (config == null) return;
        config.get("gameplay", "maxTargets", 4096).set(maxTargets);
        config.get("gameplay", "scanBudgetPerTick", 2048).set(scanBudgetPerTick);
        config.get("gameplay", "actionsPerTick", 32).set(actionsPerTick);
        config.get("gameplay", "chainRadius", 32).set(chainRadius);
        config.get("gameplay", "operationCooldownTicks", 5).set(operationCooldownTicks);
        config.get("gameplay", "connectedMatchMetadata", false).set(connectedMatchMetadata);
        // Writes the value derived from connectivity, not the stored boolean, so the file agrees
        // with what reload computes.
        config.get("gameplay", "allowDiagonalConnections", true).set(connectivity > 0);
        config.get("gameplay", "requireCorrectTool", true).set(requireCorrectTool);
        // Forced settings are written with their fixed values so the file matches what reload
        // enforces.
        config.get("gameplay", "stopAtUnloadedChunks", true).set(true);
        config.get("gameplay", "allowLiquids", false).set(false);
        config.get("gameplay", "connectivity", 2).set(connectivity);
        config.get("gameplay", "oreMatchMode", 0).set(oreMatchMode);
        config.get("gameplay", "tunnelLength", 32).set(tunnelLength);
        config.get("gameplay", "lineLength", 64).set(lineLength);
        config.get("gameplay", "centralizeDrops", true).set(centralizeDrops);
        config.get("gameplay", "operationQueueSize", 3).set(operationQueueSize);
        config.get("safety", "toolDamageReserve", 1).set(toolDamageReserve);
        config.get("safety", "toolDamageReservePercent", 0).set(toolDamageReservePercent);
        config.get("safety", "energyReservePercent", 5).set(energyReservePercent);
        config.get("safety", "stopOnToolChange", true).set(stopOnToolChange);
        config.get("safety", "undoEnabled", true).set(undoEnabled);
        config.get("safety", "undoHistorySize", 4).set(undoHistorySize);
        config.get("safety", "blockBlacklist", "").set(blockBlacklist);
        config.get("safety", "blockWhitelist", "").set(blockWhitelist);
        config.get("modes", "tunnelModeEnabled", false).set(tunnelModeEnabled);
        config.get("modes", "lineModeEnabled", false).set(lineModeEnabled);
        config.get("modes", "chunkModeEnabled", false).set(chunkModeEnabled);
        config.get("visual", "hudEnabled", true).set(hudEnabled);
        config.get("visual", "hudAnimations", true).set(hudAnimations);
        // Float fields widen to double here; reload reads them back with getDouble and clamps
        // them.
        config.get("visual", "hudScale", 1.0D).set(hudScale);
        config.get("visual", "hudAnchor", 3).set(hudAnchor);
        config.get("visual", "previewEnabled", true).set(previewEnabled);
        config.get("visual", "previewFill", false).set(previewFill);
        config.get("visual", "previewOutline", true).set(previewOutline);
        config.get("visual", "previewThroughWalls", true).set(previewThroughWalls);
        config.get("visual", "previewPulse", false).set(false);
        config.get("visual", "previewAlpha", 0.55D).set(previewAlpha);
        config.get("visual", "animationSpeed", 0.75D).set(animationSpeed);
        config.get("controls", "consumeWheel", true).set(true);
        config.get("controls", "reverseWheel", false).set(false);
        config.save();
    }

    /**
     * Caps at max first, then raises to min, so clamp(0.02, 0.05, 1.0) is 0.05; callers pass min
     * no greater than max.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Only the three optional modes are gated; any other mode, and null, gives true.
     */
    public static boolean isModeEnabled(Mode mode) {
        if (mode == Mode.TUNNEL) return tunnelModeEnabled;
        if (mode == Mode.LINE) return lineModeEnabled;
        if (mode == Mode.CHUNK) return chunkModeEnabled;
        return true;
    }
}
