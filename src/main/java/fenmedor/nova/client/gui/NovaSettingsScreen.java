/*
 * Builds a tabbed panel whose sliders, number fields, toggle buttons and two list fields edit the
 * static values of NovaConfig. buildButtons recreates every widget for the current tab from
 * NovaConfig, so an edit not yet written back is lost on a rebuild. Typed numbers reach their
 * slider through NumberBinding.commit. syncSliders then copies the slider and list values into
 * NovaConfig; it runs at the start of func_73863_a and before every button action. func_146281_b
 * commits, syncs and saves, then sends a MessageConfigUpdate to the server when field_146297_k and
 * its field_71441_e are set.
 */
package fenmedor.nova.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.OreMatchMode;
import fenmedor.nova.network.MessageConfigUpdate;
import fenmedor.nova.network.NovaNetwork;

public final class NovaSettingsScreen extends GuiScreen {
   /**
    * A tab's index is its button id minus 10, so ids 10 to 13 select these four tabs.
    */
   private static final String[] TABS = new String[]{"Gameplay", "Modes", "Safety", "Visuals"};
   /**
    * Each preset array lies inside the min and max of the slider it is passed to; PERCENT serves
    * two sliders.
    */
   private static final double[] TARGETS = new double[]{32.0D, 64.0D, 128.0D, 256.0D, 512.0D, 1024.0D, 2048.0D, 4096.0D, 8192.0D};
   private static final double[] ACTIONS = new double[]{1.0D, 2.0D, 4.0D, 8.0D, 16.0D, 32.0D, 64.0D};
   private static final double[] RADIUS = new double[]{2.0D, 4.0D, 8.0D, 16.0D, 32.0D, 64.0D, 128.0D};
   private static final double[] LENGTHS = new double[]{8.0D, 16.0D, 24.0D, 32.0D, 48.0D, 64.0D, 96.0D, 128.0D};
   private static final double[] LINES = new double[]{8.0D, 16.0D, 32.0D, 64.0D, 96.0D, 128.0D, 192.0D, 256.0D};
   private static final double[] PERCENT = new double[]{0.0D, 5.0D, 10.0D, 25.0D, 50.0D, 75.0D, 90.0D};
   private static final double[] SCALE = new double[]{0.5D, 0.75D, 1.0D, 1.25D, 1.5D, 2.0D};
   private static final double[] ALPHA = new double[]{0.1D, 0.25D, 0.5D, 0.75D, 1.0D};
   /**
    * Restored by Done and by Escape when no text field has focus.
    */
   private final GuiScreen parent;
   /**
    * Holds one binding per slider on the current tab and is emptied on each rebuild.
    */
   private final List<NumberBinding> numbers = new ArrayList<>();
   private int tab;
   /**
    * A slider reference is null while its tab is hidden, and syncSliders skips nulls, so only the
    * visible tab's values are written to NovaConfig.
    */
   private NovaSlider maxTargets;
   private NovaSlider actions;
   private NovaSlider radius;
   private NovaSlider cooldown;
   private NovaSlider tunnelLength;
   private NovaSlider lineLength;
   private NovaSlider queueSize;
   private NovaSlider durabilityUses;
   private NovaSlider durabilityPercent;
   private NovaSlider energyPercent;
   private NovaSlider undoHistory;
   private NovaSlider hudScale;
   private NovaSlider previewAlpha;
   /**
    * Both list fields exist only on the Safety tab and are always created and nulled together.
    */
   private GuiTextField blacklist;
   private GuiTextField whitelist;
   /**
    * An empty string means no help line is drawn, as on the Visuals tab.
    */
   private String helpText = "";

   public NovaSettingsScreen(GuiScreen parent) {
      this.parent = parent;
   }

   public void func_73866_w_() {
      this.buildButtons();
   }

