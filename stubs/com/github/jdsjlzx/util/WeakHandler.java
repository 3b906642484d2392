// Stand-in for LRecyclerView's com.github.jdsjlzx.util.WeakHandler: posts runnables to the main thread while
// the main looper holds them only weakly, so a pending runnable does not keep its owner (a view) alive.
package com.github.jdsjlzx.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<>());

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        pending.add(r);
        final WeakReference<Runnable> ref = new WeakReference<>(r);
        final WeakReference<Set<Runnable>> owner = new WeakReference<>(pending);
        return handler.postDelayed(() -> {
            Runnable target = ref.get();
            Set<Runnable> set = owner.get();
            if (target == null || set == null) return;
            set.remove(target);
            target.run();
        }, delayMillis);
    }
}
