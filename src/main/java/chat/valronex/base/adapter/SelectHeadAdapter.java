/*
 * Fills the select-head row for a contact with its head image and name, and hides the name view
 * when the bean has no name.
 */
package chat.valronex.base.adapter;

import android.content.Context;
import android.view.View;

import chat.valronex.base.adapter.viewholder.BaseSelectHeadViewHolder;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SelectHeadAdapter extends BaseSelectHeadAdapter<ContactSortBean> {
    public SelectHeadAdapter(Context context, List<ContactSortBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseSelectHeadViewHolder helper, int position) {
        // The base class already fetched this item for its click listener; here it is read again
        // by position.
        ContactSortBean contactSortBean = list.get(position);
        String name = contactSortBean.getName();
        String headUrl = contactSortBean.getHeadUrl();
        helper.iv_head.loadHeadImage(headUrl);
        // Only null hides the name; an empty string keeps the view visible.
        if (name != null) {
            helper.tv_name.setText(StringUtil.showName(name));
            helper.tv_name.setVisibility(View.VISIBLE);
        } else {
            helper.tv_name.setVisibility(View.GONE);
        }
    }
}
