/*
 * Overlay drawn on top of an ImageWatcher image viewer for one circle post. It shows the author's
 * avatar, name, time and text, a like button and a comment box, and fades or hides them as the
 * user swipes, taps or drags the image down. The caller passes the post and result target through
 * setData and the viewer helper through attachImageWatcher. When the viewer appears,
 * imageWatcherShow installs the tap, long-press and slide listeners and fills the views, and like
 * and comment clicks go through CircleModel with results reported to contractView. A global layout
 * listener infers the keyboard height to place the comment box, and a long press offers to save
 * the image by download or file copy, followed by a media scan.
 */
package com.valronex.mine.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.valronex.base.bean.GetCircleBean;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.NavgationbarUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.SheetDialog;
import com.valronex.mine.R;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.bean.User;
import com.valronex.mine.mvp.contract.ICircleContract;
import com.valronex.mine.mvp.modle.CircleModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Date;

public class CircleImageLayout extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, ImageWatcherHelper.IOnImageWatcherShow, ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnSlideDownwardener {
    private RelativeLayout vContainer;
    private TextView tv_back;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_msg;
    private TextView tv_input;
    private ImageView iv_zan;
    private EditText circleEt;
    private ImageView sendIv;
    private View edittextbody;
    /**
     * Pixel offset of the pager's current scroll; any non-zero value means a swipe is in progress,
     * and onClick ignores clicks while it is.
     */
    private int mPagerPositionOffsetPixels;
    private Context context;
    private View toolbar;
    private View edit_bg;
    private ImageWatcherHelper mHolder;
    private GetCircleBean.CircleListBean.DataBean dataBean;
    private int circlePosition;
    private CircleModel model;
    private DownloadTask task;
    /**
     * Hash of the image URI string, used as the OkDownload task tag and later to unregister the
     * listener in onDetachedFromWindow.
     */
    private String downloadTag;
    public ICircleContract.View contractView;

    /**
     * Last measured gap between the root view bottom and the visible frame, used to skip layout
     * passes where it has not changed.
     */
    private int currentKeyboardH;

