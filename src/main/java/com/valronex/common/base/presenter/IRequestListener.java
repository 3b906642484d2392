/*
 * Abstract listener with no-op extras; subclasses implement loadSuccess(T) and may override the
 * varargs overloads.
 */
package com.valronex.common.base.presenter;

//此类请求成功时有额外参数的话传递到cls中
public abstract class IRequestListener<T> implements AbRequestListener<T> {
    public void loadSuccess(T baseResponse, Object... cls) {

    }

    public void loadStatus(Object... cls) {

    }

    @Override
    public void loadError() {

    }
}
