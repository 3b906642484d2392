/*
 * onCreate publishes the application in the static app field and creates the main-thread handler.
 * When LogUtils.isDebug is set, it turns on ARouter logging. It then loads the route tables by
 * reflection and only after that calls ARouter.init. Next it puts a saved Authorization value into
 * OkGo's common headers and counts started activities through lifecycle callbacks. initUmeng is
 * not called here and is left to subclasses.
 */
package com.valronex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.commonsdk.UMConfigure;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.UserUtils;

import java.lang.reflect.Method;

/**
 * The application base: ARouter with the app's route tables, OkGo's saved Authorization header,
 * a main-thread handler, and a count of started activities.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    public static Context app;
    public Handler handler;
    private int activityCount;

    /**
     * The tables arouter-compiler builds (module "app") and those arouter-api ships. A Gradle build's
     * register plugin adds these calls to LogisticsCenter's loadRouterMap; here the application makes them.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        handler = new Handler(Looper.getMainLooper());
        // ARouter's log and debug switches take effect only when set before init.
        if (LogUtils.isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // Runs before ARouter.init, so the route tables are already registered when init starts.
        registerRoutes();
        ARouter.init(this);
        String authorization = UserUtils.getUserAuthorization();
        // With no saved token nothing is added, and requests go out without this header.
        if (!TextUtils.isEmpty(authorization)) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", authorization);
            OkGo.getInstance().addCommonHeaders(headers);
        }
        // Started minus stopped activities: opening A and then B counts 2, A stopping gives 1, and
        // leaving the app from B gives 0.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Loads the generated route, provider and interceptor tables into ARouter's warehouse. */
    private void registerRoutes() {
        try {
            // register is not public, so it is fetched by name and opened with setAccessible; if
            // the method is absent, the NoSuchMethodException ends in the IllegalStateException
            // below.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    // Loading each class first lets a table the build did not generate be skipped
                    // instead of failing.
                    Class.forName(table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                // register is static, hence the null receiver; it takes the table's class name.
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // Failing here stops startup rather than running with no routes.
            throw new IllegalStateException("ARouter route tables not registered", e);
        }
    }

    /** Started activities; 0 means the app is in the background. */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * Turns Umeng logging on only when LogUtils.isDebug is set; onCreate doesn't call this, so a
     * subclass must.
     */
    protected void initUmeng() {
        UMConfigure.setLogEnabled(LogUtils.isDebug);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
