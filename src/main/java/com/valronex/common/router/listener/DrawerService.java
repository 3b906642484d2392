/*
 * ARouter provider contract for opening a drawer on a given activity.
 */
package com.valronex.common.router.listener;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DrawerService extends IProvider {
    void openDrawer(Activity context);

}
