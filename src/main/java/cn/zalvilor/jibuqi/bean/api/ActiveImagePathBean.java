/*
 * Read-only holder whose getter returns the paths list itself, not a copy.
 */
package cn.zalvilor.jibuqi.bean.api;

import java.util.List;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 多图上传后返回的地址列表
 */
public class ActiveImagePathBean extends BaseBean {
    List<String> paths;

    public List<String> getPaths() {
        return paths;
    }
}
