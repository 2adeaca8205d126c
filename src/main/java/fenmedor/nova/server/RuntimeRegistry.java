/*
 * Keeps one PlayerRuntime per player UUID in a static map, creating it on first lookup;
 * ServerEvents removes the entry at logout.
 */
package fenmedor.nova.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

public final class RuntimeRegistry {
    private static final Map<UUID, PlayerRuntime> RUNTIMES = new HashMap<UUID, PlayerRuntime>();

    private RuntimeRegistry() {}

    /**
     * Never returns null; repeated calls for the same UUID share one runtime, so state carries
     * across events and ticks.
     */
    public static PlayerRuntime get(EntityPlayerMP player) {
        UUID id = player.func_110124_au();
        PlayerRuntime runtime = RUNTIMES.get(id);
        if (runtime == null) {
            runtime = new PlayerRuntime();
            RUNTIMES.put(id, runtime);
        }
        return runtime;
    }

    public static void remove(EntityPlayerMP player) {
        if (player != null) RUNTIMES.remove(player.func_110124_au());
    }

    public static void clear() {
        RUNTIMES.clear();
    }
}
