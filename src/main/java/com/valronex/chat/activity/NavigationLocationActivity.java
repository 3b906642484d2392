/*
 * Shows a received location on an embedded AMap 2D map and hands it to an external map app for
 * driving directions. initView reads the latitude, longitude and address label from intent extras
 * into fields that every later step reads. Tapping iv_navigation opens a bottom popup of map apps,
 * and each entry dismisses the popup and launches an app-specific URI. The MapView is forwarded
 * the activity's destroy, resume, pause and save-state calls by the matching overrides.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.valronex.chat.R;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;

/*
 * 导航定位
 */
@Route(path = RouterMap.CHAT_NAVIGATION_LOCATION)
public class NavigationLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These package names are checked with CommonUtils.isApplicationAvilible before an app is
     * offered or launched.
     */
    public static final String GD_PACKAGE_NAME = "com.autonavi.minimap";        // 高德地图应用
    public static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";       // 百度地图应用
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.map";        // 腾讯地图应用
    private MapView mMapView;
    private AMap aMap;
    private TextView tv_address;
    //地址
    private String address = "";
    private ImageView iv_navigation;
    private double intentLatitude;
    private double intentLongitude;
    private View root;
    private PopupWindow mPopWindow;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_navigation_location);
        mMapView = findViewById(R.id.map_view);
        root = findViewById(R.id.root);
        tv_address = findViewById(R.id.tv_address);
        iv_navigation = findViewById(R.id.iv_navigation);
        //纬度
        intentLatitude = getIntent().getDoubleExtra("latitude", 0);
        //经度
        intentLongitude = getIntent().getDoubleExtra("longitude", 0);
        // The coordinates read above default to 0 when absent, which centres map and marker on
        // 0,0. The data extra is the label shown in tv_address and passed to the map apps as the
        // destination name.
        address = getIntent().getStringExtra("data");
        // MapView.onCreate runs before getMap, with the saved state, so the map view can restore
        // itself.
        mMapView.onCreate(savedInstanceState);
        // aMap is null only on first setup, so camera and marker are configured once per activity
        // instance.
        if (aMap == null) {
            // 初始化地图控制器对象
            aMap = mMapView.getMap();
            tv_address.setText(address);
            // 隐藏缩放按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // The CameraPosition arguments target the received point at zoom 18, with tilt 30 and
            // bearing 30.
            aMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(intentLatitude, intentLongitude), 18, 30, 30)));
            //清除所有Marker等覆盖物
            aMap.clear();
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(intentLatitude, intentLongitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.base_location_red)));
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_navigation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The other three ids belong to rows inside the popup, which showWindow registers with
        // this same listener. Each choice dismisses the popup first, guarded in case it was never
        // created.
        if (v.getId() == R.id.iv_navigation) {
            showWindow();
        } else if (v.getId() == R.id.view_gaode) {
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            goGd(new LatLng(intentLatitude, intentLongitude));
        } else if (v.getId() == R.id.view_tengxun) {
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            goToTencentMap();
        } else if (v.getId() == R.id.view_baidu) {
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            goBaidu();
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map view's own state in the activity's outgoing bundle.
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 弹出地图选择框
     */
    private void showWindow() {
        // A new popup is inflated on every tap and replaces mPopWindow, so the dismiss calls in
        // onClick reach only the most recent one.
        View mPopView = LayoutInflater.from(this).inflate(R.layout.chat_window_navigation, null);
        View view_gaode = mPopView.findViewById(R.id.view_gaode);
        View view_tengxun = mPopView.findViewById(R.id.view_tengxun);
        // The Tencent and Baidu rows are hidden when those packages are absent. The AMap row
        // always stays, and goGd falls back to a web page when its app is missing.
        if (!CommonUtils.isApplicationAvilible(this, TENCENT_PACKAGE_NAME)) {
            view_tengxun.setVisibility(View.GONE);
        }
        View view_baidu = mPopView.findViewById(R.id.view_baidu);
        if (!CommonUtils.isApplicationAvilible(this, BAIDU_PACKAGE_NAME)) {
            view_baidu.setVisibility(View.GONE);
        }
        view_gaode.setOnClickListener(this);
        view_tengxun.setOnClickListener(this);
        view_baidu.setOnClickListener(this);
        mPopWindow = new PopupWindow(mPopView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touchable and focusable settings let an
        // outside tap or back press dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        mPopWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /*高德转百度*/
    public static LatLng GCJ2BD(LatLng gcj) {
        // Treats the point as x = longitude, y = latitude, perturbs its polar radius and angle by
        // small sine and cosine terms, then adds fixed offsets. The result is put back into
        // latitude, longitude order only when building the returned LatLng.
        double x = gcj.longitude, y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double gg_lng = z * Math.cos(theta) + 0.0065;
        double gg_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(gg_lat, gg_lng);
    }

    /*百度*/
    public void goBaidu() {
        // The conversion runs before the install check. The converted point goes into the baidumap
        // direction URI, with the address as the name and this app's package as src.
        LatLng p = GCJ2BD(new LatLng(intentLatitude, intentLongitude));
        if (CommonUtils.isApplicationAvilible(this, BAIDU_PACKAGE_NAME)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + p.latitude + "," + p.longitude + "|name:" + address
                    + "&mode=driving&src=" + getPackageName()));
            startActivity(intent);
        } else {
            ToastUtils.showShort(this, "请先安装百度地图");
        }
    }

    /*高德*/
    public void goGd(LatLng latLng) {
        // Unlike the other two providers, a missing app here opens a web navigation page instead
        // of showing a toast, and the raw received coordinates are used.
        if (CommonUtils.isApplicationAvilible(this, GD_PACKAGE_NAME)) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://route?sourceApplication=" + getString(R.string.common_app_name) + "&poiname=" + address
                            + "&dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dev=0&t=0&style=2"));
            startActivity(intent);
        } else {
            CommonUtils.openWebUrl("http://daohang.amap.com/index.php");
        }
    }

    /*腾讯*/
    private void goToTencentMap() {
        // Sends the unconverted coordinates in tocoord as latitude,longitude, with type=drive for
        // a driving route.
        if (!CommonUtils.isApplicationAvilible(this, TENCENT_PACKAGE_NAME)) {
            ToastUtils.showShort(this, "请先安装腾讯地图客户端");
            return;
        }
        StringBuffer sb = new StringBuffer("qqmap://map/routeplan?type=drive");
        sb.append("&tocoord=").append(intentLatitude).append(",").append(intentLongitude).append("&to=" + address);
        Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
        startActivity(mapIntent);
    }


}
