/*
 * Pushes the server's chain policy to a client so that its local NovaConfig and ClientState match
 * what the server enforces. The capture constructor snapshots NovaConfig, and toBytes and
 * fromBytes move the fields in one fixed order. The handler queues on ClientTaskQueue to overwrite
 * the client's NovaConfig statics, then hands maxTargets and radius to ClientState.setPolicy. The
 * layout equals MessageConfigUpdate's except that it ends without undoHistorySize, so the two byte
 * layouts are not interchangeable.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import fenmedor.nova.client.ClientState;
import fenmedor.nova.client.ClientTaskQueue;
import fenmedor.nova.config.NovaConfig;

public final class MessageServerPolicy implements IMessage {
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
    private int queueSize;
    private boolean matchMeta;
    private boolean diagonal;
    private boolean correctTool;
    private boolean stopUnloaded;
    private boolean liquids;
    private boolean stopOnToolChange;
    private boolean centralizeDrops;
    private boolean undoEnabled;

    public MessageServerPolicy() {
    }

    /**
     * The boolean only selects this overload and its value is never read.
     */
    public MessageServerPolicy(boolean capture) {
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
        // connectivity, oreMatchMode and queueSize are one unsigned byte each, so each arrives as
        // a value from 0 to 255.
        connectivity = b.readUnsignedByte();
        oreMatchMode = b.readUnsignedByte();
        tunnelLength = b.readInt();
        lineLength = b.readInt();
        toolReserve = b.readInt();
        queueSize = b.readUnsignedByte();
        stopOnToolChange = b.readBoolean();
        centralizeDrops = b.readBoolean();
        // This is the last field. undoHistorySize is not carried, so this message leaves the
        // client's copy unchanged.
        undoEnabled = b.readBoolean();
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
    }

    public static final class Handler implements IMessageHandler<MessageServerPolicy, IMessage> {
        @Override
        public IMessage onMessage(final MessageServerPolicy m, MessageContext ctx) {
            ClientTaskQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    // These five are copied as sent, with none of the clamping applied to the
                    // fields further down.
                    NovaConfig.maxTargets = m.maxTargets;
                    NovaConfig.scanBudgetPerTick = m.scanBudget;
                    NovaConfig.actionsPerTick = m.actions;
                    NovaConfig.chainRadius = m.radius;
                    NovaConfig.operationCooldownTicks = m.cooldownTicks;
                    NovaConfig.connectedMatchMetadata = m.matchMeta;
                    // Diagonal is derived from connectivity rather than from the sent diagonal
                    // flag. The next two lines force stopUnloaded and liquids to fixed values and
                    // ignore their fields.
                    NovaConfig.allowDiagonalConnections = m.connectivity > 0;
                    NovaConfig.requireCorrectTool = m.correctTool;
                    NovaConfig.stopAtUnloadedChunks = true;
                    NovaConfig.allowLiquids = false;
                    // Clamped to the same bounds the server handler uses. For example, a
                    // tunnelLength of 0 becomes 1.
                    NovaConfig.connectivity = Math.max(0, Math.min(2, m.connectivity));
                    NovaConfig.oreMatchMode = Math.max(0, Math.min(2, m.oreMatchMode));
                    NovaConfig.tunnelLength = Math.max(1, Math.min(128, m.tunnelLength));
                    NovaConfig.lineLength = Math.max(1, Math.min(256, m.lineLength));
                    NovaConfig.toolDamageReserve = Math.max(0, Math.min(10000, m.toolReserve));
                    NovaConfig.operationQueueSize = Math.max(0, Math.min(8, m.queueSize));
                    NovaConfig.stopOnToolChange = m.stopOnToolChange;
                    NovaConfig.centralizeDrops = m.centralizeDrops;
                    NovaConfig.undoEnabled = m.undoEnabled;
                    // Receives the raw maxTargets and radius, the same values stored above.
                    // Nothing in this handler calls NovaConfig.save().
                    ClientState.setPolicy(m.maxTargets, m.radius);
                }
            });
            return null;
        }
    }
}
