/*
 * Lets the user pick a place on a map. A device location fix starts a nearby POI search, and each
 * page of results is appended to a list; the first result of an empty list becomes the marker and
 * camera target. Tapping a row moves the marker there. Dragging the map re-centres it and reruns
 * the nearby search. Entering a keyword switches to keyword search. Latitude, longitude, city,
 * page, isSearchMode and selectPosition are shared by all these handlers, and initData and
 * initListener use aMap and the views set in initView, so initView must run first.
 */
package chat.valronex.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置选择
 */
public class BaseLocationActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener, View.OnClickListener {

    public MyToolTitle toolbar;
    public LinearLayoutManager layoutManager;
    public LRecyclerView recyclerview;
    public MapView mMapView;
    public AMap aMap;
    public UiSettings mUiSettings;
    /**
     * Centre for nearby searches and the marker position; overwritten by each location fix, row
     * tap, map drag and by the first result that fills an empty list.
     */
    public double latitude;
    public double longitude;
    /**
     * Number of the last page requested; 0 means the next initPOI starts over, because initPOI
     * pre-increments it before sending.
     */
    public int page;

    public BaseRecycleAdapter<PoiItem> adapter;
    public LRecyclerViewAdapter mLRecyclerViewAdapter;
    public List<PoiItem> mList = new ArrayList<>();
    public EditText et_search;
    public ImageView iv_clear;
    /**
     * Updated from the camera after each map drag, so re-centring keeps the zoom the user chose.
     */
    public float zoom = 15f;// 缩放级别
    /**
     * Index in mList of the row that shows the check icon; reset to 0 whenever the list is
     * rebuilt, so the first result appears selected.
     */
    public int selectPosition;
    /**
     * Set by a keyword search from the box and cleared again by a map drag.
     */
    public boolean isSearchMode;
    /**
     * Latest search object; the result callback compares against it to drop replies from older
     * searches.
     */
    public PoiSearch poiSearch;
    /**
     * Latest query; its keyword is reused by later pages of a keyword search.
     */
    public PoiSearch.Query query;

