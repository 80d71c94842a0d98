/*
 * Looks up a user by the ID typed in and, once found, asks the presenter to add that user to the
 * group passed in the launching intent. A search tap goes through searchUser to the presenter,
 * whose onFind callback shows the result and stores it in searchRetBean. Either confirm control
 * then runs addGroupMember, which checks that result before sending the add request. onAddSuccess
 * appends the new member to the cached member list loaded in bindView, saves that list back
 * through GroupMemberUtil, and closes the screen.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.bean.api.SearchRetBean;
import cn.zalvilor.jibuqi.contracts.classes.AddMemberContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.AddMemberPresenter;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;

import java.util.ArrayList;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener,AddMemberContract.View {
    private ImageView ivLeft;
    private TextView tvTitle,tvRight;
    private EditText et_user_id;
    private ImageView iv_search;
    private TextView addMemberBtn;
    private GroupBean groupBean;
    private String groupID;
    private String memberId;
    private String userId;
    private SearchRetBean searchRetBean;
    private AddMemberPresenter addMemberPresenter;
    private ArrayList<GroupMemberBean> allMembers;

    private TextView tv_no_ret;
    private LinearLayout ret_layout;
    private TextView tv_name;
    private TextView tv_id;
    private ImageView iv_user;
    private CheckBox checkBox;


    @Override
    protected int getContentId() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The launching intent must carry a Serializable "groupBean" extra. Its id is kept as a
        // String for the presenter calls, and onAddSuccess parses it back to an int to save the
        // cache.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        groupID = groupBean.getId() + "";
        // The cached list is read only once, here. onAddSuccess appends to this same list and
        // writes it back, so a caller that rereads the cache sees the new member.
        allMembers = GroupMemberUtil.getGroupMembers(this,(int) groupBean.getId());

        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);

        tvRight = findViewById(R.id.tv_right);

        // The confirm button shows a fixed count of one because each add sends only the single
        // user from the last search.
        tvRight.setText("确定(1)");
        tvRight.setTextColor(getResources().getColor(R.color.color_white));
        tvRight.setBackgroundResource(R.drawable.shape_round_orange_bg_5);
        tvRight.setPadding(10,15,10,15);

        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);

        tvRight.setOnClickListener(this);


        tvTitle.setText(R.string.title_add_member);
        iv_search = findViewById(R.id.iv_search);
        addMemberBtn = findViewById(R.id.addMemberBtn);
        et_user_id = findViewById(R.id.et_user_id);
        tv_no_ret = findViewById(R.id.tv_no_ret);

        ret_layout = findViewById(R.id.ret_layout);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        iv_user = findViewById(R.id.iv_cover);
        checkBox = findViewById(R.id.cb_del);
        // Only the name and avatar of a search result are shown; the id row stays hidden.
        tv_id.setVisibility(View.GONE);
        iv_search.setOnClickListener(this);
        addMemberBtn.setOnClickListener(this);

        et_user_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides the result and both confirm controls, so adding is only possible
                // again after a new search whose onFind shows them. searchRetBean still holds the
                // previous result.
                addMemberBtn.setVisibility(View.INVISIBLE);
                ret_layout.setVisibility(View.GONE);
                tv_no_ret.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        addMemberPresenter = new AddMemberPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        // tv_right and addMemberBtn do the same thing: both go to addGroupMember.
        switch (v.getId()){
            case R.id.tv_right:
                addGroupMember();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_search:
                searchUser();
                break;
            case R.id.addMemberBtn:
                addGroupMember();
                break;

        }

    }

    /**
     * Sends the current user's uid, this group's id and the typed ID. userId is kept in a field
     * because addGroupMember later sends the ID from this last search.
     */
    private void searchUser() {
        memberId = UserInfoService.getInstance().getUid();
        userId = et_user_id.getText().toString();
        // An empty ID shows a toast, and no request is sent.
        if(TextUtils.isEmpty(userId)){
            showToast("用户ID 不能为空");
            return;
        }
        addMemberPresenter.searchUser(memberId,groupID,userId);
    }

    private void addGroupMember() {
        // Nothing happens until a search has returned a result. The flags come from that result,
        // where 1 means the user is the caller or is already in the group; either one stops the
        // request with a toast.
        if (searchRetBean==null){
            return;
        }
        if (searchRetBean.getIs_self()==1){
            showToast("不能添加自己为班级成员");
            return;
        }
        if (searchRetBean.getIs_in_group()==1){
            showToast("用户已经是班级成员了");
            return;
        }
        memberId = UserInfoService.getInstance().getUid();
        addMemberPresenter.addGroupMember(memberId,groupID,userId);

    }

    @Override
    public void onFind(SearchRetBean searchRet) {
        // All result views are hidden first, so each callback shows exactly one state. A null
        // result shows only the no-result text. A non-null result is stored and shows the result
        // row and both confirm controls.
        tv_no_ret.setVisibility(View.GONE);
        ret_layout.setVisibility(View.GONE);
        addMemberBtn.setVisibility(View.INVISIBLE);
        if (searchRet == null){
            tv_no_ret.setVisibility(View.VISIBLE);
        }else{
            searchRetBean = searchRet;
            ret_layout.setVisibility(View.VISIBLE);
            addMemberBtn.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);

            tv_name.setText(searchRetBean.getNickname());
            checkBox.setVisibility(View.GONE);

            // The avatar is loaded only when the result has an image URL, using default_touxiang
            // as the fallback. With no URL the ImageView is left as it was.
            if (!TextUtils.isEmpty(searchRetBean.getHeadimg())){
                ImageLoader.getInstance().showImage(this, searchRetBean.getHeadimg(),R.mipmap.default_touxiang,iv_user);
            }
        }




    }

    @Override
    public void onAddSuccess() {

        // Builds the local record from the search result: role "normal", member_id set to the
        // result's numeric id as a String, plus the name and avatar.
        GroupMemberBean bean = new GroupMemberBean();
        bean.setRole("normal");
        bean.setMember_id(searchRetBean.getId()+"");
        bean.setHeadimg(searchRetBean.getHeadimg());
        bean.setNickname(searchRetBean.getNickname());
        // Marking the result as in-group makes any further tap on a confirm control stop with the
        // "already a member" toast.
        searchRetBean.setIs_in_group(1);
        bean.setIs_config_user_info(1);
        allMembers.add(bean);
        GroupMemberUtil.saveGroupMembers(AddMemberActivity.this,Integer.parseInt(groupID),allMembers);
        showToast("添加成功");
        // Closing returns to the caller. ClassMemberActivity's onRestart rereads the saved cache,
        // which is how the new member shows up there.
        finish();
    }

    @Override
    public void onAddFailed() {

    }

    @Override
    public void onTokenError() {

    }
}
