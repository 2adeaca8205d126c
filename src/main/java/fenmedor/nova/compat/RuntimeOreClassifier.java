/*
 * Decides whether a world position holds an ore and derives a string key for its material. isOre
 * tries rules registered through ChainMinerApi first, then vanilla ore classes, mod ore classes
 * resolved by name in the constructor, GregTech class-name matches, ore dictionary names and
 * finally the block's registry name, stopping at the first positive answer. getMaterialKey only
 * continues once isOre agrees, then prefers a rule's key, a tile-entity field read by reflection,
 * the alphabetically first "ore" dictionary name, and last a registry-name-plus-metadata string.
 * The class lists are filled once in the constructor and only read afterwards. Runtime exceptions
 * from rules and lookups are swallowed, so a failing source simply hands over to the next one.
 */
package fenmedor.nova.compat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.block.BlockOre;
import net.minecraft.block.BlockRedstoneOre;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

import fenmedor.nova.api.ChainMinerApi;

public final class RuntimeOreClassifier implements OreClassifier {
   /**
    * Only classes that could be loaded are kept, so either list may be empty when the mods in
    * question are absent.
    */
   private final List<Class<?>> blockTypes = new ArrayList<>();
   private final List<Class<?>> tileTypes = new ArrayList<>();

   /**
    * Each name is resolved independently; a name that cannot be resolved is skipped without
    * affecting the others.
    */
   public RuntimeOreClassifier() {
      this.addBlock("gregtech.common.blocks.GT_Block_Ores");
      this.addBlock("gregtech.common.blocks.BlockOresAbstract");
      this.addBlock("gregtech.common.blocks.GTBlockOre");
      this.addBlock("gregtech.common.blocks.BlockOresAbstractLegacy");
      this.addBlock("gregtech.common.blocks.BlockOresLegacy");
      this.addTile("gregtech.common.blocks.GT_TileEntity_Ores");
      this.addTile("gregtech.common.blocks.TileEntityOres");
      this.addBlock("bartworks.system.material.BWMetaGeneratedSmallOres");
      this.addBlock("bartworks.system.material.BWMetaGeneratedOres");
      this.addTile("bartworks.system.material.BWTileEntityMetaGeneratedOre");
      this.addTile("bartworks.system.material.BWTileEntityMetaGeneratedSmallOre");
      this.addBlock("gtPlusPlus.core.block.base.BlockBaseOre");
      this.addBlock("appeng.block.solids.OreQuartz");
      this.addBlock("appeng.block.solids.OreQuartzCharged");
      this.addBlock("ganymedes01.etfuturum.blocks.ores.BlockOreNetherGold");
      this.addBlock("ganymedes01.etfuturum.blocks.BlockAncientDebris");
      this.addBlock("ganymedes01.etfuturum.blocks.ores.BaseDeepslateOre");
      this.addBlock("ganymedes01.etfuturum.blocks.ores.modded.BlockGeneralModdedDeepslateOre");
   }

   public boolean isOre(World world, int x, int y, int z) {
      if (world == null) {
         return false;
      } else {
         // A rule that throws is treated as not matching, and the remaining rules are still asked.
         for (ChainMinerApi.OreRule rule : ChainMinerApi.oreRules()) {
            try {
               if (rule.isOre(world, x, y, z)) {
                  return true;
               }
            } catch (RuntimeException ignored) {
            }
         }

         Block block = world.func_147439_a(x, y, z);
         // Null or air positions are never ores.
         if (block != null && !block.isAir(world, x, y, z)) {
            // Vanilla ore blocks short-circuit to true in the else branch.
            if (!(block instanceof BlockOre) && !(block instanceof BlockRedstoneOre)) {
               for (Class<?> type : this.blockTypes) {
                  if (type.isInstance(block)) {
                     return true;
                  }
               }

               // Walks the class hierarchy comparing names, so it can match a block whose GregTech
               // ancestor has one of these names even when that class is not among the resolved
               // blockTypes.
               if (looksLikeKnownGregTechOreBlock(block)) {
                  return true;
               } else {
                  // Tile checks happen only when a tile entity exists; the ore dictionary check
                  // below runs either way.
                  TileEntity tile = world.func_147438_o(x, y, z);
                  if (tile != null) {
                     for (Class<?> tileType : this.tileTypes) {
                        if (tileType.isInstance(tile)) {
                           return true;
                        }
                     }

                     if (looksLikeKnownGregTechOreTile(tile)) {
                        return true;
                     }
                  }

                  // The block's metadata is used as the item damage, so one block id can be an ore
                  // for some metadata values and not others.
                  if (this.matchesOreDictionary(block, world.func_72805_g(x, y, z))) {
                     return true;
                  } else {
                     // Last resort: guess from the block's registry name
                     Object name = Block.field_149771_c.func_148750_c(block);
                     if (name instanceof String) {
                        String lower = ((String)name).toLowerCase();
                        return lower.endsWith("_ore")
                           || lower.endsWith(".ore")
                           || lower.contains(":ore_")
                           || lower.endsWith(":ore")
                           || lower.endsWith("ancient_debris");
                     } else {
                        return false;
                     }
                  }
               }
            } else {
               return true;
            }
         } else {
            return false;
         }
      }
   }

