/*
 * Hosts the three leaderboards as tabs. Each tab label selects a RankDetailFragment whose
 * arguments carry its board kind, and only the chosen one is shown in the content container.
 * Detail fragments are created on first selection, kept afterwards and switched by hide and show,
 * so each keeps its views and adapter between tab changes and reloads its data when unhidden.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.common.Constants;

public class RankFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvStep;
    private TextView tvTotalStep;
    private TextView tvDaka;
    private TextView tvTitle;

    /**
     * Null until the tab is first chosen or found again by tag in initView; after that the same
     * instance is reused for every later switch.
     */
    private RankDetailFragment stepFragment;
    private RankDetailFragment totalStepFragment;
    private RankDetailFragment dakaFragment;

    @Override
    protected int getContentId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvStep = (TextView) rootView.findViewById(R.id.tv_step);
        tvTotalStep = (TextView) rootView.findViewById(R.id.tv_total_step);
        tvDaka = (TextView) rootView.findViewById(R.id.tv_daka);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        tvTitle.setText(R.string.title_rank);
        // Tabs the fragment manager brought back after the activity was recreated are picked up by
        // tag, so none is added a second time.
        stepFragment = (RankDetailFragment) getFragmentManager().findFragmentByTag("rank_step");
        totalStepFragment = (RankDetailFragment) getFragmentManager().findFragmentByTag("rank_total_step");
        dakaFragment = (RankDetailFragment) getFragmentManager().findFragmentByTag("rank_daka");
        // The today's-steps tab is selected each time the view is initialised, whichever tab was
        // shown before.
        setSelection(Constants.RANK_TYPE_STEP);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        tvStep.setOnClickListener(this);
        tvTotalStep.setOnClickListener(this);
        tvDaka.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and change nothing.
        switch (v.getId()) {
            case R.id.tv_step:  // 今日步数
                setSelection(Constants.RANK_TYPE_STEP);
                break;
            case R.id.tv_total_step:    // 累计步数
                setSelection(Constants.RANK_TYPE_TOTAL_STEP);
                break;
            case R.id.tv_daka:  // 打卡
                setSelection(Constants.RANK_TYPE_DAKA);
                break;
        }
    }

    /**
     * Runs at the start of every switch: it clears all three label states and queues a hide for
     * each existing tab, so afterwards only the tab shown by setSelection is visible.
     */
    private void clearSelections(FragmentTransaction transaction) {
        tvStep.setSelected(false);
        tvTotalStep.setSelected(false);
        tvDaka.setSelected(false);
        if (stepFragment != null) {
            transaction.hide(stepFragment);
        }
        if (totalStepFragment != null) {
            transaction.hide(totalStepFragment);
        }
        if (dakaFragment != null) {
            transaction.hide(dakaFragment);
        }
    }

    private void setSelection(int type) {
        // This is the manager that holds RankFragment itself, so the tabs are added beside it into
        // R.id.content rather than as its children.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        clearSelections(transaction);
        // The bundle is built on every call but attached only when a new detail fragment is
        // created; an existing one keeps the type it was created with.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_RANK_TYPE, type);
        switch (type) {
            case Constants.RANK_TYPE_STEP:
                tvStep.setSelected(true);
                // Created lazily; an instance still attached was found by its tag in initView.
                if (stepFragment == null) {
                    stepFragment = new RankDetailFragment();
                    stepFragment.setArguments(bundle);
                    transaction.add(R.id.content, stepFragment, "rank_step");
                }
                transaction.show(stepFragment);
                break;
            case Constants.RANK_TYPE_TOTAL_STEP:
                tvTotalStep.setSelected(true);
                if (totalStepFragment == null) {
                    totalStepFragment = new RankDetailFragment();
                    totalStepFragment.setArguments(bundle);
                    transaction.add(R.id.content, totalStepFragment, "rank_total_step");
                }
                transaction.show(totalStepFragment);
                break;
            case Constants.RANK_TYPE_DAKA:
                tvDaka.setSelected(true);
                if (dakaFragment == null) {
                    dakaFragment = new RankDetailFragment();
                    dakaFragment.setArguments(bundle);
                    transaction.add(R.id.content, dakaFragment, "rank_daka");
                }
                transaction.show(dakaFragment);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, at the cost that such a change may not be restored later.
        transaction.commitAllowingStateLoss();
    }
}
