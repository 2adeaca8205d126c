// Stand-in for the game's ServerConfigurationManager, for running the mod outside the game: the
// logged-in players and the op list.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServerConfigurationManager {
    public final List<Object> field_72404_b = new ArrayList<Object>();
    public final Set<String> ops = new HashSet<String>();
}
