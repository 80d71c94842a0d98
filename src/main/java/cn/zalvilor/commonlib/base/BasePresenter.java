package cn.zalvilor.commonlib.base;

/**
 * Marker for the presenters of the contracts.
 */
public interface BasePresenter {
}
