/*
 * Four hooks a screen implements: its layout id, view setup, listener setup and data loading.
 */
package com.mirenor.mclibrary.callback;

public interface Callback {
    int getLayoutId();
    void initView();
    void initListener();
    void initData();
}
