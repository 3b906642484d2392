/*
 * Builds a searchable list from three local sources and filters it by keyword. getContactsList
 * reloads local friends, local groups and device phone contacts into the caller's lists and turns
 * them into SearchBean entries. search keeps the entries whose own search(keyword) matches, then
 * uses RongIMClient to add private and group conversations whose latest message is text. The
 * result is sorted by SearchBean's natural order and always goes to loadSuccess, even when the IM
 * search fails. Phone contacts whose number already belongs to a friend are left out.
 */
package com.valronex.chat.mvp.model;

import android.database.Cursor;
import android.provider.ContactsContract;

import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.chat.bean.SearchBean;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.RegexUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchModel {

    /**
     * Created again on each getMailList call and used there only to fetch friends' phone numbers.
     */
    private BaseFriendModel friendModel;

    /**
     * 获取本地好友
     * @return
     */
    private List<Friend> getFriendList(){
        List<Friend> list = FriendManager.getInstance().queryUserList();
        return list;
    }

    /**
     * 获取本地群
     * @return
     */
    private List<Groups> getGroupList(){
        List<Groups> list = GroupManager.getInstance().queryUserList();
        return list;
    }

    /**
     * 获取手机通讯录好友
     * @return
     */
    private List<SearchBean> getMailList(){
        friendModel = new BaseFriendModel();
        // These are phone numbers already linked to friends; contacts that match one are skipped
        // so the person is not listed twice.
        List<String> friendPhoneList = friendModel.getAllFriendPhone(friendModel.getFriendList());
        List<SearchBean> mailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every phone row of the device contacts provider. Any exception, including a
            // SecurityException when contacts permission is missing, is caught below, and whatever
            // was gathered before it is returned.
            cursor = BaseApplication.app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //获取联系人的姓名
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    //获取联系人的电话号码
                    String phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("+86","")
                            .replace("-","").replace("_","");
                    // The number has already been normalised by removing spaces, every "+86",
                    // dashes and underscores, so "+86 12 34-5" becomes "12345". Only numbers that
                    // RegexUtil.isMobile accepts are kept.
                    if(RegexUtil.isMobile(phoneNum)) {
                        // A null friend phone list means there is nothing to exclude.
                        if(friendPhoneList==null||!friendPhoneList.contains(phoneNum)) {
                            // Contact entries carry no id or portrait, only the display name and
                            // the normalised number.
                            mailList.add(new SearchBean(5, null, null, username, phoneNum));
                        }
                    }
                }

                if(mailList!=null&&mailList.size()>0) {
                    // Removes duplicates in place and keeps each first occurrence. Equality comes
                    // from SearchBean's equals and hashCode.
                    removeDuplicateWithOrder(mailList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
               // Closed in finally so the cursor is released even when reading a row throws.
               cursor.close();
            }
        }
        return mailList;
    }

    /**
     * Keeps the original order: the HashSet records what has been seen, and only first sightings
     * go into newList. For example, [A, B, A, C] becomes [A, B, C]. The input list is then
     * overwritten with newList, which is how getMailList sees the result.
     */
    private List<SearchBean> removeDuplicateWithOrder(List<SearchBean> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return newList;
    }

    /**
     * Each caller list is replaced only when its fresh query is non-null; otherwise its old
     * contents stay. getMailList never returns null, so the mail list is always replaced.
     */
    private void getDataSource(List<Friend> friendList, List<Groups> groupsList, List<SearchBean> mailList){
        List<Friend> newFriendList = getFriendList();
        List<Groups> newGroupsList = getGroupList();
        List<SearchBean> newMailList = getMailList();
        if(newFriendList!=null) {
            friendList.clear();
            friendList.addAll(newFriendList);
        }
        if(newGroupsList!=null) {
            groupsList.clear();
            groupsList.addAll(newGroupsList);
        }
        if(newMailList!=null) {
            mailList.clear();
            mailList.addAll(newMailList);
        }
    }

    /**
     * 获取好友，群，手机好友列表
     * @param friendList
     * @param groupsList
     * @param mailList
     * @return
     */
    public List<SearchBean> getContactsList(List<Friend> friendList, List<Groups> groupsList, List<SearchBean> mailList){
        // The caller's lists are filled as a side effect and then read back, so they must be
        // non-null, mutable lists.
        getDataSource(friendList,groupsList,mailList);
        List<SearchBean> list = new ArrayList<>();
        if(list.size()==0){
            if(friendList!=null){
                for(int i=0;i<friendList.size();i++){
                    Friend friend = friendList.get(i);
                    if(friend!=null){
                        // Entries are added with friends first, then groups, then phone contacts.
                        // Each friend entry has an empty detail string, and its phone number is
                        // set separately.
                        SearchBean searchBean = new SearchBean(4,friend.getUserId(),
                                friend.getPortraitUri(),friend.showName(),"");
                        searchBean.setPhone(friend.getPhoneNumber());
                        list.add(searchBean);
                    }
                }
            }
            if(groupsList!=null){
                for(int i=0;i<groupsList.size();i++){
                    Groups groups = groupsList.get(i);
                    if(groups!=null){
                        list.add(new SearchBean(3,groups.getGroupId(),
                                groups.getPortraitUri(),groups.getName(),""));
                    }
                }
            }
            if(mailList!=null&&mailList.size()>0){
                    list.addAll(mailList);
            }
        }
        return list;
    }

    public void search(String keyword, List<SearchBean> searchBeans, IRequestListener<List<SearchBean>> requestListener){
        List<SearchBean> searchList = new ArrayList<>();
        setSearchSource(searchBeans,keyword,searchList);
        // Local matches are gathered synchronously before this call. The IM search looks only in
        // private and group chats, and only in the three listed message types.
        RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,Conversation.ConversationType.GROUP}, new String[]{"RC:TxtMsg","RC:ImgTextMsg","RC:FileMsg"}, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> list) {
                setChatSearchData(list,searchList);
                Collections.sort(searchList);
                requestListener.loadSuccess(searchList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An IM failure still reports success, with only the local matches, sorted the
                // same way.
                Collections.sort(searchList);
                requestListener.loadSuccess(searchList);
            }
        });
    }

    /**
     * Only results whose latest message is a TextMessage become entries, and the text shown is
     * that latest message's content.
     */
    private void setChatSearchData(List<SearchConversationResult> list,List<SearchBean> searchList){
        for(int i=0;i<list.size();i++){
            SearchConversationResult local = list.get(i);
            if(local!=null){
                Conversation conversation = local.getConversation();
                if(conversation!=null){
                    Conversation.ConversationType type = conversation.getConversationType();
                    if(type!=null&&type.getName().equals(Conversation.ConversationType.PRIVATE.getName())){
                        MessageContent messageContent = conversation.getLatestMessage();
                        if(messageContent instanceof TextMessage){
                            Friend friend = FriendManager.getInstance().queryUser(conversation.getTargetId());
                            // A private result is kept only when a local friend exists with a
                            // non-null portrait; all others are dropped.
                            if(friend!=null&&friend.getPortraitUri()!=null) {
                                SearchBean searchBean = new SearchBean(1,conversation.getTargetId(), friend.getPortraitUri(), friend.showName(), ((TextMessage) messageContent).getContent());
                                searchBean.setPhone(friend.getPhoneNumber());
                                searchList.add(searchBean);
                            }
                        }
                    }
                    else if(type!=null&&type.getName().equals(Conversation.ConversationType.GROUP.getName())){
                        MessageContent messageContent = conversation.getLatestMessage();
                        if(messageContent instanceof TextMessage){
                            Groups group = GroupManager.getInstance().queryUserList(conversation.getTargetId());
                            if(group!=null){
                                SearchBean searchBean = new SearchBean(3,conversation.getTargetId(), group.getPortraitUri(), group.getName(), ((TextMessage) messageContent).getContent());
                                // Removes earlier type-3 entries with the same group id, such as
                                // the group's own entry from the keyword filter, which uses the
                                // same type code. The group then appears with its message text
                                // instead.
                                for(int m=0;m<searchList.size();m++){
                                    SearchBean searchBean1 = searchList.get(m);
                                    if(searchBean1!=null){
                                        if(searchBean1.getType()==3){
                                            if(searchBean1.getId()!=null&&searchBean1.getId().equals(conversation.getTargetId())){
                                                searchList.remove(searchBean1);
                                            }
                                        }
                                    }
                                }
                                searchList.add(searchBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each non-null entry of searchList whose search(keyword) is true into dataSource, in
     * the source order; a null searchList adds nothing.
     */
    private void setSearchSource(List<SearchBean> searchList, String keyword,List<SearchBean> dataSource){
        if(searchList!=null){
            for(int i=0;i<searchList.size();i++){
                SearchBean bean = searchList.get(i);
                if(bean!=null) {
                    if (bean.search(keyword)) {
                        dataSource.add(bean);
                    }
                }
            }
        }
    }

}
