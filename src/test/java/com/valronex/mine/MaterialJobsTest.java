/*
 * Drives the material screens through Robolectric: browsing passed material, liking, sharing into
 * a post and reporting it, uploading images and text, the upload history with its review states,
 * and four simple mine screens. signIn builds a logged-in session by hand before each test instead
 * of going through a login screen. Test data is seeded as server rows through Seed and
 * MaterialSeed, and results are checked in the server's material, fabulous and circle tables. What
 * a screen shows is read two ways: its private data list through reflection, and a bound
 * RecyclerView row after a forced layout. Replies arrive asynchronously, so checks that depend on
 * them wait with Wait.until.
 */
package com.valronex.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.activity.dynamic.DynamicActivity;
import com.valronex.mine.activity.dynamic.DynamicHistoryUploadActivity;
import com.valronex.mine.activity.dynamic.DynamicImageActivity;
import com.valronex.mine.activity.dynamic.DynamicImageExamineActivity;
import com.valronex.mine.activity.dynamic.DynamicSourceUploadActivity;
import com.valronex.mine.activity.dynamic.DynamicSourceUploadTextActivity;
import com.valronex.mine.activity.dynamic.DynamicTextActivity;
import com.valronex.mine.activity.dynamic.DynamicTextExamineActivity;
import com.valronex.mine.activity.dynamic.DynamicVideoActivity;
import com.valronex.mine.activity.mine.CardbagActivity;
import com.valronex.mine.activity.mine.CollectionActivity;
import com.valronex.mine.activity.mine.CustomerServiceActivity;
import com.valronex.mine.activity.mine.WalletActivity;
import com.valronex.mine.bean.MaterialBean;
import com.valronex.mine.bean.PersonMeterialBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import chat.valronex.base.Wait;
import chat.valronex.base.activity.ComplaintActivity;
import fennoro.valronex.com.fennoro.Routes;
import server.ApiServer;
import server.MaterialSeed;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material library (browse, like, share, report), uploads, the upload history with its review, and the plain mine screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MaterialJobsTest {
    /**
     * The id of the user the session belongs to; the material tests seed their own rows under it
     * and look for it as createdBy.
     */
    private String me;

    @Before
    public void signIn() throws Exception {
        Routes.followApp(BaseApplication.app);
        Routes.forgetEarlierActivities();
        // The server's user row gets a token and the client sends the same value, so requests made
        // by the screens resolve to this user.
        me = Seed.user(null, "Me");
        // the session a login leaves: the user's token as the Authorization header, the id in the prefs
        MineAccounts.byId(Seed.server(), me).put("fennoroToken", "token-" + me);
        OkGo.getInstance().getCommonHeaders().put("Authorization", "token-" + me);
        AbSharedUtil.putString(BaseApplication.app, UserUtils.USER_ID, me);
    }

    private static <T extends Activity> T open(Class<T> screen, int type) {
        // Every screen opened through this helper gets an int extra named type; the tests pass 0
        // or 1.
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", type)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Activity screen, String field) throws Exception {
        // getDeclaredField searches only the activity's own class, so the field must be declared
        // on the concrete screen, not a superclass.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // This returns the list object the field holds now; later waits see changes only while the
        // screen keeps adding to that same object.
        return (List<T>) f.get(screen);
    }

    /** The bound row of item i (after the pull-to-refresh header). */
    private static View row(Activity screen, int i) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        // An exact 480 by 6000 measure and layout makes the RecyclerView bind enough rows for the
        // lookup; a row that was never laid out has no holder and this throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        // Adapter position is i + 1, so item 0 is at position 1, right after the header.
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ApiServer.Row material(String id) throws Exception {
        // Scans every material row; null means the row is gone, which the deletion checks rely on.
        for (ApiServer.Row r : Seed.rows("material")) if (id.equals(r.s("id"))) return r;
        return null;
    }

    @Test
    public void libraryListsPassedMaterialAndLikesSharesAndReportsIt() throws Exception {
        String ann = Seed.user(null, "Ann");
        // Only the rows seeded with status 1 should be listed; the image with status 0 must not
        // appear.
        String image = MaterialSeed.material(ann, 0, "[{\"source\":\"" + Urls.FILE_HEAD + "a.png\"}]", 1, "");
        String pending = MaterialSeed.material(ann, 0, "[{\"source\":\"" + Urls.FILE_HEAD + "b.png\"}]", 0, "");
        String video = MaterialSeed.material(ann, 1, "[{\"source\":\"" + Urls.FILE_HEAD + "v.mp4\",\"thumbnail\":\"" + Urls.FILE_HEAD + "v.jpg\"}]", 1, "");
        // The text row has a null creator and is the one the text screen is expected to show.
        MaterialSeed.material(null, 2, "官方美文", 1, "");
        DynamicImageActivity images = open(DynamicImageActivity.class, 0);
        List<MaterialBean.DataBeanX.DataBean> shown = list(images, "listData");
        Wait.until(() -> !shown.isEmpty());
        assertEquals(image, shown.get(0).getId());
        assertTrue(shown.stream().noneMatch(m -> m.getId().equals(pending)));
        assertEquals("Ann", text(row(images, 0), R.id.tv_name));

        row(images, 0).findViewById(R.id.tv_zan).performClick();
        Wait.until(() -> shown.get(0).getFabulousNum() == 1);
        // A like must add a fabulous row whose fabulousId is the material, with type 2 and this
        // user as creator.
        assertTrue(Seed.rows("fabulous").stream().anyMatch(f -> image.equals(f.s("fabulousId")) && f.i("type") == 2 && me.equals(f.s("createdBy"))));
        assertEquals("1", text(row(images, 0), R.id.tv_zan));

        row(images, 0).findViewById(R.id.tv_share).performClick();
        // Share starts DynamicActivity for a result with request code 100, type 2 and the material
        // id.
        ShadowActivity.IntentForResult share = shadowOf(images).getNextStartedActivityForResult();
        assertEquals(DynamicActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(100, share.requestCode);
        assertEquals(2, share.intent.getIntExtra("type", 0));
        assertEquals(image, share.intent.getStringExtra("id"));
        DynamicActivity post = Robolectric.buildActivity(DynamicActivity.class, share.intent).setup().get();
        ((CheckBox) post.findViewById(R.id.cb_convention)).setChecked(true);
        post.findViewById(R.id.tv_right).performClick();
        // Posting finishes the screen with RESULT_OK and creates a circle row carrying the
        // material's file URL.
        Wait.until(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertTrue(Seed.rows("circle").stream().anyMatch(c -> me.equals(c.s("createdBy")) && c.s("fileUrl").contains(Urls.FILE_HEAD + "a.png")));
        // Robolectric does not deliver results on its own, so the post's result is handed back to
        // the list by hand before the share count is checked.
        shadowOf(images).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("1", text(row(images, 0), R.id.tv_share));

        row(images, 0).findViewById(R.id.tv_complaint).performClick();
        // The report menu is a popup window, so it is reached through the application's latest
        // popup rather than the activity's views.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_bg);
        assertEquals("举报", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        Intent report = shadowOf(images).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(image, report.getStringExtra("id"));
        // The report screen receives the material id and type 1.
        assertEquals(1, report.getIntExtra("type", 0));

        DynamicVideoActivity videos = open(DynamicVideoActivity.class, 1);
        // The video screen keeps its items in a field named dataList, not listData.
        List<MaterialBean.DataBeanX.DataBean> videosShown = list(videos, "dataList");
        Wait.until(() -> !videosShown.isEmpty());
        assertEquals(video, videosShown.get(0).getId());
        // The text screen is opened without a type extra.
        DynamicTextActivity texts = Robolectric.buildActivity(DynamicTextActivity.class).setup().get();
        List<?> textsShown = list(texts, "listData");
        Wait.until(() -> !textsShown.isEmpty());
        assertEquals("官方美文", text(row(texts, 0), R.id.tv_content));
    }

    @Test
    public void uploadsLandOnTheServerUnderReview() throws Exception {
        DynamicSourceUploadActivity upload = open(DynamicSourceUploadActivity.class, 0);
        upload.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        File picked = new File(upload.getCacheDir(), "material.png");
        // The picked image is a real file with known bytes, so the upload can be checked byte for
        // byte on the server.
        Files.write(picked.toPath(), "material-image".getBytes("UTF-8"));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        upload.findViewById(R.id.tv_upload).performClick();
        // Without the agreement checked, upload must stop at a toast and leave no material row for
        // this user.
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(Seed.rows("material").stream().noneMatch(m -> me.equals(m.s("createdBy"))));
        ((CheckBox) upload.findViewById(R.id.cb_agree)).setChecked(true);
        upload.findViewById(R.id.tv_upload).performClick();
        Wait.until(upload::isFinishing);
        ApiServer.Row image = Seed.rows("material").stream().filter(m -> me.equals(m.s("createdBy"))).findFirst().get();
        assertEquals(0, image.i("type"));
        assertEquals(0, image.i("status"));
        // The regex pulls the first source URL out of the JSON; stripping Urls.FILE_HEAD leaves
        // the stored file name whose bytes are compared.
        String url = image.s("source").replaceAll(".*\"source\":\"([^\"]+)\".*", "$1");
        assertEquals("material-image", new String(Seed.file(url.substring(Urls.FILE_HEAD.length())), "UTF-8"));

        DynamicSourceUploadTextActivity text = Robolectric.buildActivity(DynamicSourceUploadTextActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.et_input)).setText("一段美文");
        ((CheckBox) text.findViewById(R.id.cb_agree)).setChecked(true);
        text.findViewById(R.id.tv_upload).performClick();
        Wait.until(text::isFinishing);
        // A text upload must land as type 2 with the typed text as its source and status 0.
        assertTrue(Seed.rows("material").stream().anyMatch(m -> me.equals(m.s("createdBy")) && m.i("type") == 2
                && "一段美文".equals(m.s("source")) && m.i("status") == 0));
    }

    @Test
    public void historyShowsTheReviewStatesAndTheRejectionRemark() throws Exception {
        String source = "[{\"source\":\"" + Urls.FILE_HEAD + "h.png\"}]";
        // Three of this user's images are seeded in order: status 1 with two likes, status 0, and
        // status 2 with a remark.
        String passed = MaterialSeed.material(me, 0, source, 1, "");
        MaterialSeed.like(passed, Seed.user(null, "Ann"));
        MaterialSeed.like(passed, Seed.user(null, "Bo"));
        MaterialSeed.material(me, 0, source, 0, "");
        String rejected = MaterialSeed.material(me, 0, source, 2, "图片不清晰");
        DynamicHistoryUploadActivity history = open(DynamicHistoryUploadActivity.class, 0);
        List<?> shown = list(history, "listData");
        Wait.until(() -> shown.size() == 3);
        // The list shows the newest first, so row 0 is the status 2 item, row 1 the status 0 item,
        // and row 2 the passed one, whose label shows its like count of 2.
        assertEquals("审核不通过", text(row(history, 0), R.id.tv_name));
        assertEquals("正在审核", text(row(history, 1), R.id.tv_name));
        assertEquals("2", text(row(history, 2), R.id.tv_name));

        row(history, 0).findViewById(R.id.iv_source).performClick();
        Intent examine = shadowOf(history).getNextStartedActivity();
        assertEquals(DynamicImageExamineActivity.class.getName(), examine.getComponent().getClassName());
        DynamicImageExamineActivity screen = Robolectric.buildActivity(DynamicImageExamineActivity.class, examine).setup().get();
        // The examine screen shows the rejection remark passed through the intent.
        assertEquals("图片不清晰", ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        ((MyToolTitle) screen.findViewById(R.id.toolbar)).tvRight.performClick();
        Wait.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, material(rejected));
    }

    @Test
    public void textHistoryLoadsMoreByAppendingAndDeletesAfterConfirming() throws Exception {
        // Twenty-one text rows are seeded and only the last (i == 20) has status 0, so the newest
        // is the one under review.
        for (int i = 0; i < 21; i++) MaterialSeed.material(me, 2, "美文" + i, i == 20 ? 0 : 1, "");
        DynamicTextExamineActivity history = Robolectric.buildActivity(DynamicTextExamineActivity.class).setup().get();
        List<PersonMeterialBean.DataBeanX.DataBean> shown = list(history, "listData");
        // The first page holds 20 items, so one row is left for the next page.
        Wait.until(() -> shown.size() == 20);
        // Laying out rows first gives the scroll listener a list to check when the idle state is
        // signalled below.
        row(history, 0);
        ((RecyclerView) history.findViewById(R.id.recyclerview)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Loading more must append to the same list: newest first, so index 0 is text 20 and index
        // 20 is text 0.
        Wait.until(() -> shown.size() == 21);
        assertEquals("美文20", shown.get(0).getSource());
        assertEquals("美文0", shown.get(20).getSource());

        assertEquals("正在审核", text(row(history, 0), R.id.tv_zan));
        String newest = shown.get(0).getId();
        // On this screen tv_share deletes, and it only opens a confirm dialog; the row is still on
        // the server until tv_right is clicked.
        row(history, 0).findViewById(R.id.tv_share).performClick();
        assertTrue(material(newest) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // A confirmed delete removes the item locally, back to 20, and its server row.
        Wait.until(() -> shown.size() == 20);
        assertEquals(null, material(newest));
    }

    @Test
    public void walletCollectionCardBagAndCustomerServiceShowTheirPages() {
        String[] titles = {"钱包", "我的收藏", "卡包", "客服"};
        Class<?>[] screens = {WalletActivity.class, CollectionActivity.class, CardbagActivity.class, CustomerServiceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked") Activity a = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            // The page is the first child of android.R.id.content, the root of the inflated
            // layout, and its first child is expected to be the MyToolTitle toolbar.
            ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The titles array is matched to the screens array by index, so both must keep the
            // same order.
            assertEquals(titles[i], ((MyToolTitle) page.getChildAt(0)).tvTitle.getText().toString());
        }
    }
}
