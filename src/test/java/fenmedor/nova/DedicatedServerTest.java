/*
 * Checks that a dedicated server loads CommonProxy and still runs a plane operation for a remote
 * client, whose modifier message is delivered by calling the handler directly.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;

import fenmedor.nova.network.MessageKeyState;

/** A dedicated server loads CommonProxy, and a remote client's modifier and break still make a plane. */
class DedicatedServerTest {
    @TempDir File dir;

    @Test
    void commonProxyServesARemoteClient() throws Exception {
        // Side.SERVER without single player creates no client, so Game.mc stays null and every
        // tick runs only the server.
        Game game = new Game(dir, Side.SERVER, false);
        assertSame(CommonProxy.class, FenmeDorNova.proxy.getClass());
        game.fill(-4, 60, -4, 4, 64, 4, Game.stone);
        // No client exists to send the modifier state, so the server handler is invoked with a
        // context built from the player's field_71135_a.
        new MessageKeyState.Handler().onMessage(new MessageKeyState(true), new MessageContext(game.player.field_71135_a, Side.SERVER));
        game.tick();
        game.mine(0, 64, 0, 1);
        assertEquals(0, game.count(Game.stone, -1, 64, -1, 1, 64, 1));
        // All nine stone blocks of the top layer are gone, and their drops add up to nine stone
        // items.
        assertEquals(9, game.dropped(Game.stone));
    }
}