    public CircleImageLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public CircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // vContainer is this layout itself.
        vContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mine_circle_image, this);
        toolbar = vContainer.findViewById(R.id.toolbar);
        tv_back = vContainer.findViewById(R.id.tv_back);
        iv_head = vContainer.findViewById(R.id.iv_head);
        tv_name = vContainer.findViewById(R.id.tv_name);
        tv_time = vContainer.findViewById(R.id.tv_time);
        edit_bg = vContainer.findViewById(R.id.edit_bg);
        tv_msg = vContainer.findViewById(R.id.tv_msg);
        tv_input = vContainer.findViewById(R.id.tv_input);
        iv_zan = vContainer.findViewById(R.id.iv_zan);
        circleEt = vContainer.findViewById(R.id.circleEt);
        edittextbody = vContainer.findViewById(R.id.editTextBodyLl);
        sendIv = vContainer.findViewById(R.id.sendIv);
        model = new CircleModel();
        // Keyboard tracking is installed at construction, so it runs for the whole life of the
        // view, not just while the viewer is shown.
        setViewTreeObserver();
        tv_back.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        sendIv.setOnClickListener(this);
    }

    /**
     * Called from imageWatcherShow each time the viewer appears; does nothing until
     * attachImageWatcher has supplied a helper.
     */
    private void initListeners() {
        if (mHolder != null) {
            mHolder.getImageWatcher().setOnSingleTapConfirmener(new ImageWatcher.OnSingleTapConfirmener() {
                @Override
                public void singleClick() {
                    CommonUtils.hideSoftInput(context, circleEt);
                    // While the comment body is open, a tap only dismisses the keyboard; otherwise
                    // it toggles the header, input background and text together.
                    if (edittextbody.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    int visible = toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    ViewStatusChange(visible);
                }
            });
            mHolder.setOnPictureLongPressListener(this);
            mHolder.setOnSlideDownwardener(this);
        }
    }

    /**
     * Must be called with a non-null helper; registering as the show listener is what makes
     * imageWatcherShow and therefore initListeners run.
     */
    public void attachImageWatcher(ImageWatcherHelper imageWatcher) {
        this.mHolder = imageWatcher;
        mHolder.setImageWatcherShow(this);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
        this.mPagerPositionOffsetPixels = i1;
        // v is the fractional page offset (0 to under 1); it drives the fade in
        // notifyAlphaChanged.
        this.notifyAlphaChanged(v);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // 注意，1、在viewpager滑动时屏蔽一些按钮的点击事件，业务不同自己屏蔽
        //      2、响应页面上但触发的外部点击事件（外部view的响应事件比这里高，所以外部会先处理，这里不必处理点击事件）
        if (mPagerPositionOffsetPixels != 0) {
            return;
        }

        if (view.getId() == R.id.tv_input) {
            // 发布评论
            updateEditTextBodyVisible(View.VISIBLE);
        } else if (view.getId() == R.id.tv_back) {
            // 返回
            CommonUtils.hideSoftInput(context, circleEt);
            mHolder.handleBackPressed();
        } else if (view.getId() == R.id.iv_zan) {
            // 点赞
            requestFavort();
        } else if (view.getId() == R.id.sendIv) {
            // An empty comment only shows a toast; the input is cleared and the keyboard hidden
            // before the request so the UI closes at once.
            String contentStr = circleEt.getText().toString();
            if (StringUtil.isNull(contentStr)) {
                ToastUtils.showShort("评论内容不能为空...");
                return;
            }
            circleEt.setText("");
            updateEditTextBodyVisible(View.GONE);
            // Without a post from setData there is no circle to attach the comment to, so the text
            // is discarded.
            if (dataBean != null)
                addComment(setCommentConfig(contentStr));
        }
    }

    /**
     * Builds a public comment on the whole post with the post author as replyUser; Long.parseLong
     * throws NumberFormatException if the circle id is not numeric.
     */
    private CommentConfig setCommentConfig(String content) {
        CommentConfig commentConfig = new CommentConfig();
        commentConfig.circlePosition = circlePosition;
        commentConfig.circleId = Long.parseLong(dataBean.getCircleId());
        commentConfig.superUserId = null;
        commentConfig.orderNum = -1;
        commentConfig.replyUser = new User(String.valueOf(dataBean.getCreatedBy()), StringUtil.showName(dataBean.getUserName()), dataBean.getHeaderImgUrl());
        commentConfig.commentType = CommentConfig.Type.PUBLIC;
        commentConfig.comment = content;
        return commentConfig;
    }

    private void addComment(CommentConfig commentConfig) {
        // On success the server-returned comment and the original config go to contractView, if
        // set, so the list can add the comment at circlePosition.
        model.addComment(commentConfig, new IRequestListener<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>() {
            @Override
            public void loadSuccess(GetCircleBean.CircleListBean.DataBean.EvaluateListBean bean) {
                if (contractView != null) {
                    contractView.update2AddComment(commentConfig, bean);
                }
            }

            @Override
            public void loadError() {

            }
        });
    }


    /**
     * Shows or hides the three overlay parts together; setViewAlpha works on the same three views
     * for fading.
     */
    public void ViewStatusChange(int visible) {
        toolbar.setVisibility(visible);
        edit_bg.setVisibility(visible);
        tv_msg.setVisibility(visible);
    }

    /**
     * Must be called before the viewer is shown, because imageWatcherShow reads dataBean to fill
     * the views, and later callbacks use contractView and circlePosition.
     */
    public void setData(ICircleContract.View contractView, int position, GetCircleBean.CircleListBean.DataBean dataBean) {
        this.contractView = contractView;
        this.circlePosition = position;
        this.dataBean = dataBean;
    }

    private void setViewTreeObserver() {
        vContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                vContainer.getWindowVisibleDisplayFrame(r);
                //获取底部虚拟键的高度
                int navigationBarHeight = NavgationbarUtils.getNavigationBarHeight();
                //设置view的padding
                vContainer.setPadding(0,0,0,navigationBarHeight);

                // Space hidden below the visible frame, in pixels: a 2000 px root with r.bottom at
                // 1200 gives 800, which is treated as an open keyboard.
                int heightDiff = vContainer.getRootView().getHeight() - r.bottom ;

                if (heightDiff == currentKeyboardH){
                    return;
                }

                currentKeyboardH = heightDiff;

                // Under 200 px counts as no keyboard, so small gaps such as system bars do not
                // open the comment body.
                if (currentKeyboardH < 200) {
                    edittextbody.setVisibility(View.GONE);
                    updateEditTextBodyVisible(View.GONE);
                    return;
                }
                edittextbody.setVisibility(View.VISIBLE);
                circleEt.requestFocus();
                // Pads the comment body by the keyboard height so the input sits just above it.
                edittextbody.setPadding(0,0,0,currentKeyboardH);
            }
        });
    }

    /**
     * Only shows or hides the keyboard; the comment body then appears or disappears through the
     * global layout listener reacting to the keyboard height. Any other value, such as INVISIBLE,
     * does nothing.
     */
    private void updateEditTextBodyVisible(int visibility) {
        if (View.VISIBLE == visibility) {
            CommonUtils.showSoftInput(circleEt.getContext(), circleEt);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(circleEt.getContext(), circleEt);
        }
    }


    /**
     * Refreshes one page of the viewer with a new URI, skipping quietly if no helper or watcher
     * exists.
     */
    private void notifyAdapterItemChanged(int pos, Uri uri) {
        if (mHolder != null) {
            ImageWatcher imageWatcher = mHolder.getImageWatcher();
            if (imageWatcher != null) {
                imageWatcher.notifyItemChanged(pos, uri);
            }
        }
    }

    /**
     * Fades the overlay near either end of a swipe: v = 0.1 gives (0.2 - 0.1) * 5 = 0.5, v = 0.9
     * gives (0.9 - 0.8) * 5 = 0.5, v = 0 gives 1, and 0.2 < v < 0.8, e.g. 0.5, gives 0.
     */
    private void notifyAlphaChanged(float v) {
        if (0 < v && v <= 0.2f) {
            float alpha = (0.2f - v) * 5;
            setAlpha(alpha);

        } else if (0.8f <= v && v < 1) {
            float alpha = (v - 0.8f) * 5;
            setAlpha(alpha);
        } else if (v == 0) {
            setAlpha(1);
        } else {
            setAlpha(0);
        }
    }

    //可以为图片显示添加点击事件，一些布局上的显示
    @Override
    public void imageWatcherShow() {
        // Each showing resets listeners, opacity and visibility, because earlier taps or downward
        // slides may have hidden or faded the overlay.
        initListeners();
        setViewAlpha(1f);
        ViewStatusChange(View.VISIBLE);
        if (dataBean != null) {
            String headImage = dataBean.getHeaderImgUrl();
            // 加载头像
            iv_head.loadHeadImage(headImage);
            tv_name.setText(StringUtil.showName(dataBean.getUserName()));
            // createdDate is read as epoch milliseconds through the Date(long) constructor.
            tv_time.setText(DateUtil.showDate(new Date(dataBean.getCreatedDate())));
            // Concatenation with an empty string turns the post content into text before setText.
            tv_msg.setText("" + dataBean.getContext());
            // 1 shows the liked icon; any other value shows the unliked one.
            iv_zan.setImageResource(dataBean.getIsFabulous() == 1 ? R.mipmap.mine_dynamic_praise_y : R.mipmap.mine_dynamic_praise_n);
        }
    }

    /**
     * 请求点赞
     */
    private void requestFavort() {
        // One favort call toggles the like. On success the previous state picks the callback, then
        // the flag flips: with 0, update2AddFavorite runs and the flag becomes 1. A value other
        // than 0 or 1 fires no callback and is set to 1.
        if (dataBean != null) {
            String circleId = dataBean.getCircleId();
            model.favort(circleId, new IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean>() {
                @Override
                public void loadSuccess(GetCircleBean.CircleListBean.DataBean.FabulousListBean bean) {
                    int isFabulous = dataBean.getIsFabulous();
                    if (isFabulous == 0){
                        contractView.update2AddFavorite(circlePosition, circleId, bean);
                    }else if (isFabulous == 1){
                        contractView.update2DeleteFavort(circlePosition, circleId, bean);
                    }
                    dataBean.setIsFabulous(isFabulous == 1 ? 0 : 1);
                    iv_zan.setImageResource(dataBean.getIsFabulous() == 1 ? R.mipmap.mine_dynamic_praise_y : R.mipmap.mine_dynamic_praise_n);
                }

                @Override
                public void loadError() {

                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the keyboard, and unregisters the download listener so a finishing download no
        // longer calls into this detached view.
        CommonUtils.hideSoftInput(context, circleEt);
        if (task != null) {
            task.unRegister(downloadTag);
        }
        super.onDetachedFromWindow();
    }

    //长按图片时弹出保存选项
    @Override
    public void onPictureLongPress(ImageView v, final Uri uri, int pos) {
        SheetDialog.Builder builder = new SheetDialog.Builder(context);
        builder.addSheet("保存到手机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) context).requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        // A null URI is skipped; otherwise permissions() runs, which requests
                        // write permission again before saving.
                        if (uri != null) {
                            permissions(uri);
                        }
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Dispatches on URI scheme: http and https are downloaded, and file URIs are copied into the
     * public Downloads directory under their own name. Any other scheme only shows a toast.
     */
    private void saveImage(Uri uri) {
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            downloadImage(uri);
        } else if (uri.getScheme().equals("file")) {
            File file = UriUtils.FileByUri(uri);
            if (FileUtils.isFile(file)) {
                // The copy is only tried when external storage is mounted and the source is a
                // regular file; a failed copy skips the scan and success toast.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File fileDest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), file.getName());
                    if (FileUtils.copyFile(file.getAbsolutePath(), fileDest.getPath())) {
                        notifyLocalImage(fileDest);
                    }
                }
            }
        } else {
            ToastUtils.showShort("该图片暂不支持保存");
        }
    }

    private void permissions(final Uri uri) {
        ((BaseActivity) context).requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                if (uri != null) {
                    saveImage(uri);
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void downloadImage(Uri uri) {
        // The same URL always yields the same tag, so saving an image twice reuses one OkDownload
        // task entry.
        downloadTag = String.valueOf(uri.toString().hashCode());
        GetRequest<File> request = OkGo.get(uri.toString());

        // The file is named from the hash of the URI path plus .png, regardless of the image's
        // real format.
        task = OkDownload.request(downloadTag, request)
                .priority(1)
                .fileName(uri.getPath().hashCode() + ".png")
                .save()
                .register(new DownloadListener(downloadTag) {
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
                        // A finished download is handed to the media scanner so the image shows up
                        // in gallery apps.
                        notifyLocalImage(file);
                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }
                });
        // restart() starts the transfer anew even if a task with this tag was already recorded.
        task.restart();
    }

    private void notifyLocalImage(File file) {
        // Scans the single path with a list of image MIME types and no completion callback, so the
        // toast appears before the scan has finished.
        MediaScannerConnection.scanFile(BaseApplication.app, new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg", "image/png", "image/webp"}, null);
        ToastUtils.showShort("已保存到本地相册");
    }

    @Override
    public void slideDownwardChange(float v) {
        // Below 0.75 the overlay is fully hidden; above that its opacity follows v, e.g. 0.9 gives
        // 0.9 and 0.5 gives 0.
        if (v < 0.75f) {
            setViewAlpha(0);
        } else {
            setViewAlpha(v);
        }
    }

    @Override
    public void slideDownwardChanged(int state) {
        // When the watcher reports state 1, full opacity is restored so the overlay reappears
        // after the drag.
        if (state == 1) {
            setViewAlpha(1F);
        }
    }

    /**
     * Fades the same three views that ViewStatusChange shows and hides, leaving the rest of the
     * layout opaque.
     */
    private void setViewAlpha(float v) {
        toolbar.setAlpha(v);
        edit_bg.setAlpha(v);
        tv_msg.setAlpha(v);
    }
}
