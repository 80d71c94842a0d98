/*
 * Callback that reports the index of the group that was expanded.
 */
package cn.zalvilor.jibuqi.adapters.classes;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
