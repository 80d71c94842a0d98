package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.view.View;

import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;

/**
 * Click listener that holds the values from one ActMessageAdapter bind and passes them on along
 * with the clicked view.
 */
public final  class ActMessageClickListener implements View.OnClickListener {
    private final ActMessageAdapter adapter;
    private final String text;
    private final ActiveMessageBean bean;
    private final int position;
    private final String extra;

    public ActMessageClickListener(ActMessageAdapter adapter, String str, ActiveMessageBean activeMessageBean, int i, String str2) {
        this.adapter = adapter;
        this.text = str;
        this.bean = activeMessageBean;
        this.position = i;
        this.extra = str2;
    }

    @Override
    public final void onClick(View view) {
        // All the work happens in the adapter's static method; this class only keeps the arguments
        // fixed at bind time.
        ActMessageAdapter._lambda$setView$0(this.adapter, this.text, this.bean, this.position, this.extra, view);
    }
}
