package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 设备列表的一项；客户端没有读取任何字段
 */
public class DeviceInfoBean extends BaseBean {
}
