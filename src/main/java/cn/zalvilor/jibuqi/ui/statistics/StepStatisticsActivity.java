/*
 * Hosts the day, week and month statistics fragments in one container and switches between them
 * with three tabs. The title bar's left button goes back, and its right button opens a web page
 * for the current user. setSelection runs one transaction: it hides every fragment that exists,
 * adds the chosen one on first use under its tag, shows it and marks its tab selected.
 */
package cn.zalvilor.jibuqi.ui.statistics;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;

public class StepStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;

    private TextView tvDay, tvWeek, tvMonth;
    /**
     * Each one stays null until its tab is first chosen or it is found by tag; clearSelections
     * skips the null ones.
     */
    private StatisticDayFragment dayFragment;
    private StatisticWeekFragment weekFragment;
    private StatisticMonthFragment monthFragment;

    @Override
    protected int getContentId() {
        return R.layout.activity_step_statistics;
    }

    @Override
    protected void bindView() {
        super.bindView();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvDay.setOnClickListener(this);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tvWeek.setOnClickListener(this);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvMonth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // The day tab is shown first. The other fragments are created only when their tab is first
        // chosen; those a recreated activity gets back from the fragment manager are taken by tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        dayFragment = (StatisticDayFragment) fragmentManager.findFragmentByTag("day");
        weekFragment = (StatisticWeekFragment) fragmentManager.findFragmentByTag("week");
        monthFragment = (StatisticMonthFragment) fragmentManager.findFragmentByTag("month");
        // Has to come after the tag lookups, or setSelection(0) would add a second day fragment
        // next to a restored one.
        setSelection(0);
    }

    private void initTitle() {
        iv_left.setImageResource(R.mipmap.ic_back);
        iv_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.dance_statistics);
        iv_right.setImageResource(R.mipmap.qiandao);
        iv_right.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left: {
                onBackPressed();
                break;
            }
            case R.id.rl_right: {
                //进入签到页面
                Intent intent = new Intent(this, WebDetailActivity.class);
                // The title, a URL built from the current user's id and a share flag are passed to
                // the web page as extras.
                intent.putExtra("key_title", "打卡日历");
                intent.putExtra("key_url", "http://api.steps.example/sign-in/" + UserInfoService.getInstance().getUid());
                intent.putExtra("key_share", true);
                startActivity(intent);
                break;
            }
            case R.id.tv_day: {
                setSelection(0);
                break;
            }
            case R.id.tv_week: {
                setSelection(1);
                break;
            }
            case R.id.tv_month: {
                setSelection(2);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only resets the tab states and queues hides on the given transaction; nothing takes effect
     * until setSelection commits it.
     */
    private void clearSelections(FragmentTransaction transaction) {
        tvDay.setSelected(false);
        tvWeek.setSelected(false);
        tvMonth.setSelected(false);
        if (dayFragment != null) {
            transaction.hide(dayFragment);
        }
        if (weekFragment != null) {
            transaction.hide(weekFragment);
        }
        if (monthFragment != null) {
            transaction.hide(monthFragment);
        }
    }

    /**
     * Any position other than 0, 1 or 2 leaves every fragment hidden and no tab selected.
     */
    private void setSelection(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        clearSelections(transaction);
        switch (position) {
            case 0:
                tvDay.setSelected(true);
                if (dayFragment == null) {
                    dayFragment = new StatisticDayFragment();
                    // Added under the same tag that initView looks up, so a recreated activity
                    // finds this fragment instead of creating another.
                    transaction.add(R.id.content, dayFragment, "day");
                }
                transaction.show(dayFragment);
                break;
            case 1:
                tvWeek.setSelected(true);
                if (weekFragment == null) {
                    weekFragment = new StatisticWeekFragment();
                    transaction.add(R.id.content, weekFragment, "week");
                }
                transaction.show(weekFragment);
                break;
            case 2:
                tvMonth.setSelected(true);
                if (monthFragment == null) {
                    monthFragment = new StatisticMonthFragment();
                    transaction.add(R.id.content, monthFragment, "month");
                }
                transaction.show(monthFragment);
                break;
            default:
                break;
        }
        // Commits even after the activity state has been saved; a switch made at that point can be
        // lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

}
