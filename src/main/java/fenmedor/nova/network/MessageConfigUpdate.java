/*
 * Carries a full set of chain settings from a client to the server. The capture constructor
 * snapshots the current NovaConfig statics, and toBytes and fromBytes move them in one fixed
 * order. After a rate-limit check, the handler queues work on MainThreadQueue, where a permission
 * check decides whether the values are clamped into NovaConfig and saved. Either way the runnable
 * ends by sending the current policy back, so the client sees what the server kept.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.server.MainThreadQueue;

public final class MessageConfigUpdate implements IMessage {
    private int maxTargets;
    private int scanBudget;
    private int actions;
    private int radius;
    private int cooldownTicks;
    private int connectivity;
    private int oreMatchMode;
    private int tunnelLength;
    private int lineLength;
    private int toolReserve;
    /**
     * queueSize, undoHistorySize, connectivity and oreMatchMode each travel as a single byte that
     * is read back unsigned, so only 0 to 255 survives: 300 arrives as 44 before any clamping.
     */
    private int queueSize;
    private int undoHistorySize;
    private boolean matchMeta;
    private boolean diagonal;
    private boolean correctTool;
    private boolean stopUnloaded;
    private boolean liquids;
    private boolean stopOnToolChange;
    private boolean centralizeDrops;
    private boolean undoEnabled;

    public MessageConfigUpdate() {
    }

    /**
     * The boolean only selects this overload and its value is never read. The constructor copies
     * each NovaConfig field that the wire layout carries.
     */
    public MessageConfigUpdate(boolean capture) {
        maxTargets = NovaConfig.maxTargets;
        scanBudget = NovaConfig.scanBudgetPerTick;
        actions = NovaConfig.actionsPerTick;
        radius = NovaConfig.chainRadius;
        cooldownTicks = NovaConfig.operationCooldownTicks;
        matchMeta = NovaConfig.connectedMatchMetadata;
        diagonal = NovaConfig.allowDiagonalConnections;
        correctTool = NovaConfig.requireCorrectTool;
        stopUnloaded = NovaConfig.stopAtUnloadedChunks;
        liquids = NovaConfig.allowLiquids;
        connectivity = NovaConfig.connectivity;
        oreMatchMode = NovaConfig.oreMatchMode;
        tunnelLength = NovaConfig.tunnelLength;
        lineLength = NovaConfig.lineLength;
        toolReserve = NovaConfig.toolDamageReserve;
        queueSize = NovaConfig.operationQueueSize;
        stopOnToolChange = NovaConfig.stopOnToolChange;
        centralizeDrops = NovaConfig.centralizeDrops;
        undoEnabled = NovaConfig.undoEnabled;
        undoHistorySize = NovaConfig.undoHistorySize;
    }

    @Override
    public void fromBytes(ByteBuf b) {
        maxTargets = b.readInt();
        scanBudget = b.readInt();
        actions = b.readInt();
        radius = b.readInt();
        cooldownTicks = b.readInt();
        matchMeta = b.readBoolean();
        diagonal = b.readBoolean();
        correctTool = b.readBoolean();
        stopUnloaded = b.readBoolean();
        liquids = b.readBoolean();
        connectivity = b.readUnsignedByte();
        oreMatchMode = b.readUnsignedByte();
        tunnelLength = b.readInt();
        lineLength = b.readInt();
        toolReserve = b.readInt();
        queueSize = b.readUnsignedByte();
        stopOnToolChange = b.readBoolean();
        centralizeDrops = b.readBoolean();
        undoEnabled = b.readBoolean();
        undoHistorySize = b.readUnsignedByte();
    }

    @Override
    public void toBytes(ByteBuf b) {
        b.writeInt(maxTargets);
        b.writeInt(scanBudget);
        b.writeInt(actions);
        b.writeInt(radius);
        b.writeInt(cooldownTicks);
        b.writeBoolean(matchMeta);
        b.writeBoolean(diagonal);
        b.writeBoolean(correctTool);
        b.writeBoolean(stopUnloaded);
        b.writeBoolean(liquids);
        b.writeByte(connectivity);
        b.writeByte(oreMatchMode);
        b.writeInt(tunnelLength);
        b.writeInt(lineLength);
        b.writeInt(toolReserve);
        b.writeByte(queueSize);
        b.writeBoolean(stopOnToolChange);
        b.writeBoolean(centralizeDrops);
        b.writeBoolean(undoEnabled);
        b.writeByte(undoHistorySize);
    }

    public static final class Handler implements IMessageHandler<MessageConfigUpdate, IMessage> {
        @Override
        public IMessage onMessage(final MessageConfigUpdate m, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // The message is dropped before anything is queued when NetworkRateLimiter refuses
            // this player under "config" with 5. No policy reply is sent in that case.
            if (!NetworkRateLimiter.allow(player, "config", 5)) {
                return null;
            }
            // Deferred to MainThreadQueue so that the permission check, the NovaConfig writes,
            // save() and the reply all run there rather than on the thread that called onMessage.
            MainThreadQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    MinecraftServer server = MinecraftServer.func_71276_C();
                    // && binds tighter than ||, so this reads as (server present and func_71264_H)
                    // or the player check at level 2 for "fenmedor".
                    boolean allowed = server != null && server.func_71264_H()
                            || player.func_70003_b(2, "fenmedor");
                    if (allowed) {
                        // Each number is clamped into a fixed range before it replaces the shared
                        // NovaConfig value. For example, maxTargets 5 becomes 32 and actions 0
                        // becomes 1.
                        NovaConfig.maxTargets = clamp(m.maxTargets, 32, 8192);
                        NovaConfig.scanBudgetPerTick = clamp(m.scanBudget, 128, 4096);
                        NovaConfig.actionsPerTick = clamp(m.actions, 1, 64);
                        NovaConfig.chainRadius = clamp(m.radius, 1, 128);
                        NovaConfig.operationCooldownTicks = clamp(m.cooldownTicks, 0, 20);
                        NovaConfig.connectedMatchMetadata = m.matchMeta;
                        // Diagonal follows the raw connectivity byte, not the sent diagonal flag.
                        // Because that byte is 0 to 255, >0 agrees with the clamped value: 5 gives
                        // true and clamps to 2.
                        NovaConfig.allowDiagonalConnections = m.connectivity > 0;
                        NovaConfig.requireCorrectTool = m.correctTool;
                        // These two are forced on every apply, whatever the sent stopUnloaded and
                        // liquids fields say.
                        NovaConfig.stopAtUnloadedChunks = true;
                        NovaConfig.allowLiquids = false;
                        NovaConfig.connectivity = clamp(m.connectivity, 0, 2);
                        NovaConfig.oreMatchMode = clamp(m.oreMatchMode, 0, 2);
                        NovaConfig.tunnelLength = clamp(m.tunnelLength, 1, 128);
                        NovaConfig.lineLength = clamp(m.lineLength, 1, 256);
                        NovaConfig.toolDamageReserve = clamp(m.toolReserve, 0, 10000);
                        NovaConfig.operationQueueSize = clamp(m.queueSize, 0, 8);
                        NovaConfig.stopOnToolChange = m.stopOnToolChange;
                        NovaConfig.centralizeDrops = m.centralizeDrops;
                        NovaConfig.undoEnabled = m.undoEnabled;
                        NovaConfig.undoHistorySize = clamp(m.undoHistorySize, 1, 16);
                        // Reached only on the allowed path, after every field has been assigned.
                        NovaConfig.save();
                    }
                    // Reply with the current policy whether or not the change was applied.
                    NovaNetwork.sendPolicy(player);
                }
            });
            return null;
        }

        /**
         * Limits v to [min, max] and expects min <= max. For example, clamp(9000, 32, 8192) is
         * 8192.
         */
        private static int clamp(int v, int min, int max) {
            return Math.max(min, Math.min(max, v));
        }
    }
}
