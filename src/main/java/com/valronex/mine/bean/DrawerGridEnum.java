/*
 * Lists the drawer grid entries, each pairing a display name with a mipmap icon id.
 */
package com.valronex.mine.bean;

import com.valronex.mine.R;

public enum DrawerGridEnum {
    /**
     * DRAWER_GRID and DRAWER_LIST share one name and differ only in icon, so the name alone cannot
     * tell them apart.
     */
    DRAWER_GRID("更换模式", R.mipmap.mine_drawer_grid),
    DRAWER_LIST("更换模式", R.mipmap.mine_drawer_list),
    DRAWER_IMAGE("我的相册", R.mipmap.mine_drawer_image),
    DRAWER_FILE("我的文件", R.mipmap.mine_drawer_file),
    DRAWER_HOME("个人主页", R.mipmap.mine_drawer_home),
    DRAWER_COLLECTION("我的收藏", R.mipmap.mine_drawer_collection),
    DRAWER_WALLET("我的钱包", R.mipmap.mine_drawer_wallet),
    DRAWER_FEEDBACK("改善意见", R.mipmap.mine_drawer_feedback),
    DRAWER_DYNAMIC("我的动态", R.mipmap.mine_drawer_dynamic),
    DRAWER_SET("系统设置", R.mipmap.mine_drawer_set);

    private String name;
    private int res;


    DrawerGridEnum(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are shared process-wide, so setName and setRes change the entry for every
     * caller until it is set again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
