// Stand-in for IC2's API type ElectricItem (an optional mod), for running the mod outside the game:
// its manager keeps each stack's charge.
package ic2.api.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class ElectricItem {
    public static final Manager manager = new Manager();

    public static final class Manager {
        private final Map<ItemStack, Double> charges = new IdentityHashMap<ItemStack, Double>();

        public void setCharge(ItemStack stack, double charge) { charges.put(stack, charge); }

        public double getCharge(ItemStack stack) {
            Double charge = charges.get(stack);
            return charge == null ? 0.0D : charge;
        }
    }
}
