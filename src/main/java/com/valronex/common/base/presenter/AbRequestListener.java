/*
 * Callback for a request: success delivers the typed response, and error signals failure.
 */
package com.valronex.common.base.presenter;

public interface AbRequestListener<T> {
    void loadSuccess(T baseResponse);

    void loadError();
}
