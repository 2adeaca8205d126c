// Stand-in for FML's EventPriority, for running the mod outside the game. Declared highest first.
package cpw.mods.fml.common.eventhandler;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
