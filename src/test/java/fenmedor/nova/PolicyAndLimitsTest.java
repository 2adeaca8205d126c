/*
 * Checks, against a client-side game that is not single-player, who may change the shared limits
 * and what the server sends back. It also covers what a logout, a login or a server stop resets,
 * and how incoming selections are rate-limited. start builds a fresh Game in a temporary directory
 * before each test. requestUpdate sends a config-update request and ticks once, so the server's
 * reply has reached ClientState before any assertion reads it. The rate-limit test first waits for
 * the early part of a wall-clock second so that its whole burst falls into one window.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.server.MinecraftServer;

import fenmedor.nova.client.ClientState;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.MessageConfigUpdate;
import fenmedor.nova.network.MessageSelection;
import fenmedor.nova.network.NovaNetwork;

/** Jobs 18, 20 and 22 on a server that is not single-player: who may change the policy, what a logout or stop drops, the rate limits. */
class PolicyAndLimitsTest {
    @TempDir File dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir, Side.CLIENT, false);
    }

    /** The client asks for maxTargets 10 and radius 500; its own values stay as they were. */
    void requestUpdate() {
        // Small values are planted in the client's policy, so a later reading of 4096 or 32 can
        // only have come from a policy the server sent back.
        ClientState.setPolicy(1, 1);
        NovaConfig.maxTargets = 10;
        NovaConfig.chainRadius = 500;
        NovaNetwork.CHANNEL.sendToServer(new MessageConfigUpdate(true));
        // The message already holds 10 and 500 when it is sent, so putting 4096 and 32 back here
        // lets the assertions tell the server's write apart from the test's own.
        NovaConfig.maxTargets = 4096;
        NovaConfig.chainRadius = 32;
        game.tick();
    }

    @Test
    void onlyAnOpChangesThePolicyClampedAndSavedAndEveryoneGetsItBack() throws Exception {
        requestUpdate();
        // The player is not yet an op, so the request is refused and the limit stays at 4096, yet
        // the client still receives the current policy.
        assertEquals(4096, NovaConfig.maxTargets);
        assertEquals(4096, ClientState.getActiveLimit());

        game.server.func_71203_ab().ops.add("Player");
        requestUpdate();
        // As an op the request is applied but clamped: 10 targets is raised to 32, and radius 500
        // is lowered to 128.
        assertEquals(32, NovaConfig.maxTargets);
        assertEquals(128, NovaConfig.chainRadius);
        assertEquals(32, ClientState.getActiveLimit());
        assertEquals(128, ClientState.getActiveRadius());
        assertTrue(new String(Files.readAllBytes(game.config.toPath()), StandardCharsets.UTF_8).contains("gameplay.maxTargets=32\n"));
    }

    @Test
    void thePolicyIsSentAtLogin() {
        game.server.logout(game.player);
        ClientState.setPolicy(1, 1);
        // The radius is changed while the player is logged out, so 77 can only reach the client
        // through the policy sent at login.
        NovaConfig.chainRadius = 77;
        game.server.login(game.player);
        game.tick();
        assertEquals(77, ClientState.getActiveRadius());
    }

    /**
     * Polls in 5 ms sleeps until the clock is within the first 200 ms of a second, so the 21
     * messages below are counted in one per-second window.
     */
    static void startOfASecond() throws InterruptedException {
        while (System.currentTimeMillis() % 1000 > 200) Thread.sleep(5);
    }

    @Test
    void eachChannelIsLimitedPerSecondAndALogoutDropsTheWindowsAndRuntime() throws Exception {
        startOfASecond();
        // Twenty selections fill this channel's window, so the 21st (CUBE_9) is dropped and the
        // variant stays PLANE_5. The modifier travels on another channel and still gets through.
        for (int i = 0; i < 20; i++) NovaNetwork.CHANNEL.sendToServer(new MessageSelection(Mode.PLANE, Variant.PLANE_5));
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(Mode.CUBE, Variant.CUBE_9));
        game.holdModifier();
        assertEquals(Variant.PLANE_5, game.runtime().getVariant());
        assertTrue(game.runtime().isModifierDown());

        // Logging out and back in resets the runtime to PLANE / PLANE_3 with the modifier up, and
        // empties the window, so one more CUBE_9 is accepted.
        game.server.logout(game.player);
        game.server.login(game.player);
        assertEquals(Mode.PLANE, game.runtime().getMode());
        assertEquals(Variant.PLANE_3, game.runtime().getVariant());
        assertFalse(game.runtime().isModifierDown());
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(Mode.CUBE, Variant.CUBE_9));
        game.tick();
        assertEquals(Variant.CUBE_9, game.runtime().getVariant());
    }

    @Test
    void aServerStopDropsTasksThatHadNotRun() {
        // One client tick sends the modifier press, but the server never runs its task before it
        // stops. A new server logging the same player in and ticking therefore finds the modifier
        // still up.
        game.press(Game.MODIFIER);
        Game.mc.tick();
        game.server.stop();
        MinecraftServer next = new MinecraftServer(false);
        next.login(game.player);
        next.tick();
        assertFalse(game.runtime().isModifierDown());
    }
}
