package fennoro.valronex.com.fennoro;

import android.content.Context;

import com.valronex.common.utils.AppManager;

import java.lang.reflect.Field;
import java.util.List;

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

    /** Drops the activities of earlier tests from AppManager's stack, which a device would have destroyed long before. */
    public static void forgetEarlierActivities() throws ReflectiveOperationException {
        Field stack = AppManager.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        List<?> screens = (List<?>) stack.get(AppManager.getInstance());
        if (screens != null) {
            screens.clear();
        }
    }
}
