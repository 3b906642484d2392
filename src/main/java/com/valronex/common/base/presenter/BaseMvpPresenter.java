/*
 * Base presenter that keeps its view only through a weak reference and hands callers a dynamic
 * proxy instead of the view itself. attachView stores the WeakReference and builds the proxy.
 * Every call on the proxy goes through MvpViewHandler, which forwards to the real view only while
 * it is attached and not yet collected, and otherwise returns null.
 */
package com.valronex.common.base.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BaseMvpPresenter<V extends IBaseView> implements IBasePresenter<V> {

    public String TAG = "BaseMvpPresenter";
    private Reference<V> mViewRef;
    /**
     * 被拦截的view
     */
    private V mProxyView;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
        // The proxy implements only the interfaces declared directly by the view's class, so
        // getView() can be cast to those types.
        mProxyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                view.getClass().getInterfaces(), new MvpViewHandler());
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 判断是否与View建立了连接
     * 每次调用View的方法必须采用该方法
     *
     * @return
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 获取View的代理类
     *
     * @return
     */
    public V getView() {
        return mProxyView;
    }

    /**
     * 动态代理，解决View层可能为空问题
     */
    private class MvpViewHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                if (isViewAttached()) {
                    return method.invoke(mViewRef.get(), args);
                }
                return null;
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the view's own exception.
                throw e.getCause();
            }
        }
    }
}
