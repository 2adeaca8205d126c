/*
 * Decides whether a block may be acted on. Protected blocks and blocks whose registry key is not a
 * String are refused. The lowercased key is then matched against comma-separated blacklist and
 * whitelist rules; the blacklist wins, and a blank whitelist admits everything.
 */
package fenmedor.nova.server;

import java.util.Locale;

import net.minecraft.block.Block;

import fenmedor.nova.api.ChainMinerApi;

/** Shared safety filter for interaction and destructive modes. */
public final class BlockFilter {

    private BlockFilter() {}

    public static boolean allows(Block block, String blacklist, String whitelist) {
        if (ChainMinerApi.isProtected(block)) {
            return false;
        }
        Object id = block == null ? null : Block.field_149771_c.func_148750_c(block);
        if (!(id instanceof String)) {
            return false;
        }
        String name = ((String) id).toLowerCase(Locale.ROOT);
        if (matches(name, blacklist)) {
            return false;
        }
        return isBlank(whitelist) || matches(name, whitelist);
    }

    private static boolean matches(String name, String rules) {
        if (isBlank(rules)) {
            return false;
        }
        // Rules are lowercased like the name, so matching ignores case; empty entries from stray
        // commas are skipped.
        String[] entries = rules.toLowerCase(Locale.ROOT).split(",");
        for (String entry : entries) {
            String rule = entry.trim();
            if (rule.isEmpty()) {
                continue;
            }
            // Handled first because a lone star would make the substring call below throw, with
            // start 1 and end 0.
            if ("*".equals(rule)) {
                return true;
            }
            // A star only counts at either end. "minecraft:*_ore" is compared exactly, "*_ore"
            // matches any key ending in _ore, and "**" leaves an empty value that every key
            // contains.
            boolean prefix = rule.startsWith("*");
            boolean suffix = rule.endsWith("*");
            String value = rule.substring(prefix ? 1 : 0, rule.length() - (suffix ? 1 : 0));
            if (prefix && suffix && name.contains(value)) return true;
            if (prefix && name.endsWith(value)) return true;
            if (suffix && name.startsWith(value)) return true;
            if (!prefix && !suffix && name.equals(rule)) return true;
        }
        return false;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
