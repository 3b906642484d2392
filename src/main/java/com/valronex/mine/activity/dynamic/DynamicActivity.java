/*
 * Lets the user compose and publish a post made of text, up to one recorded voice clip, and either
 * pictures or videos. The post can also carry a location, a visibility rule and people to remind.
 * Media arrive from the launching intent (forwarded posts), from the picker results in
 * onActivityResult, or from the hold-to-record button. All of them feed shared state:
 * localMediaList, the isSelectImage/isSelectVideo/isSelectAudio flags, audioFile, poiItem,
 * allowType and the contact lists. The toolbar's right button turns that state into a
 * SendCircleBean through setSendCircleData and hands it to the presenter. The presenter answers
 * through the publish and share callbacks, which post an RxBus event and close the screen.
 */
package com.valronex.mine.activity.dynamic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ImageSelectManager;
import chat.valronex.base.utils.ResourcesHelper;
import chat.valronex.base.widget.drag.CallbackItemTouch;
import chat.valronex.base.widget.drag.MyItemTouchHelperCallback;

import com.amap.api.services.core.PoiItem;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.audio.AudioRecordManager;
import com.valronex.common.audio.IAudioPlayListener;
import com.valronex.common.audio.IAudioRecordListener;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.adapter.ReleaseAdapter;
import com.valronex.mine.bean.request.SendCircleBean;
import com.valronex.mine.mvp.contract.IDynamicContract;
import com.valronex.mine.mvp.presenter.DynamicPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.DYNAMIC_ACTIVITY_DYNAMIC)
public class DynamicActivity extends MvpBaseActivity<IDynamicContract.IDynamicView, IDynamicContract.IDynamicPresenter> implements IDynamicContract.IDynamicView, View.OnClickListener , CallbackItemTouch{
    /**
     * Request codes that let onActivityResult tell the location, visibility and remind screens
     * apart; picker results use codes 1 and 2 instead.
     */
    public static final int LOCATION_REQUEST_CODE = 1001;
    public static final int ALLOW_REQUEST_CODE = 1002;
    public static final int REMIND_REQUEST_CODE = 1003;

    private MyToolTitle myToolbar;
    private ImageView ivImage,iv_camera,iv_speech;

    private View view_location,view_allow,view_remind;//地址、可见、提醒
    private TextView tv_remind_sum,tv_allow_sum,tv_location_sum;//提醒人数统计
    private ImageView iv_ripple;//语音录制动画
    /**
     * Background animation of iv_ripple, started and stopped by the playback listener; whether it
     * is running also decides if a tap on audio_main stops or starts playback.
     */
    public AnimationDrawable spinnerRipple;

    private View view_audio;//录制的声音
    private View audio_main;//声音播放
    private TextView tv_audio_time;//声音的时长
    private ImageView iv_delete_video;//删除录制

    private EditText et_input;

    private RecyclerView recyclerView;//图片展示
    private ReleaseAdapter adapter;//视频选择和相机选择适配器。

    private CheckBox cb_convention;
    private TextView tv_convention;

    private String intentId,intentText;
    /**
     * Launch mode read from the "type" extra: 1 preloads several forwarded resources, 2 preloads
     * one and later triggers addShareNum, and -1 when the extra is absent.
     */
    private int type;

    /**
     * These three flags decide which pickers are allowed and which orderFlag is sent; they are
     * reset whenever the media list is emptied or replaced.
     */
    private  boolean isSelectAudio;//判断是否已经录音
    private boolean isSelectVideo;//判断是否选择了视频
    private boolean isSelectImage;//判断是否选择了图片

    //录制音频相关
    private File audioFile;
    private AudioRecordManager manager;

    private View root;

    private LoadingDialog dialog;
    /**
     * Visibility mode returned by the visibility screen: 0 public, 1 private, 2 and 3 name friends
     * who may or may not see the post; it stays 0 until a result arrives.
     */
    private  int allowType;
    private ArrayList<ContactSortBean> allowList;//允许查看的人
    private  ArrayList<ContactSortBean> remindList;//提醒好友
    /**
     * Backs the grid adapter; deletions and drags edit it in place, while picker results replace
     * it with a new list that is pushed to the adapter.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();//视频和图片的集合
    private ImageWatcherHelper iwHelper;//图片预览
    private View view_select;


    /**
     * Placeholder meaning "no location"; it is built with a null point, so setSendCircleData sends
     * no address or coordinate until a real place is picked.
     */
    private PoiItem poiItem = new PoiItem(null,null,"不显示位置",null);//地址选择