   private void buildButtons() {
      // Every reference is nulled first so that syncSliders cannot copy values from widgets of a
      // tab that is no longer shown.
      this.field_146292_n.clear();
      this.numbers.clear();
      this.cooldown = this.radius = this.actions = this.maxTargets = null;
      this.queueSize = this.lineLength = this.tunnelLength = null;
      this.undoHistory = this.energyPercent = this.durabilityPercent = this.durabilityUses = null;
      this.previewAlpha = this.hudScale = null;
      this.blacklist = this.whitelist = null;
      // The panel is capped at 540 by 360 with at least a 10-pixel margin. On a 427 by 240 screen:
      // panelW 407, panelH 220, left 10, top 10, tabW (407 - 20) / 4 = 96.
      int panelW = Math.min(540, this.field_146294_l - 20);
      int panelH = Math.min(360, this.field_146295_m - 20);
      int left = (this.field_146294_l - panelW) / 2;
      int top = (this.field_146295_m - panelH) / 2;
      int tabW = (panelW - 20) / TABS.length;

      for(int i = 0; i < TABS.length; ++i) {
         // The selected tab's label gets a formatting-code prefix, and the buttons are 2 pixels
         // narrower than tabW to leave gaps.
         this.field_146292_n.add(new NovaButton(10 + i, left + 8 + i * tabW, top + 34, tabW - 2, 20, (this.tab == i ? "§b" : "") + TABS[i]));
      }

      if (this.tab == 0) {
         this.buildGameplay(left, top, panelW);
      } else if (this.tab == 1) {
         this.buildModes(left, top, panelW);
      } else if (this.tab == 2) {
         this.buildSafety(left, top, panelW);
      } else {
         this.buildVisuals(left, top, panelW);
      }

      this.field_146292_n.add(new NovaButton(898, left + 10, top + panelH - 29, 100, 20, "Reset All"));
      this.field_146292_n.add(new NovaButton(901, left + panelW - 86, top + panelH - 29, 76, 20, "Done"));
   }

   private void buildGameplay(int left, int top, int panelW) {
      int y = top + 66;
      this.maxTargets = this.addSlider(100, left, y, panelW, "Target Limit", 32.0D, 8192.0D, NovaConfig.maxTargets, true, TARGETS);
      this.actions = this.addSlider(101, left, y + 36, panelW, "Blocks per Tick", 1.0D, 64.0D, NovaConfig.actionsPerTick, true, ACTIONS);
      this.radius = this.addSlider(102, left, y + 72, panelW, "Chain Radius", 1.0D, 128.0D, NovaConfig.chainRadius, true, RADIUS);
      // The config stores ticks but the slider shows seconds: 10 ticks / 20 gives 0.5, and the 0
      // to 1 range matches the 0 to 20 tick clamp in syncSliders.
      this.cooldown = this.addSlider(103, left, y + 108, panelW, "Cooldown (seconds)", 0.0D, 1.0D, NovaConfig.operationCooldownTicks / 20.0D, false, null);
      this.field_146292_n.add(new NovaButton(121, left + 10, y + 151, panelW - 20, 20, "Ore Vein: " + OreMatchMode.byId(NovaConfig.oreMatchMode).getDisplayName()));
      this.field_146292_n.add(this.toggle(122, left + 10, y + 177, panelW - 20, "Require Correct Tool", NovaConfig.requireCorrectTool));
      this.helpText = "Connected searches include touching corners. Ore Vein controls ore matching.";
   }

   private void buildModes(int left, int top, int panelW) {
      int y = top + 66;
      this.tunnelLength = this.addSlider(200, left, y, panelW, "Tunnel Length", 1.0D, 128.0D, NovaConfig.tunnelLength, true, LENGTHS);
      this.lineLength = this.addSlider(201, left, y + 36, panelW, "Line Length", 1.0D, 256.0D, NovaConfig.lineLength, true, LINES);
      this.queueSize = this.addSlider(202, left, y + 72, panelW, "Queued Operations", 0.0D, 8.0D, NovaConfig.operationQueueSize, true, null);
      this.field_146292_n.add(this.toggle(220, left + 10, y + 116, panelW - 20, "Match Exact Block State", NovaConfig.connectedMatchMetadata));
      this.field_146292_n.add(this.toggle(221, left + 10, y + 142, panelW - 20, "Move Drops to Seed", NovaConfig.centralizeDrops));
      // There are three equal columns with 6-pixel gaps. With panelW 407, third is 125 and the
      // columns start at left + 10, left + 141 and left + 272.
      int third = (panelW - 32) / 3;
      this.field_146292_n.add(this.toggle(222, left + 10, y + 168, third, "Tunnel", NovaConfig.tunnelModeEnabled));
      this.field_146292_n.add(this.toggle(223, left + 16 + third, y + 168, third, "Line", NovaConfig.lineModeEnabled));
      this.field_146292_n.add(this.toggle(224, left + 22 + third * 2, y + 168, third, "Chunk", NovaConfig.chunkModeEnabled));
      this.helpText = "Chunk Slice follows the face you mine and only removes the selected thickness.";
   }

