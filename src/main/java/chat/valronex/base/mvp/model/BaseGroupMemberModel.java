/*
 * Turns the stored members of one group into contact beans that the inherited BaseContactModel
 * helpers can mark, filter or look up by user id. Each non-null member becomes one bean, and the
 * list is de-duplicated and sorted as it grows.
 */
package chat.valronex.base.mvp.model;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.utils.ContactSortUtil;

import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupMemberModel extends BaseContactModel {


    /**
     * Builds type-4 beans for the members of groupId, with the phone number passed as null.
     */
    public List<ContactSortBean> getGroupMemberList(String groupId) {
        List<ContactSortBean> mGroupMemberList = new ArrayList<>();
        List<GroupMember> members = GroupmemberManager.getInstance().queryUserList(groupId);
        // A null or empty query result returns an empty list rather than null.
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                GroupMember dclGroupMember = members.get(i);
                if (dclGroupMember != null) {
                    // The member's user id fills the user id slot, which is what the inherited
                    // id-based lookups match on.
                    ContactSortBean bean = new ContactSortBean(dclGroupMember.showName(), dclGroupMember.getName(), null, dclGroupMember.getUserId(), dclGroupMember.showPortraitUri());
                    bean.setType(4);
                    mGroupMemberList.add(bean);
                    // De-duplication and sorting run after every add, not once after the loop.
                    ContactSortUtil.removeDuplicateWithOrder(mGroupMemberList);
                    ContactSortUtil.sortList(mGroupMemberList);
                }
            }
        }
        return mGroupMemberList;
    }

}
