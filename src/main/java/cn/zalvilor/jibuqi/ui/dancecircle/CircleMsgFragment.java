/*
 * Lists dance-circle messages and marks them all read once they arrive. initEvent asks the
 * presenter for messages, and onLoadMsg appends those whose id is not yet held, refreshes the
 * adapter, and then calls setReadAll. When setReadAll succeeds, the host activity is told to clear
 * the unread badge on its message tab. The fragment assumes its activity is a DanceCircleActivity,
 * since both setReadAllSuccess and refreshData cast getActivity() to that class.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.DanceCircleMsgAdapter;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.CircleMessageContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.CircleMessagePresenter;
import cn.zalvilor.jibuqi.utils.ItemSpaceDecoration;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CircleMsgFragment extends BaseFragment implements CircleMessageContract.View{
    private XRecyclerView msgRV;
    private DanceCircleMsgAdapter danceCircleMsgAdapter;

    private CircleMessagePresenter circleMessagePresenter;

    @Override
    protected int getContentId() {
        return  R.layout.fragment_circle_msg;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        circleMessagePresenter=new CircleMessagePresenter(getActivity(),this);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        msgRV=view.findViewById(R.id.msgRV);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRV.setLayoutManager(manager);
        // Spacing value 3 for the list decoration; ActiveFragment uses 15.
        msgRV.addItemDecoration(new ItemSpaceDecoration(3));
    }

    @Override
    protected void initData() {
        super.initData();
        // Pull-to-refresh is off. Reloading happens through refreshData when the message tab is
        // selected.
        msgRV.setPullRefreshEnabled(false);
        danceCircleMsgAdapter=new DanceCircleMsgAdapter(getActivity(),danceCircleMsgBeans);
        msgRV.setAdapter(danceCircleMsgAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        circleMessagePresenter.getCircleMsg();
    }

    @Override
    public void setUnreadCount(int unread_count) {

    }

    /**
     * Shared with the adapter. Items are only ever appended, and an entry already held is never
     * replaced by a newer copy.
     */
    private ArrayList<DanceCircleMsgBean> danceCircleMsgBeans=new ArrayList<>();
    @Override
    public void onLoadMsg(List<DanceCircleMsgBean> resultData) {

        // An empty or null result returns before setReadAll, so nothing is marked read.
        if (resultData==null||resultData.size()==0){
            return;
        }
        // New messages are appended in result order. Ids already present are skipped without being
        // updated.
        for (int i=0;i<resultData.size();i++){
            DanceCircleMsgBean msgBean=resultData.get(i);
            if (!existBean(msgBean)){
                danceCircleMsgBeans.add(msgBean);
            }
        }
        danceCircleMsgAdapter.refresh(danceCircleMsgBeans);

        //获取消息成功，设置全部已读
        circleMessagePresenter.setReadAll();
    }
    /**
     * Unlike the feed fragment's check, this one only reads the list and never replaces the
     * matching entry.
     */
    private boolean existBean(DanceCircleMsgBean msgBean){
        boolean exist=false;
        for (DanceCircleMsgBean item:danceCircleMsgBeans){
            if (item.getId()==msgBean.getId()){
                exist=true;
                break;
            }
        }
        return exist;
    }

    @Override
    public void setReadAllSuccess() {
        MLog.e("全部标记为已读", null);
        ((DanceCircleActivity)getActivity()).updateMessageTitle();
    }

    @Override
    public void onTokenError() {

    }

    //刷新数据
    public void refreshData() {
        Log.e("CircleMsgFragment", "refreshData ");
        // First asks the activity's presenter to recount unread messages for the tab badge, then
        // reloads messages through this fragment's own presenter. Both calls are skipped until
        // initPresenters has run.
        if (circleMessagePresenter!=null){
            ((DanceCircleActivity)getActivity()).circleMessagePresenter.getUnReadCount();
            circleMessagePresenter.getCircleMsg();
        }
    }
}
