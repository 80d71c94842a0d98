/*
 * Captures one message row's adapter, member id text, item, member id and nickname when the
 * listener is built. On a click it hands all of them, plus the clicked view, to
 * ActMessageAdapter's static onReplyOrDeleteClick.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.view.View;

import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;

public final  class ActMessageClickListener implements View.OnClickListener {
    private final ActMessageAdapter adapter;
    private final String memberIdText;
    private final ActiveMessageBean item;
    private final int memberId;
    private final String nickName;

    public ActMessageClickListener(ActMessageAdapter adapter, String memberIdText, ActiveMessageBean item, int memberId, String nickName) {
        this.adapter = adapter;
        this.memberIdText = memberIdText;
        this.item = item;
        this.memberId = memberId;
        this.nickName = nickName;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are the references captured at construction, not values re-read from the
        // adapter at click time.
        ActMessageAdapter.onReplyOrDeleteClick(this.adapter, this.memberIdText, this.item, this.memberId, this.nickName, view);
    }
}
