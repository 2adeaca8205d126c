/*
 * Sends one action byte from the client to the server and applies it to the player's
 * PlayerRuntime. After a rate-limit check, the handler queues a runnable that skips a null player
 * or one with field_70128_L set. Otherwise it calls cancelSession or requestUndo, relays any text
 * from consumeMessage as a prefixed chat line, and pushes fresh state with NovaNetwork.sendState.
 * An action other than CANCEL or UNDO returns early, so neither a chat line nor state is sent.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

import fenmedor.nova.server.MainThreadQueue;
import fenmedor.nova.server.PlayerRuntime;
import fenmedor.nova.server.RuntimeRegistry;

/**
 * Control request from the client: cancel the current session or request an undo.
 * The handler runs the action on the server thread.
 */
public final class MessageControl implements IMessage {
    /**
     * Wire codes for action. The action is written as one byte, so only 0 to 255 round-trips.
     */
    public static final int CANCEL = 0;
    public static final int UNDO = 1;

    private int action;

    public MessageControl() {
    }

    public MessageControl(int action) {
        this.action = action;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        action = buf.readUnsignedByte();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(action);
    }

    public static final class Handler implements IMessageHandler<MessageControl, IMessage> {
        @Override
        public IMessage onMessage(final MessageControl message, final MessageContext context) {
            final EntityPlayerMP player = context.getServerHandler().field_147369_b;
            // Refused when NetworkRateLimiter denies this player under "control" with 10, in which
            // case nothing is queued.
            if (!NetworkRateLimiter.allow(player, "control", 10)) {
                return null;
            }
            MainThreadQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    if (player == null || player.field_70128_L) {
                        return;
                    }
                    PlayerRuntime runtime = RuntimeRegistry.get(player);
                    if (message.action == MessageControl.CANCEL) {
                        runtime.cancelSession(player);
                    } else if (message.action == MessageControl.UNDO) {
                        runtime.requestUndo(player);
                    } else {
                        return;
                    }
                    // Read after the action so it picks up whatever text cancelSession or
                    // requestUndo left behind. An empty string means no chat line is sent.
                    String text = runtime.consumeMessage();
                    if (!text.isEmpty()) {
                        player.func_145747_a(new ChatComponentText("[ChainMiner] " + text));
                    }
                    NovaNetwork.sendState(player, runtime);
                }
            });
            return null;
        }
    }
}
