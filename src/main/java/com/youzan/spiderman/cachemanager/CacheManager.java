/*
 * Keeps in-memory size indexes for the image, script and HTML caches and writes them back on
 * demand. Loading, recording and saving all run on one single-thread executor, so these tasks run
 * one at a time in the order they were queued. init() queues a load of all three caches and sets
 * initialized only after it ends, and record tasks are dropped until then. Each record or restore
 * sets dirty, and save() queues a write of all three caches only while dirty is set.
 */
package com.youzan.spiderman.cachemanager;

import com.youzan.spiderman.event.EventBus2;
import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.cache.CacheUrl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {

    private static CacheManager instance = null;
    private boolean initialized = false;
    private volatile boolean dirty = false;
    private boolean syncing = false;
    private ScriptCache scriptCache;
    private ImageCache imageCache;
    private HtmlCache htmlCache;
    private ExecutorService executor;

    private CacheManager() {
        scriptCache = ScriptCache.getInstance();
        imageCache = ImageCache.getInstance();
        htmlCache = HtmlCache.getInstance();
        // A single thread runs tasks in submission order, so a record task queued after init()
        // runs only once the load has finished.
        executor = Executors.newFixedThreadPool(1);
    }

    public static synchronized CacheManager getInstance() {

        // Lazy creation under the class lock, so threads calling this at the same moment share one
        // instance.
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void init() {
        // initialized is set only by the worker, so a second init() call made before the first
        // load completes queues another load.
        if (initialized) {
            return;
        }
        initAsync();
    }

    private void initAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                imageCache.load();
                scriptCache.load();
                htmlCache.load();
                // Set before notifyReady(), which returns without posting while initialized is
                // false.
                initialized = true;
                notifyReady();
            }
        });
    }

    public void save() {
        persistIfDirty();
    }

    public void notifyReady() {
        if (!initialized) {
            return;
        }
        EventBus2.getInstance().post(new ReadyEvent());
        dirty = true;
    }

    public void recordDownload(final CacheUrl cacheUrl, final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A task queued before init(), or before the load task, runs while initialized is
                // still false and is discarded.
                if (!initialized) {
                    return;
                }
                if (syncing) {
                    return;
                }

                // A URL that is neither an image nor a script is not recorded.
                if (cacheUrl.isImg()) {
                    putImage(cacheUrl.getMd5(), file);
                } else if (cacheUrl.isScript()) {
                    putScript(cacheUrl.getMd5(), file);
                }
            }
        });
    }

    public void recordHtml(final String hash) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    return;
                }
                if (syncing) {
                    return;
                }
                // The size comes from the one path given by CachePaths, not from a file named
                // after the hash.
                File contentFile = new File(CachePaths.getHtmlFilePath());
                putHtml(hash, contentFile);
            }
        });
    }

    private void putScript(String fileNameMd5, File file) {
        dirty = true;
        // The first size stored for a key is kept and later downloads do not replace it, yet dirty
        // is still set, so the next save() writes the caches anyway.
        if (scriptCache.get(fileNameMd5) == null) {
            scriptCache.put(fileNameMd5, file.length());
        }
    }

    private void putImage(String fileNameMd5, File file) {
        dirty = true;
        if (imageCache.get(fileNameMd5) == null) {
            imageCache.put(fileNameMd5, file.length());
        }
    }

    private void putHtml(String htmlHash, File file) {
        dirty = true;
        if (htmlCache.get(htmlHash) == null) {
            htmlCache.put(htmlHash, file.length());
        }
    }

    /**
     * Runs on the caller's thread rather than the executor and hands the whole map to the cache's
     * update().
     */
    void restoreScripts(LinkedHashMap<String, Long> sizes) {
        if (syncing) {
            return;
        }
        dirty = true;
        scriptCache.update(sizes);
    }

    void restoreImages(LinkedHashMap<String, Long> sizes) {
        if (syncing) {
            return;
        }
        dirty = true;
        imageCache.update(sizes);
    }

    void restoreHtml(LinkedHashMap<String, Long> sizes) {
        if (syncing) {
            return;
        }
        dirty = true;
        htmlCache.update(sizes);
    }

    private void persistIfDirty() {
        // Read on the caller's thread: when nothing changed since the last write, no task is
        // queued.
        if (!dirty) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    return;
                }
                syncing = true;
                // Cleared on the worker, so a record task that runs after this save marks the state
                // dirty again; a failed write marks it dirty too, so the next save() retries.
                dirty = false;
                try {
                    imageCache.save();
                    scriptCache.save();
                    htmlCache.save();
                } catch (Exception e) {
                    e.printStackTrace();
                    dirty = true;
                } finally {
                    syncing = false;
                }
            }
        });
    }
}
