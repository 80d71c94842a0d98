/*
 * Shows one dance-circle post with its author, text, images, view count, comments and likes, and
 * lets the user comment, reply, like-list, follow the author or delete their own post. The base
 * activity's hooks build the screen: presenters are created, views bound, the post id read from
 * the intent, and listeners attached. Presenter callbacks on this class fill the two shared lists
 * and redraw the adapters. A sticky copy of the action bar appears under the title once the
 * in-page bar scrolls past it. EventBus messages keep follow state and post deletion in step with
 * other screens.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.ActMessageAdapter;
import cn.zalvilor.jibuqi.adapters.dancecircle.ActZanAdapter;
import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDelContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDetailContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ScanActiveContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveDelPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveDetailPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ScanActivePresenter;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.ConformDialog;
import cn.zalvilor.jibuqi.widgets.ObservableScrollView;
import cn.zalvilor.jibuqi.widgets.nineimage.ImageGridLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four view contracts, so each presenter created in initPresenters reports results back
 * through the callbacks below, passing this activity as both context and view.
 */
public class ActDetailActivity extends BaseActivity implements ActiveDetailContract.View, FollowContract.View, ActiveDelContract.View, ScanActiveContract.View {
    private ImageView iv_left;
    private TextView tv_title;
    private RelativeLayout layoutTitle;
    private XRecyclerView infoList;
    private XRecyclerView zanXRV;
    private ActMessageAdapter actMessageAdapter;
    private ActZanAdapter actZanAdapter;
    /**
     * Both lists are handed to their adapters at creation; the callbacks mutate these same lists
     * and then call refresh, so they must not be replaced with new instances.
     */
    private ArrayList<ActiveZanBean> activeZanBeans = new ArrayList<>();
    private ArrayList<ActiveMessageBean> activeMessageBeans = new ArrayList<>();
    private ObservableScrollView observableScrollView;
    private ImageGridLayout imagesLayout;
    /**
     * The two panels hold the same action bar (follow, delete, comment and like controls), so each
     * child is looked up inside its own panel, and most updates write to both copies.
     */
    private LinearLayout topPanel, middlePanel;
    //动态的相关信息
    private CircleImageView iv_cover;
    private TextView userNameTV;
    //发布时间
    private TextView releaseTimeTV;
    //观看人数
    private TextView watchTimesTV;
    private TextView activeContentTV;
    //评论
    private TextView topReviewTV, reviewTV;
    //点赞
    private TextView topZanActiveTV, zanActiveTV;
    private TextView topFollowTv, midFollowTv;
    //展示评论数量
    private TextView messageIndexTV, topMessageIndexTV;
    private TextView sendReviewTV;
    private EditText inputEdt;
    private TextView topZanIndexTV, zanIndexTV;
    private LinearLayout reviewLayout;
    private TextView topDelActiveTv, midDelActiveTv;
    private LinearLayout topDelActLayout, midDelActLayout;
    private LinearLayout topFollowLayout, midFollowLayout;

    /**
     * Stays 0 until setLayoutData sees an author, so the avatar click and the follow-event filter
     * use 0 before the detail arrives.
     */
    private int createUserID;
    private ActiveDetailPresenter detailPresenter;
    private ConformDialog conformDialog;
    private ActiveDelPresenter activeDelPresenter;

    /**
     * One listener serves every clickable view; the checks are independent ifs, and since each
     * view matches one branch, a click runs at most one action.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == iv_left) {
                onBackPressed();
            }
            if (v == reviewTV || v == topReviewTV) {
                selectMessage();
            }
            if (v == zanActiveTV || v == topZanActiveTV) {
                selectZan();
            }
            if (v == sendReviewTV) {
                sendReview();
            }
            if (v == iv_cover || v == userNameTV) {
                UserInfoActivity.startUserInfo(ActDetailActivity.this, createUserID);
            }
        }
    };
    private ScanActivePresenter scanActivePresenter;
    /**
     * Screen Y of the title bar's bottom edge, measured in onResume after layout; until then it is
     * 0.
     */
    private int topHeight;
    /**
     * Member being replied to; 0 means a plain comment. Set by a comment's reply tap and cleared
     * when the keyboard is seen to close.
     */
    private int reply_member_id = 0;
    private int isFollow = 0;
    private FollowPresenter followPresenter;
    private int trend_id;

