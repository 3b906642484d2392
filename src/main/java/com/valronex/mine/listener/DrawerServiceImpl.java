package com.valronex.mine.listener;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import com.valronex.common.router.listener.DrawerService;

import fennoro.valronex.com.fennoro.activity.MainActivity;

/**
 * Opens the drawer of the main screen the caller (the chat tab) sits in.
 */
@Route(path = RouterMap.ROUTER_SERVICE_DRAWER)
public class DrawerServiceImpl implements DrawerService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openDrawer(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openDrawer();
        }
    }


}
