/*
 * Rechecks a position against the operation policy just before an action runs. Both checks share
 * null guards, a height range from 0 up to func_72800_K(), an optional loaded-chunk test, a
 * non-air test and BlockFilter. canTarget then adds the liquid, func_149712_f, func_72962_a,
 * func_82247_a and optional correct-tool checks used for breaking. canInteract ends with
 * func_72962_a and func_82247_a on the clicked face.
 */
package fenmedor.nova.server;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;

import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.OperationPolicy;

/** Revalidates stable server state before an action executes. */
public final class HarvestPolicy {

    private HarvestPolicy() {}

    public static boolean canTarget(EntityPlayer player, BlockPosKey pos, boolean geometric,
        OperationPolicy policy) {
        if (player == null || pos == null || player.field_70170_p == null || policy == null) {
            return false;
        }
        World world = player.field_70170_p;
        if (pos.y < 0 || pos.y >= world.func_72800_K()) {
            return false;
        }
        // With stopAtUnloadedChunks off, the block is read without first testing the position with
        // func_72899_e.
        if (policy.stopAtUnloadedChunks && !world.func_72899_e(pos.x, pos.y, pos.z)) {
            return false;
        }
        Block block = world.func_147439_a(pos.x, pos.y, pos.z);
        if (block == null || block.isAir(world, pos.x, pos.y, pos.z)) {
            return false;
        }
        if (!BlockFilter.allows(block, policy.blockBlacklist, policy.blockWhitelist)) {
            return false;
        }
        // Liquids are refused unless allowLiquids is set; a null material is treated as not
        // liquid.
        if (!policy.allowLiquids && block.func_149688_o() != null && block.func_149688_o().func_76224_d()) {
            return false;
        }
        // Only a negative value is refused; zero passes.
        if (block.func_149712_f(world, pos.x, pos.y, pos.z) < 0.0F) {
            return false;
        }
        if (!world.func_72962_a(player, pos.x, pos.y, pos.z)) {
            return false;
        }
        ItemStack held = player.func_71045_bC();
        // Face 1 is passed here, whereas canInteract passes the request's face.
        if (!player.func_82247_a(pos.x, pos.y, pos.z, 1, held)) {
            return false;
        }
        // ForgeHooks.canHarvestBlock is consulted, with the live metadata, only when
        // requireCorrectTool is set.
        if (policy.requireCorrectTool) {
            int meta = world.func_72805_g(pos.x, pos.y, pos.z);
            if (!ForgeHooks.canHarvestBlock(block, player, meta)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canInteract(EntityPlayer player, BlockPosKey pos, int face,
        OperationPolicy policy) {
        if (player == null || pos == null || player.field_70170_p == null || policy == null) {
            return false;
        }
        World world = player.field_70170_p;
        if (pos.y < 0 || pos.y >= world.func_72800_K()) {
            return false;
        }
        if (policy.stopAtUnloadedChunks && !world.func_72899_e(pos.x, pos.y, pos.z)) {
            return false;
        }
        Block block = world.func_147439_a(pos.x, pos.y, pos.z);
        if (block == null || block.isAir(world, pos.x, pos.y, pos.z)) {
            return false;
        }
        if (!BlockFilter.allows(block, policy.blockBlacklist, policy.blockWhitelist)) {
            return false;
        }
        ItemStack held = player.func_71045_bC();
        if (!world.func_72962_a(player, pos.x, pos.y, pos.z)) {
            return false;
        }
        // No liquid, func_149712_f or tool check applies to interaction.
        return player.func_82247_a(pos.x, pos.y, pos.z, face, held);
    }
}