    @Override
    protected void initWindow() {
        super.initWindow();
        // With resize mode the window shrinks when the soft keyboard opens, which is what the
        // layout listener in onResume measures to detect the keyboard closing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_act_detail;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        detailPresenter = new ActiveDetailPresenter(this, this);
        scanActivePresenter = new ScanActivePresenter(this, this);

        followPresenter = new FollowPresenter(this, this);
        activeDelPresenter = new ActiveDelPresenter(this, this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the screen.
        EventBus.getDefault().register(this);
        layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_act_detail);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.ic_back);
        iv_left.setOnClickListener(clickListener);

        imagesLayout = (ImageGridLayout) findViewById(R.id.imagesLayout);
        observableScrollView = (ObservableScrollView) findViewById(R.id.observableScrollView);
        topPanel = (LinearLayout) findViewById(R.id.topPanel);
        middlePanel = (LinearLayout) findViewById(R.id.middlePanel);
        iv_cover = (CircleImageView) findViewById(R.id.iv_cover);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        releaseTimeTV = (TextView) findViewById(R.id.releaseTimeTV);
        watchTimesTV = (TextView) findViewById(R.id.watchTimesTV);
        activeContentTV = (TextView) findViewById(R.id.activeContentTV);
        reviewLayout = (LinearLayout) findViewById(R.id.reviewLayout);

        inputEdt = (EditText) findViewById(R.id.inputEdt);
        sendReviewTV = (TextView) findViewById(R.id.sendReviewTV);

        // The lookups go through each panel because both panels reuse the same ids; a plain
        // findViewById would return the same view for both.
        topFollowTv = (TextView) topPanel.findViewById(R.id.followTv);
        topReviewTV = (TextView) topPanel.findViewById(R.id.reviewTV);
        topMessageIndexTV = (TextView) topPanel.findViewById(R.id.messageIndexTV);
        topZanActiveTV = (TextView) topPanel.findViewById(R.id.zanActiveTV);
        topZanIndexTV = (TextView) topPanel.findViewById(R.id.zanIndexTV);
        topDelActLayout = (LinearLayout) topPanel.findViewById(R.id.delActLayout);
        topFollowLayout = (LinearLayout) topPanel.findViewById(R.id.followLayout);
        topDelActiveTv = (TextView) topPanel.findViewById(R.id.delActiveTv);

        midFollowTv = (TextView) middlePanel.findViewById(R.id.followTv);
        reviewTV = (TextView) middlePanel.findViewById(R.id.reviewTV);
        messageIndexTV = (TextView) middlePanel.findViewById(R.id.messageIndexTV);
        zanActiveTV = (TextView) middlePanel.findViewById(R.id.zanActiveTV);
        zanIndexTV = (TextView) middlePanel.findViewById(R.id.zanIndexTV);
        midDelActLayout = (LinearLayout) middlePanel.findViewById(R.id.delActLayout);
        midFollowLayout = (LinearLayout) middlePanel.findViewById(R.id.followLayout);
        midDelActiveTv = (TextView) middlePanel.findViewById(R.id.delActiveTv);

        // Starts in the greyed style that afterTextChanged uses for empty input, since the box is
        // empty at first.
        sendReviewTV.setBackgroundResource(R.drawable.shape_grey_line);
        sendReviewTV.setTextColor(getResources().getColor(R.color.color_gray_dd));

        infoList = (XRecyclerView) findViewById(R.id.infoList);
        zanXRV = (XRecyclerView) findViewById(R.id.zanXRV);
        // Nested scrolling is turned off on both lists so that the outer ObservableScrollView does
        // all scrolling and its listener keeps firing.
        infoList.setHasFixedSize(true);
        infoList.setNestedScrollingEnabled(false);
        zanXRV.setHasFixedSize(true);
        zanXRV.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoList.setLayoutManager(layoutManager);

        // A fresh manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zanXRV.setLayoutManager(layoutManager);

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without a trend_id nothing is requested and trend_id stays 0.
        if (!bundle.containsKey("trend_id")) {
            return;
        }
        trend_id = bundle.getInt("trend_id");
        imagesLayout.setIsShowAll(true);
        // Detail and scan requests are independent; the detail answer arrives in
        // onLoadActiveDetail, and addScan ignores the scan result.
        detailPresenter.getActiveDetail(trend_id);
        scanActivePresenter.scanActive(trend_id);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        final ActDetailActivity activity = this;
        iv_cover.setOnClickListener(clickListener);
        userNameTV.setOnClickListener(clickListener);
        reviewTV.setOnClickListener(clickListener);
        topReviewTV.setOnClickListener(clickListener);
        zanActiveTV.setOnClickListener(clickListener);
        topZanActiveTV.setOnClickListener(clickListener);
        sendReviewTV.setOnClickListener(clickListener);

