// Stand-in for Bukkit's YAML configuration, on SnakeYAML: defaults and the header reach the file on save when the options say so.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** An unreadable file gives an empty configuration, as in Bukkit. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Catches only IOException: a missing file prints a stack trace where Bukkit stays silent,
        // and malformed YAML throws where Bukkit logs it.
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if (data instanceof Map)
                config.map = sections((Map<?, ?>) data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    private static Map<String, Object> sections(Map<?, ?> data) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            map.put(String.valueOf(entry.getKey()), value instanceof Map ? sections((Map<?, ?>) value) : value);
        }
        return map;
    }

    public void addDefault(String path, Object value) {
        this.defaults.put(path, value);
    }

    public Options options() {
        return this.options;
    }

    public void save(File file) throws IOException {
        if (this.options.copyDefaults) {
            for (Map.Entry<String, Object> entry : this.defaults.entrySet()) {
                if (!contains(entry.getKey()))
                    set(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        if (this.options.copyHeader && this.options.header != null) {
            for (String line : this.options.header.split("\n"))
                text.append("# ").append(line).append('\n');
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (!this.map.isEmpty())
            text.append(new Yaml(dumperOptions).dump(this.map));
        // Creates no missing parent folders, unlike Bukkit.
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static class Options {
        private boolean copyDefaults;
        private boolean copyHeader;
        private String header;

        public Options copyDefaults(boolean value) {
            this.copyDefaults = value;
            return this;
        }

        public Options copyHeader(boolean value) {
            this.copyHeader = value;
            return this;
        }

        public Options header(String value) {
            this.header = value;
            return this;
        }
    }
}
