/*
 * Shows the discover page with three entries: the dance circle, the mall and news. A single
 * listener opens the matching activity for each entry, and the mall opens with a fixed store
 * address in the "url" extra.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.ui.dancecircle.DanceCircleActivity;
import cn.zalvilor.jibuqi.ui.dancecircle.NewsActivity;
import cn.zalvilor.jibuqi.ui.youzan.YouzanActivity;

public class DiscoverFragment extends BaseFragment {

    private LinearLayout layout_dance_circle;//舞步圈
    private LinearLayout layout_dance_mall;//舞步商城
    private LinearLayout layout_dance_new;//舞步资讯
    private TextView tvTitle;

    @Override
    protected int getContentId() {
        return R.layout.fragment_discover;
    }


    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        layout_dance_circle = view.findViewById(R.id.layout_dance_circle);
        layout_dance_mall = view.findViewById(R.id.layout_dance_mall);
        layout_dance_new = view.findViewById(R.id.layout_dance_new);
        tvTitle.setText(R.string.title_discover);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // clickListener is a field initialiser, so it is already set when it is attached here.
        layout_dance_circle.setOnClickListener(clickListener);
        layout_dance_mall.setOnClickListener(clickListener);
        layout_dance_new.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = v -> {
        Intent intent = null;
        // Any id other than the three layouts leaves intent null, so nothing is started.
        switch (v.getId()) {
            case R.id.layout_dance_circle:
                intent = new Intent(getActivity(), DanceCircleActivity.class);
                break;
            case R.id.layout_dance_mall:
                intent = new Intent(getActivity(), YouzanActivity.class);
                intent.putExtra("url", "https://j.youzan.com/6GvJwY");
                break;
            case R.id.layout_dance_new:
                intent = new Intent(getActivity(), NewsActivity.class);
                break;
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);

    };
}
