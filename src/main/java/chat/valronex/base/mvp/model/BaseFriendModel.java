/*
 * Turns the friends stored in the local database into ContactSortBean entries and collects their
 * phone numbers. BaseMailModel uses those numbers to drop phone contacts that are already friends.
 */
package chat.valronex.base.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.utils.ContactSortUtil;

import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;

import java.util.ArrayList;
import java.util.List;

public class BaseFriendModel extends BaseContactModel {


    public List<ContactSortBean> getFriendList() {
        List<ContactSortBean> mContactList = new ArrayList<>();
        List<Friend> friendList = FriendManager.getInstance().queryUserList();
        if (friendList != null && friendList.size() > 0) {
            for (int i = 0; i < friendList.size(); i++) {
                Friend friend = friendList.get(i);
                if (friend != null) {
                    // The display name is the friend's showName, and type is set to 1.
                    ContactSortBean bean = new ContactSortBean(friend.showName(), friend.getName(), friend.getPhoneNumber(), friend.getUserId(), friend.getPortraitUri());
                    bean.setType(1);
                    mContactList.add(bean);
                    // ContactSortUtil deduplicates and sorts the list after each add, so the
                    // returned list is already sorted.
                    ContactSortUtil.removeDuplicateWithOrder(mContactList);
                    ContactSortUtil.sortList(mContactList);
                }
            }
        }
        return mContactList;
    }


    public List<String> getAllFriendPhone(List<ContactSortBean> friendList) {
        // Returns null, not an empty list, for null or empty input, and BaseMailModel.getMail
        // checks for that null. Null beans are skipped, but null numbers are kept.
        if (friendList == null || friendList.size() == 0) {
            return null;
        }
        List<String> allPhone = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            ContactSortBean sortBean = friendList.get(i);
            if (sortBean == null) {
                continue;
            }
            allPhone.add(sortBean.getNumber());
        }
        return allPhone;
    }
}
