/*
 * Binds dance-circle activity posts into a RecyclerView row by row: author avatar and nickname, a
 * friendly creation time, collapsible text, counts, follow and like state, and an image grid.
 * setView does all of this binding. It is reached from the payload-aware onBindViewHolder, either
 * through the two-argument bind or directly for partial updates. Every tap goes to one
 * OnActionClick held in a field, except a grid image tap, which opens ShowBigImageActivity. The
 * callback can be set before or after binding, because each listener reads the field only when it
 * is clicked.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.ui.dancecircle.ShowBigImageActivity;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;
import cn.zalvilor.jibuqi.widgets.CollapsibleTextView;
import cn.zalvilor.jibuqi.widgets.nineimage.ImageGridLayout;

import java.util.ArrayList;
import java.util.List;

public class DanceActiveAdapter extends BaseAdapter<DanceActiveBean, RecyclerView.ViewHolder> {

    public DanceActiveAdapter(Context context, ArrayList<DanceActiveBean> mData) {
        super(context, mData);
    }

    @Override
    protected RecyclerView.ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params
        // while RecyclerView stays in charge of adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dance_active, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind through the two-argument overload. A non-empty
        // one re-runs setView on the current mData entry and ignores what the payloads hold.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DanceActiveBean activeBean = mData.get(position);
            setView(position, activeBean, holder);
        }
    }

    @Override
    protected void setView(int position, DanceActiveBean item, RecyclerView.ViewHolder holderObj) {
        // A null item, or a holder of another type, returns early and changes none of the row's
        // views or listeners.
        if (item == null) return;
        ItemViewHolder holder = null;
        if (holderObj instanceof ItemViewHolder) {
            holder = (ItemViewHolder) holderObj;
        }
        if (holder == null) return;
        DanceActiveBean.AuthorBean author = item.getAuthor();
        // Empty defaults let a post without an author show a blank name and the default avatar
        // instead of failing.
        String nickName = "";
        String headImg = "";
        if (author != null) {
            nickName = author.getNickname();
            headImg = author.getHeadimg();
        }
        String content = item.getContent();
        String create_at = item.getCreated_at();
        create_at = FriendlyDateUtil.friendly_time(create_at);
        int is_follow = item.getIs_follow();

        int is_self = item.getIs_self();
        int is_thumb = item.getIs_thumb();
        int review_count = item.getReview_count();
        int scan_count = item.getScan_count();
        int thumb_count = item.getThumb_count();
        List<String> imgs = item.getImages();
        // The content view is hidden first and shown again only for non-empty text, so a recycled
        // row never keeps the previous post's text. setExpanded(false) is called on every such
        // bind.
        holder.activeContentTV.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            holder.activeContentTV.setVisibility(View.VISIBLE);
            holder.activeContentTV.setFullString(content);
            holder.activeContentTV.setExpanded(false);
        }
        holder.userNameTV.setText(nickName);
        holder.reviewTV.setText(String.valueOf(review_count));
        holder.zanActiveTV.setText(String.valueOf(thumb_count));
        // For a scan_count of 12 this shows 12次浏览.
        holder.watchTimesTV.setText(String.valueOf(scan_count) + "次浏览");
        holder.releaseTimeTV.setText(create_at);
        // Resetting to the default avatar before the load means an author with no headimg never
        // shows the avatar left on a recycled row.
        holder.ivCover.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader.getInstance().showImage(context, headImg, R.mipmap.default_touxiang, holder.ivCover);
        }

        // Only is_self 1 shows the delete area and hides follow; any other value does the reverse.
        // delActiveTv below also calls onDelAct for every row.
        if (is_self == 1) {
            holder.delActLayout.setVisibility(View.VISIBLE);
            holder.followLayout.setVisibility(View.GONE);
            holder.delActLayout.setOnClickListener(v -> {
                if (onActionClick != null) {
                    onActionClick.onDelAct(item.getId());
                }
            });
        } else {
            holder.delActLayout.setVisibility(View.GONE);
            holder.followLayout.setVisibility(View.VISIBLE);
        }

        // is_follow 1 shows 已关注 in gray with icon_follow; any other value shows 关注 in orange with
        // icon_followed.
        if (is_follow == 1) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_follow);
            holder.followTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.followTv.setText("已关注");
            holder.followTv.setTextColor(context.getResources().getColor(R.color.color_gray_888));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_followed);

            holder.followTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.followTv.setText("关注");
            holder.followTv.setTextColor(context.getResources().getColor(R.color.color_orange));
        }
        // Only the like icon depends on is_thumb; the count text was already set from thumb_count.
        if (is_thumb == 1) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_active_zan);
            holder.zanActiveTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_active_no_zan);
            holder.zanActiveTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // is_follow is captured at bind time, so the callback gets the state the row shows rather
        // than a later value in the bean.
        holder.followTv.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onFollow(is_follow, item.getMember_id());
            }
        });
        // onZan always gets 1 as thumbType, whatever is_thumb holds.
        holder.zanActiveTV.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onZan(1, item.getId());
            }
        });
        holder.delActiveTv.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onDelAct(item.getId());
            }
        });
        // Tapping the review count and tapping the whole row both report onItemClick with the same
        // post id.
        holder.reviewTV.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onItemClick(item.getId());
            }
        });


        holder.imagesLayout.setIsShowAll(true);
        holder.imagesLayout.setUrlList(imgs);

        // holder is assigned twice above, so it isn't effectively final; this copy is what lets
        // the lambda reference the grid.
        ItemViewHolder finalHolder = holder;
        holder.imagesLayout.setOnImageClickListener((position1, url, urlList) -> {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException on the first image tap. position1 is the tapped index within
            // urlList.
            ShowBigImageActivity.startWithElement((Activity) context, (ArrayList) urlList, position1, finalHolder.imagesLayout);

        });

        holder.item_act_layout.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onItemClick(item.getId());
            }
        });
        // Avatar and nickname both report onUserInfoClick with the post's member_id.
        holder.ivCover.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onUserInfoClick(item.getMember_id());
            }
        });
        holder.userNameTV.setOnClickListener(v -> {
            if (onActionClick != null) {
                onActionClick.onUserInfoClick(item.getMember_id());
            }
        });
    }

    /**
     * Single receiver for every row's actions. While it is null, all taps routed through it do
     * nothing.
     */
    private OnActionClick onActionClick;

    public void setOnActionClick(OnActionClick onActionClick) {
        this.onActionClick = onActionClick;
    }

    /**
     * The adapter changes neither mData nor the row after calling any of these.
     */
    public interface OnActionClick {
        void onItemClick(int trend_id);

        void onFollow(int is_follow, int member_id);

        void onZan(int thumbType, int triend_id);

        void onDelAct(int trend_id);

        void onUserInfoClick(int member_id);
    }

    /**
     * Looks up each row view once by id when the holder is created, so setView reuses them on
     * every rebind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView userNameTV;
        TextView releaseTimeTV;
        CollapsibleTextView activeContentTV;
        TextView watchTimesTV;
        TextView followTv;
        TextView reviewTV;
        TextView zanActiveTV;
        TextView delActiveTv;
        ImageGridLayout imagesLayout;
        LinearLayout item_act_layout;
        LinearLayout delActLayout;
        LinearLayout followLayout;

        public ItemViewHolder(View view) {
            super(view);
            item_act_layout = view.findViewById(R.id.item_act_layout);
            ivCover = view.findViewById(R.id.iv_cover);
            userNameTV = view.findViewById(R.id.userNameTV);
            releaseTimeTV = view.findViewById(R.id.releaseTimeTV);
            watchTimesTV = view.findViewById(R.id.watchTimesTV);
            activeContentTV = view.findViewById(R.id.activeContentTV);
            delActiveTv = view.findViewById(R.id.delActiveTv);
            followTv = view.findViewById(R.id.followTv);
            reviewTV = view.findViewById(R.id.reviewTV);
            zanActiveTV = view.findViewById(R.id.zanActiveTV);
            imagesLayout = view.findViewById(R.id.imagesLayout);
            delActLayout = view.findViewById(R.id.delActLayout);
            followLayout = view.findViewById(R.id.followLayout);
        }
    }
}
