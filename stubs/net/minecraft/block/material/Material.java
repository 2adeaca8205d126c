// Stand-in for the game's Material, for running the mod outside the game.
package net.minecraft.block.material;

public class Material {
    public static final Material air = new Material(false, true);
    public static final Material rock = new Material(false, false);
    public static final Material water = new Material(true, true);

    private final boolean liquid;
    private final boolean replaceable;

    public Material(boolean liquid, boolean replaceable) {
        this.liquid = liquid;
        this.replaceable = replaceable;
    }

    public boolean func_76224_d() { return liquid; }
    public boolean func_76222_j() { return replaceable; }
}
