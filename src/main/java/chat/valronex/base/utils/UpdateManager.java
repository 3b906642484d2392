/*
 * Singleton that asks the server for the latest app version and shows an update dialog when that
 * version is newer than the installed one. checkUpdate first registers an application-level
 * receiver for the system download-complete broadcast, only on API 24 and above and only once. It
 * then sends an asynchronous GET, and the callback compares version codes. With flag 2, the dialog
 * appears whenever an update exists and a toast says the app is current otherwise. With flag 1,
 * only forced updates show the dialog, and the whole call is skipped once any dialog has been
 * shown.
 */
package chat.valronex.base.utils;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import chat.valronex.base.bean.AppVersionBean;
import chat.valronex.base.fragment.UpdateDialogFragment;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.broadcast.UpdataBroadcastReceiver;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * description：版本更新 请求服务器版本，服务器版本较新时弹出更新dialog<br>
 */
public class UpdateManager {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static UpdateManager mInstance;
    /**
     * Set true once the server reports a newer version code. Nothing in this class resets it.
     */
    public boolean serviceAppVersion;
    // 已弹出更新dialog，防止弹出多个dialog
    public boolean isRequstUpdate = false;
    // 下载完成广播接收器，只注册一次
    private UpdataBroadcastReceiver mUpdateReceiver;

    private UpdateManager() { }

    /**
     * Double-checked locking: the unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two threads from each creating an instance.
     */
    public static UpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManager();
                }
            }
        }
        return mInstance;
    }

    public void checkUpdate(final int flag, final FragmentManager supportFragmentManager) {
        if (isRequstUpdate && flag == 1) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24 && mUpdateReceiver == null) {//判读版本是否在7.0以上
            //注册下载广播
            mUpdateReceiver = new UpdataBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // 添加下载完成监听
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is registered on the application so it outlives the caller and can
            // catch the download-complete broadcast. It is registered only once.
            BaseApplication.app.registerReceiver(mUpdateReceiver, filter);
        }

        OkGo.<CommonResponse<AppVersionBean.DataBean>>get(Urls.GET_VERSION).execute(new JsonCallback<CommonResponse<AppVersionBean.DataBean>>() {
            @Override
            public void onSuccess(Response<CommonResponse<AppVersionBean.DataBean>> response) {
                // Only the data payload is used. A null payload ends the callback with neither a
                // dialog nor a toast.
                AppVersionBean.DataBean data = response.body().getData();
                if (null == data) {
                    return;
                }
                LogUtils.d("UpdateManager data = " + data.toString());
                LogUtils.d("UpdateManager getVersionCode = " + CommonUtils.getVersionCode());
                // Version codes are compared as integers, and equal codes count as current. For
                // example, server 12 against installed 12 takes the else branch.
                if (data.getVersionCode() > CommonUtils.getVersionCode()) {
                    serviceAppVersion = true;
                    int updataStatus = data.getTconstraint();
                    //判断是否强制更新 1-强制
                    if (flag == 2 || updataStatus == 1) {
                        DialogFragment desFragment = UpdateDialogFragment.newInstance(data);
                        desFragment.show(supportFragmentManager, "UpdateDialogFragment");
                        // Recording that a dialog is up makes every later flag 1 call return at
                        // once.
                        isRequstUpdate = true;
                    }
                } else {
                    if (flag == 2) {
                        ToastUtils.showShort(BaseApplication.app, "已经是最新版本");
                    }
                }
            }
        });

    }
}
