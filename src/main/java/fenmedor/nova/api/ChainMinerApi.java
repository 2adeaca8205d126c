/*
 * Static registry that collects ore rules and protected blocks for later reading. Registration is
 * synchronized and replaces the whole collection with a new unmodifiable copy, so readers take no
 * lock and see either the old collection or the new one.
 */
package fenmedor.nova.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public final class ChainMinerApi {
    public interface OreRule {
        boolean isOre(World world, int x, int y, int z);
        String materialKey(World world, int x, int y, int z);
    }

    /**
     * Volatile, so a swapped-in collection is visible at once to readers on other threads.
     */
    private static volatile List<OreRule> oreRules = Collections.emptyList();
    private static volatile Set<Block> protectedBlocks = Collections.emptySet();

    private ChainMinerApi() {}

    public static synchronized void registerOreRule(OreRule rule) {
        // Null rules and rules already present (by equals) are ignored, so registering a rule
        // twice keeps one entry, in the order of first registration.
        if (rule == null || oreRules.contains(rule)) return;
        List<OreRule> copy = new ArrayList<OreRule>(oreRules);
        copy.add(rule);
        oreRules = Collections.unmodifiableList(copy);
    }

    public static synchronized void registerProtectedBlock(Block block) {
        if (block == null || protectedBlocks.contains(block)) return;
        Set<Block> copy = new HashSet<Block>(protectedBlocks);
        copy.add(block);
        protectedBlocks = Collections.unmodifiableSet(copy);
    }

    public static List<OreRule> oreRules() { return oreRules; }
    public static boolean isProtected(Block block) { return protectedBlocks.contains(block); }
}
