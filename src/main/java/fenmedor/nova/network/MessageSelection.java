/*
 * Lets a client choose a mode and variant for its runtime. The handler rate-limits under
 * "selection" with 20. On the server thread it then ignores the request while the player's runtime
 * has a session, replaces a mode that NovaConfig does not enable with PLANE, resolves the variant
 * id against that mode, and calls select.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;
import fenmedor.nova.server.MainThreadQueue;
import fenmedor.nova.server.RuntimeRegistry;

public final class MessageSelection implements IMessage {
    private int mode;
    private int variant;

    public MessageSelection() {
    }

    public MessageSelection(Mode mode, Variant variant) {
        this.mode = mode.getNetworkId();
        this.variant = variant.getNetworkId();
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        mode = buf.readInt();
        variant = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(mode);
        buf.writeInt(variant);
    }

    public static final class Handler implements IMessageHandler<MessageSelection, IMessage> {
        @Override
        public IMessage onMessage(final MessageSelection message, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            if (!NetworkRateLimiter.allow(player, "selection", 20)) {
                return null;
            }
            MainThreadQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    // The session is checked on the server thread, not when the packet arrives, so
                    // a session that started in between still blocks the change.
                    if (player == null || RuntimeRegistry.get(player).getSession() != null) {
                        return;
                    }
                    Mode selectedMode = Mode.byNetworkId(message.mode);
                    if (!NovaConfig.isModeEnabled(selectedMode)) {
                        selectedMode = Mode.PLANE;
                    }
                    // An unknown id falls back to the first variant of selectedMode, but a known
                    // id is kept even if its mode differs. For example, a disabled mode with
                    // variant 12 still yields TUNNEL_2X2 alongside PLANE.
                    Variant selectedVariant = Variant.byNetworkId(message.variant, selectedMode);
                    RuntimeRegistry.get(player).select(selectedMode, selectedVariant);
                }
            });
            return null;
        }
    }
}
