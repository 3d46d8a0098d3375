/*
 * Base fragment that inflates the layout from getLayoutId, binds it with ButterKnife once the view
 * exists, and then calls initViews followed by the required initData. A FragmentHandler created in
 * onCreate passes its messages to onHandleMessage while the fragment is still reachable.
 */
package com.brinovex.core.sdk.uiframework.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

/**
 * 带工具栏的Fragment
 */
public abstract class BaseToolbarFragment extends SuperBaseFragment {
    protected FragmentHandler handler = null;

    protected void onHandleMessage(Message message) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.handler = new FragmentHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; a layout id of 0 falls back to the superclass view.
        return getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view, so it happens here rather than in onCreateView, and it
        // runs before initViews so the bound fields are ready.
        ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initViews() {
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public static class FragmentHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the fragment alive; after it is
         * collected, its messages are ignored.
         */
        WeakReference<BaseToolbarFragment> fragmentRef;

        public FragmentHandler(BaseToolbarFragment fragment) {
            this.fragmentRef = new WeakReference<BaseToolbarFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.fragmentRef != null) {
                BaseToolbarFragment fragment = this.fragmentRef.get();
                if (fragment != null) {
                    fragment.onHandleMessage(msg);
                }
            }
        }

    }
}
