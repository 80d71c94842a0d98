/*
 * Carries one news page response: slideshow items as NewsBean and the article list as ArticalBean.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

import java.util.ArrayList;

public class NewsListResult extends BaseBean {
    /**
     * Both lists start empty rather than null, so they can be iterated before anything is set; the
     * setters accept whatever list they are given.
     */
    ArrayList<NewsBean> slides_show = new ArrayList<>();
    ArrayList<ArticalBean> list = new ArrayList<>();

    public ArrayList<NewsBean> getSlides_show() {
        return slides_show;
    }

    public void setSlides_show(ArrayList<NewsBean> slides_show) {
        this.slides_show = slides_show;
    }

    public ArrayList<ArticalBean> getList() {
        return list;
    }

    public void setList(ArrayList<ArticalBean> list) {
        this.list = list;
    }
}
