// Stand-in for LQR emoji's com.lqr.emoji.IEmotionSelectedListener: hears an emoji chosen on the panel.
package com.lqr.emoji;

public interface IEmotionSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