   public String getMaterialKey(World world, int x, int y, int z) {
      // Non-ores always get the empty string, so callers can test for emptiness.
      if (!this.isOre(world, x, y, z)) {
         return "";
      } else {
         for (ChainMinerApi.OreRule rule : ChainMinerApi.oreRules()) {
            try {
               if (rule.isOre(world, x, y, z)) {
                  // A matching rule that returns a null or empty key does not end the search;
                  // later rules and the remaining sources are still tried.
                  String key = rule.materialKey(world, x, y, z);
                  if (key != null && !key.isEmpty()) {
                     return key;
                  }
               }
            } catch (RuntimeException ignored) {
            }
         }

         Block block = world.func_147439_a(x, y, z);
         int meta = world.func_72805_g(x, y, z);
         TileEntity tile = world.func_147438_o(x, y, z);
         // A reflected tile-entity key takes precedence over ore dictionary names.
         String reflective = reflectedMaterialKey(tile);
         if (reflective != null) {
            return reflective;
         } else {
            try {
               Item item = Item.func_150898_a(block);
               if (item != null) {
                  int[] ids = OreDictionary.getOreIDs(new ItemStack(item, 1, meta));
                  // Alphabetically first "ore*" entry gives a stable key
                  String best = null;

                  for (int id : ids) {
                     String name = OreDictionary.getOreName(id);
                     if (name != null) {
                        String lower = name.toLowerCase(Locale.ROOT);
                        // Keeps the smallest lower-cased name starting with "ore", e.g.
                        // "oreCopper" and "oreAnyCopper" give "oreanycopper", so the result does
                        // not depend on the order of the ids.
                        if (lower.startsWith("ore") && (best == null || lower.compareTo(best) < 0)) {
                           best = lower;
                        }
                     }
                  }

                  if (best != null) {
                     return best;
                  }
               }
            } catch (RuntimeException ignored) {
            }

            Object registryName = Block.field_149771_c.func_148750_c(block);
            // String.valueOf turns a null registry name into "null"; otherwise this yields e.g.
            // "minecraft:stone#0", so different metadata values get different keys.
            return String.valueOf(registryName) + "#" + meta;
         }
      }
   }

   /**
    * Field names are tried in array order, and each one is looked up from the runtime class up
    * through its superclasses; the first non-null value wins, so mMetaData beats mMaterial when
    * both are present. E.g. a tile of class a.b.OreTile whose mMetaData is 86 gives
    * "a.b.OreTile:86".
    */
   private static String reflectedMaterialKey(TileEntity tile) {
      if (tile == null) {
         return null;
      } else {
         String[] names = new String[]{"mMetaData", "mMaterial", "material", "oreMaterial"};

         for (String name : names) {
            for (Class<?> type = tile.getClass(); type != null; type = type.getSuperclass()) {
               try {
                  // A class without this field throws, is caught, and the search moves on to its
                  // superclass.
                  Field field = type.getDeclaredField(name);
                  field.setAccessible(true);
                  Object value = field.get(tile);
                  if (value != null) {
                     return tile.getClass().getName() + ":" + value;
                  }
               } catch (ReflectiveOperationException ignored) {
               } catch (RuntimeException ignored) {
               }
            }
         }

         return null;
      }
   }

   /**
    * Requires the "gregtech." package prefix as well as a matching simple name on the class or any
    * ancestor.
    */
   private static boolean looksLikeKnownGregTechOreBlock(Block block) {
      for (Class<?> type = block.getClass(); type != null; type = type.getSuperclass()) {
         String name = type.getName();
         String simple = type.getSimpleName();
         if (name.startsWith("gregtech.")
            && (
               "GT_Block_Ores".equals(simple)
                  || "BlockOresAbstract".equals(simple)
                  || "GTBlockOre".equals(simple)
                  || "BlockOresLegacy".equals(simple)
            )) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same hierarchy walk as the block check, against the two GregTech tile entity names.
    */
   private static boolean looksLikeKnownGregTechOreTile(TileEntity tile) {
      for (Class<?> type = tile.getClass(); type != null; type = type.getSuperclass()) {
         String name = type.getName();
         String simple = type.getSimpleName();
         if (name.startsWith("gregtech.") && ("GT_TileEntity_Ores".equals(simple) || "TileEntityOres".equals(simple))) {
            return true;
         }
      }

      return false;
   }

   /**
    * True for names starting with "ore", or starting with "dense" and containing "ore", e.g.
    * "denseOreIron"; a block with no item form, or any runtime exception, gives false.
    */
   private boolean matchesOreDictionary(Block block, int meta) {
      try {
         Item item = Item.func_150898_a(block);
         if (item == null) {
            return false;
         } else {
            ItemStack stack = new ItemStack(item, 1, meta);
            int[] ids = OreDictionary.getOreIDs(stack);

            for (int id : ids) {
               String name = OreDictionary.getOreName(id);
               if (name != null) {
                  String lower = name.toLowerCase();
                  if (lower.startsWith("ore") || lower.startsWith("dense") && lower.contains("ore")) {
                     return true;
                  }
               }
            }

            return false;
         }
      } catch (RuntimeException ignored) {
         return false;
      }
   }

   private void addBlock(String name) {
      Class<?> type = resolve(name);
      if (type != null) {
         this.blockTypes.add(type);
      }
   }

   private void addTile(String name) {
      Class<?> type = resolve(name);
      if (type != null) {
         this.tileTypes.add(type);
      }
   }

   // Looks the class up without initializing it; null when the mod is absent
   private static Class<?> resolve(String name) {
      // Catching Throwable rather than only ClassNotFoundException also turns linkage errors
      // raised while loading into null.
      try {
         return Class.forName(name, false, RuntimeOreClassifier.class.getClassLoader());
      } catch (Throwable ignored) {
         return null;
      }
   }
}
