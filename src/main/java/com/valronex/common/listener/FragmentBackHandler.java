/*
 * Declares a back-press hook that a fragment implements, returning a boolean result.
 */
package com.valronex.common.listener;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
