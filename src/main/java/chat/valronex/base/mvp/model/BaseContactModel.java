/*
 * Helpers that match contact beans against a list of selected user ids and read back the
 * selection. setIdSelectList writes the select flag on matching beans, and getIdList and
 * getSelectList later read that flag, so the flag on each ContactSortBean is the state these
 * methods share. getIdSelectList and getIdNoSelectList split a list by the same userId match
 * without touching the flag. The two find methods return the first matching element or null.
 */
package chat.valronex.base.mvp.model;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseContactModel {


    /**
     * Sets select to true on each bean whose non-null userId equals some entry of selectId, and
     * never clears a flag, so earlier selections stay. Null lists do nothing. Example: ids [a, c]
     * over beans a, b, c marks a and c.
     */
    public void setIdSelectList(List<String> selectId, List<ContactSortBean> mList) {
        if (selectId == null || mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            ContactSortBean sortBean = mList.get(i);
            if (sortBean == null) {
                continue;
            }
            for (int j = 0; j < selectId.size(); j++) {
                String userId = selectId.get(j);
                if (userId != null && sortBean.getUserId() != null && userId.equals(sortBean.getUserId())) {
                    sortBean.setSelect(true);
                    break;
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Removes matches from mList itself through its iterator and returns that same list, so
     * callers holding mList see the removal. selectId, mList and every bean must be non-null, as
     * none is checked. Example: ids [b] over a, b, c leaves a, c.
     */
    public List<ContactSortBean> getIdNoSelectList(List<String> selectId, List<ContactSortBean> mList) {
        Iterator<ContactSortBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            ContactSortBean f = iterator.next();
            for (String userId : selectId) {
                if (userId != null && f.getUserId() != null && userId.equals(f.getUserId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        return mList;
    }


    /**
     * Builds a new list of the matching beans in mList order, leaving mList and the flags
     * unchanged. The inner break adds a bean once even if its id repeats in selectId, and null
     * input gives an empty list.
     */
    public List<ContactSortBean> getIdSelectList(List<String> selectId, List<ContactSortBean> mList) {
        List<ContactSortBean> selectList = new ArrayList<>();
        if (selectId == null || mList == null) {
            return selectList;
        }
        for (int i = 0; i < mList.size(); i++) {
            ContactSortBean sortBean = mList.get(i);
            if (sortBean == null) {
                continue;
            }
            for (int j = 0; j < selectId.size(); j++) {
                String userId = selectId.get(j);
                if (userId != null && sortBean.getUserId() != null && userId.equals(sortBean.getUserId())) {
                    selectList.add(sortBean);
                    break;
                } else {
                    continue;
                }
            }
        }

        return selectList;
    }

    /**
     * 获取选中的id列表
     *
     * @param mList 总列表
     * @return
     */
    public List<String> getIdList(List<ContactSortBean> mList) {
        List<String> sortBeanList = new ArrayList<>();
        if (mList == null) {
            return sortBeanList;
        }
        for (int i = 0; i < mList.size(); i++) {
            ContactSortBean bean = mList.get(i);
            // Ids follow mList order, and a selected bean without a userId adds null.
            if (bean != null && bean.isSelect()) {
                sortBeanList.add(bean.getUserId());
            }
        }

        return sortBeanList;
    }

    /**
     * 获取选中的联系人列表
     *
     * @param mList 总列表
     * @return
     */
    public List<ContactSortBean> getSelectList(List<ContactSortBean> mList) {
        List<ContactSortBean> sortBeanList = new ArrayList<>();
        if (mList == null) {
            return sortBeanList;
        }
        for (ContactSortBean bean : mList) {
            if (bean != null && bean.isSelect()) {
                sortBeanList.add(bean);
            }
        }

        return sortBeanList;
    }

    /**
     * Matches by ContactSortBean.equals, so the returned element may be a different object that
     * equals bean. list must be non-null.
     */
    public ContactSortBean findByList(ContactSortBean bean, List<ContactSortBean> list) {
        if (bean == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            ContactSortBean contactSortBean = list.get(i);
            if (contactSortBean != null && contactSortBean.equals(bean)) {
                return contactSortBean;
            }
        }
        return null;
    }

    /**
     * Compares with StringUtil.isEquals and returns the first hit, or null for a null userId or no
     * match. list must be non-null.
     */
    public ContactSortBean findIdByList(String userId, List<ContactSortBean> list) {
        if (userId == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            ContactSortBean contactSortBean = list.get(i);
            if (contactSortBean != null && StringUtil.isEquals(contactSortBean.getUserId(), userId)) {
                return contactSortBean;
            }
        }
        return null;
    }
}
