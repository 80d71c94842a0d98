package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 最新版本信息；客户端没有读取任何字段
 */
public class AppVersionInfo extends BaseBean {
}
