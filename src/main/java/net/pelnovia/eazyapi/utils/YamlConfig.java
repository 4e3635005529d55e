/*
 * Loads one YAML file into a Bukkit YamlConfiguration, creating the folder and an empty file when
 * they are missing. Values set through getConfiguration, and any defaults or header set here,
 * reach the disk only when saveFile runs.
 */
package net.pelnovia.eazyapi.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class YamlConfig {
    private File folder;
    private File file;
    private YamlConfiguration cfg;

    public YamlConfig(String pluginName, String fileName) {
        // The path is relative to the server's working directory: pluginName EazyAPI and fileName
        // config.yml give plugins/EazyAPI/config.yml.
        this.folder = new File("plugins/" + pluginName + "/");
        this.file = new File("plugins/" + pluginName + "/" + fileName);
        this.setupFiles();
    }

    public YamlConfig(File file) {
        this.folder = file.getParentFile();
        this.file = file;
        this.setupFiles();
    }

    public File getFolder() {
        return this.folder;
    }

    public File getFile() {
        return this.file;
    }

    /**
     * A failed save prints its stack trace.
     */
    public void saveFile() {
        try {
            this.cfg.save(this.file);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupFiles() {
        if (!this.folder.exists()) {
            this.folder.mkdir();
        }
        if (!this.file.exists()) {
            try {
                this.file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file is loaded only after it is sure to exist, and the save right after writes the
        // loaded content back.
        this.cfg = YamlConfiguration.loadConfiguration(this.file);
        this.saveFile();
    }

    public void addDefault(String path, Object value) {
        this.cfg.addDefault(path, value);
        // copyDefaults(true) makes the next saveFile write the defaults into the file; this method
        // saves nothing itself.
        this.cfg.options().copyDefaults(true);
    }

    public void setHeader(String value) {
        this.cfg.options().header(value);
        // The header likewise reaches the file only on the next saveFile.
        this.cfg.options().copyHeader(true);
    }

    public YamlConfiguration getConfiguration() {
        // Returns the live configuration object; edits to it stay in memory until saveFile.
        return this.cfg;
    }
}
