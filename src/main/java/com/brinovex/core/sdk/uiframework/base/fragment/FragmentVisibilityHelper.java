/*
 * Tracks when a fragment is really visible to the user and reports it through a
 * VisibilityCallback. The owner calls dispatchVisibilityOnResume and dispatchVisibilityOnPause
 * from its lifecycle, dispatchVisibilityOnParent to defer a child whose parent is hidden, and
 * dispatchVisibilityToChildren when its own visibility changes. Child fragments that implement
 * VisibilityCallback carry a pending flag. A hidden parent hides its visible children and marks
 * them pending, and showing the parent again restores only those.
 */
package com.brinovex.core.sdk.uiframework.base.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 显示回调帮助类
 */

@SuppressLint("LongLogTag")
public class FragmentVisibilityHelper {
    private Fragment fragment;
    private VisibilityCallback callback;
    private String tag;
    private boolean initialized;

    public FragmentVisibilityHelper(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = null;
    }

    /**
     * 当前Fragment对用户可见，而父Fragment存在且不可见时，通知回调
     */
    public void dispatchVisibilityOnParent() {
        if (!this.fragment.getUserVisibleHint()) {
            return;
        }

        Fragment parent = this.fragment.getParentFragment();

        // A visible child inside a hidden parent is marked pending, so the parent's later
        // dispatchVisibilityToChildren(true) shows it; lazy loading is also turned off on the
        // callback.
        if ((parent != null) && (!parent.getUserVisibleHint())) {
            this.callback.setVisibilityPending(true);
            this.callback.setLazyLoad(false);
        }
    }

    /**
     * 在onResume中调用，此Fragment对用户可见时回调为可见。
     */
    public void dispatchVisibilityOnResume() {
        if (this.fragment.getUserVisibleHint()) {
            this.callback.onVisibilityChanged(true, true);
        }
    }

    /**
     * 在onPause中调用，此Fragment对用户可见时回调为不可见。
     */
    public void dispatchVisibilityOnPause() {
        if (this.fragment.getUserVisibleHint()) {
            this.callback.onVisibilityChanged(false, true);
        }
    }

    /**
     * 当前Fragment可见时，重新显示之前被挂起的子Fragment；
     * 不可见时，隐藏所有对用户可见的子Fragment并将其标记为挂起。
     */
    public void dispatchVisibilityToChildren(boolean visibleToUser) {
        // The callback hears of the change only once the fragment is resumed; fromLifecycle is
        // false here, which tells it apart from the onResume and onPause calls.
        if (this.fragment.isResumed()) {
            this.callback.onVisibilityChanged(visibleToUser, false);
        }

        // getChildFragmentManager needs an attached fragment, so a detached one stops here before
        // touching any children.
        if (this.fragment.getActivity() == null) {
            return;
        }

        List<Fragment> fragments = this.fragment.getChildFragmentManager().getFragments();
        // Example: a parent hidden while child A is visible and child B is hidden makes A pending
        // and hidden, and leaves B untouched; showing the parent clears A's flag and shows A,
        // while B stays hidden.
        if (visibleToUser) {
            if ((fragments != null) && (fragments.size() > 0)) {
                for (Fragment tempFragment : fragments) {
                    if (tempFragment instanceof VisibilityCallback) {
                        VisibilityCallback callback = (VisibilityCallback) tempFragment;
                        //子Fragment在父Fragment隐藏时被挂起，此时恢复为可见
                        if (callback.isVisibilityPending()) {
                            callback.setVisibilityPending(false);
                            tempFragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            if ((fragments != null) && (fragments.size() > 0)) {
                for (Fragment tempFragment : fragments) {
                    if (tempFragment instanceof VisibilityCallback) {
                        VisibilityCallback callback = (VisibilityCallback) tempFragment;
                        if (tempFragment.getUserVisibleHint()) {
                            callback.setVisibilityPending(true);
                            tempFragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public static abstract interface VisibilityCallback {
        public abstract void setVisibilityPending(boolean pending);

        public abstract void onVisibilityChanged(boolean visible, boolean fromLifecycle);

        public abstract void setLazyLoad(boolean lazyLoad);

        public abstract boolean isVisibilityPending();
    }
}
