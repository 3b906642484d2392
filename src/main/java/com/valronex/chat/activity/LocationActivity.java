/*
 * Lets the user pick a place from the POI list of BaseLocationActivity and returns it to the
 * caller. The send button asks AMap for a map screenshot, writes it as location.png in the
 * external download directory and compresses it with Luban. It then finishes with RESULT_OK and a
 * LocationBean under "data" holding the image path, latitude, longitude, POI title and city. The
 * presenter's success callback returns the same kind of bean built from a ResourcesBean's source.
 * mList, selectPosition, latitude, longitude, aMap, mMapView and toolbar are inherited state.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import chat.valronex.base.activity.BaseLocationActivity;
import chat.valronex.base.bean.LocationBean;
import chat.valronex.base.bean.ResourcesBean;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.PoiItem;
import com.valronex.chat.mvp.contract.ILocationContract;
import com.valronex.chat.mvp.presenter.LocationPresenter;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.ViewToImage;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LocationActivity extends BaseLocationActivity implements ILocationContract.ILocationView {

    private LoadingDialog dialog;
    private LocationPresenter presenter;

    @Override
    protected void initData() {
        super.initData();

        // Turns off the inherited city search flag and labels the right button as send.
        isLocationCitySearch = false;
        toolbar.setRightText("发送");

        // Kept in a field so onDestroy can recycle it.
        presenter = new LocationPresenter(this);
    }

    @Override
    protected void initListener() {
        super.initListener();

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // Sends only when selectPosition indexes an entry of mList; otherwise the click
                // does nothing.
                if (mList != null && mList.size() - 1 >= selectPosition) {
                    PoiItem item = mList.get(selectPosition);
                    MapScreenShot(item);
                }


            }
        });
    }

    /**
     * 保存地图图片并压缩
     */
    private void createBitmap() {
        // Renders mMapView through ViewToImage instead of AMap's screenshot, then runs the same
        // compression and result. It reads mList at selectPosition when compression ends, not at
        // click time.
        ViewToImage viewToImage = new ViewToImage();
        viewToImage.viewSaveToImage(mMapView, FileUtils.getExternalDownload(), "location.png", new ViewToImage.OnImageChangener() {
            @Override
            public void change(File file) {
                // A missing or absent file ends here with a toast.
                if (file == null || !file.exists()) {
                    ToastUtils.showShort("获取地理位置失败");
                    return;
                }

                Luban.with(LocationActivity.this)
                        .load(file)
                        .ignoreBy(50)
                        .setTargetDir(FileUtils.getExternalDownload().getPath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // GIF paths are left out of compression; other files go to the
                                // download directory.
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                Intent intent = new Intent();
                                intent.putExtra("data", new LocationBean(file.getPath(),
                                        latitude, longitude, mList.get(selectPosition).getTitle() + "", mList.get(selectPosition).getCityName()));
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("获取地理位置失败");
                            }
                        })
                        .launch();
            }
        }, false);
    }

    /**
     * 获取截屏的bitmap
     *
     * @param poiItem
     */
    public void MapScreenShot(PoiItem poiItem) {
        // The screenshot arrives in a callback; poiItem is captured so the result uses the place
        // chosen at click time.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // No bitmap: returns silently, without a toast.
                if (bitmap == null) {
                    return;
                }
                try {
                    // A fixed name, so each send overwrites the previous location.png.
                    String fileName = FileUtils.getExternalDownload() + File.separator + "location.png";
                    FileOutputStream fos = new FileOutputStream(fileName);
                    // PNG is lossless, so the quality 100 has no effect; b reports whether
                    // encoding succeeded.
                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Flush and close sit in separate try blocks so a failed flush still lets
                    // close run.
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (b) {
                        // ignoreBy(50) leaves files of 50 KB or less uncompressed.
                        Luban.with(LocationActivity.this)
                                .load(fileName)
                                .ignoreBy(50)
                                .setTargetDir(FileUtils.getExternalDownload().getPath())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Returns the compressed file's path with the inherited
                                        // latitude and longitude and the captured POI's title and
                                        // city.
                                        Intent intent = new Intent();
                                        intent.putExtra("data", new LocationBean(file.getPath(),
                                                latitude, longitude, poiItem.getTitle() + "", poiItem.getCityName()));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShort("获取地理位置失败");
                                    }
                                })
                                .launch();
                    } else {
                        ToastUtils.showShort("获取地理位置失败");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("获取地理位置失败");
                }
            }
        });
    }

    @Override
    public void success(ResourcesBean bean) {
        Intent intent = new Intent();
        // The ResourcesBean's source takes the place of the image path, and the POI comes from the
        // current selection.
        intent.putExtra("data", new LocationBean(bean.getSource(), latitude, longitude, mList.get(selectPosition).getTitle() + "", mList.get(selectPosition).getCityName()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // Unlike the notice screen, this dialog can be cancelled by the user.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("请稍候")
                    .build();
        }
        if (!dialog.isShowing()) {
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
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is recycled before the base teardown runs.
            presenter.recycle();
        }
        super.onDestroy();
    }
}