    /**
     * City of the first item in the latest non-empty result, null until one arrives; passed as the
     * query city while isLocationCitySearch is true.
     */
    public String city;
    public boolean isLocationCitySearch = true;

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_base_location);
        toolbar = findViewById(R.id.toolbar);
        et_search = findViewById(R.id.et_search);
        iv_clear = findViewById(R.id.iv_clear);
        mMapView = findViewById(R.id.map_view);
        recyclerview = findViewById(R.id.recyclerview);
        // The map view's lifecycle calls here and in onSaveInstanceState, onResume, onPause and
        // onDestroy follow the activity's own, and onCreate has to come before getMap is used.
        mMapView.onCreate(savedInstanceState);
        //初始化AMap对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        // The location layer uses the same red icon as placed markers, and its accuracy circle is
        // hidden by fully transparent stroke and fill.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.base_location_red));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        //设置定位类型
        myLocationStyle.myLocationType(1);
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);


        // The zoom is applied before the location layer is enabled, so the first fix is shown at
        // level 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

        // Each reported fix lands in onMyLocationChange, which restarts the nearby search from
        // page 1.
        aMap.setOnMyLocationChangeListener(this);
        //设置缩放控件
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
    }


    /**
     * Binds mList to the rows. Pull-to-refresh is disabled, so only load-more adds pages.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_bg_color_efeff4);
        recyclerview.setFooterViewHint("拼命加载中", "暂无数据", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setPullRefreshEnabled(false);
        adapter = new BaseRecycleAdapter<PoiItem>(this, R.layout.base_item_location, mList) {
            @Override
            public void convert(BaseRecycleHolder holder, PoiItem item, int position) {

                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_address = holder.getView(R.id.tv_address);
                ImageView iv_select = holder.getView(R.id.iv_select);

                // Concatenating with an empty string shows a null title as the text "null" instead
                // of passing null.
                tv_title.setText(item.getTitle() + "");
                tv_address.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());

                // Only the row whose position equals selectPosition shows the check icon; the
                // notifyDataSetChanged after a tap redraws every row, so the previous mark
                // disappears.
                iv_select.setVisibility(position == selectPosition ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.hideSoftInput(BaseApplication.app, et_search);
                        // The tapped row becomes the chosen place: clear removes the old marker,
                        // and the camera moves to it at a fixed zoom of 15 with tilt 30 and
                        // bearing 0, not at the stored zoom.
                        selectPosition = position;
                        longitude = item.getLatLonPoint().getLongitude();
                        latitude = item.getLatLonPoint().getLatitude();

                        aMap.clear();
                        aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude, longitude))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.base_location_red)));
                        CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), 15, 30, 0);

                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                        aMap.moveCamera(update);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        recyclerview.setAdapter(mLRecyclerViewAdapter);


    }

    /**
     * On ACTION_DOWN the keyboard is hidden and the search box loses focus when isShouldHideInput
     * accepts the focused view and event, then normal dispatch follows. Other actions go to the
     * window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    et_search.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        aMap.setOnMapTouchListener(this);
        iv_clear.setOnClickListener(this);
        // Load-more fetches the next page in whatever mode, keyword or nearby, is current.
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initPOI();
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key-down, and returns false so the field still gets the
                // key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    CommonUtils.hideSoftInput(BaseLocationActivity.this, et_search);
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        // A new keyword search empties the list and resets selection and page, so
                        // initPOI asks for page 1 with the typed text.
                        mList.clear();
                        notifyAdapter();
                        selectPosition = 0;
                        isSearchMode = true;
                        page = 0;
                        initPOI();
                    } else {
                        ToastUtils.showShort("请输入搜索地址");
                    }

                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = editable.toString();
                // The clear icon is visible only while the box holds text.
                iv_clear.setVisibility(TextUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
            }
        });
    }

    // 搜索模式按关键字搜索，否则按POI类型在当前位置附近搜索
    private void initPOI() {
        // Keyword mode sends the typed text, kept from the first page on load-more, and no type
        // filter. Nearby mode sends no keyword and
        // the fixed type list. Page size 20 must stay equal to the count passed to
        // refreshComplete.
        if (page == 0) recyclerview.setNoMore(false);
        // Example: a first keyword search with "cafe" at page 0 sends "cafe" with no type filter.
        // The city is the last result's city while isLocationCitySearch is true, and null before
        // any result has arrived.
        query = new PoiSearch.Query(isSearchMode ? (page > 0 && query != null ? query.getQueryString() : et_search.getText().toString()) : "", isSearchMode ? "" : "120000|120100|141200|170100|060101|050101|110101|150500", isLocationCitySearch ? city : "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        // Pre-increment: page 0 requests page 1 and leaves the field at 1; the next load-more
        // requests page 2.
        query.setPageNum(++page);
        // Kept in a final local so the callback can tell whether it still belongs to the current
        // poiSearch.
        final PoiSearch search = new PoiSearch(this, query);
        poiSearch = search;
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Results of a search that has since been replaced are dropped.
                if (search == poiSearch) {
                    BaseLocationActivity.this.onPoiSearched(poiResult, i);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        if (!isSearchMode) {
            // Nearby mode limits results to a 20000 m circle around the current latitude and
            // longitude; keyword mode has no bound.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 20000));
        }
        // Asynchronous; the reply comes through the listener set above.
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onMyLocationChange(Location location) {

        // Each fix resets page and searches again, but mList is not cleared here. While the list
        // holds items, the marker and camera stay put and new results are appended.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        page = 0;
        initPOI();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Status 1000 is taken as success. A non-empty page is appended, and if the list was empty
        // its first item also sets the position, marker and camera at the current zoom.
        if (i == 1000) {
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null && poiItems.size() != 0) {
                city = poiItems.get(0).getCityName();
                if (mList != null && mList.size() == 0) {
                    longitude = poiItems.get(0).getLatLonPoint().getLongitude();
                    latitude = poiItems.get(0).getLatLonPoint().getLatitude();
                    aMap.clear();
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.base_location_red)));
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), zoom, 30, 0);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    aMap.moveCamera(update);
                }
                mList.addAll(poiItems);

            } else if (mList != null) {
                // An empty page marks the list as having no more data, which stops further
                // load-more calls.
                recyclerview.setNoMore(true);
            }
        } else {
            // The failed page is requested again by the next load-more.
            page--;
            ToastUtils.showShort("定位出错" + i);
        }
        // Runs on success, empty and failure alike, so the footer always leaves its loading state.
        notifyAdapter();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Ends the footer's loading state and refreshes the wrapper adapter that the list draws from.
     */
    public void notifyAdapter() {
        recyclerview.refreshComplete(20);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // On finger lift the camera centre becomes the chosen point and the zoom is saved. The
        // marker is replaced, search mode ends and the list is emptied, then a nearby search runs
        // from page 1 at the new centre.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            CommonUtils.hideSoftInput(BaseApplication.app, et_search);
            CameraPosition position = aMap.getCameraPosition();
            // With no camera position available, nothing changes.
            if (null != position) {
                zoom = position.zoom;
                latitude = position.target.latitude;
                longitude = position.target.longitude;
                aMap.clear();
                LatLng latLng = new LatLng(latitude, longitude);
                aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.base_location_red)));
                CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude, longitude), zoom, 30, 0);
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.moveCamera(update);
                //滑动地图后取消搜索模式，重新搜索附近
                isSearchMode = false;
                mList.clear();
                selectPosition = 0;
                notifyAdapter();
                page = 0;
                initPOI();
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            // Setting empty text fires the TextWatcher, which hides the clear icon again.
            et_search.setText("");
        }
    }
}
