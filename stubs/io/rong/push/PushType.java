// Stand-in for the Rong push library's io.rong.push.PushType: the channel a notification came through.
package io.rong.push;

public enum PushType {
    RONG
}