   private void buildSafety(int left, int top, int panelW) {
      int y = top + 66;
      this.durabilityUses = this.addSlider(300, left, y, panelW, "Durability Uses Reserved", 0.0D, 500.0D, NovaConfig.toolDamageReserve, true, null);
      this.durabilityPercent = this.addSlider(301, left, y + 36, panelW, "Durability Reserved (%)", 0.0D, 90.0D, NovaConfig.toolDamageReservePercent, true, PERCENT);
      this.energyPercent = this.addSlider(302, left, y + 72, panelW, "Electric Charge Reserved (%)", 0.0D, 90.0D, NovaConfig.energyReservePercent, true, PERCENT);
      this.undoHistory = this.addSlider(303, left, y + 108, panelW, "Undo History", 1.0D, 16.0D, NovaConfig.undoHistorySize, true, null);
      int half = (panelW - 30) / 2;
      this.field_146292_n.add(this.toggle(320, left + 10, y + 148, half, "Stop on Tool Change", NovaConfig.stopOnToolChange));
      this.field_146292_n.add(this.toggle(321, left + 20 + half, y + 148, half, "Ctrl+Z Undo", NovaConfig.undoEnabled));
      // The list fields start past the label column at left + 132 and end 10 pixels inside the
      // panel's right edge.
      this.blacklist = new GuiTextField(this.field_146289_q, left + 132, y + 178, panelW - 142, 18);
      this.whitelist = new GuiTextField(this.field_146289_q, left + 132, y + 208, panelW - 142, 18);
      this.blacklist.func_146203_f(2048);
      this.whitelist.func_146203_f(2048);
      this.blacklist.func_146180_a(NovaConfig.blockBlacklist);
      this.whitelist.func_146180_a(NovaConfig.blockWhitelist);
      this.helpText = "Undo keeps 1-16 completed operations in memory. Replaceable plants are not recorded.";
   }

   private void buildVisuals(int left, int top, int panelW) {
      int y = top + 66;
      this.hudScale = this.addSlider(400, left, y, panelW, "HUD Scale", 0.5D, 2.0D, NovaConfig.hudScale, false, SCALE);
      this.previewAlpha = this.addSlider(401, left, y + 36, panelW, "Preview Opacity", 0.05D, 1.0D, NovaConfig.previewAlpha, false, ALPHA);
      int half = (panelW - 30) / 2;
      this.field_146292_n.add(new NovaButton(420, left + 10, y + 80, half, 20, "HUD Position: " + anchorName(NovaConfig.hudAnchor)));
      this.field_146292_n.add(this.toggle(421, left + 20 + half, y + 80, half, "HUD", NovaConfig.hudEnabled));
      this.field_146292_n.add(this.toggle(422, left + 10, y + 106, half, "Preview", NovaConfig.previewEnabled));
      this.field_146292_n.add(this.toggle(423, left + 20 + half, y + 106, half, "Fill", NovaConfig.previewFill));
      this.field_146292_n.add(this.toggle(424, left + 10, y + 132, half, "Outline", NovaConfig.previewOutline));
      this.field_146292_n.add(this.toggle(425, left + 20 + half, y + 132, half, "Through Walls", NovaConfig.previewThroughWalls));
      this.helpText = "";
   }

   /**
    * The slider gets panelW - 144 pixels and its number field sits 8 pixels to its right. With
    * panelW 407, the slider is 263 wide and the 76-wide field spans left + 281 to left + 357. The
    * binding keeps min and max so that typed text is clamped to the same range.
    */
   private NovaSlider addSlider(int id, int left, int y, int panelW, String label, double min, double max, double value, boolean integer, double[] presets) {
      int sliderW = panelW - 144;
      NovaSlider slider = new NovaSlider(id, left + 10, y, sliderW, label, min, max, value, integer, presets);
      this.field_146292_n.add(slider);
      GuiTextField field = new GuiTextField(this.field_146289_q, left + sliderW + 18, y + 1, 76, 18);
      field.func_146203_f(8);
      field.func_146180_a(format(value, integer));
      this.numbers.add(new NumberBinding(field, slider, integer, min, max));
      return slider;
   }

