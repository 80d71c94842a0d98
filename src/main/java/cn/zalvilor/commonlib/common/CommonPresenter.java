package cn.zalvilor.commonlib.common;

/**
 * Common superclass of the presenters.
 */
public class CommonPresenter {
    /**
     * Holds nothing; subclasses get only a shared type from it.
     */
    public CommonPresenter() {
    }
}