        // Shows the sticky top panel once the middle panel's top reaches the title bar and hides
        // it when it drops below. Example: title bar at screen y 50 with height 120 gives
        // topHeight 170; a middle panel at y 160 shows the top panel, at y 200 hides it. The
        // visibility checks avoid setting the same state on every scroll step.
        observableScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            int[] location = new int[2];
            middlePanel.getLocationOnScreen(location);
            int locationY = location[1];
            if (locationY <= topHeight && (topPanel.getVisibility() == View.GONE || topPanel.getVisibility() == View.INVISIBLE)) {
                topPanel.setVisibility(View.VISIBLE);
            }
            if (locationY > topHeight && topPanel.getVisibility() == View.VISIBLE) {
                topPanel.setVisibility(View.GONE);
            }
        });
        imagesLayout.setOnImageClickListener((position, url, urlList) -> {
            //展示图片
            ShowBigImageActivity.startWithElement(activity, (ArrayList<String>) urlList, position, imagesLayout);

        });
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both are the same text. Non-empty input switches
                // the send button to the orange style, empty input back to grey.
                String text = inputEdt.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendReviewTV.setBackgroundResource(R.drawable.shape_round_orange_bg_5);
                    sendReviewTV.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    sendReviewTV.setBackgroundResource(R.drawable.shape_grey_line);
                    sendReviewTV.setTextColor(getResources().getColor(R.color.color_gray_dd));
                }
            }
        });
        // Comments are the default tab, and this also triggers the first comment page. It reads
        // trend_id, so it loads the right post only if initData has already run.
        selectMessage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This only reacts to a hardware keyboard being hidden; soft-keyboard hiding is caught by
        // the layout listener in onResume.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            //键盘隐藏
            reply_member_id = 0;
            inputEdt.setHint("");
            MLog.e("键盘已隐藏，输入数据重置", null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Treats the keyboard as closed when the visible frame reaches the bottom of the decor
        // view, i.e. nothing covers it; then the reply target and hint are cleared. The non-zero
        // checks skip the first layout, when the old bounds are still zero. A new listener is
        // added on each resume.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom <= 0)) {
                //软键盘被隐藏
                reply_member_id = 0;
                inputEdt.setHint("");
                MLog.e("键盘已隐藏，输入数据重置", null);
            }

        });
        // Posting defers the measurement until the title bar has been laid out, otherwise its
        // height and position read as 0.
        layoutTitle.post(() -> {
            int[] location = new int[2];
            layoutTitle.getLocationOnScreen(location);
            int startY = location[1];
            topHeight = layoutTitle.getHeight() + startY;
        });

    }

    private void sendReview() {
        String content = inputEdt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        // Sends reply_member_id with the text, so a reply goes to the chosen member and 0 makes a
        // plain comment. The field is not cleared here; that happens when the keyboard closes.
        detailPresenter.reviewMessage(trend_id, content, reply_member_id);
        inputEdt.setText("");
    }

    /**
     * Switches the shared area to the comment tab: the comment list, both comment counters and the
     * input bar show, and the like views hide. selectZan does the mirror image.
     */
    private void selectMessage() {
        infoList.setVisibility(View.VISIBLE);
        messageIndexTV.setVisibility(View.VISIBLE);
        topMessageIndexTV.setVisibility(View.VISIBLE);
        reviewLayout.setVisibility(View.VISIBLE);

        zanXRV.setVisibility(View.GONE);
        zanIndexTV.setVisibility(View.GONE);
        topZanIndexTV.setVisibility(View.GONE);
        // The adapter and its click callbacks are created once, on the first switch to this tab;
        // later switches reuse them and the same list.
        if (actMessageAdapter == null) {
            actMessageAdapter = new ActMessageAdapter(this, activeMessageBeans);
            infoList.setAdapter(actMessageAdapter);
            actMessageAdapter.setOnMessageClick(new ActMessageAdapter.OnMessageClick() {
                @Override
                public void onDelClick(int review_id) {
                    detailPresenter.deleteReview(review_id);
                }

                @Override
                public void onReviewClick(int reply_mid, String nickName) {
                    // The reply target is held until the next send or keyboard close. Focus is
                    // forced and the soft keyboard shown so the user can type at once.
                    reply_member_id = reply_mid;
                    inputEdt.setHint("回复：" + nickName);
                    //弹出键盘
                    inputEdt.setFocusable(true);
                    inputEdt.setFocusableInTouchMode(true);
                    inputEdt.requestFocus();
                    inputEdt.requestFocusFromTouch();
                    InputMethodManager inputManager =
                            (InputMethodManager) inputEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdt, 0);
                }
            });
        }
        //这里只需要加载第一页
        MLog.e("messageSize = " + activeMessageBeans.size(), null);
        // Requests the first page, with 0 and the string "20", only while the list is empty, so
        // switching tabs back and forth does not reload or duplicate comments.
        if (activeMessageBeans.size() == 0) {
            detailPresenter.loadMoreReviews(trend_id, 0, String.valueOf(20));
        }
    }

    /**
     * Shows the like list and its counters and hides the comment list, counters and input bar.
     */
    private void selectZan() {
        infoList.setVisibility(View.GONE);
        messageIndexTV.setVisibility(View.GONE);
        topMessageIndexTV.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.GONE);

        zanXRV.setVisibility(View.VISIBLE);
        zanIndexTV.setVisibility(View.VISIBLE);
        topZanIndexTV.setVisibility(View.VISIBLE);
        if (actZanAdapter == null) {
            actZanAdapter = new ActZanAdapter(this, activeZanBeans);
            zanXRV.setAdapter(actZanAdapter);
        }
        MLog.e("zanSize = " + activeZanBeans.size(), null);
        // Like the comments, the first page of likes is loaded only once, while the list is still
        // empty.
        if (activeZanBeans.size() == 0) {
            //这里只需要加载第一页
            detailPresenter.loadMoreThumbs(trend_id, 0, String.valueOf(20));
        }
    }

    @Override
    public void onTokenError() {

    }

    @Override
    public void onLoadActiveDetail(DanceActiveBean danceActiveBean) {
        // A null detail leaves the page unchanged.
        if (danceActiveBean != null) {
            setLayoutData(danceActiveBean);
        }
    }

    @Override
    public void onRefreshReviewSuccess(List<ActiveMessageBean> messageBeans) {
        if (messageBeans == null || messageBeans.size() == 0) {
            return;
        }
        // Inserts from the last item to the first at index 0, so the batch lands at the front in
        // its own order. Example: list [C], batch [A, B]: i=2 inserts B giving [B, C], i=1 inserts
        // A giving [A, B, C].
        for (int i = messageBeans.size(); i > 0; i--) {
            ActiveMessageBean messageBean = messageBeans.get(i - 1);
            activeMessageBeans.add(0, messageBean);
        }
        if (actMessageAdapter != null) {
            actMessageAdapter.refresh(activeMessageBeans);
        }
    }

    @Override
    public void onLoadMoreReviewSuccess(List<ActiveMessageBean> messageBeans) {
        if (messageBeans == null || messageBeans.size() == 0) {
            return;
        }
        // Loaded pages are appended at the end in the order received; an empty or null page
        // changes nothing.
        for (int i = 0; i < messageBeans.size(); i++) {
            ActiveMessageBean messageBean = messageBeans.get(i);
            activeMessageBeans.add(messageBean);
        }
        if (actMessageAdapter != null) {
            actMessageAdapter.refresh(activeMessageBeans);
        }
    }

    @Override
    public void onRefreshThumbSuccess(List<ActiveZanBean> zanBeans) {
        if (zanBeans == null || zanBeans.size() == 0) {
            return;
        }
        // Same front insertion as for comments, keeping the batch's order ahead of the existing
        // likes.
        for (int i = zanBeans.size(); i > 0; i--) {
            ActiveZanBean zanBean = zanBeans.get(i - 1);
            activeZanBeans.add(0, zanBean);
        }
        if (actZanAdapter != null) {
            actZanAdapter.refresh(activeZanBeans);
        }
    }

    @Override
    public void onLoadThumbSuccess(List<ActiveZanBean> zanBeans) {
        if (zanBeans == null || zanBeans.size() == 0) {
            return;
        }
        for (int i = 0; i < zanBeans.size(); i++) {
            ActiveZanBean zanBean = zanBeans.get(i);
            activeZanBeans.add(zanBean);
        }
        if (actZanAdapter != null) {
            actZanAdapter.refresh(activeZanBeans);
        }
    }

    @Override
    public void onReviewSuccess(ActiveMessageBean resultData) {
        if (resultData == null) {
            return;
        }
        // The newly posted comment goes to the top of the list.
        activeMessageBeans.add(0, resultData);
        if (actMessageAdapter != null) {
            actMessageAdapter.refresh(activeMessageBeans);
        }
    }

    @Override
    public void deleteReviewSuccess(int review_id) {
        if (activeMessageBeans == null || activeMessageBeans.size() == 0) {
            return;
        }
        int index = -1;
        // Linear search by comment id; only the first match is removed, and an id not in the list
        // leaves it unchanged.
        for (int i = 0; i < activeMessageBeans.size(); i++) {
            ActiveMessageBean messageBean = activeMessageBeans.get(i);
            int id = messageBean.getId();
            if (id == review_id) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        activeMessageBeans.remove(index);
        if (actMessageAdapter != null) {
            actMessageAdapter.refresh(activeMessageBeans);
        }
    }

    /**
     * 设置布局数据
     *
     * @param danceActiveBean
     */
    public void setLayoutData(DanceActiveBean danceActiveBean) {
        // The author is copied into a final local so the follow lambdas below can capture it;
        // without an author, the name, avatar and createUserID stay as they were and the follow
        // taps do nothing.
        DanceActiveBean.AuthorBean authorBean = danceActiveBean.getAuthor();
        final DanceActiveBean.AuthorBean beanData = authorBean;
        if (authorBean != null) {
            createUserID = authorBean.getId();
            String nickName = authorBean.getNickname();
            userNameTV.setText(nickName);
            String headimg = authorBean.getHeadimg();
            // The avatar is loaded only when a URL is present, with the default image as
            // placeholder.
            if (!TextUtils.isEmpty(headimg)) {
                ImageLoader.getInstance().showImage(ActDetailActivity.this, headimg,
                        R.mipmap.default_touxiang, iv_cover);
            }
        }
        // This local hides the field of the same name, which is why the delete listeners below
        // qualify the field explicitly.
        int trend_id = danceActiveBean.getId();
        String created_at = danceActiveBean.getCreated_at();
        created_at = FriendlyDateUtil.friendly_time(created_at);
        int thumb_count = danceActiveBean.getThumb_count();
        int scan_count = danceActiveBean.getScan_count();
        int review_count = danceActiveBean.getReview_count();
        String content = danceActiveBean.getContent();
        int is_self = danceActiveBean.getIs_self();
        // isFollow is kept in a field because the follow buttons read it at click time to choose
        // follow or unfollow, and the follow callbacks and the follow event update it.
        isFollow = danceActiveBean.getIs_follow();
        List<String> images = danceActiveBean.getImages();
        releaseTimeTV.setText(created_at);
        watchTimesTV.setText(scan_count + "次观看");
        activeContentTV.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            activeContentTV.setVisibility(View.VISIBLE);
            activeContentTV.setText(content);
        }
        reviewTV.setText(String.valueOf(review_count));
        topReviewTV.setText(String.valueOf(review_count));
        zanActiveTV.setText(String.valueOf(thumb_count));
        topZanActiveTV.setText(String.valueOf(thumb_count));
        // For the viewer's own post, the delete control replaces the follow control in both
        // panels; otherwise follow shows and delete hides.
        if (is_self == 1) {
            //自己的
            midDelActLayout.setVisibility(View.VISIBLE);
            topDelActLayout.setVisibility(View.VISIBLE);
            midFollowLayout.setVisibility(View.GONE);
            topFollowLayout.setVisibility(View.GONE);
        } else {
            midDelActLayout.setVisibility(View.GONE);
            topDelActLayout.setVisibility(View.GONE);
            topFollowLayout.setVisibility(View.VISIBLE);
            midFollowLayout.setVisibility(View.VISIBLE);
        }
        // A value of 1 draws the followed state in grey; any other value draws the orange follow
        // prompt. updateFollows draws the same two looks.
        if (isFollow == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_follow);
            topFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            topFollowTv.setText("已关注");
            topFollowTv.setTextColor(getResources().getColor(R.color.color_gray_888));

            midFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            midFollowTv.setText("已关注");
            midFollowTv.setTextColor(getResources().getColor(R.color.color_gray_888));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_followed);
            topFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            topFollowTv.setText("关注");
            topFollowTv.setTextColor(getResources().getColor(R.color.color_orange));


            midFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            midFollowTv.setText("关注");
            midFollowTv.setTextColor(getResources().getColor(R.color.color_orange));
        }
        // Without images the grid is hidden; with images the URL list is given to the grid.
        if (images == null || images.size() == 0) {
            imagesLayout.setVisibility(View.GONE);
        } else {
            imagesLayout.setUrlList(images);
        }
        // Both panels get the same handler, which sends unfollow or follow for the author's id
        // depending on the current field value.
        midFollowTv.setOnClickListener(v -> {
            if (beanData == null) {
                return;
            }
            if (isFollow == 1) {
                followPresenter.unFollow(beanData.getId());
            } else {
                followPresenter.addFollow(beanData.getId());
            }
        });
        topFollowTv.setOnClickListener(v -> {
            if (beanData == null) {
                return;
            }
            if (isFollow == 1) {
                followPresenter.unFollow(beanData.getId());
            } else {
                followPresenter.addFollow(beanData.getId());
            }
        });
        topDelActiveTv.setOnClickListener(v -> {
            // Uses the field, the post id from the intent, and goes through the confirmation
            // dialog.
            tryToDelActive(ActDetailActivity.this.trend_id);
        });
        midDelActiveTv.setOnClickListener(v -> {
            tryToDelActive(ActDetailActivity.this.trend_id);
        });

    }

    /**
     * The dialog is created once and reused; a tap while it is already showing is ignored, so one
     * deletion request is sent per confirmation.
     */
    private void tryToDelActive(int trend_id) {
        //尝试删除动态
        if (conformDialog == null) {
            conformDialog = new ConformDialog(ActDetailActivity.this, "确定删除这条动态吗？");
        }
        if (conformDialog.isShowing()) {
            return;
        }
        conformDialog.show();
        // Confirming sends the delete for the given id; the result comes back in delActiveSuccess.
        conformDialog.setDialogClick(() -> {
            activeDelPresenter.delActive(trend_id);
        });
    }

    @Override
    public void addScan() {

    }

    @Override
    public void delActiveSuccess(int trend_id) {
        showToast("动态删除成功");
        //删除成功
        MessageEvent messageEvent = new MessageEvent(30, trend_id);
        EventBus.getDefault().post(messageEvent);
        showToast("删除动态成功");
        finish();

    }

    @Override
    public void onFollowSuccess(int member_id) {
        //成功关注
        isFollow = 1;
        updateFollows(isFollow);
        MessageEvent message = new MessageEvent(31, member_id + "", isFollow);
        EventBus.getDefault().post(message);
    }

    @Override
    public void onUnFollowSuccess(int member_id) {
        //取消关注了
        isFollow = 0;
        updateFollows(isFollow);
        MessageEvent message = new MessageEvent(31, member_id + "", isFollow);
        EventBus.getDefault().post(message);

    }

    /**
     * The parameter shadows the field; only the buttons are redrawn here, and the field is set by
     * the follow callbacks and the follow event.
     */
    private void updateFollows(int isFollow) {
        // Only the value 1 counts as followed; any other value gets the follow prompt look.
        boolean follow = isFollow == 1;
        int resId = follow ? R.mipmap.icon_follow : R.mipmap.icon_followed;
        String content = follow ? "已关注" : "关注";
        int contentColor = follow ? R.color.color_gray_888 : R.color.color_orange;
        Drawable drawable = getResources().getDrawable(resId);
        topFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        topFollowTv.setText(content);
        topFollowTv.setTextColor(getResources().getColor(contentColor));

        midFollowTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        midFollowTv.setText(content);
        midFollowTv.setTextColor(getResources().getColor(contentColor));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in bindView so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Handled on the main thread because the handlers touch views and finish the activity.
        // Other event types are ignored.
        int type = event.getType();

        switch (type) {
            case 30:
                // The payload is cast to int, so a type-30 event must carry an Integer; only an id
                // equal to this screen's post closes it.
                int active_id = (int) event.getObject();
                if (active_id == ActDetailActivity.this.trend_id) {
                    finish();
                }
                break;
            case 31:
                MLog.e("关注动态发生改变", null);
                // Only a change for this post's author counts; the payload is the follow state,
                // kept in the field too so the next tap on the buttons sends the right request.
                if (!String.valueOf(createUserID).equals(event.getContent())) {
                    break;
                }
                // The payload is cast to int, so a type-31 event must carry an Integer state.
                isFollow = (int) event.getObject();
                updateFollows(isFollow);
                break;
        }
    }
}
