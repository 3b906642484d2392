// Stand-in for PictureSelector 2.x's com.luck.picture.lib.rxbus2.ThreadMode: where a @Subscribe method runs.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** On the thread that posted the event. */
    CURRENT_THREAD,
    /** On Android's main thread. */
    MAIN
}
