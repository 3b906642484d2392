package chat.valronex.base.utils;

import chat.valronex.base.bean.ContactSortBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sorts contacts in place by pinyin with a bubble sort, and removes duplicates while keeping their
 * order.
 */
public class ContactSortUtil {
    /**
     * 按照拼音排序
     * @param mailList
     */
    public static void sortList (List<ContactSortBean> mailList) {
        transferList(mailList);
    }

    /**
     * 保持原有次序去重
     * @param contactSortBeans
     * @return
     */
    public static List<ContactSortBean> removeDuplicateWithOrder(List<ContactSortBean> contactSortBeans) {
        // Duplicates are decided by ContactSortBean equals. The first occurrence wins.
        List<ContactSortBean> newList  = new ArrayList<ContactSortBean>();
        for (Iterator iter = contactSortBeans.iterator(); iter.hasNext();) {
            ContactSortBean element = (ContactSortBean) iter.next();
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }
        // The input list is rewritten in place, and a separate list with the same contents is also
        // returned.
        contactSortBeans.clear();
        contactSortBeans.addAll(newList);
        return newList;
    }

    /**
     * 冒泡排序，相邻两项逐个比较
     * @param mailList
     */
    private static void transferList(List<ContactSortBean> mailList) {
        // O(n²) adjacent comparisons. Lists of size 0 or 1 are left unchanged.
        for(int i = 0; i < mailList.size()-1; i++){
            for(int j = 0; j < mailList.size()-1-i; j++){
                exchangeNameOrder(j, mailList);
            }
        }
    }

    /**
     * 排序规则比较
     * @param position
     * @param mailList
     */
    private static void exchangeNameOrder(int position, List<ContactSortBean> mailList) {
        // Both pinyin values must be non-null.
        String preName = mailList.get(position).getPinyin();
        String nextName = mailList.get(position+1).getPinyin();
        char[] pre = preName.toCharArray();
        char[] next = nextName.toCharArray();
        int length = 0;
        if (pre.length >= next.length) {
            length = next.length;
        } else {
            length = pre.length;
        }
        // Only the shorter length is compared; if it matches, the longer name goes after, so
        // "lin" before "li" is swapped.
        for (int i = 0; i < length; i++) {
            if (pre[i] < next[i]) {
                break;
            }
            if (pre[i] > next[i] || (i == length - 1 && pre.length > next.length)){
                ContactSortBean sortBean = mailList.get(position);
                mailList.set(position, mailList.get(position+1));
                mailList.set(position+1, sortBean);
                break;
            }
        }
    }
}