    @Override
    public IDynamicContract.IDynamicPresenter createPresenter() {
        return new DynamicPresenter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press can start a keyboard hide: if isShouldHideInput approves the focused view,
        // the keyboard is closed and the field loses focus, then normal dispatch continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点击输入框以外区域时收起软键盘
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_input.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing in the
        // window consumed them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic);
        root = findViewById(R.id.root);
        myToolbar = findViewById(R.id.toolbar);
        ivImage = findViewById(R.id.iv_image);
        recyclerView = findViewById(R.id.recyclerView);
        iv_camera = findViewById(R.id.iv_camera);
        iv_speech = findViewById(R.id.iv_speech);
        view_location = findViewById(R.id.view_location);//地址
        view_allow = findViewById(R.id.view_allow);//可见
        view_remind = findViewById(R.id.view_remind);//提醒
        tv_remind_sum = findViewById(R.id.tv_remind_sum);
        tv_allow_sum = findViewById(R.id.tv_allow_sum);
        tv_location_sum = findViewById(R.id.tv_location_sum);
        iv_ripple = findViewById(R.id.iv_ripple);
        // The ripple view's background must be an AnimationDrawable in the layout, or this cast
        // throws.
        spinnerRipple = (AnimationDrawable) iv_ripple.getBackground();

        view_audio = findViewById(R.id.view_audio);
        tv_audio_time = findViewById(R.id.tv_audio_time);
        iv_delete_video = findViewById(R.id.iv_delete_video);
        et_input = findViewById(R.id.et_input);
        audio_main = findViewById(R.id.audio_main);
        view_select = findViewById(R.id.view_select);
        cb_convention = findViewById(R.id.cb_convention);
        tv_convention = findViewById(R.id.tv_convention);
    }

    @Override
    protected void initData() {
        super.initData();
        // The intent is read before the adapter is built so preloaded forwarded media show up in
        // the grid immediately.
        initIntent();
        manager = new AudioRecordManager(this);
        // The image viewer is offset by the status bar height so previews sit below a translucent
        // status bar.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this));
        initAdapter();
    }

    private void initIntent() {
        Intent intent = getIntent();
        intentId = intent.getStringExtra("id");
        intentText = intent.getStringExtra("title");
        // A forwarded title pre-fills the input, with the cursor placed after the last character.
        if (intentText !=null){
            et_input.setText(""+intentText);
            et_input.setSelection(et_input.getText().length());
        }
        type = intent.getIntExtra("type",-1);
        // In multi-forward mode a resource with a non-empty duration counts as video and its
        // duration is stored in the media item; any other resource counts as an image. The
        // duration must be numeric text or parseLong throws.
        if (type == 1){//转发多条动态
            ArrayList<ResourcesBean> data = intent.getParcelableArrayListExtra("data");
            if (data != null && data.size()>0){
                for (ResourcesBean resourcesBean : data) {
                    if (resourcesBean != null){
                        String duration = resourcesBean.getDuration();
                        LocalMedia localMedia = new LocalMedia();
                        if (!TextUtils.isEmpty(resourcesBean.getDuration())){
                            isSelectVideo = true;
                            localMedia.setDuration(Long.parseLong(resourcesBean.getDuration()));
                        }else {
                            isSelectImage = true;
                        }
                        // The resource source becomes the path and its thumbnail the compress
                        // path; itemSelect and the video player read both fields later.
                        localMedia.setPath(resourcesBean.getSource());//资源地址
                        localMedia.setCompressPath(resourcesBean.getThumbnail());//缩略图地址
                        localMedia.setWidth(resourcesBean.getWidth());
                        localMedia.setHeight(resourcesBean.getHeight());
                        localMediaList.add(localMedia);
                    }

                }

            }
        }else if (type == 2){//转发单条
           ResourcesBean data = intent.getParcelableExtra("data");
            if (data != null){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(data.getSource());
                localMedia.setCompressPath(data.getThumbnail());
                localMedia.setWidth(data.getWidth());
                localMedia.setHeight(data.getHeight());
                // Single-forward mode uses the same split, with StringUtil.isNull deciding whether
                // the item is an image.
                if (StringUtil.isNull(data.getDuration())){
                    isSelectImage = true;
                }else {
                    isSelectVideo = true;
                    localMedia.setDuration(Long.parseLong(data.getDuration()));
                }
                localMediaList.add(localMedia);
            }
        }

    }


