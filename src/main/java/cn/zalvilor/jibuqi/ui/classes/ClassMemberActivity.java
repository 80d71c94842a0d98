/*
 * Group detail screen. It fetches the member list, shows the first few members in a grid, and lets
 * non-"normal" roles save a task notice. It also links to task history, attendance and the full
 * member list, and quits or disbands the group after a confirmation. The current list lives in
 * allMembers. saveData writes it to the GroupMemberUtil cache before a child screen opens, because
 * those screens read the cache. onRestart reads the cache back, so a member added on another
 * screen appears here. Going back leads to the ranking screen.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.ClassMemberAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.contracts.classes.GroupMemberContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.GroupMemberPresenter;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.utils.Logcat;
import cn.zalvilor.jibuqi.widgets.ConformDialog;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassMemberActivity extends ShareBaseActivity implements View.OnClickListener, GroupMemberContract.View {
    /**
     * Upper bound on member cells in the grid: 10 for the "normal" role, and 8 when isManager is
     * true.
     */
    public static final int MAX_SIZE = 10;
    private ImageView ivLeft;
    private TextView tvTitle;
    private GridView classList;
    private TextView historyTaskTV;
    private TextView seeMoreBtn;
    private List<GroupMemberBean> mUserInfoBeans;
    private GroupMemberPresenter groupMemberPresenter;
    private Button disbandBtn;
    private EditText taskEdt;
    private TextView saveTaskTV,class_Name;
    private String memberId;

    private ClassMemberAdapter mClassMemberAdapter;
    private GroupBean groupBean;
    private String groupID;
    private ArrayList<GroupMemberBean> allMembers;
    private ConformDialog conformDialog;
    private RelativeLayout rlAttence;
    private ImageView mIvMore;

    @Override
    protected int getContentId() {
        return R.layout.activity_class_member;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        //软键盘弹出时平移窗口，不调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Requires a Serializable "groupBean" extra. groupID is its id as a String and is parsed
        // back to an int for every cache read and write.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        groupID = groupBean.getId() + "";
        MLog.e("ClassMember", "groupBean.Role = " + groupBean.getRole(), null);
        Logcat.i(groupBean.toString());
        Logcat.i("" + UserInfoService.getInstance().getUser().toString());

        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        mIvMore = findViewById(R.id.iv_next);
        mIvMore.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(getString(R.string.title_class_member, groupBean.getMember_count()));
        classList = findViewById(R.id.classList);
        seeMoreBtn = findViewById(R.id.seeMoreBtn);
        class_Name = findViewById(R.id.class_Name);
        disbandBtn = findViewById(R.id.disbandBtn);
        taskEdt = findViewById(R.id.taskEdt);
        saveTaskTV = findViewById(R.id.saveTaskTV);
        historyTaskTV = findViewById(R.id.historyTaskTV);
        rlAttence = findViewById(R.id.rl_attence);

        rlAttence.setOnClickListener(this);

        seeMoreBtn.setOnClickListener(this);
        disbandBtn.setOnClickListener(this);
        historyTaskTV.setOnClickListener(this);
        saveTaskTV.setOnClickListener(this);
        class_Name.setText(groupBean.getName());
        // For the "normal" role the button text becomes quit, the task box is read-only with no
        // save button, and it shows the group's current notice if one exists. Other roles keep an
        // empty, editable box.
        if (TextUtils.equals(groupBean.getRole(), "normal")) {
            disbandBtn.setText("退出班级");
            taskEdt.setEnabled(false);
            saveTaskTV.setVisibility(View.GONE);
            NoticeBean noticeBean = groupBean.getNotice();
            if (noticeBean != null){
                taskEdt.setText(noticeBean.getContent());
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();

        // The list must exist before any updateGroupMembers call, which clears and refills it. The
        // member request's result arrives later in onGetMembers.
        mUserInfoBeans = new ArrayList<>();
        memberId = UserInfoService.getInstance().getUid();
        groupMemberPresenter.getGroupMember(memberId, groupID);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from a child screen the cache is reread. A null result keeps the list already
        // in memory.
        ArrayList<GroupMemberBean> members = GroupMemberUtil.getGroupMembers(this, Integer.parseInt(groupID));
        if (members!=null){
            allMembers = members;
            updateGroupMembers();
        }

    }

    /**
     * Writes the in-memory members to the cache under this group's id. It is called before opening
     * AllMemberActivity, AddMemberActivity or DelMemberActivity, which all read that cache.
     */
    public void saveData(){
        GroupMemberUtil.saveGroupMembers(this,Integer.parseInt(groupID),allMembers);
    }
    @Override
    protected void initPresenters() {
        super.initPresenters();
        groupMemberPresenter = new GroupMemberPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disbandBtn:
                tryToDisband();
                break;
            case R.id.historyTaskTV:
                Intent historyIntent = new Intent(this, HistoryTaskActivity.class);
                historyIntent.putExtra("groupBean", groupBean);
                startActivity(historyIntent);
                break;
            case R.id.rl_attence:
                Bundle bundle = new Bundle();
                Intent props;
                // Opens the student attendance screen for the "normal" role and the teacher screen
                // for any other role. It passes the group and the uid as a String; the added
                // bundle is empty.
                if (TextUtils.equals(groupBean.getRole(), "normal")) {
                    props = new Intent(this, StudentAttenceActivity.class);
                } else {
                    props = new Intent(this, TeacherAttenceActivity.class);

                }

                props.putExtra("groupBean", groupBean);
                props.putExtra("memberId",memberId+"");
                props.putExtras(bundle);
                startActivity(props);
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_next:
                Bundle bundle1 = new Bundle();
                Intent attenceIntent;
                // Same target choice and extras as the attendance row.
                if (TextUtils.equals(groupBean.getRole(), "normal")) {
                    attenceIntent = new Intent(this, StudentAttenceActivity.class);
                } else {
                    attenceIntent = new Intent(this, TeacherAttenceActivity.class);

                }

                attenceIntent.putExtra("groupBean", groupBean);
                attenceIntent.putExtra("memberId",memberId+"");
                attenceIntent.putExtras(bundle1);
                startActivity(attenceIntent);
                break;
            case R.id.saveTaskTV:
                String task = taskEdt.getText().toString();
                // Empty task text is refused with a toast. On success, addTaskSuccess clears the
                // box.
                if (TextUtils.isEmpty(task)){
                    showToast("任务内容不能为空");
                    return;
                }
                groupMemberPresenter.saveTask(memberId, groupID, task);
                break;
            case R.id.seeMoreBtn:
                saveData();
                Intent intent = new Intent(this,AllMemberActivity.class);
                intent.putExtra("groupBean",groupBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * The "normal" role gets a quit confirmation and any other role a disband confirmation. The
     * dialog is created once and reused, and a tap while it is showing is ignored. The confirm
     * action is set after each show and calls the presenter.
     */
    private void tryToDisband() {
        if (TextUtils.equals(groupBean.getRole(), "normal")) {
            if (conformDialog == null) {
                conformDialog = new ConformDialog(this, "你确定要退出班级吗？");
            }
            if (conformDialog.isShowing()) {
                return;
            }
            conformDialog.show();
            conformDialog.setDialogClick(() -> groupMemberPresenter.quitGroup(memberId, groupID));
        } else {
            if (conformDialog == null) {
                conformDialog = new ConformDialog(this, "你确定要解散班级吗？");
            }
            if (conformDialog.isShowing()) {
                return;
            }
            conformDialog.show();
            conformDialog.setDialogClick(() -> groupMemberPresenter.disbandGroup(memberId, groupID));
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the toolbar or the system, opens ClassRankActivityV2 for this group and
        // closes this screen.
        Intent rankIntent = new Intent(this, ClassRankActivity.class);
        rankIntent = new Intent(this, ClassRankActivityV2.class);
        rankIntent.putExtra("groupBean", groupBean);
        startActivity(rankIntent);
        finish();
    }

    @Override
    public void onGetMembers(ArrayList<GroupMemberBean> members) {
        Logcat.i("-------------" + members.size() + "/" + members.toString());
        // The fetched list replaces allMembers but is not written to the cache here; saveData does
        // that before child screens open.
        allMembers = members;
        updateGroupMembers();
    }

    private void updateGroupMembers() {
        // The grid shows min(cap, member count) members from the front of the list. For example, a
        // manager with 20 members gets cap 10 - 2 = 8, so 8 cells. A "normal" member with 4
        // members gets min(10, 4) = 4.
        int maxSize = MAX_SIZE;
        boolean isManager = !TextUtils.equals(groupBean.getRole(), "normal");
        if (isManager){
            maxSize = MAX_SIZE - 2;
        }
        if (allMembers.size() < maxSize) {
            maxSize = allMembers.size();
        }
        mUserInfoBeans.clear();
        for (int i = 0; i <maxSize ; i++) {
            mUserInfoBeans.add(allMembers.get(i));
        }
        // A new adapter is built on every refresh and gets isManager. Its add and delete callbacks
        // save the cache first, so the opened screen starts from the current list.
        mClassMemberAdapter = new ClassMemberAdapter(this, mUserInfoBeans,isManager);
        mClassMemberAdapter.setOnClassViewClickListener(new ClassMemberAdapter.OnClassViewClickListener() {
            @Override
            public void onAddMemberClick() {
                saveData();
                Intent intent = new Intent(ClassMemberActivity.this,AddMemberActivity.class);
                intent.putExtra("groupBean",groupBean);
                startActivity(intent);
            }

            @Override
            public void onDelMemberClick() {
                saveData();
                Intent intent = new Intent(ClassMemberActivity.this,DelMemberActivity.class);
                intent.putExtra("groupBean",groupBean);
                startActivity(intent);
            }
        });
        classList.setAdapter(mClassMemberAdapter);
        mClassMemberAdapter.notifyDataSetChanged();
        Logcat.i("更新数据："+mClassMemberAdapter.getCount() + "/" + allMembers.size() + "/" + mUserInfoBeans.size());
    }

    @Override
    public void addTaskSuccess() {
        dismissLoading();
        // The box is cleared after a successful save.
        taskEdt.setText("");
        showToast("保存任务成功");
    }

    @Override
    public void quiteSuccess() {
        dismissLoading();
        showToast("退出班级成功");
        finish();
    }

    @Override
    public void onGroupDisband() {
        showToast("班级解散成功");
        finish();
    }

    @Override
    public void onTokenError() {
        // Posts a MessageEvent with code 7 on the default EventBus, then closes this screen.
        EventBus.getDefault().post(new MessageEvent(7));
        finish();
    }

    @Override
    public void onFailure(String error) {
        // After the base handling, the error text is shown as a toast.
        super.onFailure(error);
        showToast(error);
    }
}
