/*
 * Edits the user's nickname and hands it back as an activity result. The starting nickname arrives
 * as the "key_nick" extra and fills the field, and the header shows a fixed title and a save
 * label. A text watcher only toggles the clear icon. Save reads the field directly, returns its
 * text under "key_nick" with RESULT_OK and closes the page.
 */
package cn.zalvilor.jibuqi.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;

/**
 * 昵称修改页面
 */
public class EditNickActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvRight;
    private RelativeLayout mRlRight;
    private TextView mTvTitle;
    private EditText mEtNick;
    private ImageView mIvDel;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit_nick;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlLeft.setOnClickListener(this);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
        mRlRight.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtNick = (EditText) findViewById(R.id.et_nick);
        mIvDel = (ImageView) findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // No extras are read here; initEt takes the starting nickname straight from the intent.
        super.initData();
    }

    @Override
    protected void initView() {
        initTitle();
        initEt();
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.nick_name);
        mTvRight.setText(R.string.save);
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void initEt() {
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so the
        // field stays blank and the clear icon is hidden until typing starts.
        String data = getIntent().getStringExtra("key_nick");
        if (!TextUtils.isEmpty(data)) {
            mEtNick.setText(data);
        } else {
            mIvDel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The icon is shown only while the field has at least one character, since
                // clearing an empty field does nothing.
                if (length > 0) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_del:
                // Setting empty text triggers afterTextChanged, which hides the icon.
                mEtNick.setText("");
                break;
            case R.id.rl_left:
                // No result is set here, so unless one was set earlier the caller receives
                // RESULT_CANCELED and keeps its old nickname.
                onBackPressed();
                break;
            case R.id.rl_right:
                // An empty field blocks saving and keeps the page open; only zero length counts,
                // so a lone space is accepted.
                if (TextUtils.isEmpty(mEtNick.getText().toString())) {
                    return;
                }
                String data = mEtNick.getText().toString();
                Bundle bundle = new Bundle();
                // Returned under "key_nick", which EditProfileActivity reads for its request code
                // REQUEST_CODE_EDIT_NICK.
                bundle.putString("key_nick", data);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            default:
                break;
        }
    }
}
