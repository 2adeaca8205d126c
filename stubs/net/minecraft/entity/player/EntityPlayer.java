// Stand-in for the game's EntityPlayer, for running the mod outside the game. Chat lines are kept
// so a run can print them; the op check asks the running server's op list.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayer extends Entity {
    public final String name;
    public int field_71093_bK;
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    public Container field_71069_bz = new Container();
    public boolean allowEdit = true;
    public final List<String> chat = new ArrayList<String>();

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        field_71093_bK = world.field_73011_w.field_76574_g;
    }

    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }
    public boolean func_82247_a(int x, int y, int z, int side, ItemStack stack) { return allowEdit; }
    public void func_145747_a(IChatComponent message) { chat.add(message.func_150260_c()); }

    public boolean func_70003_b(int level, String command) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server != null && server.func_71203_ab().ops.contains(name);
    }
}
