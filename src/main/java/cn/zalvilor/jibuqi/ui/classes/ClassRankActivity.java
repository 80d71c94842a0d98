/*
 * Shows a group's ranking for the day, week or month and lets the user give likes on the daily
 * ranking. bindView reads the GroupBean from the intent and wires the views and an initially empty
 * adapter. initData looks up the current user's id and requests the day ranking through
 * GroupRankPresenter, which answers through onGetGroupRank and onZanFinish. These callbacks share
 * rankType, list and clickPosition: clickPosition is set just before each like request so
 * onZanFinish knows which row to update, and -1 means the like came from the header's own like
 * icon.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.GroupRankAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankItemBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankResultList;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.contracts.classes.GroupRankContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.GroupRankPresenter;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ClassRankActivity extends ShareBaseActivity implements View.OnClickListener,GroupRankContract.View {

    /**
     * Taken from the "groupBean" extra; groupID is its id turned into a string and sent with every
     * ranking request.
     */
    private GroupBean groupBean;
    /**
     * memberId is the logged-in user's uid, set in initData; rank and like requests send it, and
     * onZanFinish compares row member ids against it.
     */
    private String groupID, memberId;
    private TextView tvTitle, tv_time, tv_zan, tv_week, tv_month, tv_day, rank_number, tv_name, rank_number_min, tv_step;
    private ImageView ivLeft, rightImage, iv_user, iv_zan;
    private GroupRankAdapter groupRankAdapter;
    private RecyclerView rv_rank;
    //排序类型
    private int rankType = Constants.RANK_TYPE_DAY;
    private GroupRankPresenter groupRankPresenter;
    /**
     * Rank rows from the latest response; onZanFinish edits these objects in place and hands the
     * same list back to the adapter.
     */
    private ArrayList<GroupRankItemBean> list;
    /**
     * Row index of the pending like, or -1 when the user liked their own header entry; read only
     * by onZanFinish.
     */
    private int clickPosition ;

    @Override
    protected int getContentId() {
        return R.layout.activity_class_rank;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Requires extras with a serializable "groupBean"; if it is absent, the getId call on the
        // next line throws.
        groupBean = (GroupBean)getIntent().getExtras().getSerializable("groupBean");
        groupID = groupBean.getId() + "";
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.ic_class_member);
        rightImage.setOnClickListener(this);
        tvTitle.setText(groupBean.getName());

        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        rank_number = (TextView) findViewById(R.id.rank_number);
        rank_number.setTextColor(getResources().getColor(R.color.number1));

        tv_name = (TextView) findViewById(R.id.tv_name);
        rank_number_min = (TextView) findViewById(R.id.rank_number_min);
        tv_step = (TextView) findViewById(R.id.tv_step);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_zan.setOnClickListener(this);
        // The header like icon starts disabled, so its click case only runs once something enables
        // it.
        iv_zan.setEnabled(false);

        rv_rank = (RecyclerView) findViewById(R.id.rv_rank);
        rv_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_rank.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts with no rows; onGetGroupRank fills it through refresh.
        groupRankAdapter = new GroupRankAdapter(this, new ArrayList<GroupRankItemBean>());
        groupRankAdapter.setOnZanClickListener(new GroupRankAdapter.OnZanClickListener() {
            @Override
            public void onZanClick(int position, int isThumb, String thumb_member_id) {
                // Likes from list rows are sent only while the day tab is active; taps on the week
                // or month ranking do nothing.
                if(rankType == Constants.RANK_TYPE_DAY){
                    //点赞
                    clickPosition = position;
                    // Today's date as a year-month-day string, sent with the like request.
                    String now_date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
                    groupRankPresenter.zan(memberId,thumb_member_id,now_date);
                }
            }

            @Override
            public void updateMySelf(int isThumb, String thumb_member_id) {

            }
        });
        rv_rank.setAdapter(groupRankAdapter);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        groupRankPresenter = new GroupRankPresenter(this,this);
    }

    @Override
    protected void initData() {
        super.initData();
        memberId = UserInfoService.getInstance().getUid();
        // The first load always shows the day ranking.
        setSelection(Constants.RANK_TYPE_DAY);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets the tab to day and fetches the ranking again, so counts
        // changed elsewhere are reloaded.
        setSelection(Constants.RANK_TYPE_DAY);
    }

    public void getRankByType(String rankType) {
        groupRankPresenter.getGroupRank(memberId,groupID,rankType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                //成员列表
                Intent intent = new Intent(this,ClassMemberActivity.class);
                intent.putExtra("groupBean",groupBean);
                startActivity(intent);
                // The activity closes after opening the member list, so going back from there
                // skips this screen.
                finish();
                break;
            case R.id.tv_day:
                setSelection(Constants.RANK_TYPE_DAY);
                break;
            case R.id.tv_week:
                setSelection(Constants.RANK_TYPE_WEEK);
                break;
            case R.id.tv_month:
                setSelection(Constants.RANK_TYPE_MONTH);
                break;
            case R.id.iv_zan:
                // -1 tells onZanFinish to find the user's own row by member id instead of by
                // position.
                clickPosition = -1;
                String now_date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
                // The user is both the liker and the target here.
                groupRankPresenter.zan(memberId,memberId,now_date);
                break;
        }
    }

    /**
     * Clears the highlight and colour of all three tabs, then highlights the chosen one and
     * requests its ranking with "day", "week" or "month". An int matching no case stores rankType
     * and leaves every tab unselected without fetching.
     */
    private void setSelection(int i) {
        this.rankType = i;
        tv_day.setSelected(false);
        tv_week.setSelected(false);
        tv_month.setSelected(false);
        tv_day.setTextColor(getResources().getColor(R.color.color_gray_33));
        tv_week.setTextColor(getResources().getColor(R.color.color_gray_33));
        tv_month.setTextColor(getResources().getColor(R.color.color_gray_33));
        switch (i) {
            case Constants.RANK_TYPE_DAY:
                tv_day.setSelected(true);
                tv_day.setTextColor(getResources().getColor(R.color.color_white));
                getRankByType("day");
                break;
            case Constants.RANK_TYPE_WEEK:
                tv_week.setSelected(true);
                tv_week.setTextColor(getResources().getColor(R.color.color_white));
                getRankByType("week");
                break;
            case Constants.RANK_TYPE_MONTH:
                tv_month.setSelected(true);
                tv_month.setTextColor(getResources().getColor(R.color.color_white));
                getRankByType("month");
                break;
        }
    }


    @Override
    public void onGetGroupRank(GroupRankResultList<GroupRankItemBean> resultList) {
        // A null result keeps whatever the screen already shows.
        if(resultList == null){
            return;
        }
        GroupRankItemBean self = resultList.getSelf();
        if(self != null){
            // An empty avatar url skips loading, leaving the current image in place.
            if(!TextUtils.isEmpty(self.getMember_headimg())){
                ImageLoader.getInstance().showImage(this, self.getMember_headimg(), R.mipmap.default_touxiang, iv_user);
            }
            tv_name.setText(self.getMember_name());
            rank_number.setVisibility(View.VISIBLE);
            rank_number_min.setVisibility(View.VISIBLE);
            // Concatenating with "" passes text; TextView.setText(int) would treat the number as a
            // resource id.
            rank_number.setText("" + self.getRank_num());
            rank_number_min.setText(self.getKcal() + "大卡");
            tv_step.setText(self.getStep() + "步");
            tv_time.setText("" + GroupMemberUtil.getDistanceTime(self.getTime()));
            tv_zan.setText("" + self.getThumb_count());
            // The filled like icon shows whenever the user has at least one like, not whether the
            // user liked themselves.
            if (self.getThumb_count() > 0) {
                iv_zan.setImageResource(R.mipmap.ic_zan_click);
            } else {
                iv_zan.setImageResource(R.mipmap.ic_zan_def);
            }
            tv_name.setOnClickListener(view -> UserInfoActivity.startUserInfo(this, self.getMember_id()));
            iv_user.setOnClickListener(view -> UserInfoActivity.startUserInfo(this, self.getMember_id()));
        }
        list = resultList.getRanks();
        // An empty rank list leaves the adapter's old rows on screen, but list now holds the empty
        // list, so onZanFinish returns early until the next load.
        if(list.size() > 0 && groupRankAdapter != null){
            groupRankAdapter.setRankType(rankType);
            groupRankAdapter.refresh(list);
        }
    }

    @Override
    public void onZanFinish(int is_thumb) {
        Logcat.i("-----打卡更新-------" + is_thumb  + "/" + clickPosition);
        // Without rows there is nothing to adjust, including the header count.
        if(list == null || list.size() ==0){
            return;
        }
        if (clickPosition == -1){
            //自己点赞
            for(int i = 0 ; i < list.size(); i ++){
                // Every row whose member id equals memberId gets is_thumb set and its count moved
                // by one: with 3 likes, is_thumb 1 gives 4 and any other value gives 2. Only the
                // header count text is updated here, not its icon.
                GroupRankItemBean rankItemBean = list.get(i);
                if (TextUtils.equals(memberId, rankItemBean.getMember_id() + "")) {
                    rankItemBean.setIs_thumb(is_thumb);
                    int thumbCount = rankItemBean.getThumb_count();
                    if (is_thumb == 1) {
                        thumbCount++;
                    }else{
                        thumbCount --;
                    }
                    rankItemBean.setThumb_count(thumbCount);
                    groupRankAdapter.refresh(list);
                    tv_zan.setText("" + rankItemBean.getThumb_count());
                }
            }
        }else if(clickPosition >= 0 && clickPosition < list.size()){
            //点赞列表
            GroupRankItemBean rankItemBean = list.get(clickPosition);
            // The bounds check skips the update when the list was replaced by a shorter one after
            // the tap. Same count rule as above, applied to the tapped row only.
            rankItemBean.setIs_thumb(is_thumb);
            int thumbCount = rankItemBean.getThumb_count();
            if (is_thumb == 1) {
                thumbCount++;
            }else{
                thumbCount --;
            }
            rankItemBean.setThumb_count(thumbCount);
            // When the tapped row is the user's own, the header count and icon are kept in step
            // with it.
            if (TextUtils.equals(memberId, rankItemBean.getMember_id() + "")) {
                tv_zan.setText("" + rankItemBean.getThumb_count());
                if (rankItemBean.getThumb_count() > 0) {
                    iv_zan.setImageResource(R.mipmap.ic_zan_click);
                } else {
                    iv_zan.setImageResource(R.mipmap.ic_zan_def);
                }
            }
            groupRankAdapter.refresh(list);
        }
    }

    @Override
    public void onTokenError() {
        // A token error posts MessageEvent 7 on the default EventBus and closes this screen.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }
}
