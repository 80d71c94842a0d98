/*
 * Hosts two ranking tabs in the R.id.content container: a step list and a class list, each a child
 * fragment created once and then only hidden or shown. setSelection does all switching in one
 * transaction. It first clears every tab through clearSelections and then selects one, so the
 * header highlight, the add-class button and the visible child always agree. Tags let children
 * restored by the fragment manager be reused instead of duplicated. The add button works only
 * while the class tab is showing.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.ui.classes.CreateClassActivity;

/**
 * 排行榜fragment
 */
public class NewRankFragment extends BaseFragment implements View.OnClickListener {


    private TextView tvTitle;
    private TextView tvStep;
    private TextView tvDaka;
    private ImageView rightImage;
    /**
     * Null until its tab is first selected or a restored instance is found by tag; after that the
     * same instance is only shown or hidden.
     */
    private RankDetailFragment stepFragment;
    private RankClassFragment classFragment;

    @Override
    protected int getContentId() {
        return R.layout.fragment_new_rank;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvStep = view.findViewById(R.id.tv_step);
        tvDaka = view.findViewById(R.id.tv_daka);
        rightImage = view.findViewById(R.id.iv_right);
        // Starts hidden because tab 0, the step list, is selected first and the button belongs to
        // the class tab.
        rightImage.setVisibility(View.INVISIBLE);
        rightImage.setImageResource(R.mipmap.ic_add_class);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.title_rank);
        // Tabs the fragment manager brought back after the activity was recreated are picked up by
        // tag, so none is added a second time.
        stepFragment = (RankDetailFragment) getFragmentManager().findFragmentByTag("new_rank_step");
        classFragment = (RankClassFragment) getFragmentManager().findFragmentByTag("new_rank_class");
        setSelection(0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvStep.setOnClickListener(this);
        tvDaka.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_step:
                setSelection(0);
                break;
            case R.id.tv_daka:
                setSelection(1);
                break;
            // Reachable only on the class tab, since clearSelections disables this button and only
            // index 1 enables it again.
            case R.id.iv_right:
                getActivity().startActivity(new Intent(getActivity(), CreateClassActivity.class));
                break;
        }
    }

    /**
     * Puts the reset of the shared tab state into the caller's transaction, so nothing flickers;
     * nothing becomes visible until setSelection shows one child and commits.
     */
    private void clearSelections(FragmentTransaction transaction) {
        rightImage.setVisibility(View.INVISIBLE);
        rightImage.setEnabled(false);
        tvStep.setSelected(false);
        tvDaka.setSelected(false);
        if (stepFragment != null) {
            transaction.hide(stepFragment);
        }
        if (classFragment != null) {
            transaction.hide(classFragment);
        }

    }

    /**
     * Index 0 selects steps and 1 selects classes; any other index leaves both children hidden and
     * both tabs unselected. The index goes into the new child's arguments under KEY_RANK_TYPE, but
     * only when the child is created here.
     */
    private void setSelection(int index) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        clearSelections(transaction);
        Bundle args = new Bundle();
        args.putInt(Constants.KEY_RANK_TYPE, index);

        switch (index) {
            case 0:
                tvStep.setSelected(true);
                if (stepFragment == null) {
                    stepFragment = new RankDetailFragment();
                    stepFragment.setArguments(args);
                    transaction.add(R.id.content, stepFragment, "new_rank_step");
                }
                transaction.show(stepFragment);

                break;
            case 1:
                tvDaka.setSelected(true);
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setEnabled(true);
                if (classFragment == null) {
                    classFragment = new RankClassFragment();
                    classFragment.setArguments(args);
                    transaction.add(R.id.content, classFragment, "new_rank_class");
                }
                // Asks for a fresh group list every time the tab is shown. On first creation the
                // child has no presenter yet because the transaction is not committed, so getList
                // does nothing and the child's onResume loads instead.
                classFragment.getList();
                transaction.show(classFragment);

                break;

            default:
                break;
        }
        // Allowed to commit even after the state is saved, where a plain commit would throw; such
        // a change can be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    


}
