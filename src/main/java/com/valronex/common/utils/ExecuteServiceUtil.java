/*
 * Runs each Runnable on a shared cached thread pool that the first start call creates lazily. The
 * executor field is public, so other code can also read or replace it.
 */
package com.valronex.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecuteServiceUtil {

    public static ExecutorService executor;

    public static void start(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(runnable);
    }

}
