/*
 * Lets the user pick a location to hand back to the caller: a one-shot AMap location fix adds the
 * current city to the list, then paged POI searches fill it, first nearby around the fix and later
 * by a keyword typed into the search field within that city. mList is shared by the adapter, the
 * location callback, the Enter-key listener and onPoiSearched, and selectPosition marks which row
 * shows the check icon. The loading dialog opens in the location callback and is closed by
 * onPoiSearched or by a failed fix. Tapping a row puts that PoiItem in the result intent under
 * "data" and finishes.
 */
package com.valronex.mine.activity.dynamic;

import android.content.Context;
import android.content.Intent;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.mine.R;
import com.valronex.mine.widgets.DivItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives POI results through OnPoiSearchListener and clicks on the clear icon through
 * OnClickListener.
 */
public class DynamicLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {

    private LRecyclerView recyclerview;
    private PoiItem intentPoiItem;
    private EditText et_search;
    private View iv_clear;
    /**
     * Index in mList whose row shows iv_select; convert compares it with the position it is given,
     * so it has to be moved whenever rows are inserted ahead of the chosen one.
     */
    private int selectPosition;
    private double longitude;
    private LoadingDialog dialog;
    public AMapLocationClient mLocationClient = null;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private BaseRecycleAdapter<PoiItem> adapter;
    private LinearLayoutManager layoutManager;
    private List<PoiItem> mList = new ArrayList<>();
    /**
     * Last POI page requested; initPOI pre-increments it, so setting it to 0 makes the next query
     * ask for page 1.
     */
    private int page;
    private double latitude;
    private String city;
    /**
     * False for the nearby search (empty keyword, bounded circle), true for the keyword search
     * started by Enter; initPOI reads it for every page, so load-more continues whichever mode is
     * current.
     */
    private boolean isSearchMode;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // On success the loading dialog stays up until onPoiSearched answers the POI search
            // started below.
            showLoading();
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    // With no passed-in item or no coordinates on it, the list becomes [passed item
                    // if any, current city]. selectPosition stays 0, so the first entry keeps the check.
                    if (intentPoiItem == null || intentPoiItem.getLatLonPoint() == null) {
                        PoiItem poi = new PoiItem(null, new LatLonPoint(location.getLatitude(), location.getLongitude()), location.getCity(), null);
                        mList.add(mList.isEmpty() ? 0 : 1, poi);
                    } else {
                        // Here the passed item has coordinates. If its title equals the located
                        // city, only the placeholder goes in front, giving [placeholder, passed]
                        // with the check on 1; otherwise the list becomes [placeholder, city,
                        // passed] with the check on 2.
                        if (intentPoiItem.getTitle().equals(location.getCity())) {
                            mList.add(0, new PoiItem(null, null, "不显示位置", null));
                            selectPosition = 1;
                        } else {
                            selectPosition = 2;
                            mList.add(0, new PoiItem(null, null, "不显示位置", null));
                            PoiItem poi = new PoiItem(null, new LatLonPoint(location.getLatitude(), location.getLongitude()), location.getCity(), null);
                            mList.add(1, poi);
                        }
                    }

