/*
 * Models the follow list response: page carries the list of followable users as PageData rows, and
 * us carries the signed-in user's own ranking entry. PageData implements Comparable so a list of
 * rows sorts with followed entries (higher isAttention) before the rest, and is Serializable so
 * rows can be passed along whole. Us repeats most PageData fields but keeps orderNum as an int
 * rank rather than a string.
 */
package com.valronex.comment.bean;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

public class AttentnionBean{

    private Page page;
    private Us us;

    /**
     * Reads page and then us from the Parcel in sequence; Parcel reads are positional, so this
     * order has to match the order in which the two values were written.
     */
    protected AttentnionBean(Parcel in) {
        page = (Page) in.readParcelable(Page.class.getClassLoader());
        us = (Us) in.readParcelable(Page.PageData.class.getClassLoader());
    }

    public Us getUs(){
        return us;
    }

    public void setUs(Us us){
        this.us = us;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
    public static class Page {

        /**
         * Public as well as exposed through accessors, and null until something assigns it.
         */
        public List<PageData> data;

        public List<PageData> getData() {
            return data;
        }

        public void setData(List<PageData> data) {
            this.data = data;
        }

        public static class PageData implements Comparable<PageData>, Serializable {

            private String attentionId;
            private String godCommentName;
            private String godCommentImgUrl;
            private int listSize;
            /**
             * 0 means not followed: the attention fragment sends a follow request for 0 and an
             * unfollow request for any other value.
             */
            private int isAttention;
            private String orderNum;

            /**
             * listSize and orderNum are not set here and stay 0 and null until their setters run.
             */
            public PageData(String attentionId, String godCommentName,String godCommentImgUrl,int isAttention){
                this.attentionId = attentionId;
                this.godCommentName = godCommentName;
                this.godCommentImgUrl = godCommentImgUrl;
                this.isAttention = isAttention;
            }

            public String getAttentionId() {
                return attentionId;
            }

            public void setAttentionId(String attentionId) {
                this.attentionId = attentionId;
            }


            public String getGodCommentName() {
                return godCommentName;
            }

            public void setGodCommentName(String godCommentName) {
                this.godCommentName = godCommentName;
            }

            public String getGodCommentImgUrl() {
                return godCommentImgUrl;
            }

            public void setGodCommentImgUrl(String godCommentImgUrl) {
                this.godCommentImgUrl = godCommentImgUrl;
            }

            public int getListSize() {
                return listSize;
            }

            public void setListSize(int listSize) {
                this.listSize = listSize;
            }

            public int getIsAttention() {
                return isAttention;
            }

            public void setIsAttention(int isAttention) {
                this.isAttention = isAttention;
            }

            public String getOrderNum(){
                return orderNum;
            }

            public void setOrderNum(String orderNum){
                this.orderNum = orderNum;
            }

            /**
             * Items with a higher isAttention value sort first.
             */
            @Override
            public int compareTo(PageData pb) {
                // A null argument compares as equal rather than throwing.
                if(pb == null){
                    return 0;
                }
                // Descending order: with this row at 0 and pb at 1 the result is 1, so this row
                // sorts after pb; equal flags return 0 and keep their relative order under a
                // stable sort such as Collections.sort.
                int baItem = pb.getIsAttention();
                if(getIsAttention() < baItem){
                    return 1;
                }else if(getIsAttention() > baItem){
                    return -1;
                }
                return 0;
            }
        }
    }



    public static class Us {

        private String attentionId;
        private String godCommentName;
        private String godCommentImgUrl;
        /**
         * Shown by the attention fragment as the fan count in its header card.
         */
        private int listSize;
        private int isAttention;
        /**
         * Read as a rank by the attention fragment: 1 to 3 pick medal backgrounds, -1 shows 100+,
         * and any other value is printed as it is.
         */
        private int orderNum;

        public String getAttentionId() {
            return attentionId;
        }

        public void setAttentionId(String attentionId) {
            this.attentionId = attentionId;
        }

        public String getGodCommentName() {
            return godCommentName;
        }

        public void setGodCommentName(String godCommentName) {
            this.godCommentName = godCommentName;
        }

        public String getGodCommentImgUrl() {
            return godCommentImgUrl;
        }

        public void setGodCommentImgUrl(String godCommentImgUrl) {
            this.godCommentImgUrl = godCommentImgUrl;
        }

        public int getListSize() {
            return listSize;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        @Override
        public String toString() {
            return "Us{" +
                    "attentionId='" + attentionId + '\'' +
                    ", godCommentName='" + godCommentName + '\'' +
                    ", godCommentImgUrl='" + godCommentImgUrl + '\'' +
                    ", listSize=" + listSize +
                    ", isAttention=" + isAttention +
                    ", orderNum=" + orderNum +
                    '}';
        }
    }
}
