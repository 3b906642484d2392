/*
 * Shows an app-update dialog built from an AppVersionBean.DataBean passed in through the fragment
 * arguments, and downloads and installs the new APK. Pressing OK asks the hosting BaseActivity for
 * permissions, then runs a background task that enqueues the APK with the system DownloadManager
 * and registers a ContentObserver on the downloads provider. Each change notification reads the
 * download's byte counts, updates the progress bar and, at 100%, sets isInstall so the next OK
 * press installs apkFile. When tconstraint is 1 the update is forced: the close button is hidden
 * and Back sends the user to the home screen.
 */
package chat.valronex.base.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.bean.AppVersionBean;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ExecuteServiceUtil;
import com.valronex.common.utils.LogUtils;

import java.io.File;

/**
 * 描述：版本更新弹窗
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Downloads provider URI the observer watches, descendants included, so progress changes on
     * any download row trigger onChange.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Preferences key under which initDownLoad saves the id of the enqueued download.
     */
    public static final String DOWNLOAD_ID = "download_id";
    /**
     * Stays 0 until initDownLoad enqueues the request; the observer's query filters on this id.
     */
    private long lastDownloadId = 0;
    /**
     * Set in initDownLoad and handed to CommonUtils.install once the download reaches 100%.
     */
    private File apkFile;
    private Activity mActivity;
    private ImageView mIvClose;
    private LinearLayout mContentTextView;
    private TextView tv_version;
    private TextView progress_num;
    private ProgressBar progress_bar;
    private TextView mUpdateOkButton;
    private TextView mIgnore;
    private String mApkFileUrl;
    /**
     * Switches the OK button from "start download" to "install"; set only by the observer at 100%
     * progress.
     */
    private boolean isInstall;

    private DownloadChangeObserver downloadObserver;
    AppVersionBean.DataBean appVersion;
    /**
     * True when the server marks the update as forced; hides the close button and changes Back
     * handling.
     */
    private boolean isConstraint;

    /**
     * The bean travels in the arguments under "appVersion", which initView reads back, so it
     * survives fragment re-creation.
     */
    public static UpdateDialogFragment newInstance(AppVersionBean.DataBean appVersion) {
        Bundle args = new Bundle();
        args.putParcelable("appVersion", appVersion);
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
        mActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For a forced update, Back opens the home screen and consumes the key so the
                // dialog stays; otherwise returning false lets Back dismiss it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isConstraint) {
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                        return true;
                    }
                }
                return false;
            }
        });
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Height is 80% of the screen height, e.g. a 1920-pixel-high display gives 1536.
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f); // 高度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_dialog_update_app, parent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initData reads the bean and the view fields that it assigns.
        initView(view);
        initData();
        setListeners();
    }

    private void initView(View view) {
        appVersion = getArguments().getParcelable("appVersion");
        mContentTextView = (LinearLayout) view.findViewById(R.id.tv_update_info);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        mUpdateOkButton = (TextView) view.findViewById(R.id.btn_ok);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mIgnore = (TextView) view.findViewById(R.id.tv_ignore);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progress_num = (TextView) view.findViewById(R.id.progress_num);
    }

    private void initData() {
        if (appVersion != null) {
            tv_version.setText("V " + appVersion.getVersion());
            String content = appVersion.getContent();
            // Each line of the release notes gets its own item view; "a\nb" produces two rows,
            // text without a newline produces one.
            if (content.contains("\n")) {
                String[] split = content.split("\n");
                for (int i = 0; i < split.length; i++) {
                    TextView contentView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_layout_update_item, mContentTextView, false);
                    contentView.setText(split[i]);
                    mContentTextView.addView(contentView);
                }
            } else {
                TextView contentView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.common_layout_update_item, mContentTextView, false);
                contentView.setText("" + content);
                mContentTextView.addView(contentView);
            }
            // If the bean is null this stays false, so the close button is shown and the URL stays
            // null.
            isConstraint = appVersion.getTconstraint() == 1;
            mApkFileUrl = appVersion.getApkUrl();
        }
        mIvClose.setVisibility(isConstraint ? View.GONE : View.VISIBLE);
    }

    private void setListeners() {
        mUpdateOkButton.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OK either installs the finished download or, before that, asks for permissions and
        // starts it.
        if (v.getId() == R.id.btn_ok) {
            if (isInstall) {
                LogUtils.d("UpdateManager  isInstall");
                CommonUtils.install(mActivity, apkFile);
            } else {
                //申请权限
                ((BaseActivity) getActivity()).requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        mUpdateOkButton.setText("下载中");
                        // isInstall is still false here, so the button is disabled while the
                        // download runs.
                        mUpdateOkButton.setEnabled(isInstall);
                        mUpdateOkButton.setBackgroundResource(R.drawable.common_bg_357af6_solid_20);
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_num.setVisibility(View.VISIBLE);
                        progress_bar.setMax(100);
                        // The task's run calls initDownLoad, which enqueues the download and
                        // registers the observer.
                        ExecuteServiceUtil.start(new DownLoadTask());
                    }
                }, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    private void initDownLoad() {
        apkFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kuaixin.apk");
        // Removes any copy left at this path so the new download is written to the same file
        // apkFile points at.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mApkFileUrl));
        request.setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, "kuaixin.apk");

        request.setTitle(getString(R.string.common_app_name));
        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the id the observer later filters on; it is also saved under
        // DOWNLOAD_ID.
        lastDownloadId = downloadManager.enqueue(request);
        AbSharedUtil.putLong(mActivity, DOWNLOAD_ID, lastDownloadId);
        // A main-looper Handler makes onChange run on the UI thread, where it may touch the
        // progress views.
        downloadObserver = new DownloadChangeObserver(new Handler(Looper.getMainLooper()));
        mActivity.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17, hence the version check; a
        // destroyed manager means the dialog is not shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN &&
                manager.isDestroyed()) {
            return;
        }
        // Any exception from super.show is caught and ignored, so callers never see it.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the observer so it no longer updates this fragment's views; nulling it makes
        // a repeated call do nothing.
        if (downloadObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroyView();
    }

    /**
     * Called for every change on the downloads provider; reads this download's row and mirrors its
     * progress in the UI.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         */
        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);
            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            // With no matching row nothing is updated, but the cursor is still closed below.
            if (cursor != null && cursor.moveToFirst()) {

                int columnTotal = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnDown = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                int total = cursor.getInt(columnTotal);
                int downloaded = cursor.getInt(columnDown);

                // Percentage of bytes received, e.g. 2621440 of 5242880 gives 0.5 × 100 = 50;
                // rounding makes 99.6% show as 100.
                int progressNum = Math.round((downloaded / (float) total) * 100);
                progress_bar.setProgress(progressNum);
                progress_num.setText(progressNum + "%");
                // Reaching 100 enables the button as "安装" and hides the progress views, so the
                // next OK press installs.
                if (progressNum == 100) {
                    isInstall = true;
                    mUpdateOkButton.setEnabled(isInstall);
                    mUpdateOkButton.setText("安装");
                    mUpdateOkButton.setBackgroundResource(R.drawable.common_bg_357af6_solid_20);
                    progress_bar.setVisibility(View.GONE);
                    progress_num.setVisibility(View.GONE);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runnable that DownLoadTask hands to ExecuteServiceUtil; its only work is initDownLoad.
     */
    public class DownLoadTask implements Runnable {

        @Override
        public void run() {
            initDownLoad();
        }
    }
}
