/*
 * Reports whether the client's modifier key is held. The handler drops the message when
 * NetworkRateLimiter refuses this player under "key" with 40. Otherwise it queues a runnable that
 * stores the flag with setModifierDown on the player's runtime, and no reply is sent.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.server.MainThreadQueue;
import fenmedor.nova.server.RuntimeRegistry;

public final class MessageKeyState implements IMessage {
    private boolean down;

    public MessageKeyState() {
    }

    public MessageKeyState(boolean down) {
        this.down = down;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        down = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(down);
    }

    public static final class Handler implements IMessageHandler<MessageKeyState, IMessage> {
        @Override
        public IMessage onMessage(final MessageKeyState message, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (!NetworkRateLimiter.allow(player, "key", 40)) {
                return null;
            }
            MainThreadQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    // A null player is skipped, so that key change is not recorded.
                    if (player != null) {
                        RuntimeRegistry.get(player).setModifierDown(message.down);
                    }
                }
            });
            return null;
        }
    }
}