   private GuiButton toggle(int id, int x, int y, int width, String name, boolean value) {
      // The label shows the state read at build time, which is why each flip in func_146284_a is
      // followed by buildButtons.
      return new NovaButton(id, x, y, width, 20, name + ": " + (value ? "§aOn" : "§cOff"));
   }

   protected void func_146284_a(GuiButton button) {
      // Fields are committed and synced before anything else, because the rebuild below recreates
      // the sliders from NovaConfig and would otherwise drop pending edits.
      this.commitFields();
      this.syncSliders();
      if (button.field_146127_k >= 10 && button.field_146127_k < 14) {
         this.tab = button.field_146127_k - 10;
         this.buildButtons();
      } else {
         if (button.field_146127_k == 898) {
            // The rebuild that follows shows the reset values on every widget.
            NovaConfig.resetDefaults();
         } else if (button.field_146127_k == 121) {
            // Cycles 0, 1, 2, 0; OreMatchMode.byId turns the number into the label.
            NovaConfig.oreMatchMode = (NovaConfig.oreMatchMode + 1) % 3;
         } else if (button.field_146127_k == 122) {
            NovaConfig.requireCorrectTool = !NovaConfig.requireCorrectTool;
         } else if (button.field_146127_k == 220) {
            NovaConfig.connectedMatchMetadata = !NovaConfig.connectedMatchMetadata;
         } else if (button.field_146127_k == 221) {
            NovaConfig.centralizeDrops = !NovaConfig.centralizeDrops;
         } else if (button.field_146127_k == 222) {
            NovaConfig.tunnelModeEnabled = !NovaConfig.tunnelModeEnabled;
         } else if (button.field_146127_k == 223) {
            NovaConfig.lineModeEnabled = !NovaConfig.lineModeEnabled;
         } else if (button.field_146127_k == 224) {
            NovaConfig.chunkModeEnabled = !NovaConfig.chunkModeEnabled;
         } else if (button.field_146127_k == 320) {
            NovaConfig.stopOnToolChange = !NovaConfig.stopOnToolChange;
         } else if (button.field_146127_k == 321) {
            NovaConfig.undoEnabled = !NovaConfig.undoEnabled;
         } else if (button.field_146127_k == 420) {
            // Cycles through five values, one for each name in anchorName.
            NovaConfig.hudAnchor = (NovaConfig.hudAnchor + 1) % 5;
         } else if (button.field_146127_k == 421) {
            NovaConfig.hudEnabled = !NovaConfig.hudEnabled;
         } else if (button.field_146127_k == 422) {
            NovaConfig.previewEnabled = !NovaConfig.previewEnabled;
         } else if (button.field_146127_k == 423) {
            NovaConfig.previewFill = !NovaConfig.previewFill;
         } else if (button.field_146127_k == 424) {
            NovaConfig.previewOutline = !NovaConfig.previewOutline;
         } else if (button.field_146127_k == 425) {
            NovaConfig.previewThroughWalls = !NovaConfig.previewThroughWalls;
         } else {
            // Done, and any id not matched above, return without a rebuild.
            if (button.field_146127_k == 901) {
               this.field_146297_k.func_147108_a(this.parent);
            }
            return;
         }

         this.buildButtons();
      }
   }

