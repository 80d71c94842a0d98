/*
 * Starts HTML prefetching. start() builds a judge from the current HTML config and cache strategy,
 * and only if that judge allows it posts a PrefetchTask on the event bus for its subscribers to
 * run.
 */
package com.youzan.spiderman.prefetch;

import android.content.Context;

import com.youzan.spiderman.event.EventBus2;
import com.youzan.spiderman.core.manager.SpidermanConfig;
import com.youzan.spiderman.config.HtmlConfig;
import com.youzan.spiderman.html.HtmlCacheStrategy;
import com.youzan.spiderman.html.HtmlConfigJudge;
import com.youzan.spiderman.html.HtmlStrategies;

public class PrefetchLauncher {

    private static PrefetchLauncher instance = null;
    /**
     * Created on first call and then reused.
     */
    public static PrefetchLauncher getInstance() {
        if (instance == null) {
            instance = new PrefetchLauncher();
        }
        return instance;
    }

    private PrefetchLauncher() {
    }

    public void start(Context context) {
        HtmlConfig htmlConfig = SpidermanConfig.getInstance().getHtmlConfig();
        HtmlCacheStrategy htmlCacheStrategy = HtmlStrategies.getInstance().getCacheStrategy();
        // The same judge is handed to the task, so the task works from the inputs that were just
        // checked.
        HtmlConfigJudge htmlConfigJudge = new HtmlConfigJudge(context, htmlCacheStrategy, htmlConfig);
        if (!htmlConfigJudge.isAllowed()) {
            return;
        }
        EventBus2.getInstance().post(new PrefetchTask(context, htmlConfigJudge));
    }

}
