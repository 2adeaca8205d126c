// Stand-in for Forge's OreDictionary, for running the mod outside the game: names registered for
// an item and damage.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/**
 * Ore ids here are the list position of a name's first registration, so unlike Forge's consecutive
 * ids they skip numbers when names repeat.
 */
public class OreDictionary {
    private static final List<String> NAMES = new ArrayList<String>();
    private static final List<ItemStack> STACKS = new ArrayList<ItemStack>();

    public static void registerOre(String name, ItemStack stack) {
        NAMES.add(name);
        STACKS.add(stack);
    }

    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < STACKS.size(); i++) {
            int id = NAMES.indexOf(NAMES.get(i));
            if (STACKS.get(i).func_77969_a(stack) && !ids.contains(id)) ids.add(id);
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result;
    }

    public static String getOreName(int id) { return id >= 0 && id < NAMES.size() ? NAMES.get(id) : "Unknown"; }
}
