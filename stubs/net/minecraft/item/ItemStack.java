// Stand-in for the game's ItemStack, for running the mod outside the game. Its tag is a plain
// string in place of the game's tag compound.
package net.minecraft.item;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private int damage;
    public String tag;

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.field_77994_a = size;
        this.damage = damage;
    }

    public Item func_77973_b() { return item; }
    public int func_77960_j() { return damage; }
    public void setItemDamage(int value) { damage = value; }
    public int func_77958_k() { return item.getMaxDamage(); }
    public boolean func_77984_f() { return item.getMaxDamage() > 0; }
    public int func_77976_d() { return item.getItemStackLimit(); }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, damage);
        copy.tag = tag;
        return copy;
    }

    /** Same item and damage. */
    public boolean func_77969_a(ItemStack other) {
        return other != null && item == other.item && damage == other.damage;
    }

    /** Both tags equal (both absent counts as equal). */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }
}
