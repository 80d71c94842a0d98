// Stand-in for the Youzan spiderman SDK's script size index (ScriptCache): the script cache's name -> size
// map kept in the index file "script" (see SizeIndex).
package com.youzan.spiderman.cachemanager;

public class ScriptCache extends SizeIndex {
    private static final ScriptCache instance = new ScriptCache();

    public static ScriptCache getInstance() {
        return instance;
    }

    private ScriptCache() {
        super("script");
    }
}
