/*
 * Carries a snapshot of a running operation from the server to the client: status, mode, variant
 * and seven counters or limits, all as ints in one fixed order. The constructor encodes status by
 * ordinal and encodes mode and variant by their network ids. The handler queues on
 * ClientTaskQueue, decodes those three back with fallbacks, and passes everything to
 * ClientState.update.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import fenmedor.nova.client.ClientState;
import fenmedor.nova.client.ClientTaskQueue;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.Variant;

public final class MessageOperationState implements IMessage {
    private int status;
    private int mode;
    private int variant;
    private int scanned;
    private int targets;
    private int processed;
    private int succeeded;
    private int skipped;
    private int limit;
    private int radius;

    public MessageOperationState() {
    }

    public MessageOperationState(OperationStatus status, Mode mode, Variant variant, int scanned, int targets,
            int processed, int succeeded, int skipped, int limit, int radius) {
        // Status travels as ordinal(), so OperationStatus must have the same order on both ends.
        this.status = status.ordinal();
        this.mode = mode.getNetworkId();
        this.variant = variant.getNetworkId();
        this.scanned = scanned;
        this.targets = targets;
        this.processed = processed;
        this.succeeded = succeeded;
        this.skipped = skipped;
        this.limit = limit;
        this.radius = radius;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Read order must match toBytes: ten ints, 40 bytes in total.
        status = buf.readInt();
        mode = buf.readInt();
        variant = buf.readInt();
        scanned = buf.readInt();
        targets = buf.readInt();
        processed = buf.readInt();
        succeeded = buf.readInt();
        skipped = buf.readInt();
        limit = buf.readInt();
        radius = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(status);
        buf.writeInt(mode);
        buf.writeInt(variant);
        buf.writeInt(scanned);
        buf.writeInt(targets);
        buf.writeInt(processed);
        buf.writeInt(succeeded);
        buf.writeInt(skipped);
        buf.writeInt(limit);
        buf.writeInt(radius);
    }

    public static final class Handler implements IMessageHandler<MessageOperationState, IMessage> {
        @Override
        public IMessage onMessage(final MessageOperationState message, MessageContext ctx) {
            ClientTaskQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    OperationStatus[] statuses = OperationStatus.values();
                    // A status of -1, or any value at or past the enum's length, decodes as READY
                    // rather than throwing.
                    OperationStatus status = message.status >= 0 && message.status < statuses.length
                            ? statuses[message.status] : OperationStatus.READY;
                    // Decoding, including the fallback for an unknown id, is left to
                    // Mode.byNetworkId.
                    Mode mode = Mode.byNetworkId(message.mode);
                    // An unknown variant id becomes the first variant of mode. A known id is kept
                    // even if its mode differs.
                    Variant variant = Variant.byNetworkId(message.variant, mode);
                    // The counters pass through unchecked; only status, mode and variant are
                    // validated.
                    ClientState.update(status, mode, variant, message.scanned, message.targets, message.processed,
                            message.succeeded, message.skipped, message.limit, message.radius);
                }
            });
            return null;
        }
    }
}
