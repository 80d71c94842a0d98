// Stand-in for the Youzan spiderman SDK's cache indexes (shared by ImageCache, ScriptCache and
// HtmlCache): an ordered key -> size map, loaded from and saved to one file of "key size" lines
// (CachePaths.getIndexFile).
package com.youzan.spiderman.cachemanager;

import com.youzan.spiderman.cache.CachePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class SizeIndex {
    private final String name;
    private LinkedHashMap<String, Long> sizes = new LinkedHashMap<>();

    SizeIndex(String name) {
        this.name = name;
    }

    /** A missing file is an empty index; an unreadable one starts empty too. */
    public synchronized void load() {
        sizes = new LinkedHashMap<>();
        File file = CachePaths.getIndexFile(name);
        if (!file.exists()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                int space = line.lastIndexOf(' ');
                sizes.put(line.substring(0, space), Long.parseLong(line.substring(space + 1)));
            }
        } catch (IOException | RuntimeException e) {
            sizes = new LinkedHashMap<>();
        }
    }

    public synchronized void save() throws IOException {
        File file = CachePaths.getIndexFile(name);
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            for (Map.Entry<String, Long> entry : sizes.entrySet()) {
                out.write(entry.getKey() + " " + entry.getValue() + "\n");
            }
        }
    }

    public synchronized Long get(String key) {
        return sizes.get(key);
    }

    public synchronized void put(String key, long size) {
        sizes.put(key, size);
    }

    public synchronized void update(LinkedHashMap<String, Long> all) {
        sizes = new LinkedHashMap<>(all);
    }
}
