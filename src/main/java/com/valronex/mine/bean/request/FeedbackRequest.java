package com.valronex.mine.bean.request;

/**
 * A feedback entry: who sends it, the text, and the uploaded images (null when there are none).
 */
public class FeedbackRequest {

    private String userId;
    private String context;
    private String images;

    public FeedbackRequest(String userId, String context, String images) {
        this.userId = userId;
        this.context = context;
        this.images = images;
    }

    public String getUserId() {
        return userId;
    }

    public String getContext() {
        return context;
    }

    public String getImages() {
        return images;
    }
}
