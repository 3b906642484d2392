/*
 * Publishes a circle post that may carry a voice clip and a list of media files. setSendCircleData
 * uploads whatever is still local, and the uploadAudio and uploadFileUrl flags mark pending
 * uploads. Each upload callback clears its flag, rewrites the shared bean with the uploaded
 * entries and calls sendCircle. sendCircle submits the post only when both flags are 0, so it may
 * be called several times but acts only once the last pending upload has finished.
 */
package com.valronex.mine.mvp.presenter;

import android.util.Log;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.bean.request.SendCircleBean;
import com.valronex.mine.mvp.contract.IDynamicContract;
import com.valronex.mine.mvp.modle.DynamicModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicPresenter extends BaseMvpPresenter<IDynamicContract.IDynamicView> implements IDynamicContract.IDynamicPresenter {
    public String TAG = "DynamicPresenter";
    private DynamicModel model = new DynamicModel();
    private int uploadAudio;
    private int uploadFileUrl;
    public SendCircleBean bean;

    @Override
    public void setSendCircleData(SendCircleBean bean) {
        getView().showLoading();
        this.bean = bean;
        List<ResourcesBean> fileUrl = this.bean.getFileUrl();
        {
            ResourcesBean audio = this.bean.getVoiceUrl();
            // Both flags are set before either upload starts, so an early audio callback cannot
            // see a stale 0 for the file upload.
            uploadAudio = audio == null ? 0 : 1;
            uploadFileUrl = fileUrl == null || fileUrl.size() == 0 ? 0 : 1;
            if (audio != null) {
                model.uploadResource(audio, new IRequestListener<List<ResourcesBean>>() {
                    @Override
                    public void loadSuccess(List<ResourcesBean> res) {
                        uploadAudio = 0;
                        ResourcesBean bean1 = res.get(0);
                        DynamicPresenter.this.bean.setVoiceUrl(bean1);
                        sendCircle();
                    }

                    @Override
                    public void loadError() {
                        getView().publishFail();
                    }
                }, 2, 0);
            }
            if (fileUrl != null && fileUrl.size() != 0) {
                int urlSize = fileUrl.size();
                LinkedHashMap<Integer, ResourcesBean> shareMap = new LinkedHashMap<>();
                int removeIndex = 0, trueSize = 0;
                // Entries whose source already contains "http" are taken out and remembered with
                // their original index, so only local files are uploaded; null entries stay. For
                // example, [local A, remote B, local C] leaves [A, C] to upload and saves {1: B}.
                for (Iterator<ResourcesBean> iterator = fileUrl.iterator(); iterator.hasNext(); removeIndex += 1) {
                    ResourcesBean file = iterator.next();
                    if (file != null && file.getSource().contains("http")) {
                        trueSize += 1;
                        shareMap.put(removeIndex, file);
                        iterator.remove();
                    }
                }
                // If every entry was remote, the list is now empty: the saved entries are re-added
                // in their original order, and the post is sent without a file upload (still
                // waiting for any voice upload).
                if(trueSize == urlSize){
                    uploadFileUrl = 0;
                    for (Map.Entry<Integer, ResourcesBean> entry : shareMap.entrySet()) {
                        ResourcesBean value = entry.getValue();
                        if(value != null){
                            fileUrl.add(value);
                        }
                    }
                    this.bean.setFileUrl(fileUrl);
                    sendCircle();
                    return;
                }
                model.uploadResource(fileUrl, new IRequestListener<List<ResourcesBean>>() {
                    @Override
                    public void loadSuccess(List<ResourcesBean> res) {
                        Log.d(TAG, "loadSuccess: " + res.get(0).toString());
                        uploadFileUrl = 0;
                        if (shareMap != null && shareMap.size() != 0) {
                            /**
                             * 将网络数据添加进原位置
                             */
                            for (Map.Entry<Integer, ResourcesBean> entry : shareMap.entrySet()) {
                                // Saved entries are reinserted in ascending index order, so each
                                // insert shifts the later items correctly: the uploaded [a, c]
                                // with {1: B} becomes [a, B, c]; an index beyond the end is
                                // appended instead.
                                Integer key = entry.getKey();
                                ResourcesBean value = entry.getValue();
                                if (key <= res.size() - 1) {
                                    res.add(key, value);
                                } else {
                                    res.add(value);
                                }
                            }
                        }
                        DynamicPresenter.this.bean.setFileUrl(res);
                        sendCircle();
                    }

                    @Override
                    public void loadError() {
                        getView().publishFail();
                    }
                }, bean.getOrderFlag(), 0);
            }
        }
        // Covers the case with nothing to upload; while an upload is pending, a flag is still 1
        // and this call does nothing.
        sendCircle();
    }


    @Override
    public void sendCircle() {
        // This is the only place the post is actually submitted, using the bean as updated by the
        // upload callbacks.
        if (uploadAudio == 0 && uploadFileUrl == 0) {
            model.sendCircle(bean, new IRequestListener<String>() {
                @Override
                public void loadSuccess(String res) {
                    getView().publishSuccess(res);
                }

                @Override
                public void loadError() {
                    getView().publishFail();
                }
            });
        }
    }

    @Override
    public void addShareNum(long materialId) {
        // Independent of publishing: reports a share of the material and maps the result to
        // shareSuccess or shareFail.
        model.addShareNum(materialId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                getView().shareSuccess();
            }

            @Override
            public void loadError() {
                getView().shareFail();
            }
        });
    }
}
