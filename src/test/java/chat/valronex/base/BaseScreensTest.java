/*
 * Starts the base module's activities in Robolectric with the intents their callers use. It then
 * drives them through clicks, a touch event and activity results, and checks the screens they
 * start, the toasts, the dialogs, and what reached the seeded server or the disk. The file helper
 * writes a small text file into the cache directory. The find helper searches a view tree depth
 * first for a TextView with exactly the given text. Seed.server runs before each test.
 */
package chat.valronex.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.activity.ComplaintSuccessActivity;
import chat.valronex.base.activity.ComplaintUploadActivity;
import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.activity.WebViewActivity;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.widget.MyWebview;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.UserUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import server.ApiServer;
import server.Seed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base module's own screens, started as their callers start them: a complaint, a video saved to
 * the phone, a web page with its menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseScreensTest {

    @Before
    public void server() throws Exception {
        Seed.server();
    }

    private static File file(String name, String text) throws Exception {
        File f = new File(BaseApplication.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    private static View find(View root, String text) {
        // The search visits each view before its children, in child order. It returns the first
        // match and returns null when no TextView in the tree carries exactly this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void complaintIsFiledWithItsImageThroughTheFileStore() throws Exception {
        String me = Seed.user("13900000021", "投诉人");
        AbSharedUtil.putString(BaseApplication.app, UserUtils.USER_ID, me);
        // Granted in advance, so the image pick later in the test runs with storage and camera
        // access already given.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent start = new Intent(BaseApplication.app, ComplaintActivity.class).putExtra("id", "777").putExtra("type", 2);
        ComplaintActivity choose = Robolectric.buildActivity(ComplaintActivity.class, start).setup().get();

        // Picking the third reason opens the upload form and closes the reason screen. The server
        // later stores this choice as complaintType 3.
        choose.findViewById(R.id.item_3).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ComplaintUploadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(choose.isFinishing());
        ComplaintUploadActivity form = Robolectric.buildActivity(ComplaintUploadActivity.class, next).setup().get();

        form.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("请输入投诉说明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        GridView grid = form.findViewById(R.id.gridview);
        // The first tile is built straight from the grid's adapter, outside any layout pass, to
        // reach its select button.
        View tile = grid.getAdapter().getView(0, null, grid);
        tile.findViewById(R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
        // The pick uses request code 1. Its result is fed back as a file URI, after which the
        // counter reads one picture of nine.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        File picked = file("proof.png", "proof-image");
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("1/9张", ((TextView) form.findViewById(R.id.tv_img_num)).getText().toString());
        ((EditText) form.findViewById(R.id.et_input)).setText("冒充客服");
        // Earlier started intents are cleared, so the wait below ends only on what the second
        // submission starts.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.tv_comfirm).performClick();
        Wait.until(() -> shadowOf(form).peekNextStartedActivity() != null);

        assertEquals(ComplaintSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The stored complaint is found by the id extra 777. It must carry the type extra 2 and
        // the user id that was put into preferences.
        ApiServer.Row row = null;
        for (ApiServer.Row r : Seed.rows("complaint")) if ("777".equals(r.s("complaintId"))) row = r;
        assertNotNull(row);
        assertEquals(me, row.s("userId"));
        assertEquals(2, row.i("type"));
        assertEquals("3", row.s("complaintType"));
        assertEquals("冒充客服", row.s("content"));
        // complaintImgUrl holds a JSON array of objects. The part of each source after its last
        // slash is the key of the stored file, and those bytes must equal the picked file's
        // contents.
        JSONArray images = new JSONArray(row.s("complaintImgUrl"));
        assertEquals(1, images.length());
        String source = images.getJSONObject(0).getString("source");
        assertArrayEquals("proof-image".getBytes(StandardCharsets.UTF_8), Seed.file(source.substring(source.lastIndexOf('/') + 1)));
    }

    @Test
    public void videoPlaysAndALongPressSavesItToDownloads() throws Exception {
        // The contents are not real video; the test only needs the bytes to be copied unchanged.
        File clip = file("clip.mp4", "not-really-a-video");
        Intent start = new Intent(BaseApplication.app, VideoActivity.class)
                .putExtra("data", new VideoBean(Uri.fromFile(clip).toString(), null, "片段"));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, start).setup().get();
        View player = activity.findViewById(R.id.video_player);
        assertNotNull(find(player, "片段"));

        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, and then the main looper runs one second ahead. The sheet
        // that appears is picked up as the latest dialog.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "保存到手机").performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only files whose names start with clip are listed. Exactly one must exist, with the
        // source file's name and contents.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.startsWith("clip"));
        assertEquals(1, saved.length);
        assertEquals("clip.mp4", saved[0].getName());
        assertEquals("not-really-a-video", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void videoWithoutABeanSaysSoAndCloses() {
        // Without the data extra, the activity shows a toast saying the video does not exist and
        // finishes during setup.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, new Intent(BaseApplication.app, VideoActivity.class)).setup().get();
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsAndItsMenuOpensTheBrowserOrAsksForTheOverlay() throws Exception {
        String url = Seed.server().baseUrl() + "page.html";
        Intent start = new Intent(BaseApplication.app, WebViewActivity.class).putExtra("url", url).putExtra("title", "活动");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        MyWebview web = activity.findViewById(R.id.webView);
        // The url extra is loaded unchanged. The title extra is checked once the page's started
        // and finished events have been sent by hand.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page's own events, as the web engine reports them
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("活动", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.tv_right).performClick();
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The menu has three items. Item 2 opens the page in an outside browser through a view
        // intent. Item 0, tried below, ends in a toast asking for the overlay permission and a
        // start of the system overlay settings.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Intent browser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        activity.findViewById(R.id.tv_right).performClick();
        menu = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals("请打开悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void webPageWithoutTheMenuFlagHasNoMenu() {
        // Setting boolean_intent to false turns the menu off for a page given as inline HTML. The
        // right view then has no end-side icon, and tapping it opens no dialog.
        Intent start = new Intent(BaseApplication.app, WebViewActivity.class).putExtra("data", "<p>hi</p>").putExtra("boolean_intent", false);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        TextView more = activity.findViewById(R.id.tv_right);
        assertNull(more.getCompoundDrawables()[2]);
        more.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
