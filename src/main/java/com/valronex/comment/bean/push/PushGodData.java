package com.valronex.comment.bean.push;

/**
 * Body of a god-message push (IM flag 16). type: 0 activity like, 1 post like, 2 post comment, 3 comment
 * like/dislike or reply; data is what was liked or answered, godFabulous the vote, godEvaluate the comment.
 */
public class PushGodData {

    private int type;
    private GodData data;
    private GodFabulousData godFabulous;
    private GodEvaluateData godEvaluate;

    public int getType() {
        return type;
    }

    public GodData getData() {
        return data;
    }

    public GodFabulousData getGodFabulous() {
        return godFabulous;
    }

    public GodEvaluateData getGodEvaluate() {
        return godEvaluate;
    }

    public static class GodData {
        private String id;
        private String operationId;
        private String context;
        private String content;
        private String fileUrl;

        public String getId() {
            return id;
        }

        public String getOperationId() {
            return operationId;
        }

        public String getContext() {
            return context;
        }

        public String getContent() {
            return content;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }

    public static class GodFabulousData {
        private int type;

        public int getType() {
            return type;
        }
    }

    public static class GodEvaluateData {
        private String content;
        private String operationId;

        public String getContent() {
            return content;
        }

        public String getOperationId() {
            return operationId;
        }
    }
}
