/*
 * Counts messages per player and channel in fixed one-second windows and says whether each message
 * stays under a per-second limit. Windows live in one shared concurrent map keyed by the player's
 * UUID text, a colon, then the channel, so clear can drop all of a player's windows by prefix.
 */
package fenmedor.nova.network;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.entity.player.EntityPlayerMP;

final class NetworkRateLimiter {
    private static final ConcurrentMap<String, Window> WINDOWS = new ConcurrentHashMap<>();

    private NetworkRateLimiter() {
    }

    /**
     * A null player is always refused; otherwise the call both counts the message and answers.
     */
    static boolean allow(EntityPlayerMP player, String channel, int perSecond) {
        if (player == null) {
            return false;
        }
        UUID id = player.func_110124_au();
        String key = id.toString() + ':' + channel;
        long second = System.currentTimeMillis() / 1000L;
        Window current = WINDOWS.get(key);
        // A window from an earlier wall-clock second is replaced, not reset, so counting restarts
        // each second; with perSecond 5, the sixth call in one second sees 6 and is refused.
        if (current == null || current.second != second) {
            current = new Window(second);
            WINDOWS.put(key, current);
        }
        return current.count.incrementAndGet() <= perSecond;
    }

    static void clear(UUID id) {
        if (id == null) {
            return;
        }
        String prefix = id.toString() + ':';
        // Removing while iterating the key set of a ConcurrentHashMap is allowed and throws no
        // ConcurrentModificationException.
        for (String key : WINDOWS.keySet()) {
            if (key.startsWith(prefix)) {
                WINDOWS.remove(key);
            }
        }
    }

    private static final class Window {
        final long second;
        final AtomicInteger count = new AtomicInteger();

        Window(long second) {
            this.second = second;
        }
    }
}
