/*
 * Keeps a process-wide register of activities and uses it to finish screens, exit the app and
 * route to profile or entry pages. addActivity pushes weak references onto one lazily created
 * stack, so a registered activity can still be garbage-collected, and each scan drops references
 * that have gone null. The top of the stack counts as the current activity, which startIntent
 * launches from. The navigation helpers choose an ARouter path from the local friend store, the
 * signed-in user's id, and the stored token and phone values.
 */
package com.valronex.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.db.FriendManager;
import com.valronex.common.router.RouterMap;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class AppManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * reference to a half-constructed instance.
     */
    private static volatile AppManager mInstance;
    /**
     * Stays null until the first addActivity call, and the last element is treated as the current
     * activity.
     */
    private Stack<WeakReference<Activity>> mActivityStack;

    /**
     * 单一实例
     * Double Check Lock
     */
    public static AppManager getInstance() {
        // The first unsynchronized check skips the lock once the instance exists, and the second
        // check inside the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    private AppManager() {

    }

    /**
     * 添加Activity
     *
     * @param cls
     */
    public void addActivity(Activity cls) {
        // Adding the same activity twice creates two entries, and the removal loops below drop
        // every entry that matches, not just the first.
        if (mActivityStack == null) {
            mActivityStack = new Stack<WeakReference<Activity>>();
        }
        mActivityStack.add(new WeakReference<Activity>(cls));
    }

    /**
     * 清除引用池可能出现的垃圾
     */
    private void checkWeakReference() {
        // Drops every entry whose referent has been collected, so that lastElement in
        // currentActivity lands on a live activity rather than a cleared reference.
        if (mActivityStack != null) {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                }
            }
        }


    }

    /**
     * 获取当前Activity
     */
    public Activity currentActivity() {
        // Purging first matters: without it, a collected top entry would make this return null
        // while live activities remain below it.
        checkWeakReference();
        Activity activity = null;
        if (mActivityStack != null && !mActivityStack.isEmpty()) {
            WeakReference<Activity> activityReference = mActivityStack.lastElement();
            activity = activityReference.get();
        }
        return activity;
    }

    /**
     * 结束除当前所有的Activity
     */
    public void finishOtherActivity() {
        if (mActivityStack != null) {
            // The current activity is captured before the loop, which also purges dead entries, so
            // afterwards only entries for that activity remain; if it is null, every live activity
            // is finished.
            Activity current = currentActivity();
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                if (temp != current) {
                    // Removal goes through the iterator, the only way to delete from the Stack
                    // mid-loop without a ConcurrentModificationException.
                    iterator.remove();
                    temp.finish();
                }
            }
        }
    }

    /**
     * 结束指定界面以外所有的Activity
     */
    public void finishOtherActivity(Activity activity) {
        if (mActivityStack != null && activity != null) {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                if (temp != activity) {
                    iterator.remove();
                    temp.finish();
                }
            }
        }
    }

    /**
     * 结束指定类以外所有的Activity
     */
    public void finishOtherActivity(Class<?> cls) {
        if (mActivityStack != null) {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                // Matching uses exact class equality, so with cls = A an instance of a subclass B
                // of A counts as other and is finished.
                if (!temp.getClass().equals(cls)) {
                    iterator.remove();
                    temp.finish();
                }
            }
        }
    }


    /**
     * 结束Activity
     *
     */
    public void finishActivity() {
        // Does nothing when currentActivity returns null, so calling it with an empty stack has no
        // effect.
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 结束Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes every entry for this activity and purges dead ones on the way.
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                if (temp == activity) {
                    iterator.remove();
                }
            }
            // finish runs after the loop whether or not a matching entry was found.
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        if (mActivityStack != null) {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                Activity temp = activityWeakReference.get();
                if (temp == null) {
                    iterator.remove();
                    continue;
                }
                // Uses an exact class match as in finishOtherActivity(Class), so all instances of
                // cls are finished and subclasses are not.
                if (temp.getClass().equals(cls)) {
                    iterator.remove();
                    temp.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (mActivityStack != null) {
            // A plain for-each works here because nothing is removed during the loop, and the
            // stack is emptied in one clear afterwards, dead references included.
            for (WeakReference<Activity> activity : mActivityStack) {
                Activity temp = activity.get();
                if (temp != null) {
                    temp.finish();
                }
            }
            mActivityStack.clear();
        }
    }

    /**
     * 退出APP
     */
    public void exitApp() {
        try {
            // Activities are finished before the process is killed, and any exception from either
            // step is caught and ignored, so this method never throws.
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {

        }
    }

    /**
     * 跳转intent
     */
    public void startIntent(Intent intent) {
        // Precondition: at least one live registered activity, because the intent is started from
        // currentActivity, which returns null otherwise.
        currentActivity().startActivity(intent);
    }

    /**
     * 跳转用户详细资料
     *
     * @param id 用户id
     */
    public void startQuickPersonalDetail(String id) {
        // Branch order decides the screen: a user found by FriendManager gets the quick detail
        // page with type 1 even if the id is the user's own, and only a non-friend equal to
        // UserUtils.getUserId() reaches the own-detail page. For example, id "42" that is absent
        // from the friend store and differs from the own id routes to CHAT_STRANGER with id "42".
        if (id == null) return;
        if (FriendManager.getInstance().queryUser(id) != null) {
            ARouter.getInstance()
                    .build(RouterMap.CHAT_QUICKPERSONAL_DETAIL)
                    .withString(Config.ID, id)
                    .withInt(Config.TYPE, 1)
                    .navigation();
        } else if (UserUtils.getUserId().equals(id)) {
            ARouter.getInstance()
                    .build(RouterMap.CHAT_OWN_DETAILED)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build(RouterMap.CHAT_STRANGER)
                    .withString(Config.ID, id)
                    .navigation();
        }
    }

    /**
     * 跳转用户详细资料
     *
     * @param id 用户id
     */
    public void startQuickPersonalDetailGroupId(String id, String groupId) {
        if (id == null) return;
        if (FriendManager.getInstance().queryUser(id) != null) {
            // Same decision as startQuickPersonalDetail, but the friend and stranger routes also
            // carry the groupId extra, while the own-detail route gets no extras.
            ARouter.getInstance()
                    .build(RouterMap.CHAT_QUICKPERSONAL_DETAIL)
                    .withString(Config.ID, id)
                    .withInt(Config.TYPE, 1)
                    .withString("groupId", groupId)
                    .navigation();
        } else if (UserUtils.getUserId().equals(id)) {
            ARouter.getInstance()
                    .build(RouterMap.CHAT_OWN_DETAILED)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build(RouterMap.CHAT_STRANGER)
                    .withString(Config.ID, id)
                    .withString("groupId", groupId)
                    .navigation();
        }
    }

    /**
     * 跳转朋友详细
     *
     * @param id 用户id
     */
    public void startPersonalDetailed(String id) {
        if (id == null) return;
        if (FriendManager.getInstance().queryUser(id) != null) {
            // Friends go to the full personal-detail page here, without the type extra that the
            // quick variants send.
            ARouter.getInstance().build(RouterMap.CHAT_PERSONAL_DETAILED).withString(Config.ID, id).navigation();
        } else if (UserUtils.getUserId().equals(id)) {
            ARouter.getInstance().build(RouterMap.CHAT_OWN_DETAILED).navigation();
        } else {
            ARouter.getInstance().build(RouterMap.CHAT_STRANGER).withString(Config.ID, id).navigation();
        }
    }

    /**
     * 判断是否跳转到首页还是登陆绑定
     */
    public void startMain() {
        // TextUtils.isEmpty treats null and empty alike. No token goes to login, a token without a
        // phone shows a toast with the user id and goes to binding, and only a token plus a phone
        // reaches the main screen.
        if (!TextUtils.isEmpty(UserUtils.getUserToken())) {
            if (!TextUtils.isEmpty(UserUtils.getUserTelPhone())) {
                ARouter.getInstance().build(RouterMap.APP_ACTIVITY_MAIN).navigation();
            } else {
                ToastUtils.showLong("快信ID为" + UserUtils.getUserId() + "需要绑定手机");
                ARouter.getInstance().build(RouterMap.MINE_ACTIVITY_BINDING).navigation();
            }
        } else {
            ARouter.getInstance().build(RouterMap.MINE_ACTIVITY_LOGIN).navigation();
        }
    }
}
