/*
 * Reads phone contacts from the device and works out which of them to show. getMail() pulls and
 * cleans numbers from the Android contacts provider, and getMail(friendList) drops those already
 * held by a friend. checkMailList sends the contacts as one joined string to the server and keeps
 * registered non-friends that are not handled locally. Results reach callers through
 * IRequestListener from the OkGo callbacks.
 */
package chat.valronex.base.mvp.model;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.FriendListBean;
import chat.valronex.base.bean.request.CheckContactUserRequest;
import chat.valronex.base.utils.ContactSortUtil;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.RecommendManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.Recommend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BaseMailModel {

    public List<ContactSortBean> getMail() {
        List<ContactSortBean> mList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Queries every phone row with no projection or filter. Reading contacts needs the
            // contacts permission, and any exception is caught below, so the method then returns
            // whatever was gathered before it.
            cursor = BaseApplication.app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Every space, "+86", dash and underscore is removed before the
                    // RegexUtil.isMobile check. For example, "+86 138-0000-0000" becomes
                    // "13800000000".
                    number = number.replace(" ", "");
                    number = number.replace("+86", "");
                    number = number.replace("-", "");
                    number = number.replace("_", "");
                    if (!RegexUtil.isMobile(number)) {
                        continue;
                    }
                    // Only the name and number are set: the bean is built with type 2 and no
                    // userId.
                    ContactSortBean model = new ContactSortBean(name, 2);
                    model.setNumber(number);
                    mList.add(model);
                }
                if (mList.size() > 0) {
                    ContactSortUtil.removeDuplicateWithOrder(mList);
                    ContactSortUtil.sortList(mList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                //关闭游标
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * Sends the local contacts to the server. It reports entries that are registered (isFennoro
     * "Y") and not friends (isFrend "N"). It drops those already in Recommend or in AddFriend with
     * flag 0 or 3. An empty payload calls loadError without any request.
     */
    public void checkMailList(final List<ContactSortBean> mContactList, final IRequestListener<List<ContactSortBean>> iRequestListener) {
        // appendContact returns "" for a null list or one holding only null beans, which reports
        // loadError here without any request.
        String dataString = appendContact(mContactList);
        if (TextUtils.isEmpty(dataString)) {
            iRequestListener.loadError();
            return;
        }
        // The body carries the joined contact string along with the current user's id and phone
        // from UserUtils.
        OkGo.<CommonResponse<List<FriendListBean.DataBean>>>post(Urls.MAIL_LIST).upJson(JsonUtil.toJson(new CheckContactUserRequest(dataString, UserUtils.getUserId(), UserUtils.getUserTelPhone()))).execute(new JsonCallback<CommonResponse<List<FriendListBean.DataBean>>>() {
            @Override
            public void onSuccess(Response<CommonResponse<List<FriendListBean.DataBean>>> response) {
                List<FriendListBean.DataBean> list = response.body().getData();
                if (list != null) {
                    List<ContactSortBean> newMailList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        FriendListBean.DataBean dataBean = list.get(i);
                        if (dataBean == null) {
                            continue;
                        }
                        //不是好友
                        if (dataBean.getIsFrend().equals("N") && dataBean.getIsFennoro().equals("Y")) {
                            Recommend recommend = RecommendManager.getInstance().queryUserList(dataBean.getFrendPhone());
                            AddFriend addFriend = AddFriendManager.getInstance().queryUserList(dataBean.getFrendId());

                            if ((addFriend != null && (addFriend.getFlag() == 0 || addFriend.getFlag() == 3)) || recommend != null) {
                                continue;
                            }

                            // The shown name comes from mContactList at the server list's index i,
                            // while the other fields come from the server entry.
                            newMailList.add(new ContactSortBean(StringUtil.showName(mContactList.get(i).name), dataBean.getFrendUserName(), dataBean.getFrendPhone(), dataBean.getFrendId(), dataBean.getFrendHeaderImgUrl()));
                        }
                    }

                    // Called even when every entry was filtered out, with an empty list. Only a
                    // null data list counts as an error.
                    iRequestListener.loadSuccess(newMailList);
                } else {
                    iRequestListener.loadError();
                }

            }

            @Override
            public void onError(Response<CommonResponse<List<FriendListBean.DataBean>>> response) {
                super.onError(response);
                iRequestListener.loadError();
            }
        });
    }

    /**
     * Joins contacts as number;name pairs separated by commas, with no trailing comma and all
     * spaces removed. Beans (1380, Ann Lee) and (1391, Bo) give "1380;AnnLee,1391;Bo". A null
     * number or name is written as the text "null" by StringBuilder.
     */
    private String appendContact(List<ContactSortBean> mList) {


        StringBuilder phoneString = new StringBuilder();
        if (mList == null) {
            return "";
        }
        String allContact = "";
        for (int i = 0; i < mList.size(); i++) {
            ContactSortBean contactSortBean = mList.get(i);
            if (contactSortBean != null) {
                String mobile = contactSortBean.getNumber();
                String name = contactSortBean.getName();
                phoneString.append(mobile);
                phoneString.append(";");
                phoneString.append(name);
                phoneString.append(",");
                // Rebuilt from the whole builder on each pass, so the value after the last
                // non-null bean is the one returned.
                allContact = phoneString.toString().substring(0, phoneString.toString().length() - 1);
                allContact = allContact.replace(" ", "");
                allContact = allContact.trim();
            }
        }

        return allContact;

    }

    /**
     * 过滤已经是好友的号码
     *
     * @param friendList
     * @return
     */
    public List<ContactSortBean> getMail(List<ContactSortBean> friendList) {
        List<ContactSortBean> newMailList = new ArrayList<>();
        // Reads the device contacts afresh on each call. It keeps those with a non-null number not
        // among friendList's numbers, and when allPhone is null every numbered contact is kept.
        List<ContactSortBean> mailList = getMail();
        BaseFriendModel baseFriendModel = new BaseFriendModel();
        List<String> allPhone = baseFriendModel.getAllFriendPhone(friendList);

        for (int i = 0; i < mailList.size(); i++) {
            ContactSortBean model = mailList.get(i);
            if (model == null) {
                continue;
            }
            String phone = model.getNumber();
            if (phone == null || (allPhone != null && allPhone.contains(phone))) {
                continue;
            }
            newMailList.add(model);
        }
        return newMailList;
    }
}
