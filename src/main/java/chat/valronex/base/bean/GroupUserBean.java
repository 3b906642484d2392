/*
 * Pairs one group's id with the list of its members, each a GroupUserBeanData that is read through
 * getters only. A member carries both the user's own name and a nickname used in that group, so
 * display code has to choose between userName and groupName. isManager is an int flag rather than
 * a boolean.
 */
package chat.valronex.base.bean;

import java.util.List;

/**
 * The members of one group (id) as the batch member query returns them.
 */
public class GroupUserBean {
    /**
     * Id of the group that groupUserVos belongs to. It lets each entry of a batch reply be matched
     * back to its group.
     */
    private String id;
    private List<GroupUserBeanData> groupUserVos;

    public String getId() {
        return id;
    }

    public List<GroupUserBeanData> getGroupUserVos() {
        return groupUserVos;
    }

    public static class GroupUserBeanData {
        private String id;
        private String userName;
        /** the member's nickname in the group */
        private String groupName;
        private String headerImgUrl;
        private String sex;
        private String areaCode;
        private String userTag;
        /** 1 for a group manager */
        private int isManager;
        private String groupHeadImage;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getUserTag() {
            return userTag;
        }

        public int getIsManager() {
            return isManager;
        }

        public String getGroupHeadImage() {
            return groupHeadImage;
        }
    }
}
