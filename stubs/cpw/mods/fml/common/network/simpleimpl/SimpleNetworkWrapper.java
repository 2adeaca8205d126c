// Stand-in for FML's SimpleNetworkWrapper, for running the mod outside the game. A message sent
// to one side is written with toBytes behind its discriminator, read back into a new message made
// by its no-arg constructor, and handed to the handler registered for that side; a non-null reply
// goes back the other way. The server's messages reach the client only where the target player
// is the client's own.
package cpw.mods.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

public class SimpleNetworkWrapper {
    private static final class Registration {
        final Class<? extends IMessageHandler<?, ?>> handler;
        final Class<? extends IMessage> type;
        final Side side;

        Registration(Class<? extends IMessageHandler<?, ?>> handler, Class<? extends IMessage> type, Side side) {
            this.handler = handler;
            this.type = type;
            this.side = side;
        }
    }

    private final String name;
    private final Map<Integer, Registration> byId = new HashMap<Integer, Registration>();
    private final Map<Class<?>, Integer> ids = new HashMap<Class<?>, Integer>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int id, Side side) {
        byId.put(id, new Registration(handler, type, side));
        ids.put(type, id);
    }

    /** Sent by the client's player to the server. */
    public void sendToServer(IMessage message) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || !(mc.field_71439_g instanceof EntityPlayerMP)) return;
        deliver(message, Side.SERVER, (EntityPlayerMP) mc.field_71439_g);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g == player) deliver(message, Side.CLIENT, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(IMessage message, Side to, EntityPlayerMP player) {
        Integer id = ids.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        Registration registration = byId.get((int) buf.readUnsignedByte());
        if (registration.side != to) return;
        try {
            IMessage received = registration.type.newInstance();
            received.fromBytes(buf);
            IMessageHandler handler = registration.handler.newInstance();
            IMessage reply = handler.onMessage(received, new MessageContext(player.field_71135_a, to));
            if (reply == null) return;
            if (to == Side.SERVER) sendTo(reply, player); else sendToServer(reply);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
