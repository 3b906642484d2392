/*
 * A single no-argument callback, success, with no failure counterpart declared.
 */
package com.valronex.common.listener;

public interface IRermissionChangener {
    void success();
}
