/*
 * Edits one line of text for a caller and hands it back as an activity result. The caller passes a
 * header title, a hint and the starting text as the extras "key_title", "key_hint" and "key_data",
 * and these are shown on screen. A text watcher keeps the data field and the clear icon in step
 * with what is typed. Tapping save returns the current text under "key_data" with RESULT_OK and
 * closes the page, while back leaves without setting a result.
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
 * 修改页面
 */
public class EditActivity extends BaseActivity implements View.OnClickListener{

    String title;
    String hint;
    /**
     * Holds the text in the field; clearing the field empties it, so save refuses it.
     */
    String data;

    private ImageView mIvLeft;
    private RelativeLayout mRlLeft;
    private TextView mTvRight;
    private RelativeLayout mRlRight;
    private TextView mTvTitle;
    private EditText mEtData;
    private ImageView mIvDel;

    @Override
    protected int getContentId() {
        return R.layout.activity_edit;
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
        mEtData = (EditText) findViewById(R.id.et_data);
        mIvDel = (ImageView) findViewById(R.id.iv_del);
        mIvDel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves the field null, which initTitle and setupView treat like an empty
        // string through TextUtils.isEmpty, so the layout's own title and hint stay in place.
        title = getIntent().getStringExtra("key_title");
        hint = getIntent().getStringExtra("key_hint");
        data = getIntent().getStringExtra("key_data");
    }

    @Override
    protected void initView() {
        initTitle();
        setupView();
    }

    private void initTitle() {
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mTvRight.setText(R.string.save);
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void setupView() {
        if (!TextUtils.isEmpty(hint)) {
            mEtData.setHint(hint);
        }
        if (!TextUtils.isEmpty(data)) {
            mEtData.setText(data);
        } else {
            // With no starting text there is nothing to clear, so the icon starts hidden; the
            // watcher shows it after the first typed character.
            mIvDel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mEtData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Copying the text on every change lets save read data without querying the
                // EditText.
                data = s.toString();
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
        switch (v.getId()) {
            case R.id.iv_del:
                // Clearing the field fires afterTextChanged, which empties data and hides this
                // icon again.
                mEtData.setText("");
                break;
            case R.id.rl_left:
                // No result is set on this path, so unless one was set earlier the caller receives
                // the Activity default RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.rl_right:
                // TextUtils.isEmpty only rejects null or zero length, so a single space is still
                // saved and returned.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_data", data);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            default:
                break;
        }
    }
}
