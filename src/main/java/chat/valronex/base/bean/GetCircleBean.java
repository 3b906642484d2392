/*
 * Models the friend-circle page response. GetCircleBean carries the cover image URL, a paged list
 * of posts, and a separate list of recommended posts that reuses the post type. Each post holds
 * its comments and likes as nested lists, plus three flags that only the client sets. Setters
 * exist only for the fields the client changes locally: the like flag, names, the comment and like
 * lists, and the three flags. This lets a screen update a post in place without fetching the page
 * again.
 */
package chat.valronex.base.bean;

import java.util.List;

/**
 * A page of the friend circle: the cover image, the page of posts and the recommended posts.
 */
public class GetCircleBean {
    private String circleCover;
    private CircleListBean circleList;
    /**
     * Uses the same post type as circleList.getData(). setRecommend lets the client mark a post
     * that came from this list.
     */
    private List<CircleListBean.DataBean> recommendCircle;

    public String getCircleCover() {
        return circleCover;
    }

    public CircleListBean getCircleList() {
        return circleList;
    }

    public List<CircleListBean.DataBean> getRecommendCircle() {
        return recommendCircle;
    }

    public static class CircleListBean {
        /**
         * The total page count reported by the response. A caller can stop requesting more pages
         * once the page it has reached equals this number.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One post. orderFlag: 0 speech, 1 url, 3 video. expand, ownComment and recommend are kept
         * by the client only.
         */
        public static class DataBean {
            private String circleId;
            private String context;
            private String address;
            private String coordinate;
            private String createdBy;
            private long createdDate;
            private String userId;
            private String userName;
            private String headerImgUrl;
            private String fileUrl;
            private String voiceUrl;
            /**
             * Post kind, as the class comment lists it: 0 speech, 1 url, 3 video. Any other value
             * falls outside the documented cases, so code that branches on this field needs a
             * default case.
             */
            private int orderFlag;
            /**
             * An int flag rather than a boolean. setIsFabulous changes it in place on the client
             * without reloading the page.
             */
            private int isFabulous;
            private List<EvaluateListBean> evaluateList;
            private List<FabulousListBean> fabulousList;
            /**
             * transient keeps these three flags out of the serialized form. They start false on
             * each new post and hold only state that the client sets.
             */
            private transient boolean expand;
            private transient boolean ownComment;
            private transient boolean recommend;

            public String getCircleId() {
                return circleId;
            }

            public String getContext() {
                return context;
            }

            public String getAddress() {
                return address;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            /**
             * The display name can be replaced after parsing while the rest of the post stays as
             * received.
             */
            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHeaderImgUrl() {
                return headerImgUrl;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }

            public int getOrderFlag() {
                return orderFlag;
            }

            public int getIsFabulous() {
                return isFabulous;
            }

            public void setIsFabulous(int isFabulous) {
                this.isFabulous = isFabulous;
            }

            public List<EvaluateListBean> getEvaluateList() {
                return evaluateList;
            }

            /**
             * Replaces the list reference outright, so any view still holding the old list will
             * not see later changes.
             */
            public void setEvaluateList(List<EvaluateListBean> evaluateList) {
                this.evaluateList = evaluateList;
            }

            public List<FabulousListBean> getFabulousList() {
                return fabulousList;
            }

            public void setFabulousList(List<FabulousListBean> fabulousList) {
                this.fabulousList = fabulousList;
            }

            /**
             * Folded state of the post text, kept on the bean so a recycled row can restore it,
             * for example through ExpandTextView.setExpand.
             */
            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public boolean isOwnComment() {
                return ownComment;
            }

            public void setOwnComment(boolean ownComment) {
                this.ownComment = ownComment;
            }

            public boolean isRecommend() {
                return recommend;
            }

            public void setRecommend(boolean recommend) {
                this.recommend = recommend;
            }

            /** A comment or a reply (superUserId set) on a post. */
            public static class EvaluateListBean {
                private String id;
                private String userId;
                private String userName;
                /**
                 * Set only on a reply. It is the id of the user being replied to, and
                 * superUserName is that user's display name.
                 */
                private String superUserId;
                private String superUserName;
                private String content;
                private String imageUrl;
                private int orderNum;
                private String createdBy;

                public String getId() {
                    return id;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getSuperUserId() {
                    return superUserId;
                }

                public String getSuperUserName() {
                    return superUserName;
                }

                public void setSuperUserName(String superUserName) {
                    this.superUserName = superUserName;
                }

                public String getContent() {
                    return content;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public int getOrderNum() {
                    return orderNum;
                }

                public String getCreatedBy() {
                    return createdBy;
                }

                public void setCreatedBy(String createdBy) {
                    this.createdBy = createdBy;
                }
            }

            /** A like on a post. */
            public static class FabulousListBean {
                /**
                 * createdBy and userName are all a like carries. Both have setters, so a like made
                 * locally can be built and appended to the post's fabulousList.
                 */
                private String createdBy;
                private String userName;

                public String getCreatedBy() {
                    return createdBy;
                }

                public void setCreatedBy(String createdBy) {
                    this.createdBy = createdBy;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }
    }
}
