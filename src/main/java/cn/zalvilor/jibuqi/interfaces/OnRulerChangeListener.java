/*
 * Callback reporting a ruler's new integer value whenever it changes.
 */
package cn.zalvilor.jibuqi.interfaces;

public interface OnRulerChangeListener {
    void onChanged(int num);
}
