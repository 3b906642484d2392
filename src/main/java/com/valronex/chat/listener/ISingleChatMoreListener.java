package com.valronex.chat.listener;

/***
 *  单人撩
 */
public interface ISingleChatMoreListener extends IChatMoreListener {

    /**
     * Each sub-interface declares startMore itself, so code holding only an IChatMoreListener
     * cannot call it.
     */
    boolean startMore();

    //拍摄
    void cameraClick();

    //相册
    void imageClick();

    //文件
    void fileClick();

    //转账
    void transferClick();

    //名片
    void businessCardClick();

    //红包
    void redpacketClick();

    //位置
    void locationClick();

    //通话
    void callClick();
    //语音
    void callAudioClick();

    //视频
    void callVideoClick();

}
