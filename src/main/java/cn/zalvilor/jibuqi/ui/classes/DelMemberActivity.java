/*
 * Lets a user pick members of a group and remove them through the presenter. The member rows come
 * from GroupMemberUtil's stored list for the group. The adapter's delete-state callback adds or
 * drops member IDs in dlMemberIDs, and each change redraws the right-hand title button with the
 * current count. Tapping that button sends the current user's uid, the group ID and the
 * comma-joined selected IDs to DelMemberPresenter. On success the selected members are taken out
 * of the local list, the trimmed list is saved back through GroupMemberUtil, and the screen
 * closes.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.AllMemberAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.contracts.classes.DelMemberContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.DelMemberPresenter;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 删除成员
 */

public class DelMemberActivity extends ShareBaseActivity implements View.OnClickListener, DelMemberContract.View {
    private GroupBean groupBean;

    private RecyclerView rv_members;
    private ArrayList<GroupMemberBean> allMembers;

    private AllMemberAdapter allMemberAdapter;
    /**
     * Selected member IDs, kept in the order they were ticked; the adapter callback is the only
     * code that changes it, and it feeds both the button label and the request string.
     */
    private List<String> dlMemberIDs;

    private DelMemberPresenter delMemberPresenter;

    private String memberId, groupID;
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tv_right;

    @Override
    protected int getContentId() {
        return R.layout.activity_del_member;
    }

    @Override
    protected void bindView() {
        super.bindView();
        dlMemberIDs = new ArrayList<>();

        // Requires a Serializable "groupBean" extra; groupID holds its id as text and is parsed
        // back to an int when the list is saved after a delete.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        groupID = groupBean.getId()+"";
        allMembers = GroupMemberUtil.getGroupMembers(this, (int) groupBean.getId());

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        // Hidden but still laid out until the first selection change; after that, updateRightText
        // switches it between GONE and VISIBLE.
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setPadding(6, 3, 6, 3);

        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tvTitle.setText(R.string.title_del_member);
        rv_members = (RecyclerView) findViewById(R.id.rv_members);
        rv_members.setLayoutManager(new LinearLayoutManager(this));
        rv_members.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void initPresenters() {
        super.initPresenters();
        delMemberPresenter = new DelMemberPresenter(this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses allMembers and rv_members, so bindView must already have run before this.
        allMemberAdapter = new AllMemberAdapter(this, allMembers, true);
        allMemberAdapter.setOnDelStateChangeListener((position, delMemberId, isAdd) -> {
            Log.e("DelMember", "delMemberId = " + delMemberId);
            if (isAdd) {
                dlMemberIDs.add(delMemberId);
            } else {
                // List.remove(Object) drops only the first equal string, so an ID added twice
                // would still be listed once.
                dlMemberIDs.remove(delMemberId);
            }
            updateRightText();
        });
        rv_members.setAdapter(allMemberAdapter);
    }

    private void updateRightText() {
        // Starts from GONE so that clearing the last selection removes the button; with two
        // members ticked the label reads "删除(2)".
        tv_right.setVisibility(View.GONE);
        if (dlMemberIDs.size() > 0) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setBackgroundResource(R.drawable.shape_round_orange_bg_5);
            tv_right.setText("删除(" + dlMemberIDs.size() + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                delMembers();
                break;
        }
    }

    private void delMembers(){
        memberId = UserInfoService.getInstance().getUid();
        delMemberPresenter.delMember(memberId, groupID, getDelMemberSting());
    }

    /**
     * Joins the IDs with commas and stops before a trailing separator: ["12","34","7"] becomes
     * "12,34,7", and an empty selection gives "".
     */
    private String getDelMemberSting(){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dlMemberIDs.size(); i++){
            String delId = dlMemberIDs.get(i);
            buffer.append(delId);

            if (i == dlMemberIDs.size() - 1){
                break;
            }
            buffer.append(",");
        }

        return buffer.toString();
    }

    @Override
    public void onDelSuccess() {
        // Looks up each selected ID in turn; an ID with no matching member is skipped, so the
        // local list only loses members it actually holds.
        for (int i = 0; i < dlMemberIDs.size(); i++){
            GroupMemberBean bean = getMemberBean(dlMemberIDs.get(i));
            if (bean != null){
                allMembers.remove(bean);
            }
        }

        allMemberAdapter.refresh(allMembers);
        allMemberAdapter.notifyDataSetChanged();
        // Persists the trimmed list so that later reads through GroupMemberUtil already reflect
        // the deletion.
        GroupMemberUtil.saveGroupMembers(this, Integer.parseInt(groupID), allMembers);
        showToast("删除成员成功");
        finish();
    }

    /**
     * Linear scan on member_id; TextUtils.equals accepts null on either side, and the first match
     * wins.
     */
    private GroupMemberBean getMemberBean(String id){
        for (int i = 0; i < allMembers.size(); i++){
            GroupMemberBean bean = allMembers.get(i);
            if (TextUtils.equals(id, bean.getMember_id())){
                return bean;
            }
        }

        return null;
    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        showToast(msg);
    }

    @Override
    public void onTokenError() {
        // Posts MessageEvent(7) on the default EventBus so subscribers elsewhere can react, then
        // closes this screen.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }
}
