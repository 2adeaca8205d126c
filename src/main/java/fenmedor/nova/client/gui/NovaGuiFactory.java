/*
 * Supplies NovaSettingsScreen as the main configuration screen through IModGuiFactory. initialize
 * does nothing, each call to runtimeGuiCategories returns a new empty set, and getHandlerFor
 * always returns null.
 */
package fenmedor.nova.client.gui;

import cpw.mods.fml.client.IModGuiFactory;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public final class NovaGuiFactory implements IModGuiFactory {
   public void initialize(Minecraft minecraftInstance) {
   }

   public Class<? extends GuiScreen> mainConfigGuiClass() {
      return NovaSettingsScreen.class;
   }

   public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
      return new HashSet<RuntimeOptionCategoryElement>();
   }

   public RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element) {
      return null;
   }
}
