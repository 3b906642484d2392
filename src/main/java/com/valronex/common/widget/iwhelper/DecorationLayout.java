/*
 * A decoration overlay for an image viewer that fades with pager scrolling and saves the current
 * picture. On a long press it decodes the pressed picture for a QR code in the background, then
 * shows a menu. attachImageWatcher must run first: it stores the helper and asks to be told when
 * the viewer shows, and only then, in imageWatcherShow, is the long-press listener installed. Both
 * the download button and the menu's save item go through permissions and then saveImage.
 * saveImage routes http/https addresses to an OkDownload task and copies file addresses into the
 * public Downloads folder, and both paths finish in notifyLocalImage. onPageScrolled and
 * onPageSelected keep the scroll offset and current page that onClick reads, and downloadTasks
 * keeps every task so onDetachedFromWindow can unregister their listeners.
 */
package com.valronex.common.widget.iwhelper;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valronex.common.R;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.widget.DialogRermission;
import com.valronex.common.widget.SheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Overlay for {@link ImageWatcherHelper}: fades while paging, saves the current
 * picture and offers a long-press menu (save / recognize QR code).
 */
public class DecorationLayout extends FrameLayout implements ViewPager.OnPageChangeListener
        , View.OnClickListener, ImageWatcherHelper.IOnImageWatcherShow, ImageWatcher.OnPictureLongPressListener {
    /**
     * Set by attachImageWatcher. onClick dereferences it without a check, so the view must be
     * attached before its buttons are used.
     */
    private ImageWatcherHelper mHolder;

    private TextView vDisplayOrigin;
    private View vDownload;
    /**
     * Last page reported by onPageSelected; onClick uses it to look up the picture to save.
     */
    private int currentPosition;
    /**
     * Tag and task of the latest download only; each downloadImage call overwrites both, so older
     * tasks are reachable only through downloadTasks.
     */
    private String downloadTag;
    private DownloadTask task;
    /**
     * Keyed by download tag, and the tag comes from the URI's hash, so saving the same URI twice
     * replaces its entry instead of adding a new one.
     */
    private final Map<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * When false, permissions refuses to save and shows a toast; the one-argument
     * attachImageWatcher sets it to true.
     */
    private boolean isDownload;
    private Context context;

    public DecorationLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public DecorationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as parent attaches the layout's children directly, so both
        // buttons are found under this FrameLayout.
        FrameLayout fl = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.common_layout_watcher_decoration, this);

        vDisplayOrigin = fl.findViewById(R.id.vDisplayOrigin);
        vDisplayOrigin.setOnClickListener(this);

        vDownload = fl.findViewById(R.id.vDownload);
        vDownload.setOnClickListener(this);
    }

    public void attachImageWatcher(ImageWatcherHelper holder) {
        attachImageWatcher(holder, true);
    }

    public void attachImageWatcher(ImageWatcherHelper holder, boolean isDownload) {
        this.mHolder = holder;
        this.isDownload = isDownload;
        // Only registers the show callback; the long-press listener is added later in
        // imageWatcherShow.
        mHolder.setImageWatcherShow(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nonzero while a page sits between two positions; onClick ignores taps until it returns
        // to 0.
        mPagerPositionOffsetPixels = positionOffsetPixels;

        notifyAlphaChanged(positionOffset);
    }

    private int mPagerPositionOffsetPixels;

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View view) {

        // A tap during a swipe is dropped, so the saved page is always the settled one that
        // currentPosition names.
        if (mPagerPositionOffsetPixels != 0) return;

        if (view.getId() == R.id.vDownload) {
            int index = currentPosition;
            Uri uri = mHolder.getImageWatcher().getUri(index);
            permissions(uri);

        } else if (view.getId() == R.id.vDisplayOrigin) {
        }
    }


    private void saveImage(Uri uri) {
        // Only the exact lowercase schemes http and https download over the network, a file scheme
        // is copied locally, and any other scheme gets a toast.
        boolean isHttp = uri.getScheme().equals("http");
        boolean isHttps = uri.getScheme().equals("https");
        if (!isHttp && !isHttps) {
            if (uri.getScheme().equals("file")) {
                File file = UriUtils.FileByUri(uri);
                // Copies only when the source is a regular file and external storage is mounted;
                // otherwise nothing happens and no message appears.
                if (FileUtils.isFile(file) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The copy keeps the source file's name inside the public Downloads directory.
                    File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), file.getName());
                    if (FileUtils.copyFile(file.getAbsolutePath(), dest.getPath())) {
                        // The media scan and success toast run only if the copy reported success.
                        notifyLocalImage(dest);
                    }
                }
            } else {
                ToastUtils.showShort("该图片暂不支持保存");
            }
        } else {
            downloadImage(uri);
        }
    }

    /**
     * Every save goes through here: it checks isDownload, asks for the write-storage permission,
     * and calls saveImage once that permission is granted, or shows the permission dialog if it is
     * refused.
     */
    private void permissions(final Uri uri) {
        if (!isDownload) {
            ToastUtils.showShort("该图片不能缓存");
            return;
        }
        // RxPermissions needs a FragmentActivity, so the foreground activity from AppManager is
        // cast to that type.
        final FragmentActivity fragmentActivity = (FragmentActivity) AppManager.getInstance().currentActivity();

        RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // If the permission is granted but the URI is null, nothing is saved.
                            if (uri != null) {
                                saveImage(uri);
                            }
                        } else {
                            new DialogRermission.Builder(fragmentActivity)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .build()
                                    .show();
                        }
                    }
                });
    }

    private void downloadImage(Uri uri) {
        // The tag is the hash of the full URI string, so the same address always gets the same
        // tag.
        downloadTag = String.valueOf(uri.toString().hashCode());

        GetRequest<File> request = OkGo.<File>get(uri.toString());
        task = OkDownload.request(downloadTag, request)
                .priority(1)
                .fileName(uri.getPath().hashCode() + ".png")
                .save();
        downloadTasks.put(downloadTag, task);

        // The listener is registered under the same tag so it can be removed by tag in
        // onDetachedFromWindow.
        task.register(new DownloadListener(downloadTag) {
            @Override
            public void onStart(Progress progress) {

            }

            @Override
            public void onProgress(Progress progress) {

            }

            @Override
            public void onError(Progress progress) {
                ToastUtils.showShort("保存出错");
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // A finished download goes through the same media scan and toast as a local copy.
                notifyLocalImage(file);
            }

            @Override
            public void onRemove(Progress progress) {

            }
        });
        // restart starts the download again even if a task with this tag was saved before; the
        // listener is already registered by this point.
        task.restart();
    }

    private void notifyLocalImage(File file) {
        // The scan runs with no completion callback, so the toast appears at once rather than
        // after the scan finishes.
        MediaScannerConnection.scanFile(BaseApplication.app, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg", "image/png", "image/webp"}, null);
        ToastUtils.showShort("已保存到本地相册");
    }


    private void notifyAdapterItemChanged(int pos, Uri uri) {

        if (mHolder != null) {
            ImageWatcher iw = mHolder.getImageWatcher();

            // Nothing happens if there is no helper yet or it has no watcher.
            if (iw != null) iw.notifyItemChanged(pos, uri);
        }

    }

    private void notifyAlphaChanged(float positionOffset) {
        // Fully visible at offset 0, it fades out over the first fifth of a swipe, stays hidden in
        // the middle and fades back in over the last fifth. For example, an offset of 0.1 gives
        // (0.2-0.1)*5 = 0.5, 0.9 gives 0.5, and 0.5 gives 0.
        if (0f < positionOffset && positionOffset <= 0.2f) {
            setAlpha((0.2f - positionOffset) * 5f);
        } else if (0.8f <= positionOffset && positionOffset < 1f) {
            setAlpha((positionOffset - .8f) * 5f);
        } else if (positionOffset == 0f) {
            setAlpha(1f);
        } else {
            setAlpha(0f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every task registered from this view has its listener removed.
        if (task != null) {
            task.unRegister(downloadTag);
        }
        for (Map.Entry<String, DownloadTask> entry : downloadTasks.entrySet()) {
            entry.getValue().unRegister(entry.getKey());
        }
        downloadTasks.clear();
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        LogUtils.d("DecorationLayout  onPictureLongPress uri = " + uri.toString());
        // With the drawing cache on, getDrawingCache returns the bitmap as it is drawn, and that
        // bitmap is what gets scanned for a QR code.
        v.setDrawingCacheEnabled(true);

        // The menu opens only after decoding ends, and its save item is always there.
        decode(v.getDrawingCache(), new IRequestListener<String>() {
            @Override
            public void loadSuccess(final String result) {
                SheetDialog.Builder builder = new SheetDialog.Builder(context).addSheet("保存到手机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissions(uri);
                        dialog.dismiss();
                    }
                });
                // Offer QR recognition only when a code was decoded
                if (!TextUtils.isEmpty(result)) {
                    builder.addSheet("识别二维码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The decoded text is passed to the QR route under the key "data".
                            ARouter.getInstance().build("/chat/activity/Qrcode").withString("data", result).navigation();
                            dialog.dismiss();
                        }
                    });
                }
                builder.create().show();
            }
        });
    }


    /**
     * Decoding runs in doInBackground, and the listener is called on the main thread from
     * onPostExecute with whatever the decoder returned.
     */
    private void decode(final Bitmap bitmap, final IRequestListener<String> listener) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                LogUtils.d("DecorationLayout " + "result = " + result);
                listener.loadSuccess(result);
            }

        }.execute();
    }

    @Override
    public void imageWatcherShow() {
        // Installing the listener here ties it to the moment the viewer is shown through this
        // helper.
        if (mHolder != null) {
            mHolder.setOnPictureLongPressListener(this);
        }
    }
}
