package cn.zalvilor.commonlib.base;

import java.io.Serializable;

/**
 * Superclass of the beans; Serializable so they can travel in Intent extras.
 */
public class BaseBean implements Serializable {
}
