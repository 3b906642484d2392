/*
 * Sorts GroupListBeans in place with an adjacent-swap bubble sort. Newer conversation received
 * times come first, and beans without a conversation move toward the end.
 */
package com.valronex.chat.utils;

import com.valronex.chat.bean.GroupListBean;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class TimeSortUtil {

    public static void sortList(List<GroupListBean> list) {
        transferList(list);
    }

    private static void transferList(List<GroupListBean> list) {

        for (int i = 0; i < list.size() - 1; i++) {

            for (int j = 0; j < list.size() - 1 - i; j++) {

                exchangeNameOrder(j, list);
            }
        }

    }

    /**
     * 按会话接收时间从新到旧交换相邻两项，没有会话的排在后面
     */
    private static void exchangeNameOrder(int j, List<GroupListBean> datas) {


        Conversation conversation = datas.get(j).getConversation();

        Conversation conversation2 = datas.get(j + 1).getConversation();

        if (conversation2 == null) {
            return;
        }



        // For example, [A without a conversation, B at time 5, C at time 9]: pass one moves A past
        // B and C, giving [B, C, A], and pass two puts C ahead of B, giving [C, B, A]. Equal times
        // are not swapped.
        if (conversation == null) {
            GroupListBean bean = datas.get(j);
            datas.set(j, datas.get(j + 1));
            datas.set(j + 1, bean);
        } else {

            long time = conversation.getReceivedTime();

            long time2 = conversation2.getReceivedTime();

            if (time2 > time) {
                GroupListBean bean = datas.get(j);
                datas.set(j, datas.get(j + 1));
                datas.set(j + 1, bean);
            }

            }
        }
}
