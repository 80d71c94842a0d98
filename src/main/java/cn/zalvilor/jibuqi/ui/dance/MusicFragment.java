/*
 * Lists the tracks of one music category fetched from the server and lets the user pick a track or
 * play all. Each choice is posted over EventBus, and the chosen row position is saved per category
 * name through MusicSelectUtil. onCreateView reads the arguments, sets up the list and sends the
 * request, and setViewData fills mBeanList, which the adapter displays. The marked row is re-read
 * from MusicSelectUtil in four cases: when data arrives, when the view is created, when the page
 * becomes visible to the user, and on event types 37 or 38. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package cn.zalvilor.jibuqi.ui.dance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.App;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.MusicAdapter;
import cn.zalvilor.jibuqi.models.music.DanceMusicBean;
import cn.zalvilor.jibuqi.models.sign.ResponseBean;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.utils.MusicSelectUtil;
import cn.zalvilor.jibuqi.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ggh.music.com.player.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment implements View.OnClickListener {
    private MusicAdapter mAdapter;
    private List<DanceMusicBean> mBeanList = new ArrayList<>();
    private TextView mTvAllCount;
    private TextView mTvPlayAll;
    private ImageView mIvPlayAll;
    private ListView mLvList;
    private View view;
    private String cate_id, cateName;
    private Player mPlayer;//音频播放器
    /**
     * Holds a row position, or -1 when no track is chosen for this category.
     */
    private int selectIndex = -1;//-1 -表示未选
    /**
     * Sent as the "page" parameter. While it is 1, setViewData replaces the list instead of
     * appending to it.
     */
    int pageIndex = 1;

    /**
     * Builds and returns a separate fragment that carries the category id and name as arguments,
     * which initView and getData read later. The instance it is called on is not changed.
     */
    public MusicFragment get(String cate_id, String cateName) {
        MusicFragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        bundle.putString("cateName", cateName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is onMessageEvent. Registration here is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_music, null);
        // initView must run before getData, because the response handler uses mAdapter and
        // mTvAllCount, which initView creates.
        initView(view);
        getData();
        return view;
    }


    private void initView(View view) {
        cate_id = getArguments().getString("cate_id");
        cateName = getArguments().getString("cateName");

        mLvList = (ListView) view.findViewById(R.id.lv_list);
        // The adapter is given mBeanList itself, so setViewData can change that list and then call
        // notifyDataSetChanged to refresh the rows.
        mAdapter = new MusicAdapter(getActivity(), R.layout.item_dance_music, mBeanList);
        mLvList.setAdapter(mAdapter);
        // Restores the row saved for this category name, even before any tracks have loaded.
        selectIndex = MusicSelectUtil.getMusicSelect(App.getInstance(), cateName);//获取缓存，当前选择的音乐
        mAdapter.setSelectPosition(selectIndex);//标记播放状态，当前点击的

        mIvPlayAll = (ImageView) view.findViewById(R.id.iv_play_all);
        mIvPlayAll.setOnClickListener(this);
        mTvPlayAll = (TextView) view.findViewById(R.id.tv_play_all);
        mTvPlayAll.setOnClickListener(this);
        mTvAllCount = (TextView) view.findViewById(R.id.tv_all_count);

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DanceMusicBean bean = (DanceMusicBean) adapterView.getAdapter().getItem(position);
                // Tapping the already marked row posts type 35 with that track and deletes the
                // saved choice for this category.
                if (mAdapter.getSelectPosition() == position) {//点击的是当前的
                    MessageEvent event = new MessageEvent(35);
                    event.setObject(bean);
                    EventBus.getDefault().post(event);
                    MusicSelectUtil.removeMusicSelect(getActivity(), cateName);
                } else {
                    // Any other row posts type 34 with the tracks from that position to the end.
                    // For example, with 5 tracks and a tap on position 2, items 2, 3 and 4 are
                    // posted and 2 is saved.
                    selectIndex = position;
                    // 从点击位置起的剩余列表
                    List<DanceMusicBean> beanList = new ArrayList<>();
                    for (int j = 0; j < mBeanList.size(); j++) {
                        if (j >= position) {
                            beanList.add(mBeanList.get(j));
                        }
                    }
                    MusicSelectUtil.setMusicSelect(getActivity(), cateName, position);
                    MessageEvent event = new MessageEvent(34);
                    event.setObject(beanList);
                    EventBus.getDefault().post(event);
                }

                // A tap on the selected row clears the mark; any other row becomes the marked one.
                mAdapter.setSelectPosition(mAdapter.getSelectPosition() == position ? -1 : position);//标记播放状态，当前点击的
            }
        });
    }

    private void setViewData(List<DanceMusicBean> beans) {
        // A null list, such as a failed parse, leaves both the list and the count unchanged.
        if (beans == null)
            return;
        if (pageIndex == 1) {
            mBeanList.clear();
        }

        mBeanList.addAll(beans);
        // Shows the total after appending, not just the size of the latest page.
        mTvAllCount.setText("共" + mBeanList.size() + "首");

        // The saved row is applied again now that the rows exist to mark.
        selectIndex = MusicSelectUtil.getMusicSelect(App.getInstance(), cateName);
        mAdapter.setSelectPosition(selectIndex);
        mAdapter.notifyDataSetChanged();


    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Every value is sent as a string. A missing argument becomes the text "null" because of
        // string concatenation, and "limit" asks for up to 100 tracks per page.
        map.put("cate_id", "" + getArguments().getString("cate_id"));
        map.put("page", "" + pageIndex);
        map.put("limit", "100");
        map.put("hot", "");
        OkHttpUtils
                .post()
                .url("http://api.sample-app.example//api/music-list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络错误，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logcat.i("---------------" + response);
                        ResponseBean responseBean = ResponseBean.parse(response);
                        // Only result code 200 has its data parsed as a DanceMusicBean array.
                        // Otherwise the server's message is shown, or a generic error if the body
                        // could not be parsed.
                        if (responseBean != null && responseBean.getResultCode() == 200) {
                            List<DanceMusicBean> beans = JSON.parseArray(responseBean.getResultData(), DanceMusicBean.class);
                            setViewData(beans);
                        } else {
                            ToastUtil.showToast(responseBean == null ? "网络错误，请重试！" : responseBean.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_all:
            case R.id.tv_play_all:
                // Play all saves position 0 and posts the whole list, which is the same list
                // object the adapter shows, as type 34. It then marks the first row.
                MusicSelectUtil.setMusicSelect(getActivity(), cateName, 0);
                MessageEvent event = new MessageEvent(34);
                event.setObject(mBeanList);
                EventBus.getDefault().post(event);

                mAdapter.setSelectPosition(0);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when mAdapter is still null. In that case
        // initView restores the mark later.
        if (isVisibleToUser && mAdapter != null) {
            selectIndex = MusicSelectUtil.getMusicSelect(App.getInstance(), cateName);//获取缓存，当前选择的音乐
            mAdapter.setSelectPosition(selectIndex);//标记播放状态，当前点击的
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive while the fragment is hidden are dropped. The saved row is picked up
        // again when setUserVisibleHint reports that the fragment is visible.
        if (!isVisible()) return;
        switch (event.getType()) {
            case 37:
            case 38:
                selectIndex = MusicSelectUtil.getMusicSelect(App.getInstance(), cateName);//获取缓存，当前选择的音乐
                Logcat.e("刷新现选择：" + selectIndex + "/" + cateName);
                mAdapter.setSelectPosition(selectIndex);
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
