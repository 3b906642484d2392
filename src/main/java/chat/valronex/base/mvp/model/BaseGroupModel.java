/*
 * Reads the user's groups from the local database through GroupManager and wraps each non-null one
 * as a ContactSortBean of type 3. The group name fills both name fields, the phone is null and the
 * group id goes in the user id slot. The list keeps query order, with no sorting or deduplication.
 */
package chat.valronex.base.mvp.model;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupModel {

    public List<ContactSortBean> getGroupList() {
        List<ContactSortBean> mGroupList = new ArrayList<ContactSortBean>();
        List<Groups> list = GroupManager.getInstance().queryUserList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Groups groups = list.get(i);
                if (groups != null) {
                    ContactSortBean bean = new ContactSortBean(groups.getName(), groups.getName(), null, groups.getGroupId(), groups.getPortraitUri());
                    bean.setType(3);
                    mGroupList.add(bean);
                }
            }

        }


        return mGroupList;
    }
}