                    city = location.getCity();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Resetting page and mode before initPOI makes the first query page 1 of the
                    // nearby search around the coordinates just stored.
                    page = 0;
                    isSearchMode = false;
                    initPOI();
                } else {
                    // The failure branches close the dialog here because no POI search follows to
                    // close it.
                    dissLoading();
                    ToastUtils.showShort(DynamicLocationActivity.this, "定位失败" + location.getErrorCode());
                }
            } else {
                dissLoading();
                ToastUtils.showShort(DynamicLocationActivity.this, "null");
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_location);
        recyclerview = findViewById(R.id.recyclerview);
        et_search = findViewById(R.id.et_search);
        iv_clear = findViewById(R.id.iv_clear);
    }


    @Override
    protected void initData() {
        super.initData();
        // The caller's earlier choice, if any, becomes row 0 before the adapter is built; the
        // location callback then inserts rows around it.
        intentPoiItem = getIntent().getParcelableExtra("data");
        if (intentPoiItem != null) {
            mList.add(intentPoiItem);
        }
        // The adapter is created before location starts so mLRecyclerViewAdapter is set by the
        // time onPoiSearched notifies it.
        initAdapter();
        initLocation();
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DivItemDecoration(2, true));
        // Pull-to-refresh is off; paging is driven only by the load-more listener.
        recyclerview.setPullRefreshEnabled(false);
        adapter = new BaseRecycleAdapter<PoiItem>(this, R.layout.mine_item_dynamic_location, mList) {
            @Override
            public void convert(BaseRecycleHolder holder, PoiItem item, int position) {
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_address = holder.getView(R.id.tv_address);
                ImageView iv_select = holder.getView(R.id.iv_select);

                tv_title.setText(item.getTitle() + "");
                // Rows built in this class (the placeholder and the city) have no province and get
                // an empty address line; search results show province, city name, ad name and
                // snippet joined with no separator.
                if (item.getProvinceName() != null) {
                    tv_address.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                } else {
                    tv_address.setText("");
                }

                iv_select.setVisibility(position == selectPosition ? View.VISIBLE : View.GONE);
            }
        };

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    private void initPOI() {
        // Example: in search mode with text "park" the query is ("park", "", city); in nearby mode
        // the keyword is empty and the bound below limits results to a circle of radius 1000
        // (meters in the AMap API) around the stored fix.
        query = new PoiSearch.Query(isSearchMode ? et_search.getText().toString() + "" : "", "", city);
        query.setPageSize(20);
        // Pre-increment: after a reset to 0 this requests page 1, and the next load-more requests
        // page 2.
        query.setPageNum(++page);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (!isSearchMode) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        }
        // The result arrives later in onPoiSearched, which appends it to mList.
        poiSearch.searchPOIAsyn();
    }

    /**
     * Applies an option with the sign-in purpose and restarts the client, then replaces it with
     * mLocationOption (high accuracy, one result, latest precise fix) and starts again; each fix
     * is delivered to mLocationListener.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位场景为签到
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
            //设置场景模式后调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the keyboard and clears focus from the search field when
        // isShouldHideInput returns true, then dispatches normally; other actions go to the window
        // first and fall back to onTouchEvent if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_search.clearFocus();
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_clear.setOnClickListener(this);
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page in the current mode, since page and isSearchMode are left
                // as they are.
                initPOI();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly, so any row, the placeholder included, can
                // be returned as the choice.
                if (mList != null && mList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", mList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // The clear icon is shown only while the field has text.
                iv_clear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    CommonUtils.hideSoftInput(BaseApplication.app, et_search);
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        // A new search keeps only the first two entries (placeholder or passed
                        // item, and the city) and drops earlier results. The check goes back to
                        // index 0. With fewer than two entries nothing is searched.
                        if (mList.size() >= 2) {
                            PoiItem poiItem = mList.get(0);
                            PoiItem poiItem1 = mList.get(1);
                            mList.clear();
                            mList.add(poiItem);
                            mList.add(poiItem1);
                            selectPosition = 0;
                            isSearchMode = true;
                            page = 0;
                            initPOI();
                        }
                    } else {
                        ToastUtils.showShort(BaseApplication.app, "请输入搜索地址");
                    }
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            et_search.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        dissLoading();
        // Only code 1000 is treated as success; any other code shows a toast containing the code
        // and leaves the list unchanged.
        if (i == 1000) {
            ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois == null || pois.size() == 0) {
                // An empty page tells the list there is nothing more, which stops further
                // load-more calls.
                recyclerview.setNoMore(true);
                return;
            }
            // Removes the first result whose title matches the passed item, which is already in
            // the list; the loop breaks right after the removal, so the shifted indices are never
            // read.
            for (int j = 0; j < pois.size(); j++) {
                if (intentPoiItem != null && pois.get(j).getTitle().equals(intentPoiItem.getTitle())) {
                    pois.remove(pois.get(j));
                    break;
                }
            }
            mList.addAll(pois);

            // Ends the load-more state, passing the page size of 20.
            recyclerview.refreshComplete(query.getPageSize());

            mLRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(this, "定位出错" + i);
        }
    }

    /**
     * Builds the dialog once on the activity AppManager reports as current and reuses it
     * afterwards.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .tip("加载中，请稍候").build();
        }
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
