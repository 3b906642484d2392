/*
 * Tab entry for the FlycoTabLayout CustomTabEntity interface that supplies no title and 0 for both
 * icon resources.
 */
package com.valronex.comment.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class BillboardTabBean implements CustomTabEntity {
    @Override
    public String getTabTitle() {
        return null;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
