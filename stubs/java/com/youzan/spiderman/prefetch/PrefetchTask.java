// Stand-in for the Youzan spiderman SDK's PrefetchTask: the prefetch job PrefetchLauncher posts on
// EventBus2, carrying the context and the judge (whose getUrls() are the pages to fetch) to the
// subscriber that runs it.
package com.youzan.spiderman.prefetch;

import android.content.Context;

import com.youzan.spiderman.html.HtmlConfigJudge;

public class PrefetchTask {
    final Context context;
    final HtmlConfigJudge judge;

    public PrefetchTask(Context context, HtmlConfigJudge judge) {
        this.context = context;
        this.judge = judge;
    }
}