   /**
    * Each clamp repeats the range given to the slider in its build method, so config values stay
    * in range even if a slider reports a value outside it.
    */
   private void syncSliders() {
      if (this.maxTargets != null) {
         NovaConfig.maxTargets = clamp(this.maxTargets.getIntValue(), 32, 8192);
      }

      if (this.actions != null) {
         NovaConfig.actionsPerTick = clamp(this.actions.getIntValue(), 1, 64);
      }

      if (this.radius != null) {
         NovaConfig.chainRadius = clamp(this.radius.getIntValue(), 1, 128);
      }

      if (this.cooldown != null) {
         // Seconds become ticks by multiplying by 20 and rounding: 0.37 gives 7.4, which rounds to
         // 7.
         NovaConfig.operationCooldownTicks = clamp((int)Math.round(this.cooldown.getValue() * 20.0D), 0, 20);
      }

      if (this.tunnelLength != null) {
         NovaConfig.tunnelLength = clamp(this.tunnelLength.getIntValue(), 1, 128);
      }

      if (this.lineLength != null) {
         NovaConfig.lineLength = clamp(this.lineLength.getIntValue(), 1, 256);
      }

      if (this.queueSize != null) {
         NovaConfig.operationQueueSize = clamp(this.queueSize.getIntValue(), 0, 8);
      }

      if (this.durabilityUses != null) {
         NovaConfig.toolDamageReserve = clamp(this.durabilityUses.getIntValue(), 0, 500);
      }

      if (this.durabilityPercent != null) {
         NovaConfig.toolDamageReservePercent = clamp(this.durabilityPercent.getIntValue(), 0, 90);
      }

      if (this.energyPercent != null) {
         NovaConfig.energyReservePercent = clamp(this.energyPercent.getIntValue(), 0, 90);
      }

      if (this.undoHistory != null) {
         NovaConfig.undoHistorySize = clamp(this.undoHistory.getIntValue(), 1, 16);
      }

      if (this.hudScale != null) {
         NovaConfig.hudScale = (float)clamp(this.hudScale.getValue(), 0.5D, 2.0D);
      }

      if (this.previewAlpha != null) {
         NovaConfig.previewAlpha = (float)clamp(this.previewAlpha.getValue(), 0.05D, 1.0D);
      }

      if (this.blacklist != null) {
         // Trimmed so that leading or trailing spaces are not stored.
         NovaConfig.blockBlacklist = this.blacklist.func_146179_b().trim();
      }

      if (this.whitelist != null) {
         NovaConfig.blockWhitelist = this.whitelist.func_146179_b().trim();
      }

   }

   private void save() {
      // Syncs first so that NovaConfig.save writes the current widget values.
      this.syncSliders();
      NovaConfig.save();
      if (this.field_146297_k != null && this.field_146297_k.field_71441_e != null) {
         NovaNetwork.CHANNEL.sendToServer(new MessageConfigUpdate(true));
      }

   }

   public void func_146281_b() {
      // Commits first so that text typed but never confirmed still reaches the slider and then the
      // config.
      this.commitFields();
      this.save();
   }

   public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      // The config is synced from the sliders here, then unfocused fields are refreshed from their
      // sliders; for example, an integer slider at 63.6 shows "64". A focused field is left alone
      // so that typing is not overwritten.
      this.syncSliders();
      for (NumberBinding binding : this.numbers) {
         if (!binding.field.func_146206_l()) {
            binding.field.func_146180_a(format(binding.slider.getValue(), binding.integer));
         }
      }

      this.func_146276_q_();
      // Repeats the panel geometry from buildButtons; both must change together or the widgets
      // will not line up with the panel.
      int panelW = Math.min(540, this.field_146294_l - 20);
      int panelH = Math.min(360, this.field_146295_m - 20);
      int left = (this.field_146294_l - panelW) / 2;
      int top = (this.field_146295_m - panelH) / 2;
      Gui.func_73734_a(left, top, left + panelW, top + panelH, 0xE80A0F18);
      Gui.func_73734_a(left, top, left + panelW, top + 3, 0xFF35BDE8);
      this.func_73732_a(this.field_146289_q, "ChainMiner Settings", this.field_146294_l / 2, top + 14, 0xFFF2F6FB);
      // The superclass call comes before the fields so that the text fields are drawn on top of
      // the buttons.
      super.func_73863_a(mouseX, mouseY, partialTicks);
      for (NumberBinding binding : this.numbers) {
         binding.field.func_146194_f();
      }

      if (this.blacklist != null) {
         // Only blacklist is tested, since whitelist is always created alongside it.
         this.func_73731_b(this.field_146289_q, "Blacklist", left + 10, this.blacklist.field_146210_g + 5, 0xFF9FA9B8);
         this.func_73731_b(this.field_146289_q, "Whitelist", left + 10, this.whitelist.field_146210_g + 5, 0xFF9FA9B8);
         this.blacklist.func_146194_f();
         this.whitelist.func_146194_f();
      }

