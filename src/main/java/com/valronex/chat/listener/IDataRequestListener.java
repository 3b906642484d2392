/*
 * Reports a load result: a key string on success, a message string on error.
 */
package com.valronex.chat.listener;

public interface IDataRequestListener {
    void loadSuccess(String key);

    void loadError(String msg);
}
