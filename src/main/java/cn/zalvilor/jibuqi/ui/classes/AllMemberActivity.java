/*
 * Shows every cached member of a group in a vertical list, with the manager first and everyone
 * else sorted. A letter index bar scrolls the list to the first member whose pinyin starts with
 * the touched letter. bindView reads the cache that ClassMemberActivity saves before opening this
 * screen. initView must build allShowMember through retSetData before the adapter gets that same
 * list object.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.AllMemberAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.ui.classes.pinyin.QuickIndexBar;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.sharelib.base.ShareBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public class AllMemberActivity extends ShareBaseActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvTitle,tv_center;
    private RecyclerView rv_members;

    private GroupBean groupBean;
    private AllMemberAdapter allMemberAdapter;
    private ArrayList<GroupMemberBean> allMembers;
    private GroupMemberBean managerBean;
    private QuickIndexBar pinyin_bar;
    /**
     * Created up front so the adapter gets a non-null, empty list when retSetData returns early.
     */
    private ArrayList<GroupMemberBean> allShowMember = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_all_member;
    }

    @Override
    protected void bindView() {
        super.bindView();
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        allMembers = GroupMemberUtil.getGroupMembers(this,(int) groupBean.getId());
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivLeft.setImageResource(R.mipmap.ic_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.title_all_member);
        rv_members = findViewById(R.id.rv_members);
        rv_members.setLayoutManager(new LinearLayoutManager(this));
        rv_members.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        pinyin_bar = findViewById(R.id.pinyin_bar);
        tv_center = findViewById(R.id.tv_center);
    }
    @Override
    protected void initView() {
        super.initView();
        // Must run before the adapter is built, because the adapter is handed this same
        // allShowMember list.
        retSetData();
        allMemberAdapter = new AllMemberAdapter(this,allShowMember,false);
        rv_members.setAdapter(allMemberAdapter);

        pinyin_bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // The centered letter stays visible while the bar is being touched; onResert hides
                // it.
                tv_center.setVisibility(View.VISIBLE);
                tv_center.setText(letter);
                // Index 0 is the manager's place; the others are in pinyin order.
                for (int i = 1; i < allShowMember.size(); i++) {
                    // The list scrolls to the first match only. If no pinyin starts with the
                    // letter, the list does not move.
                    if (allShowMember.get(i).getPinyin().startsWith(letter)) {
                        rv_members.smoothScrollToPosition(i);
                        break;
                    }
                }
            }

            @Override
            public void onResert() {
                tv_center.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Splits the cached members by role. A member whose role is "manager" goes to managerBean; all
     * others go to the display list. With several managers, only the last one is kept. A null or
     * empty cache leaves the display list empty.
     */
    private void retSetData() {
        if (allMembers == null || allMembers.size() == 0)
            return;
        for (int i = 0; i <allMembers.size() ; i++) {
            GroupMemberBean bean = allMembers.get(i);
            if (TextUtils.equals("manager",bean.getRole())){
                managerBean = bean;
            }else{
                allShowMember.add(bean);
            }
        }
        // Uses GroupMemberBean's natural ordering. The sort runs before the manager is inserted,
        // so the manager stays at index 0 and the letter search can start at index 1.
        Collections.sort(allShowMember);
        allShowMember.add(0,managerBean);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;

        }
    }
}
