/*
 * Secret chat click callbacks: camera, album and transfer, plus a boolean startMore.
 */
package com.valronex.chat.listener;

public interface ISecretChatMoreListener extends IChatMoreListener {
    boolean startMore();


    //拍摄
    void cameraClick();

    //相册
    void imageClick();

    //转账
    void transferClick();

}
