/*
 * Hosts the dance-circle screen: three tabs (square, followed, messages) backed by a ViewPager, a
 * title-bar right button that changes with the tab, and an unread count badge on the messages tab.
 * Two listeners keep tabs and pages in step. Page swipes select the tab, and tab selection moves
 * the pager, records currentSelectIndex, adjusts the right button, moves the indicator and asks
 * that page's fragment to reload. Of its CircleMessageContract callbacks, only setUnreadCount has
 * a body. CircleMsgFragment reaches back through the public presenter and through
 * updateMessageTitle.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.CircleMessageContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.CircleMessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 舞动圈
 */
public class DanceCircleActivity extends BaseActivity implements CircleMessageContract.View {

    private ImageView ivLeft, rightImage;
    private TextView tvTitle;

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ActiveFragment activeFragment;
    private FollowFragment followFragment;
    private CircleMsgFragment circleMsgFragment;

    /**
     * Public so that CircleMsgFragment can request a fresh unread count through it.
     */
    public CircleMessagePresenter circleMessagePresenter;

    private TextView tabMsgText;

    @Override
    protected int getContentId() {
        return R.layout.activity_dance_circle;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        circleMessagePresenter=new CircleMessagePresenter(this,this);
    }

    @Override
    protected void bindView() {
        super.bindView();

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.iv_right);

        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(clickListener);
        rightImage.setOnClickListener(clickListener);
        tvTitle.setText(R.string.title_dance_circle);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.icon_new_active);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.container);
    }

    @Override
    protected void initView() {
        super.initView();
        // Builds three custom tab views and stores each one in tabItemViews in tab order, so index
        // i there matches tab position i. The messages tab's count view is kept in tabMsgText for
        // later updates.
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(this, R.layout.custom_tab_layout, null);
            TabItemView tabItemView = new TabItemView(view);
            TabLayout.Tab tab = tabLayout.newTab();
            if (i == 0) {
                tabItemView.titleTv.setText(R.string.tab_active);
                tabItemView.tab_index.setVisibility(View.VISIBLE);
                tab.setCustomView(view);
                // Adds the first tab already selected. OnTabSelect is attached only afterwards, so
                // this initial selection triggers no fragment reload.
                tabLayout.addTab(tab, true);
            }
            if (i == 1) {
                tabItemView.titleTv.setText(R.string.tab_follow);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
            if (i == 2) {
                tabItemView.titleTv.setText(R.string.tab_message);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
                tabMsgText = tabItemView.msgText;
            }
            tabItemViews.add(tabItemView);
        }
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Page swipes update the selected tab, and tab clicks move the pager through OnTabSelect.
        mViewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new OnTabSelect(mViewPager));
    }

    @Override
    protected void initEvent() {
        // The unread count is fetched once when events are set up. It is fetched again only when
        // CircleMsgFragment refreshes.
        super.initEvent();
        //主页面获取消息未读数量
        circleMessagePresenter.getUnReadCount();
    }

    @Override
    public void setUnreadCount(int unread_count) {
        // A count of zero hides the badge with INVISIBLE, which keeps its layout space. The text
        // is set either way, so a count of 3 shows "3".
        if (unread_count == 0) {
            tabMsgText.setVisibility(View.INVISIBLE);
        } else {
            tabMsgText.setVisibility(View.VISIBLE);
        }
        tabMsgText.setText(String.valueOf(unread_count));
    }

    @Override
    public void onLoadMsg(List<DanceCircleMsgBean> resultData) {

    }

    @Override
    public void setReadAllSuccess() {

    }

    @Override
    public void onTokenError() {

    }

    /**
     * Holds the title, count badge and selection indicator of one custom tab. The badge and
     * indicator both start invisible.
     */
    private class TabItemView {

        private TextView titleTv;

        private TextView msgText;
        private TextView tab_index;

        public TabItemView(View rootView) {
            titleTv = rootView.findViewById(R.id.tabTitleTv);
            msgText = rootView.findViewById(R.id.tabMsgCountTV);
            tab_index = rootView.findViewById(R.id.tab_index);
            msgText.setVisibility(View.INVISIBLE);
            tab_index.setVisibility(View.INVISIBLE);
        }
    }

    public class OnTabSelect extends TabLayout.ViewPagerOnTabSelectedListener {

        public OnTabSelect(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The super call moves the pager to the tab before the rest of this method runs.
            super.onTabSelected(tab);
            currentSelectIndex = tab.getPosition();
            // The button is hidden first and shown again only for tabs 0 and 1, each with its own
            // icon, so the messages tab leaves it hidden.
            rightImage.setVisibility(View.INVISIBLE);
//            0：广场，1：已关注，2：消息
            if (currentSelectIndex == 0) {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.icon_new_active);
                // A fragment reloads only if the pager adapter has already created it. Otherwise
                // its field is still null.
                if (activeFragment!=null){
                    activeFragment.refreshData();
                }
            }
            if (currentSelectIndex == 1) {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.mipmap.icon_all_follow);
                if (followFragment!=null){
                    followFragment.refreshData();
                }
            }
            if (currentSelectIndex==2){
                if (circleMsgFragment!=null){
                    circleMsgFragment.refreshData();
                }
            }

            //先隐藏全部指示，再显示选中项的指示
            for (int i = 0; i < tabItemViews.size(); i++) {
                // Only the indicator at currentSelectIndex ends up visible. This relies on
                // tabItemViews being in tab-position order.
                TabItemView tabItemView = tabItemViews.get(i);
                tabItemView.tab_index.setVisibility(View.INVISIBLE);
                if (i == currentSelectIndex) {
                    tabItemView.tab_index.setVisibility(View.VISIBLE);
                }
            }

            Log.e("DanceCircleActivity", "currentSelectIndex = " + currentSelectIndex);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates each page's fragment lazily and caches it in an activity field so that
         * OnTabSelect can reach it. Positions outside 0 to 2 return null, and getCount keeps the
         * pager inside that range.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (activeFragment == null) {
                    activeFragment = new ActiveFragment();
                }
                return activeFragment;

            }
            if (position == 1) {
                if (followFragment == null) {
                    followFragment = new FollowFragment();
                }
                return followFragment;
            }
            if (position == 2) {
                if (circleMsgFragment == null) {
                    circleMsgFragment = new CircleMsgFragment();
                }
                return circleMsgFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * On tab 0 the right button opens the post editor, and on tab 1 it opens the follow list. On
     * tab 2 it does nothing, and OnTabSelect keeps it hidden there.
     */
    View.OnClickListener clickListener = (view) -> {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                if (this.currentSelectIndex == 0) {//广场
                    startActivity(new Intent(this, EditActActivity.class));
                } else if (this.currentSelectIndex == 1) {//已关注
                    startActivity(new Intent(this, FollowListActivity.class));
                }
                break;
        }
    };

    /**
     * Starts at 0 to match the tab selected in initView. Only OnTabSelect changes it.
     */
    private int currentSelectIndex = 0;
    private List<TabItemView> tabItemViews = new ArrayList<>();

    /**
     * Clears and hides the message badge. CircleMsgFragment calls this after all messages are
     * marked read.
     */
    public void updateMessageTitle() {
        tabMsgText.setText("");
        tabMsgText.setVisibility(View.INVISIBLE);
    }
}
