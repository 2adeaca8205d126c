// Stand-in for IC2's API type IElectricItem (an optional mod), for running the mod outside the game.
package ic2.api.item;

import net.minecraft.item.ItemStack;

public interface IElectricItem {
    double getMaxCharge(ItemStack stack);
}
