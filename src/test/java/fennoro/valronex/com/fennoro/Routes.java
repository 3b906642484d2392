package fennoro.valronex.com.fennoro;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * ARouter keeps the context of the first application it was initialised with; on a device that is the
 * only one, under Robolectric each test has its own: navigation follows the current one.
 */
public final class Routes {

    public static void followApp(Context app) throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }
}
