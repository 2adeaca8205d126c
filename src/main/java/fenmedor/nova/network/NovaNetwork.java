/*
 * Owns the mod's single network channel and registers its six message types, each with a fixed
 * discriminator and receiving side. It also offers helpers that send server policy and operation
 * progress to one client player, and one that drops a player's rate-limit windows. sendState
 * reports either an idle READY state or the live counters of the player's current session.
 */
package fenmedor.nova.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayerMP;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.server.OperationSession;
import fenmedor.nova.server.PlayerRuntime;

public final class NovaNetwork {
    public static final SimpleNetworkWrapper CHANNEL =
            NetworkRegistry.INSTANCE.newSimpleChannel("chainminer");
    /**
     * Set on the first register call so that later calls return without registering the messages a
     * second time.
     */
    private static boolean registered;

    private NovaNetwork() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // Discriminators 0 to 5 must stay the same on client and server; the Side argument is the
        // side that receives and handles the message.
        CHANNEL.registerMessage(MessageKeyState.Handler.class, MessageKeyState.class, 0, Side.SERVER);
        CHANNEL.registerMessage(MessageSelection.Handler.class, MessageSelection.class, 1, Side.SERVER);
        CHANNEL.registerMessage(MessageOperationState.Handler.class, MessageOperationState.class, 2, Side.CLIENT);
        CHANNEL.registerMessage(MessageConfigUpdate.Handler.class, MessageConfigUpdate.class, 3, Side.SERVER);
        CHANNEL.registerMessage(MessageServerPolicy.Handler.class, MessageServerPolicy.class, 4, Side.CLIENT);
        CHANNEL.registerMessage(MessageControl.Handler.class, MessageControl.class, 5, Side.SERVER);
    }

    public static void sendPolicy(EntityPlayerMP player) {
        CHANNEL.sendTo(new MessageServerPolicy(true), player);
    }

    public static void sendState(EntityPlayerMP player, PlayerRuntime runtime) {
        OperationSession session = runtime.getSession();
        // With no session, the client gets READY, the runtime's mode and variant, zeroed counters
        // and the global NovaConfig limits.
        if (session == null) {
            CHANNEL.sendTo(new MessageOperationState(OperationStatus.READY, runtime.getMode(),
                    runtime.getVariant(), 0, 0, 0, 0, 0, NovaConfig.maxTargets, NovaConfig.chainRadius), player);
            return;
        }
        // With a session, the limits come from the request's own policy, so the client sees the
        // limits the operation was started with, not the current config.
        CHANNEL.sendTo(new MessageOperationState(
                session.getStatus(),
                session.getRequest().mode,
                session.getRequest().variant,
                session.getScanned(),
                session.getTotalTargets(),
                session.getProcessed(),
                session.getSucceeded(),
                session.getSkipped(),
                session.getRequest().policy.maxTargets,
                session.getRequest().policy.chainRadius), player);
    }

    /**
     * Null-safe; delegates to NetworkRateLimiter.clear with the player's UUID.
     */
    public static void clearRateLimit(EntityPlayerMP player) {
        if (player != null) {
            NetworkRateLimiter.clear(player.func_110124_au());
        }
    }
}