      if (!this.helpText.isEmpty()) {
         // Drawn 48 pixels above the panel bottom, which keeps it clear of the Reset All and Done
         // row at 29.
         this.func_73732_a(this.field_146289_q, this.helpText, this.field_146294_l / 2, top + panelH - 48, 0xFF91A0B5);
      }

   }

   protected void func_73864_a(int mouseX, int mouseY, int button) {
      // Every field gets the click so focus moves to the clicked one and leaves the others. A
      // field that loses focus commits its text, as Enter would, so the next frame keeps it.
      for (NumberBinding binding : this.numbers) {
         boolean focused = binding.field.func_146206_l();
         binding.field.func_146192_a(mouseX, mouseY, button);
         if (focused && !binding.field.func_146206_l()) {
            binding.commit();
         }
      }

      // The list fields get the click too, so they can gain or lose focus.
      if (this.blacklist != null) {
         this.blacklist.func_146192_a(mouseX, mouseY, button);
         this.whitelist.func_146192_a(mouseX, mouseY, button);
      }

      super.func_73864_a(mouseX, mouseY, button);
   }

   protected void func_73869_a(char character, int keyCode) {
      // Only the first focused number field takes the key. Enter and numpad Enter commit it instead
      // of being typed.
      for (NumberBinding binding : this.numbers) {
         if (binding.field.func_146206_l()) {
            if (keyCode != Keyboard.KEY_RETURN && keyCode != Keyboard.KEY_NUMPADENTER) {
               binding.field.func_146201_a(character, keyCode);
            } else {
               binding.commit();
            }

            return;
         }
      }

      // Blacklist is checked before whitelist. Escape leaves the screen only when no text field
      // has focus; otherwise it goes to the focused field.
      if (this.blacklist != null && this.blacklist.func_146206_l()) {
         this.blacklist.func_146201_a(character, keyCode);
      } else if (this.whitelist != null && this.whitelist.func_146206_l()) {
         this.whitelist.func_146201_a(character, keyCode);
      } else if (keyCode == Keyboard.KEY_ESCAPE) {
         this.field_146297_k.func_147108_a(this.parent);
      } else {
         super.func_73869_a(character, keyCode);
      }

   }

   public boolean func_73868_f() {
      return true;
   }

   private void commitFields() {
      // Empty fields change nothing, because commit returns early on blank text.
      for (NumberBinding binding : this.numbers) {
         binding.commit();
      }

   }

   private static String anchorName(int anchor) {
      String[] names = new String[]{"Top Left", "Top Center", "Top Right", "Bottom Left", "Bottom Right"};
      // Out-of-range anchors are clamped: 7 gives "Bottom Right" and -1 gives "Top Left".
      return names[Math.max(0, Math.min(names.length - 1, anchor))];
   }

   private static int clamp(int value, int min, int max) {
      return Math.max(min, Math.min(max, value));
   }

   private static double clamp(double value, double min, double max) {
      return Math.max(min, Math.min(max, value));
   }

   private static String format(double value, boolean integer) {
      // Integers are rounded (12.6 gives "13"); other values get two decimals with Locale.ROOT, so
      // 0.5 gives "0.50" with a dot that Double.parseDouble in commit can read back.
      return integer ? Integer.toString((int)Math.round(value)) : String.format(Locale.ROOT, "%.2f", value);
   }

   /**
    * Pairs a number field with its slider and keeps the slider's range and integer flag for
    * parsing.
    */
   private static final class NumberBinding {
      final GuiTextField field;
      final NovaSlider slider;
      final boolean integer;
      final double min;
      final double max;

      NumberBinding(GuiTextField field, NovaSlider slider, boolean integer, double min, double max) {
         this.field = field;
         this.slider = slider;
         this.integer = integer;
         this.min = min;
         this.max = max;
      }

      void commit() {
         try {
            // Commas become dots, so "0,75" parses as 0.75.
            String raw = this.field.func_146179_b().trim().replace(',', '.');
            if (raw.isEmpty()) {
               return;
            }

            // Out-of-range input is clamped: "9000" on Target Limit becomes 8192. Integer sliders
            // then round, so "2.5" becomes 3.
            double value = NovaSettingsScreen.clamp(Double.parseDouble(raw), this.min, this.max);
            if (this.integer) {
               value = Math.round(value);
            }

            this.slider.setValue(value);
            this.field.func_146180_a(NovaSettingsScreen.format(value, this.integer));
         } catch (NumberFormatException ignored) {
            // Text that does not parse is replaced by the slider's current value, leaving the
            // slider unchanged.
            this.field.func_146180_a(NovaSettingsScreen.format(this.slider.getValue(), this.integer));
         }

      }
   }
}
