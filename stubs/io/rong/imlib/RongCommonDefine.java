// Stand-in for the Rong IM client library's io.rong.imlib.RongCommonDefine.
package io.rong.imlib;

public class RongCommonDefine {
    /** FRONT: messages sent before the given time. */
    public enum GetMessageDirection {
        FRONT
    }
}
