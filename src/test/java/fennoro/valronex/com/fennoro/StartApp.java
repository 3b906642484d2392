/*
 * Boots the app the way the launcher would, from the manifest's launcher intent, against the
 * seeded server, then dumps the visible view tree to standard output and saves a PNG of the
 * screen. With the system property start.session set, it first creates and logs in an account for
 * that phone. It then advances the clock two seconds so the welcome screen forwards to the next
 * activity, and shows that one instead. A missing launcher or a launcher class absent from the
 * build fails with an AssertionError that names the cause.
 */
package fennoro.valronex.com.fennoro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.MineAccounts;
import server.Seed;

/**
 * The README's start command (not part of the test run): Robolectric creates the application
 * named in the manifest and launches its launcher activity, as Android does; this prints what
 * the screen shows and saves a screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be running before the application or activity sends any request.
        Seed.server();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The package manager answers from the manifest, so this launches the same activity a
        // device would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> launcher;
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet (README: files left out)");
        }
        String phone = System.getProperty("start.session");
        if (phone != null) {
            // The session is saved before the activity is built, so the launch already sees a
            // logged-in user.
            logIn(app, phone);
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the activity posted during setup before anything is printed.
        ShadowLooper.idleMainLooper();
        if (phone != null) {
            // the returning launch: after its two seconds the welcome screen opens the one startMain picks
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            // Returns null if nothing was started, in which case the welcome screen itself is
            // printed.
            Intent next = shadowOf((Application) app).getNextStartedActivity();
            if (next != null) {
                name = next.getComponent().getClassName();
                // The next activity is built with the intent the welcome screen sent, so its
                // extras reach it.
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen of " + name + ":");
        print(root, "  ");
        // A view that was never laid out reports 0, and Bitmap.createBitmap rejects a zero width
        // or height, so each side is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and target must already exist or
        // the stream cannot be opened.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * -Dstart.session=PHONE: a returning user with that phone, logged in with a password as the login
     * screen does (the account is made on the server stand-in), who accepted the agreement before.
     */
    private static void logIn(Context app, String phone) throws Exception {
        // Every session made this way uses the same password, which the login request below
        // repeats.
        MineAccounts.add(Seed.server(), phone, "start123");
        // The login goes straight to the server with OkHttp rather than through OkGo, and string()
        // reads the whole response body.
        String body = new OkHttpClient().newCall(new Request.Builder().url(Urls.LOGIN).post(new FormBody.Builder()
                .add("userName", phone).add("password", "start123").build()).build()).execute().body().string();
        // The response is parsed twice: once into a generic object to pick out "data", then that
        // member into LoginBean.DataBean.
        LoginBean.DataBean data = new Gson().fromJson(new Gson().fromJson(body, JsonObject.class).get("data"),
                LoginBean.DataBean.class);
        UserUtils.saveLogin(app, data.getUserVO());
        // With the agreement saved, the welcome screen skips its agreement panel and forwards
        // after its delay.
        AppShareUtils.setGuideAgreement(true);
        // what BaseApplication does when the app starts with a saved session
        HttpHeaders headers = new HttpHeaders();
        // The header is read back from what saveLogin stored, so it carries the same token the app
        // would use.
        headers.put("Authorization", UserUtils.getUserAuthorization());
        OkGo.getInstance().addCommonHeaders(headers);
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                // Shows the resource name of the id where one exists; an id with no entry makes
                // the lookup throw, and the number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        // Only text views with non-empty text get their text quoted after the class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of the tree is indented two more spaces than its parent.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
