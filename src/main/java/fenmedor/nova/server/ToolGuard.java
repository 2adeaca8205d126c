/*
 * Static checks on a held item stack: whether it still matches the stack an operation began with,
 * and whether it keeps a durability or energy reserve. The energy check reaches the ic2 electric
 * item API by reflection and passes whenever that API is absent or any step fails.
 */
package fenmedor.nova.server;

import java.lang.reflect.Method;

import net.minecraft.item.ItemStack;

public final class ToolGuard {
    private ToolGuard() {}

    public static boolean sameTool(ItemStack initial, ItemStack current) {
        // Two nulls match; a null and a stack do not.
        if (initial == null || current == null) return initial == current;
        return initial.func_77973_b() == current.func_77973_b()
            && ItemStack.func_77970_a(initial, current);
    }

    public static boolean hasDurabilityReserve(ItemStack stack, int reserve, int reservePercent) {
        if (stack == null || !stack.func_77984_f()) return true;
        int remaining = stack.func_77958_k() - stack.func_77960_j();
        // The stricter of the absolute and rounded-up percentage reserves wins: with func_77958_k
        // 250, reservePercent 5 and reserve 10 the threshold is ceil(12.5) = 13, so at least 14
        // must remain.
        int percentageReserve = (int) Math.ceil(stack.func_77958_k() * Math.max(0, reservePercent) / 100.0);
        return remaining > Math.max(Math.max(0, reserve), percentageReserve);
    }

    public static boolean hasEnergyReserve(ItemStack stack, int reservePercent) {
        if (stack == null || reservePercent <= 0) return true;
        try {
            Class<?> electricItem = Class.forName("ic2.api.item.IElectricItem", false, ToolGuard.class.getClassLoader());
            if (!electricItem.isInstance(stack.func_77973_b())) return true;

            Class<?> electric = Class.forName("ic2.api.item.ElectricItem", false, ToolGuard.class.getClassLoader());
            Object manager = electric.getField("manager").get(null);
            Method getCharge = manager.getClass().getMethod("getCharge", ItemStack.class);
            Method getMaxCharge = electricItem.getMethod("getMaxCharge", ItemStack.class);
            double charge = ((Number) getCharge.invoke(manager, stack)).doubleValue();
            double maxCharge = ((Number) getMaxCharge.invoke(stack.func_77973_b(), stack)).doubleValue();
            // A non-positive maximum passes; otherwise the charge percentage must exceed the
            // reserve, so 3000 of 10000 passes 25 but not 30.
            return maxCharge <= 0.0 || charge / maxCharge * 100.0 > reservePercent;
        } catch (ClassNotFoundException ignored) {
            return true;
        } catch (LinkageError ignored) {
            return true;
        } catch (ReflectiveOperationException ignored) {
            return true;
        } catch (RuntimeException ignored) {
            return true;
        }
    }
}
