/*
 * Uploads local files in batches to a Qiniu store and reports the resulting URLs. uploadResource
 * gives each batch a key, stores its listener, fetches a token and records the file count, and
 * upload then starts one put per file. setSuccessData collects results and posts COMPLETE at a
 * count of zero; the Handler then sorts them back into input order and calls the listener, while a
 * failure posts UPLOAD_ERROR. Both messages end in release, which drops the batch's state.
 * setCancel marks a path so its ongoing put stops.
 */
package chat.valronex.base.mvp.model;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.UploadModelValue;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.BaseUrl;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.FileType;
import com.valronex.common.utils.MD5Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel {

    public static final int MODE_BASICS = 0;//基础资源类型
    public static final int MODE_IM = 1;//IM消息资源
    public static final int MODE_FILE = 2;//文件存储类型

    public static String FILE_START = "user/upload/";
    public static String IM_START = "user/im/";

    /**
     * MODE_BASICS and any unknown mode give no prefix, MODE_IM gives the current IM_START, and
     * MODE_FILE gives FILE_START.
     */
    public String getFileStart(int mode) {
        switch (mode) {
            case MODE_BASICS:
                return "";
            case MODE_IM:
                return IM_START;
            case MODE_FILE:
                return FILE_START;
        }
        return "";
    }

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the model, and
     * listener calls for COMPLETE and UPLOAD_ERROR arrive on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message for an already released batch finds no listener and is dropped, so a
            // batch's listener gets at most one final result.
            IRequestListener<List<ResourcesBean>> iRequestListener = listenerLinkedHashMap.get(msg.arg1);
            if (iRequestListener == null) {
                return;
            }
            switch (msg.what) {
                case UPLOAD_ERROR:
                    iRequestListener.loadError();
                    break;
                case COMPLETE:
                    List<ResourcesBean> resourcesBeans = new ArrayList<>();
                    List<UploadModelValue> values = map.get(msg.arg1);
                    // Sorts by UploadModelValue's natural ordering, and each value carries the
                    // input index given in uploadResource.
                    Collections.sort(values);
                    for (int i = 0; i < values.size(); i++) {
                        resourcesBeans.add(values.get(i).getResourcesBean());
                    }
                    iRequestListener.loadSuccess(resourcesBeans);
                    break;
            }
            // Runs after either outcome, so the key holds no listener, results or count
            // afterwards.
            release(msg.arg1);
        }
    };

    public static final int UPLOAD_ERROR = 50;

    public static final int COMPLETE = 51;


    /**
     * 取消资源
     */
    private List<String> cancleList = new ArrayList<>();

    /**
     * 存放对象
     */
    private LinkedHashMap<Integer, List<UploadModelValue>> map = new LinkedHashMap<>();

    /**
     * 存放监听
     */
    private LinkedHashMap<Integer, IRequestListener<List<ResourcesBean>>> listenerLinkedHashMap = new LinkedHashMap<>();

    /**
     * 存放总数
     */
    private LinkedHashMap<Integer, Integer> countMap = new LinkedHashMap<>();

    /**
     * Source of batch keys.
     */
    private final AtomicInteger keySequence = new AtomicInteger();

    /**
     * Removes the listener, results and count stored for a batch.
     */
    private void release(int key) {
        listenerLinkedHashMap.remove(key);
        map.remove(key);
        countMap.remove(key);
    }


    /**
     * 获取七牛token
     *
     * @param iRequestListener
     */
    private void getQiniuToken(final IRequestListener<String> iRequestListener) {
        // Cached with IF_NONE_CACHE_REQUEST for 1000*60*20*60 = 72,000,000 ms, which is 20 hours.
        // Within that time a cached token is used instead of a new request.
        OkGo.<CommonResponse<String>>get(Urls.QIUNIU_TOKEN).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheTime(1000 * 60 * 20 * 60).execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Response<CommonResponse<String>> response) {
                if (response.body().getData() == null) {
                    iRequestListener.loadError();
                } else {
                    iRequestListener.loadSuccess(response.body().getData());
                }

            }

            @Override
            public void onCacheSuccess(Response<CommonResponse<String>> response) {
                super.onCacheSuccess(response);
                // Cache hits go through the same null-data check as network replies.
                onSuccess(response);
            }

            @Override
            public void onError(Response<CommonResponse<String>> response) {
                super.onError(response);
                iRequestListener.loadError();
            }
        });
    }

    /**
     * Each put is asynchronous, so the loop only starts them and results arrive later in the
     * completion handler. All entries share modelValuesList, which setSuccessData stores in map
     * under the key.
     */
    private void upload(final int key, LinkedHashMap<ResourcesBean, Integer> uploadList, final String token, final int type, final int mode) {

        final List<UploadModelValue> modelValuesList = new ArrayList<>();
        for (final Map.Entry<ResourcesBean, Integer> uploadEntrys : uploadList.entrySet()) {
            final ResourcesBean bean = uploadEntrys.getKey();
            final Integer value = uploadEntrys.getValue();
            final String filePath = bean.getSource();
            Log.d("tag12345", "upload: " + filePath);
            // A path uploaded again is first taken out of the cancel list; otherwise isCancelled
            // would stop the new put at once.
            if (cancleList.contains(filePath)) {
                Log.d("tag12345", "upload: 再次上传在取消池中移除");
                cancleList.remove(filePath);
            }
            // Sources starting with http count as done at once, with the source left unchanged. If
            // every entry is such a URL, COMPLETE is posted from inside this loop.
            if (filePath.startsWith("http")) {
                setSuccessData(key, modelValuesList, bean, value);
                continue;
            }
            // The object key is prefix + file MD5, so identical content maps to the same key.
            // Audio (type 2) gets ".amr", and MODE_FILE adds the detected extension unless it is
            // "unknown". For example, MODE_IM with audio gives "user/im/<md5>.amr".
            // The file store is the one at the server's address setting (BaseUrl).
            UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{Uri.parse(BaseUrl.getURL()).getEncodedAuthority()})).build());
            HashMap<String, String> params = new HashMap<>();
            String md5 = MD5Utils.getFileMD5String(filePath);
            String path;
            // 2 为音频
            if (type == 2) {
                path = getFileStart(mode) + md5 + ".amr";
            } else {
                path = getFileStart(mode) + md5;
                if (mode == MODE_FILE) {
                    String end = FileType.geType(bean.getSource());
                    if (!end.equals("unknown")) {
                        path += "." + end;
                    }
                }
            }
            // The server token authorises the put. On success the reply's key field is joined to
            // Urls.FILE_HEAD to give the file URL, which replaces the bean's source.
            uploadManager.put(bean.getSource(), path, token, new UpCompletionHandler() {
                @Override
                public void complete(String fileKey, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        try {
                            String src = response.getString("key");
                            String url = Urls.FILE_HEAD + src;
                            bean.setSource(url);
                            // 0 为图片，1 为视频
                            if (type == 0) {
                                // Images get an imageView2 query with width 200 as thumbnail, and
                                // videos a vframe query (jpg, offset 1, width 400). Other types
                                // get no thumbnail.
                                bean.setThumbnail(url + "?imageView2/3/w/200");
                            } else if (type == 1) {
                                bean.setThumbnail(url + "?vframe/jpg/offset/1/w/400");
                            }
                            setSuccessData(key, modelValuesList, bean, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Each failing file sends its own UPLOAD_ERROR; only the first reaches
                            // the listener, as the batch is then released. The count never reaches
                            // 0, so COMPLETE is not sent.
                            Message msg = new Message();
                            msg.what = UPLOAD_ERROR;
                            msg.arg1 = key;
                            handler.sendMessage(msg);

                        }
                    } else {
                        // A put that the SDK reports as not OK takes the same error path as a
                        // reply without a key.
                        Message msg = new Message();
                        msg.what = UPLOAD_ERROR;
                        msg.arg1 = key;
                        handler.sendMessage(msg);
                    }
                }
            }, new UploadOptions(params, null, false, new UpProgressHandler() {
                @Override
                public void progress(String s, double v) {
                    // v is the SDK's progress for this one file, so a batch of several files gives
                    // the listener interleaved per-file values.
                    IRequestListener<List<ResourcesBean>> listenerLinkedHashMap = UploadModel.this.listenerLinkedHashMap.get(key);
                    if (listenerLinkedHashMap != null) {
                        listenerLinkedHashMap.loadStatus(v);
                    }
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // The SDK polls this during the put; setCancel adds the path that makes it
                    // true.
                    return cancleList.contains(filePath); // true 为取消
                }
            }));
        }
    }

    /**
     * Adds the result to the batch list and lowers the remaining count, sending COMPLETE at 0. The
     * count is stored for the key by loadSuccess before upload runs; results for a released batch
     * are ignored.
     */
    private void setSuccessData(int key, List<UploadModelValue> modelValuesList, ResourcesBean bean, Integer value) {
        if (!countMap.containsKey(key)) {
            return;
        }
        modelValuesList.add(new UploadModelValue(bean, value));
        map.put(key, modelValuesList);
        Integer count = countMap.get(key);
        // Example: a batch of three starts at 3, and the third result brings it to 0 and posts
        // COMPLETE.
        countMap.put(key, count - 1);
        if (countMap.get(key) == 0) {
            Message msg = new Message();
            msg.what = COMPLETE;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }
    }

    /**
     * Wraps one bean in a list, and the result still arrives as a list of one.
     */
    public void uploadResource(ResourcesBean resourcesBean, IRequestListener<List<ResourcesBean>> iRequestListener, final int type, final int mode) {
        List<ResourcesBean> list = new ArrayList<>();
        list.add(resourcesBean);
        uploadResource(list, iRequestListener, type, mode);
    }

    /**
     * 上传资源
     *
     * @param resourcesLis   本地路径
     * @param iRequestListener
     */
    public void uploadResource(final List<ResourcesBean> resourcesLis, final IRequestListener<List<ResourcesBean>> iRequestListener, final int type, final int mode) {
        // The key comes from a counter, so each batch has its own listener, count and results.
        final int key = keySequence.incrementAndGet();
        // The listener is stored before the empty check and released again when loadError is
        // called here.
        listenerLinkedHashMap.put(key, iRequestListener);
        if (resourcesLis == null || resourcesLis.size() == 0) {
            release(key);
            iRequestListener.loadError();
            return;
        }
        // A token failure releases the batch and reports loadError before any file is touched.
        getQiniuToken(new IRequestListener<String>() {
            @Override
            public void loadSuccess(String t) {
                LinkedHashMap<ResourcesBean, Integer> uploadList = new LinkedHashMap<>();
                //剔除空数据
                for (int i = 0; i < resourcesLis.size(); i++) {
                    ResourcesBean source = resourcesLis.get(i);
                    // Null beans and beans with an empty source are skipped, so the stored count
                    // covers only the entries that are uploaded.
                    if (source == null || TextUtils.isEmpty(source.getSource())) {
                        continue;
                    }
                    // The value is the input index, which is used later to restore order. If the
                    // same bean object is listed twice, one entry remains with the later index. If
                    // every entry is skipped, an error is reported.
                    uploadList.put(source, i);
                }

                if (uploadList.isEmpty()) {
                    release(key);
                    iRequestListener.loadError();
                    return;
                }

                // Stored before upload, because upload may call setSuccessData at once for http
                // sources, and setSuccessData ignores keys without a count.
                countMap.put(key, uploadList.size());

                upload(key, uploadList, t, type, mode);
            }

            @Override
            public void loadError() {
                release(key);
                iRequestListener.loadError();
            }
        });
    }


    /**
     * The path stays listed until the same path is passed to upload again.
     */
    public void setCancel(String filePath) {
        cancleList.add(filePath);
    }
}
