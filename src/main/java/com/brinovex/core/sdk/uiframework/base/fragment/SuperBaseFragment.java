/*
 * Runs loadData at most once per fragment instance, at one of two moments. When lazy loading is
 * off, it runs right after the host activity is created. When lazy loading is on, it runs on the
 * first visibility callback that reports the fragment as visible. The lifecycle and
 * user-visible-hint hooks forward to a FragmentVisibilityHelper, and the fragment itself is passed
 * to that helper as its VisibilityCallback. The helper's initialized flag is the shared state that
 * both loading paths check and set.
 */
package com.brinovex.core.sdk.uiframework.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 超级基类Fragment
 */
public abstract class SuperBaseFragment extends Fragment implements FragmentVisibilityHelper.VisibilityCallback {
    /**
     * Both constructor arguments are this fragment, once as the fragment and once as the callback
     * that receives visibility changes and the pending and lazy-load setters.
     */
    private final FragmentVisibilityHelper visibilityHelper = new FragmentVisibilityHelper(this, this);
    /**
     * Only stored and returned through the callback methods; nothing in this class branches on it.
     */
    private boolean visibilityPending;
    /**
     * Defaults to true, so loading waits for visibility unless a subclass overrides isLazyLoad or
     * setLazyLoad(false) is called before onActivityCreated.
     */
    private boolean lazyLoad = true;

    /**
     * 是否在首次可见时才加载数据
     */
    protected boolean isLazyLoad() {
        return lazyLoad;
    }

    /**
     * 加载数据：懒加载时在首次可见时调用，否则在Activity创建后调用
     */
    protected void loadData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.dispatchVisibilityOnParent();
        if (!isLazyLoad()) {
            // Setting the flag before loadData means a later visible callback finds it already set
            // and does not load a second time.
            visibilityHelper.setInitialized(true);
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.dispatchVisibilityOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.dispatchVisibilityOnPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityHelper.dispatchVisibilityToChildren(isVisibleToUser);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, boolean isInitView) {
        // Example: a lazy fragment gets visible=false (no load), then visible=true (flag false, so
        // it is set and loadData runs), then visible=true again (flag already set, so it is
        // skipped).
        if (isVisible && !visibilityHelper.isInitialized()) {
            visibilityHelper.setInitialized(true);
            loadData();
        }
    }

    @Override
    public void setVisibilityPending(boolean pending) {
        this.visibilityPending = pending;
    }

    @Override
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public boolean isVisibilityPending() {
        return visibilityPending;
    }
}