    private void initAdapter() {
        // The grid, adapter and drag helper are created once; later calls only refresh the
        // existing adapter.
        if (adapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new ReleaseAdapter(this,localMediaList);
            recyclerView.setAdapter(adapter);
            // The callback receives this activity as its CallbackItemTouch, so drag moves come
            // back through itemTouchOnMove.
            MyItemTouchHelperCallback callback= new MyItemTouchHelperCallback(this);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivImage.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_speech.setOnClickListener(this);
        view_location.setOnClickListener(this);
        view_allow.setOnClickListener(this);
        view_remind.setOnClickListener(this);
        audio_main.setOnClickListener(this);
        iv_delete_video.setOnClickListener(this);
        tv_convention.setOnClickListener(this);
        // Treats a gap of over 200 px between the screen bottom and the visible frame as the soft
        // keyboard being open, and pads the selection bar up by that gap minus 203 dp. For
        // example, on a 2000 px screen with visible bottom 1200 the gap is 800; at density 3, 203
        // dp is 609 px, so the padding is 191 px.
        et_input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {
                    int px = CommonUtils.dp2px(BaseApplication.app, 203);
                    view_select.setPadding(0,0,0,heightDifference-px);
                }else {
                    view_select.setPadding(0,0,0,0);
                }
            }
        });
        myToolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                String inputStr = et_input.getText().toString().trim();
                // The agreement checkbox is checked first, so an empty post with the box unticked
                // still only shows the agreement toast.
                if (!cb_convention.isChecked()){
                    ToastUtils.showShort("需同意发布须知");
                    return;
                }
                // A post needs at least one of trimmed text, images, video or audio; the text sent
                // is the untrimmed input.
                if (TextUtils.isEmpty(inputStr) && !isSelectImage && !isSelectVideo && !isSelectAudio){
                    ToastUtils.showShort("请输入内容");
                    return;
                }else {
                    mPresenter.setSendCircleData(setSendCircleData());
                }

            }
        });
        // Uses adapter, so initData must already have run initAdapter before this listener setup.
        adapter.setItemOnClickener(new ReleaseAdapter.OnItemOnClickener() {
            @Override
            public void itemClose(View view, int position) {//删除数据
                // Ignores positions past the end of the list. Once the last item is removed both
                // media flags clear, so the image and video pickers become available again.
                if (localMediaList == null || ((localMediaList.size()-1)<position)){
                    return;
                }
                localMediaList.remove(position);
                if(localMediaList.size() == 0){
                    isSelectImage = isSelectVideo = false;
                }
                adapter.updateView(localMediaList);
            }


            @Override
            public void itemSelect(View view, int position) {//图片预览
                if (localMediaList == null || ((localMediaList.size()-1)<position)){
                    return;
                }
                LocalMedia localMedia = localMediaList.get(position);
                // A zero duration marks an image. Every item is then passed to the viewer as a
                // Uri: paths containing "http" are parsed as web addresses and the rest are
                // wrapped as files. Only the tapped view is registered, keyed by its position.
                if (localMedia.getDuration() == 0){
                    List<Uri> list = new ArrayList<>();
                    for (int i = 0; i < localMediaList.size(); i++) {
                        String source = localMediaList.get(i).getPath();
                        if (source.contains("http")){//网络地址
                            list.add(Uri.parse(source));
                        }else {
                            list.add(Uri.fromFile(new File(source)));
                        }
                    }
                    SparseArray<ImageView> actualImageViews = new SparseArray<>();
                    ImageView imageView = (ImageView) view;
                    actualImageViews.put(position, imageView);
                    iwHelper.show(imageView,actualImageViews,list);
                }else {//加载预览视频
                    // Remote videos play straight from their path; local ones first need
                    // read-storage permission and are converted to a Uri before VideoActivity is
                    // opened.
                    if (localMedia.getPath().contains("http")){
                        Intent intent = new Intent(DynamicActivity.this, VideoActivity.class);
                        intent.putExtra("data",new VideoBean(localMedia.getPath(),localMedia.getCompressPath(),""));
                        startActivity(intent);
                    }else {
                        requestRermission(new IRermissionChangener() {
                            @Override
                            public void success() {
                                Intent intent = new Intent(DynamicActivity.this, VideoActivity.class);
                                intent.putExtra("data",new VideoBean(UriUtils.fromFile(localMedia.getPath()).toString(),localMedia.getCompressPath(),""));
                                startActivity(intent);
                            }
                        },Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                }

            }
        });

        iv_speech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, recording starts only if both record and write permissions are already
                // granted; otherwise the permissions are requested and this press records nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean isRecord = getRxPermissions().isGranted(Manifest.permission.RECORD_AUDIO);
                    boolean isWrite = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!isRecord || !isWrite) {
                        requestRermission(null, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        manager.startRecord();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    manager.stopRecord();
                    manager.destroyRecord();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Dragging outside the button's bounds arms cancellation, and moving back
                    // inside resumes normal recording.
                    if (isCancelled(v, event)) {
                        manager.willCancelRecord();
                    } else {
                        manager.continueRecord();
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener set on the
                // same view still receives it.
                return false;
            }
        });

        manager.setAudioRecordListener(new IAudioRecordListener() {
            // State of the recording popup, alive between initTipView and destroyTipView; the tip
            // methods check mRecordWindow so they do nothing once the popup is gone.
            private PopupWindow mRecordWindow;
            private AnimationDrawable spinner;
            private ImageView iv_cancle;
            private ImageView iv_audio;
            private TextView tv_hint;
            @Override
            public void initTipView() {
                View view = View.inflate(DynamicActivity.this,R.layout.base_window_audio_recording,null);
                iv_audio = view.findViewById(R.id.iv_audio);
                tv_hint = view.findViewById(R.id.tv_hint);
                iv_cancle = view.findViewById(R.id.iv_cancle);
                iv_audio.setVisibility(View.VISIBLE);
                iv_cancle.setVisibility(View.GONE);
                tv_hint.setText("手指上滑取消发送");
                spinner = (AnimationDrawable) iv_audio.getBackground();
                // The -1 sizes make the popup match the parent on both axes; it is centred on root
                // and made non-touchable, so touches keep reaching the record button.
                mRecordWindow = new PopupWindow(view, -1, -1);
                mRecordWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
                spinner.start();
            }
            @Override
            public void onStartRecord() {

            }
            @Override
            public void onFinish(Uri audioPath, int duration) {
                // Any earlier recording is deleted before the new file is checked. If the new file
                // is missing, the old one is still gone while the audio flag and view keep their
                // previous values.
                if(audioFile != null && audioFile.exists()){
                    FileUtils.deleteFile(audioFile);
                }
                File file = new File(audioPath.getPath());
                if(file.exists()){
                    audioFile = file;
                    // The duration in seconds is stored as the label's tag, and setSendCircleData
                    // reads it back from there.
                    tv_audio_time.setTag(duration);
                    tv_audio_time.setText(duration+"s");
                    isSelectAudio = true;
                    view_audio.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void setAudioShortTipView() {
                ToastUtils.showShort("录制时间太短");
            }

            @Override
            public void setTimeoutTipView(int counter) {

            }
            @Override
            public void setRecordingTipView() {
                if (mRecordWindow != null) {
                    tv_hint.setText("手指上滑取消发送");
                    iv_audio.setVisibility(View.VISIBLE);
                    iv_cancle.setVisibility(View.GONE);
                }
            }
            @Override
            public void setCancelTipView() {
                if (mRecordWindow != null) {
                    iv_cancle.setVisibility(View.VISIBLE);
                    iv_audio.setVisibility(View.INVISIBLE);
                    tv_hint.setText("松开手指，取消发送");
                }
            }
            @Override
            public void destroyTipView() {
                if (mRecordWindow != null) {
                    // Clearing the window reference after dismissing it keeps later tip callbacks
                    // from touching the dead popup.
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    spinner.stop();
                }

            }
            @Override
            public void onAudioDBChanged(int db) {

            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the spaces in the current text and allows 200 characters plus one per
                // space. For example, "a b c" has 2 spaces, so the limit becomes 202. The filter
                // is rebuilt after every edit.
                String str = s.toString();
                int location = 0;
                int getAlertLength = 0;
                while ((location = str.indexOf(" ",location)) != -1){
                    location += 1;
                    getAlertLength++;
                }
                et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getAlertLength+200)});
            }
        });

    }

    /**
     * Builds the request entirely from current screen state: text, visibility, user id, optional
     * location, selected remind ids, the voice clip and the media list. The user id must be
     * numeric text for parseLong.
     */
    private SendCircleBean setSendCircleData() {
        SendCircleBean sendCircleBean = new SendCircleBean();
        sendCircleBean.setContext(et_input.getText().toString() == null ? "" :et_input.getText().toString());
        sendCircleBean.setAllowType(allowType);
        sendCircleBean.setType(0);
        sendCircleBean.setCreatedBy(Long.parseLong(UserUtils.getUserId()));
        // Address and coordinate are sent only when the chosen place has a point; the coordinate
        // is longitude first, then latitude, joined by a comma.
        if (poiItem != null && poiItem.getLatLonPoint() != null){
            sendCircleBean.setAddress(poiItem.getTitle());
            sendCircleBean.setCoordinate(poiItem.getLatLonPoint().getLongitude()+","+poiItem.getLatLonPoint().getLatitude());
        }
        if (remindList != null && remindList.size()>0){
            List<String>list = new ArrayList<>();
            for (int i = 0; i <remindList.size() ; i++) {
                ContactSortBean contactSortBean = remindList.get(i);
                // Only contacts still marked selected are sent as remind ids; unselected entries
                // in the returned list are skipped.
                if (contactSortBean != null && contactSortBean.isSelect()){
                    list.add(remindList.get(i).getUserId());
                }
            }
            sendCircleBean.setAitList(list);
        }
        // The voice clip is attached only if the flag is set, the file still exists and a duration
        // tag is present. Seconds are converted to milliseconds, so a 5 s clip is sent as "5000".
        if (isSelectAudio && audioFile != null && audioFile.exists() && tv_audio_time.getTag()!= null){
            int time = (int) tv_audio_time.getTag();
            ResourcesBean resourcesBean = new ResourcesBean(audioFile.getAbsolutePath(),String.valueOf(time*1000));
            sendCircleBean.setVoiceUrl(resourcesBean);
        }
        if (localMediaList != null && localMediaList.size()!=0){
            // Images take priority: with isSelectImage set the list goes as type and orderFlag 0,
            // otherwise a video selection goes as 1. With neither flag set, the media list is not
            // sent.
            if (isSelectImage){
                sendCircleBean.setOrderFlag(0);
                List<ResourcesBean> resourcesBeanList = new ResourcesHelper.Builder().type(0).data(localMediaList).build().obtainList();
                sendCircleBean.setFileUrl(resourcesBeanList);
            }else if (isSelectVideo){
                sendCircleBean.setOrderFlag(1);
                List<ResourcesBean> resourcesBeanList = new ResourcesHelper.Builder().type(1).data(localMediaList).build().obtainList();
                sendCircleBean.setFileUrl(resourcesBeanList);
            }
        }
        return sendCircleBean;
    }

    /**
     * 判断是否取消录音
     */
    private boolean isCancelled(View v, MotionEvent event) {
        // Compares the raw screen coordinates of the touch with the view's on-screen rectangle; a
        // point outside any edge counts as cancel.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth()
                || event.getRawY() < location[1] || event.getRawY() > location[1] + v.getHeight()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_image) {//相册选择图片
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // Pictures cannot be added while a video is selected; the current list is
                    // handed to the picker as its starting selection.
                    if (isSelectVideo){
                        ToastUtils.showShort("已选择视频，不能同时选择图片");
                    }else {
                        ImageSelectManager manager = new ImageSelectManager();
                        manager.selectImage(DynamicActivity.this,localMediaList,9,false);

                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);

        }else if (v.getId() == R.id.iv_camera){//相机选择视频
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // A video cannot be added while pictures or a voice clip are selected.
                    if (isSelectImage|| isSelectAudio){
                        ToastUtils.showShort("已选择图片或者音频，不能同时选择视频");
                    }else {
                        ImageSelectManager imageSelectManager = new ImageSelectManager();
                        imageSelectManager.selectVideo(DynamicActivity.this,3,15);
                    }
                }
            },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);

        }else if (v.getId() == R.id.iv_delete_video){//删除录制的音频
            // Stops any playback, clears the audio flag and deletes the file; audioFile is kept
            // but fails the existence checks elsewhere afterwards.
            view_audio.setVisibility(View.GONE);
            AudioPlayManager.getInstance(true).stopPlay();
            isSelectAudio = false;
            if(audioFile != null && audioFile.exists()){
                FileUtils.deleteFile(audioFile);
            }

        }else if (v.getId() == R.id.view_location){//地理位置
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    Intent intent = new Intent(DynamicActivity.this,DynamicLocationActivity.class);
                    // The location result may have set poiItem to null, so the placeholder is
                    // recreated before it is passed to the location screen.
                    if (poiItem == null){
                        poiItem = new PoiItem(null,null,"不显示位置",null);
                    }
                    intent.putExtra("data",poiItem);
                    startActivityForResult(intent,LOCATION_REQUEST_CODE);
                }
            },Manifest.permission.ACCESS_FINE_LOCATION);

        }else if (v.getId() == R.id.view_allow){
            // The current mode and list are sent so the visibility screen can reopen with the
            // previous choice.
            Intent intent = new Intent(this,DynamicRemindActivity.class);
            intent.putExtra("type",allowType);
            if (allowList !=null){
                intent.putParcelableArrayListExtra("data",allowList);
            }
            startActivityForResult(intent,ALLOW_REQUEST_CODE);

        }else if (v.getId() == R.id.view_remind){
            // The existing remind list is passed back so earlier selections stay marked.
            Intent intent = new Intent(this,SelectRemindActivity.class);
            if (remindList != null){
                intent.putParcelableArrayListExtra("data",remindList);
            }
            intent.putExtra("type",1);
            startActivityForResult(intent,REMIND_REQUEST_CODE);
        }else if (v.getId() == R.id.audio_main){//声音播放
            // A tap while the ripple is running stops playback instead of restarting it; the
            // onStop callback then resets the animation to its first frame.
            if (spinnerRipple != null && spinnerRipple.isRunning()){
                AudioPlayManager.getInstance(true).stopPlay();
                return;
            }
            if (audioFile == null || !audioFile.exists()){
                return;
            }
            AudioPlayManager.getInstance(true).startPlay(DynamicActivity.this, Uri.fromFile(audioFile), new IAudioPlayListener() {
                @Override
                public void onStart(Uri uri) {//播放开始,开始动画播放
                    if (spinnerRipple != null){
                        spinnerRipple.start();
                    }
                }

                @Override
                public void onStop(Uri uri) {//播放停止，停止动画
                    if (spinnerRipple != null){
                        spinnerRipple.stop();
                        spinnerRipple.selectDrawable(0);
                    }
                }

                @Override
                public void onComplete(Uri uri) {//播放完成，停止动画
                    if (spinnerRipple != null){
                        spinnerRipple.stop();
                        spinnerRipple.selectDrawable(0);
                    }
                }

            });
        }else if (v.getId() == R.id.tv_convention){//用户须知
            startActivity(new Intent(this, UserAgreementActivity.class));

        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 1:
                case 2:
                    // Codes 1 and 2 come back from the picker. The returned list replaces the old
                    // one, both flags are cleared, and exactly one is set again when the list is
                    // not empty: code 1 sets images, code 2 sets video.
                    localMediaList = PictureSelector.obtainMultipleResult(data);
                    adapter.updateView(localMediaList);
                    isSelectImage = isSelectVideo = false;
                    if (localMediaList!=null && localMediaList.size() != 0){
                        if (requestCode == 1){//图片
                            isSelectImage = true;
                        }else {//视频
                            isSelectVideo = true;
                        }
                    }

                    break;
                case LOCATION_REQUEST_CODE://地理位置
                    // A result without a place leaves poiItem null and the label unchanged;
                    // setSendCircleData then sends no location.
                    poiItem = data.getParcelableExtra("data");
                    if (poiItem != null){
                        tv_location_sum.setText(""+poiItem.getTitle());
                    }
                    break;
                case ALLOW_REQUEST_CODE://可见好友
                    allowType = data.getIntExtra("type",0);
                    allowList = data.getParcelableArrayListExtra("data");
                    switch (allowType){
                        case 0://0是公开
                                tv_allow_sum.setText("公开");
                            break;
                        case 1://1是 私密
                                tv_allow_sum.setText("私密");
                            break;
                        case 2://是2 可见好友
                        case 3://不给谁看,就要取客户端显示不可见好友
                            // Builds a label of selected names after a prefix. For example, type 2
                            // with A and B selected gives the prefix followed by "A,B". With
                            // nobody selected the label ends with the prefix's colon, so nothing
                            // is trimmed.
                            if (allowList != null && allowList.size()>0){
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(allowType == 2 ? "可见好友:" :"不可见好友:");
                                for (int i = 0; i <allowList.size() ; i++) {
                                    ContactSortBean contactSortBean = allowList.get(i);
                                    if (contactSortBean.isSelect()){
                                        stringBuilder.append(contactSortBean.getName()+",");
                                    }
                                }
                                if (stringBuilder.charAt(stringBuilder.length()-1) == ','){
                                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                                }
                                tv_allow_sum.setText(""+stringBuilder.toString());
                            }
                            break;
                    }
                    break;

                case REMIND_REQUEST_CODE:
                    remindList = data.getParcelableArrayListExtra("data");
                    // Joins the selected names with commas and drops the trailing comma. With
                    // nobody selected the builder stays empty, so the label is cleared.
                    if (remindList != null && remindList.size()>0){
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i <remindList.size() ; i++) {
                            ContactSortBean contactSortBean = remindList.get(i);
                            if (contactSortBean.isSelect()){
                                stringBuilder.append(contactSortBean.getName()+",");
                            }
                        }
                        if (stringBuilder.length() > 0){
                            stringBuilder.deleteCharAt(stringBuilder.length()-1);
                        }
                        tv_remind_sum.setText(""+stringBuilder.toString());
                    }

                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built once on first use, with AppManager's current activity as its
        // context, and cannot be cancelled by the user.
        if(dialog==null){
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false).tip("发送中").build();
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void publishFail() {
        dismissLoading();
        ToastUtils.showShort("发表失败");
    }

    @Override
    public void publishSuccess(String retMsg) {
        dismissLoading();
        RxBus.getDefault().post(new RxbusBean("event_friend_circle"));
        // For a forwarded single post, closing is left to shareSuccess or shareFail after the
        // share count call; intentId must be numeric text. In any other mode the screen closes at
        // once.
        if (type == 2){
            mPresenter.addShareNum(Long.parseLong(intentId));
        }else {
            finish();
        }



    }

    @Override
    public void shareFail() {
        finish();
    }

    @Override
    public void shareSuccess() {
        // Only a successful share count returns RESULT_OK to the caller; a failed one closes the
        // screen without a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void itemTouchOnMove(int oldPosition, int newPostion) {
        // Moves the dragged item in the backing list, then refreshes every slot between the two
        // positions. For example, a move from 1 to 3 removes index 1, inserts at 3 and refreshes 3
        // items starting at 1.
        localMediaList.add(newPostion, localMediaList.remove(oldPosition));
        adapter.notifyItemMoved(oldPosition, newPostion);
        adapter.notifyItemRangeChanged(Math.min(oldPosition, newPostion), Math.abs(oldPosition - newPostion)+1);
    }
}
