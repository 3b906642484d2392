/*
 * A clickable text span that draws links in the paint's link color without an underline and acts
 * on taps. Links beginning with "tel:" open a list dialog whose choices are call and copy, plus
 * add friend, but only when the number is not in the friend store and is not the signed-in user's
 * own number. Any other link opens the in-app web page screen with the link passed as "url". The
 * context given to the constructor starts the activities and, for calling, is cast to a
 * FragmentActivity to request the phone permission.
 */
package com.valronex.chat.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import chat.valronex.base.activity.WebViewActivity;

import com.valronex.chat.activity.AddFriendActivity;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogList;
import com.valronex.common.widget.DialogRermission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class LinksSpan extends ClickableSpan {

    private Context context;
    private String link;

    public LinksSpan(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the paint's link color but turns off the underline for this span.
        if (ds != null) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View widget) {
        if (link.startsWith("tel:")) {
            // replace removes every "tel:" in the string, leaving the bare number used for the
            // lookup, for copying and for the friend request.
            final String phone = link.replace("tel:", "");
            Friend friend = FriendManager.getInstance().queryKey(phone);
            DialogList.Builder builder = new DialogList.Builder(context)
                    .add("呼叫")
                    .add("复制");
            if (friend == null && !StringUtil.isEquals(phone, UserUtils.getUserTelPhone())) {
                builder.add("添加好友");
            }
            builder.ClickListener(new DialogList.IClickListener() {
                @Override
                public void click(Dialog dialog, String item, int position) {
                    // Positions follow the order in which items were added, so position 2 exists
                    // only when the add-friend item was added.
                    switch (position) {
                        case 0:
                            // The call permission is requested on each tap. The Intent is started
                            // only after it is granted; otherwise a dialog about the missing
                            // permission is shown.
                            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                            rxPermissions.request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // ACTION_CALL dials at once, using the original tel:
                                                // link as data, which is why CALL_PHONE is needed.
                                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(link));
                                                context.startActivity(callIntent);
                                            } else {
                                                new DialogRermission.Builder(context)
                                                        .permission(Manifest.permission.CALL_PHONE)
                                                        .build().show();

                                            }
                                        }
                                    });
                            break;
                        case 1:
                            CommonUtils.clipboard(phone);
                            break;
                        case 2:
                            Intent intent = new Intent(context, AddFriendActivity.class);
                            // The stripped number is passed under the "id" extra.
                            intent.putExtra("id", phone);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }

                }
            }).show();
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", link);
            context.startActivity(intent);
        }
    }
}
