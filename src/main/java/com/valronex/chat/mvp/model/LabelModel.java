/*
 * Manages group tags: it fetches, adds and deletes them over HTTP, and offers list helpers and a
 * color picker for showing them. randomColor keeps the last chosen index in the lastIndex field,
 * so two calls in a row on one instance never return the same color. findIdPosition, isContain and
 * getSelectName search or filter a List<LabelBean> that the caller holds. Each network method
 * passes the server data to the listener, or calls loadError after the base error handling.
 */
package com.valronex.chat.mvp.model;

import android.text.TextUtils;

import com.valronex.chat.bean.LabelBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描    述：群标签管理
 */
public class LabelModel {

    /**
     * 标签的颜色数组
     */
    private String colors[] = {
            "#357AF6",
            "#FF0000",
            "#5ED838",
            "#F67035",
            "#49CFC1",
            "#D835F6",
            "#FFAF51",
    };

    /**
     * 上次index
     */
    private int lastIndex;

    /**
     * 随机生产颜色
     *
     * @return 生产的颜色
     */
    public String randomColor() {
        Random random = new Random();
        int index = random.nextInt(colors.length);
        // 判断一下本次产生的颜色是否和上次的一样
        if (index == lastIndex) {
            // A repeat is moved one step down, wrapping from 0 to the last entry, so the result
            // can never equal lastIndex. For example, lastIndex 3 with a draw of 3 gives 2.
            // Because lastIndex starts at 0, a first draw of 0 becomes 6, so the first call never
            // returns the first color.
            if (index != 0) {
                index -= 1;
            } else {
                index = colors.length - 1;
            }
        }
        // The final index is stored so the next call can avoid it.
        lastIndex = index;
        return colors[lastIndex];
    }

    /**
     * 获取标签
     */
    public void getGroupTag(final IRequestListener<List<LabelBean>> listener) {
        // The response type is inferred from the assignment, and no parameters are sent.
        GetRequest<CommonResponse<List<LabelBean>>> request = OkGo.get(Urls.GET_GROUP_TAG);
        request.execute(new JsonCallback<CommonResponse<List<LabelBean>>>() {
            @Override
            public void onSuccess(Response<CommonResponse<List<LabelBean>>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<List<LabelBean>>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public void delGroupTag(String id, final IRequestListener<String> listener) {
        GetRequest<CommonResponse<String>> request = OkGo.<CommonResponse<String>>get(Urls.DEL_GROUP_TAG).params("id", id);
        request.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public void addGroupTag(String tagName, final IRequestListener<LabelBean> listener) {
        // On success the listener gets the LabelBean that the server returns in the body.
        PostRequest<CommonResponse<LabelBean>> request = OkGo.<CommonResponse<LabelBean>>post(Urls.ADD_GROUP_TAG).params("tagName", tagName);
        request.execute(new JsonCallback<CommonResponse<LabelBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<LabelBean>> response) {
                listener.loadSuccess(response.body().getData());
            }

            @Override
            public void onError(Response<CommonResponse<LabelBean>> response) {
                super.onError(response);
                listener.loadError();
            }
        });
    }

    public int findIdPosition(String id, List<LabelBean> list) {
        // Matching uses StringUtil.isEquals on the id and skips null entries. The first match wins
        // and -1 means none; for example, id "b" in [a, null, b] gives 2.
        for (int i = 0; i < list.size(); i++) {
            LabelBean bean = list.get(i);
            if (bean != null) {
                if (StringUtil.isEquals(id, bean.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isContain(String name, List<LabelBean> list) {
        // A null list counts as not containing the name. Matching compares tag names with
        // StringUtil.isEquals and skips null entries.
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            LabelBean bean = list.get(i);
            if (bean != null) {
                if (StringUtil.isEquals(name, bean.getTagName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<String> getSelectName(List<LabelBean> list) {
        ArrayList<String> nameList = new ArrayList<>();
        for (LabelBean bean : list) {
            // Only selected entries with a non-empty tag name are kept, in list order. When none
            // qualify, the result is an empty list, not null.
            if (bean != null && bean.isSelect() && !TextUtils.isEmpty(bean.getTagName())) {
                nameList.add(bean.getTagName());
            }
        }
        return nameList;
    }
}
