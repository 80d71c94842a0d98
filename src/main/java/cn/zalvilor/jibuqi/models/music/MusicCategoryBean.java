/*
 * Holds one music category from the server; its id is what a track list for that category is
 * fetched by.
 */
package cn.zalvilor.jibuqi.models.music;

/**
 * 舞曲分类：cate_id 用于取该分类的舞曲
 */
public class MusicCategoryBean {
    private String cate_id;
    private String name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
