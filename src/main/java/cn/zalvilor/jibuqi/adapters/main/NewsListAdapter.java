/*
 * Lists articles under one banner row. Position 0 is always the banner and article i sits at
 * position i + 1, so the item count is one more than the base count. updateBanner replaces the
 * banner's news entries and redraws the list. Binding the banner row collects each entry's picture
 * address, sets up and starts the banner, and keeps it in customBanner so startBanner and
 * stopBanner can control autoplay later. Clicks on an article row or a banner slide go to the
 * listener set by setmListener, when one is set.
 */
package cn.zalvilor.jibuqi.adapters.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ArticalBean;
import cn.zalvilor.jibuqi.bean.api.NewsBean;
import cn.zalvilor.jibuqi.utils.GlideImageLoader;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter<ArticalBean,RecyclerView.ViewHolder> {

    private ArticalClickListener mListener;
    /**
     * News entries behind the banner slides, in slide order; the clicked slide index picks the
     * entry.
     */
    private ArrayList<NewsBean> banners = new ArrayList<>();
    /**
     * The banner bound most recently; null until the banner row is first bound, and until then
     * startBanner and stopBanner do nothing.
     */
    private Banner customBanner;

    public interface ArticalClickListener{
        void onArticlClicked(ArticalBean artical);
        void onNewsClicked(NewsBean news);
    }

    public void setmListener(ArticalClickListener mListener) {
        this.mListener = mListener;
    }

    public NewsListAdapter(Context context, ArrayList<ArticalBean> mData) {
        super(context, mData);
    }

    public void updateBanner(ArrayList<NewsBean> list){
        banners.clear();
        // A null or empty list leaves the banner with no entries instead of keeping the old ones.
        if(list != null && list.size() >0 ){
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the banner row at position 0. It is present even when there are no
        // articles or no banner entries.
        return super.getItemCount() + 1;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for position 0, so only that position gets the banner
        // layout; every other type gets an article row.
        if(viewType == 1){
            return new BannerHolder(LayoutInflater.from(context).inflate(R.layout.layout_banner_view,parent,false));
        }else{
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_artical_view,parent,false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Overrides the base binding so article positions can be shifted past the banner row.
        if(holder instanceof BannerHolder){
            List<String> urls = new ArrayList<>();
            for(NewsBean bean : banners){
                urls.add(bean.getPic());
            }
            // The banner is set up again and restarted on every bind of position 0, including the
            // rebind that follows notifyDataSetChanged in updateBanner.
            customBanner = ((BannerHolder) holder).banner.setBannerStyle(1)
                    .setImageLoader(new GlideImageLoader())
                    .setImages(urls)
                    .setDelayTime(3000)
                    .setIndicatorGravity(7)
                    .setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if(banners != null && banners.size() > position -1){
                        if(mListener != null){
                            // The slide index from the click selects the news entry at the same
                            // index in banners.
                            mListener.onNewsClicked(banners.get(position));
                        }
                    }
                }
            }).start();
        }else{
            // Article rows are offset by one: position 1 binds mData.get(0), and position 3 binds
            // mData.get(2).
            setView(position - 1, mData.get(position - 1), holder);
        }
    }

    @Override
    protected void setView(int position, final ArticalBean item, RecyclerView.ViewHolder holder) {

            if(item == null){
                return;
            }
            if(holder instanceof ViewHolder){
                ImageLoader.getInstance().showImage(context,item.getPic(), R.mipmap.holder,((ViewHolder) holder).ivCover);

                ((ViewHolder) holder).tvTitle.setText(item.getTitle());
                // An empty description sets the text to empty, so a recycled row does not keep an
                // old one.
                if(TextUtils.isEmpty(item.getDesc())){
                    ((ViewHolder) holder).tvContent.setText("");
                }else{
                    ((ViewHolder) holder).tvContent.setText(item.getDesc());
                }
                // The parsed value is multiplied by 1000 before long2YMD formats it. For example,
                // "1500000000" becomes 1500000000000.
                if(!TextUtils.isEmpty(item.getUpdated_at())){
                    ((ViewHolder) holder).tvTime.setText(SystemUtils.long2YMD(SystemUtils.getLongSafely(item.getUpdated_at()) * 1000L));
                }else{
                    ((ViewHolder) holder).tvTime.setText("");
                }

                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mListener !=null){
                            mListener.onArticlClicked(item);
                        }
                    }
                });
            }


    }

    /**
     * Pauses autoplay of the banner bound most recently, if there is one; startBanner resumes it.
     */
    public void stopBanner(){
        if(customBanner != null){
            customBanner.stopAutoPlay();
        }
    }

    public void startBanner(){
        if(customBanner != null){
            customBanner.startAutoPlay();
        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder{

        Banner banner;
        public BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle,tvContent,tvTime;
        ImageView ivCover;

        public ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
