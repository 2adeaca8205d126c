// Stand-in for Forge's Configuration, for running the mod outside the game. Its file is plain
// text: each setting as "category.key=value", after its comment lines.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Forge's Configuration, whose constructor reads the file at once, this stub reads nothing
 * until load is called.
 */
public class Configuration {
    private final File file;
    private final Map<String, Property> properties = new LinkedHashMap<String, Property>();
    private final Map<String, String> loaded = new LinkedHashMap<String, String>();
    boolean changed;

    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        properties.clear();
        loaded.clear();
        changed = false;
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int equals = line.indexOf('=');
                if (!line.startsWith("#") && equals > 0) loaded.put(line.substring(0, equals).trim(), line.substring(equals + 1));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            if (entry.getValue().comment != null) lines.add("# " + entry.getValue().comment);
            lines.add(entry.getKey() + "=" + entry.getValue().getString());
        }
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        changed = false;
    }

    public boolean hasChanged() { return changed; }

    public Property get(String category, String key, int defaultValue) { return get(category, key, Integer.toString(defaultValue)); }
    public Property get(String category, String key, boolean defaultValue) { return get(category, key, Boolean.toString(defaultValue)); }
    public Property get(String category, String key, double defaultValue) { return get(category, key, Double.toString(defaultValue)); }

    /** A key missing from the file takes its default and marks the file changed. */
    public Property get(String category, String key, String defaultValue) {
        String name = category + "." + key;
        Property property = properties.get(name);
        if (property == null) {
            String value = loaded.get(name);
            if (value == null) changed = true;
            property = new Property(this, value == null ? defaultValue : value, defaultValue);
            properties.put(name, property);
        }
        return property;
    }

    public int getInt(String name, String category, int defaultValue, int min, int max, String comment) {
        Property property = get(category, name, defaultValue);
        property.comment = comment + " [range: " + min + " ~ " + max + ", default: " + defaultValue + "]";
        return Math.max(min, Math.min(max, property.getInt()));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property property = get(category, name, defaultValue);
        property.comment = comment + " [default: " + defaultValue + "]";
        return property.getBoolean();
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property property = get(category, name, defaultValue);
        property.comment = comment + " [default: " + defaultValue + "]";
        return property.getString();
    }
}
