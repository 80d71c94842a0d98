/*
 * Shows one leaderboard: the current user's own row, a three-place podium and a scrolling list of
 * the rest. The board kind, read from the arguments in initData, picks the podium icon, which of
 * the two adapters is created and which of three presenter queries refreshRank makes on each
 * resume or unhide. The presenter answers through onStepRankResult or onSignRankResult. These fill
 * the self row, take the first three entries off the returned list for the podium and hand what
 * remains to the adapter. A token failure is passed on as a bus event.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.main.SignRankAdapter;
import cn.zalvilor.jibuqi.adapters.main.StepRankAdapter;
import cn.zalvilor.jibuqi.bean.api.RankItemBean;
import cn.zalvilor.jibuqi.bean.api.RankResultList;
import cn.zalvilor.jibuqi.bean.api.SignRankItemBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.home.RankContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.home.RankPresenter;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.HexagonalImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RankDetailFragment extends BaseFragment implements RankContract.View {

    // 0: today's steps, 1: total steps, 2: sign-in days
    private int rankType;

    private HexagonalImageView ivHeader1, ivHeader2, ivHeader3;
    private TextView tvName1, tvName2, tvName3;
    private ImageView ivGander1, ivGander2, ivGander3;
    private TextView tvData1, tvData2, tvData3;
    private ImageView ivData1, ivData2, ivData3;
    private RecyclerView rvRank;

    private LinearLayout llTop1, llTop2, llTop3;

    private CircleImageView ivCoverSelf;
    private TextView tvNameSelf;
    private ImageView ivGanderSelf;
    private TextView tvRankSelf;
    private TextView tvDataSelf;
    private TextView tvUniom;

    /**
     * Only the adapter matching rankType is created in initRecyclerView; the other stays null, and
     * the result callbacks check for that before refreshing.
     */
    private StepRankAdapter stepAdapter;
    private SignRankAdapter signAdapter;
    private RankResultList<RankItemBean> stepResult;
    private RankResultList<SignRankItemBean> signResult;

    /**
     * Set in initPresenters and used by refreshRank; the presenter is given this fragment and
     * answers through the RankContract.View methods below.
     */
    private RankPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_rank_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires arguments holding KEY_RANK_TYPE, which RankFragment.setSelection supplies;
        // Bundle.getInt returns 0 when the key is absent.
        rankType = getArguments().getInt(Constants.KEY_RANK_TYPE);
        stepResult = new RankResultList<>();
        signResult = new RankResultList<>();
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);

        ivHeader1 = (HexagonalImageView) rootView.findViewById(R.id.iv_header_1);
        tvName1 = (TextView) rootView.findViewById(R.id.tv_name_1);
        ivGander1 = (ImageView) rootView.findViewById(R.id.iv_gander_1);
        tvData1 = (TextView) rootView.findViewById(R.id.tv_data_1);
        ivData1 = (ImageView) rootView.findViewById(R.id.iv_data_1);
        llTop1 = (LinearLayout) rootView.findViewById(R.id.ll_top_1);

        ivHeader2 = (HexagonalImageView) rootView.findViewById(R.id.iv_header_2);
        tvName2 = (TextView) rootView.findViewById(R.id.tv_name_2);
        ivGander2 = (ImageView) rootView.findViewById(R.id.iv_gander_2);
        tvData2 = (TextView) rootView.findViewById(R.id.tv_data_2);
        ivData2 = (ImageView) rootView.findViewById(R.id.iv_data_2);
        llTop2 = (LinearLayout) rootView.findViewById(R.id.ll_top_2);

        ivHeader3 = (HexagonalImageView) rootView.findViewById(R.id.iv_header_3);
        tvName3 = (TextView) rootView.findViewById(R.id.tv_name_3);
        ivGander3 = (ImageView) rootView.findViewById(R.id.iv_gander_3);
        tvData3 = (TextView) rootView.findViewById(R.id.tv_data_3);
        ivData3 = (ImageView) rootView.findViewById(R.id.iv_data_3);
        llTop3 = (LinearLayout) rootView.findViewById(R.id.ll_top_3);

        rvRank = (RecyclerView) rootView.findViewById(R.id.rv_rank);

        ivCoverSelf = (CircleImageView) rootView.findViewById(R.id.iv_cover_self);
        tvNameSelf = (TextView) rootView.findViewById(R.id.tv_name_self);
        ivGanderSelf = (ImageView) rootView.findViewById(R.id.iv_gander_self);
        tvRankSelf = (TextView) rootView.findViewById(R.id.tv_rank_self);
        tvDataSelf = (TextView) rootView.findViewById(R.id.tv_data_self);
        tvUniom = (TextView) rootView.findViewById(R.id.tv_uniom);

    }

    @Override
    protected void initView() {
        super.initView();

        // Sign-in boards show a calendar icon beside each podium value, while both step boards
        // share the other icon.
        if (rankType == Constants.RANK_TYPE_DAKA) {
            ivData1.setImageResource(R.mipmap.ic_calendar);
            ivData2.setImageResource(R.mipmap.ic_calendar);
            ivData3.setImageResource(R.mipmap.ic_calendar);
        } else {
            ivData1.setImageResource(R.mipmap.ic_dance);
            ivData2.setImageResource(R.mipmap.ic_dance);
            ivData3.setImageResource(R.mipmap.ic_dance);
        }

        initRecyclerView();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new RankPresenter(getActivity(), this);
    }

    /**
     * The adapter starts with an empty list; real rows arrive later through refresh in the result
     * callbacks.
     */
    private void initRecyclerView() {
        rvRank.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (rankType == Constants.RANK_TYPE_DAKA) {
            signAdapter = new SignRankAdapter(getActivity(), new ArrayList<SignRankItemBean>());
            rvRank.setAdapter(signAdapter);
        } else {
            stepAdapter = new StepRankAdapter(getActivity(), new ArrayList<RankItemBean>());
            rvRank.setAdapter(stepAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the board is fetched again each time the screen returns to
        // the foreground, not only once.
        refreshRank();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // RankFragment switches tabs with hide and show, which does not resume this fragment
        // again, so becoming visible triggers the reload here instead.
        if (!hidden) {
            refreshRank();
        }
    }

    private void refreshRank() {
        // Each query passes the current user id and the fixed values 1 and 100; a rankType
        // matching none of the cases sends no request and leaves the screen as it was.
        String uid = UserInfoService.getInstance().getUid();
        switch (rankType) {
            case Constants.RANK_TYPE_STEP:
                mPresenter.queryTodayStepRank(uid, 1, 100);
                break;
            case Constants.RANK_TYPE_TOTAL_STEP:
                mPresenter.queryTotalStepRank(uid, 1, 100);
                break;
            case Constants.RANK_TYPE_DAKA:
                mPresenter.queryTotalSignRank(uid, 1, 100);
                break;
        }
    }

    @Override
    public void onStepRankResult(RankResultList<RankItemBean> result) {
        // A null result is ignored, leaving whatever the previous response drew.
        if (result == null) return;
        RankItemBean selfBean = result.getSelf();
        if (selfBean != null) {
            // 设置自己的排名
            if (!TextUtils.isEmpty(selfBean.getHeadimg())) {
                // With an empty head image URL nothing is loaded, so the view keeps the picture it
                // already had.
                ImageLoader.getInstance().showImage(getActivity(), selfBean.getHeadimg(), R.mipmap.default_touxiang, ivCoverSelf);
            }
            tvNameSelf.setText(selfBean.getNickname());
            // Gender 0 selects the nv icon and every other value the nan icon, the same mapping
            // used on the podium below.
            ivGanderSelf.setImageResource(selfBean.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
            // The ranking number gets the suffix appended, so rank 12 is shown as 12名.
            tvRankSelf.setText(selfBean.getRanking() + "名");
            // getTotal_step is already a String and goes straight to setText; sign_days is an int,
            // so the sign-days branch adds "" to it.
            tvDataSelf.setText(selfBean.getTotal_step());
            tvUniom.setText("步");
        }
        // This list belongs to the result and is changed in place by the removals below.
        ArrayList<RankItemBean> list = result.getList();
        if (list != null) {
            if (list.size() > 0) {
                // 排行第一
                RankItemBean bean1 = list.get(0);
                if (!TextUtils.isEmpty(bean1.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean1.getHeadimg(), R.mipmap.default_touxiang, ivHeader1);
                }
                tvName1.setText(bean1.getNickname());
                tvData1.setText(bean1.getTotal_step());
                ivGander1.setImageResource(bean1.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                // Removing the entry just copied moves the next one to index 0, so each following
                // block reads index 0 again. With five entries the podium takes the first three
                // and the adapter receives the last two; with two entries only slots one and two
                // are written.
                list.remove(bean1);
            }
            if (list.size() > 0) {
                RankItemBean bean2 = list.get(0);
                if (!TextUtils.isEmpty(bean2.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean2.getHeadimg(), R.mipmap.default_touxiang, ivHeader2);
                }
                tvName2.setText(bean2.getNickname());
                tvData2.setText(bean2.getTotal_step());
                ivGander2.setImageResource(bean2.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                list.remove(bean2);
            }
            if (list.size() > 0) {
                RankItemBean bean3 = list.get(0);
                if (!TextUtils.isEmpty(bean3.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean3.getHeadimg(), R.mipmap.default_touxiang, ivHeader3);
                }
                tvName3.setText(bean3.getNickname());
                tvData3.setText(bean3.getTotal_step());
                ivGander3.setImageResource(bean3.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                list.remove(bean3);
            }
            // Refreshed even when nothing is left after the podium, so rows from an earlier, longer
            // result do not stay visible. The adapter is null for the sign-in type, which skips the
            // list if step results arrive on that fragment.
            if (stepAdapter != null) {
                stepAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onSignRankResult(RankResultList<SignRankItemBean> result) {
        // Same podium-then-list flow as onStepRankResult.
        if (result == null) return;
        SignRankItemBean selfBean = result.getSelf();
        if (selfBean != null) {
            // 设置自己的排名
            if (!TextUtils.isEmpty(selfBean.getHeadimg())) {
                ImageLoader.getInstance().showImage(getActivity(), selfBean.getHeadimg(), R.mipmap.default_touxiang, ivCoverSelf);
            }
            tvNameSelf.setText(selfBean.getNickname());
            ivGanderSelf.setImageResource(selfBean.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
            tvRankSelf.setText(selfBean.getRanking() + "名");
            // sign_days is numeric, so concatenating it with an empty string turns it into text
            // for setText; 30 days shows as 30, with the unit label set just below.
            tvDataSelf.setText(selfBean.getSign_days() + "");
            tvUniom.setText("天");
        }
        // Entries come off this list the same way as in the step callback, so the sign adapter
        // receives the fourth entry onward.
        ArrayList<SignRankItemBean> list = result.getList();
        if (list != null) {
            if (list.size() > 0) {
                // 排行第一
                SignRankItemBean bean1 = list.get(0);
                if (!TextUtils.isEmpty(bean1.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean1.getHeadimg(), R.mipmap.default_touxiang, ivHeader1);
                }
                tvName1.setText(bean1.getNickname());
                tvData1.setText(bean1.getSign_days() + "");
                ivGander1.setImageResource(bean1.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                list.remove(bean1);
            }
            if (list.size() > 0) {
                SignRankItemBean bean2 = list.get(0);
                if (!TextUtils.isEmpty(bean2.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean2.getHeadimg(), R.mipmap.default_touxiang, ivHeader2);
                }
                tvName2.setText(bean2.getNickname());
                tvData2.setText(bean2.getSign_days() + "");
                ivGander2.setImageResource(bean2.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                list.remove(bean2);
            }
            if (list.size() > 0) {
                SignRankItemBean bean3 = list.get(0);
                if (!TextUtils.isEmpty(bean3.getHeadimg())) {
                    ImageLoader.getInstance().showImage(getActivity(), bean3.getHeadimg(), R.mipmap.default_touxiang, ivHeader3);
                }
                tvName3.setText(bean3.getNickname());
                tvData3.setText(bean3.getSign_days() + "");
                ivGander3.setImageResource(bean3.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);
                list.remove(bean3);
            }
            if (signAdapter != null) {
                signAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onTokenError() {
        // The event is posted only while an activity is attached and not finishing, so a detached
        // or closing screen sends nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            EventBus.getDefault().post(new MessageEvent(7));
        }
    }
}
