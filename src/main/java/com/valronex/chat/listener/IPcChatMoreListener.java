/*
 * Click callbacks for the Pc chat: camera, album, file, business card and location, plus a boolean
 * startMore.
 */
package com.valronex.chat.listener;

public interface IPcChatMoreListener extends IChatMoreListener {

    boolean startMore();

    //拍摄
    void cameraClick();

    //相册
    void imageClick();

    //文件
    void fileClick();

    //名片
    void businessCardClick();

    //位置
    void locationClick();

}
