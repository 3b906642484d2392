/*
 * Robolectric tests run the god-comment screens (feed, post details, likes, comments and
 * publishing) against an ApiServer seeded through MineAccounts and GodSeed. setUp creates two
 * accounts from a time-based phone number and gives the second one a post with a single comment.
 * It then logs in the first through BaseLoginModel, so OkGo sends that user's token on every later
 * request. Each test builds a screen and calls await, which pumps the main looper until shows
 * finds the expected text in the laid-out view tree, or until GodSeed reports the expected server
 * state.
 */
package com.valronex.comment;

import static org.robolectric.Shadows.shadowOf;
import android.support.v7.widget.RecyclerView;
import android.Manifest;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONArray;
import java.io.FileOutputStream;
import java.io.File;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.net.Uri;
import android.content.ClipData;
import com.valronex.comment.fragment.PublishImageFragment;
import com.valronex.comment.activity.PublishActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.valronex.comment.activity.GoddetailsActivity;
import com.valronex.comment.activity.HomeActivity;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.mvp.modle.BaseLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import fennoro.valronex.com.fennoro.Routes;
import server.ApiServer;
import server.GodSeed;
import server.MineAccounts;
import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The god-comment jobs, each from its screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GodJobsTest {
    private ApiServer server;
    /**
     * me is the logged-in account's id, post is the seeded post's id, and phone is the number that
     * makes each test's post and comment texts unique.
     */
    private String me, post, phone;

    @Before
    public void setUp() throws Exception {
        server = Seed.server();
        Routes.followApp(BaseApplication.app);
        Routes.forgetEarlierActivities();
        // Phone numbers are built from the clock, so repeated runs get fresh accounts and texts.
        // This local variable shadows the field until it is assigned below.
        String phone = "139" + (System.nanoTime() % 100000000L);
        me = MineAccounts.add(server, phone, "pw123456");
        GodSeed.godName(me, "me god");
        // The author's number is the same string with "139" replaced by "138"; for example,
        // "13912345678" becomes "13812345678".
        String author = MineAccounts.add(server, phone.replace("139", "138"), "pw123456");
        GodSeed.godName(author, "author god");
        post = GodSeed.post(author, "post " + phone);
        GodSeed.comment(post, author, "comment " + phone);
        this.phone = phone;
        session(phone, "pw123456");
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which is
        // about five seconds plus the work done. A final idle and check follow, so a condition met
        // in the last round still passes.
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    private static void session(String account, String password) throws Exception {
        LoginBean.DataBean.UserVOBean[] got = new LoginBean.DataBean.UserVOBean[1];
        // The login result arrives through the listener on a later main-looper turn, so it is
        // captured in an array and awaited.
        new BaseLoginModel().login(account, password, new IRequestListener<LoginBean.DataBean.UserVOBean>() {
            @Override
            public void loadSuccess(LoginBean.DataBean.UserVOBean user) {
                got[0] = user;
            }
        });
        await(() -> got[0] != null);
        // Putting the token in OkGo's common headers sends it with every later request, whichever
        // screen makes it.
        OkGo.getInstance().getCommonHeaders().put("Authorization", got[0].getFennoroToken());
        UserUtils.saveLogin(BaseApplication.app, got[0]);
    }

    /** Whether a shown TextView under v reads text. */
    private static boolean shows(View v, String text) {
        // Matches any TextView whose text contains the given text, at any depth. An empty text
        // matches the first TextView found.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static boolean shows(Activity a, String text) {
        // Measures and lays out the whole window at 1080×1920 before searching. Without this,
        // lists would have no bound rows to find text in.
        a.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        a.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        return shows(a.getWindow().getDecorView(), text);
    }

    private GoddetailsActivity details() {
        return Robolectric.buildActivity(GoddetailsActivity.class, new Intent().putExtra("id", post)).setup().get();
    }

    @Test
    public void feedShowsTheRecommendedPosts() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String text = "post " + phone;
        await(() -> shows(a, text));
    }

    @Test
    public void detailsShowThePostAndItsComments() throws Exception {
        GoddetailsActivity a = details();
        String comment = "comment " + phone;
        // the post and its comments come back from two requests, in either order
        await(() -> shows(a, comment) && shows(a, "post " + phone));
    }

    @Test
    public void aDeletedPostClosesItsDetails() throws Exception {
        GodSeed.delete(post);
        GoddetailsActivity a = details();
        // Opening a deleted post finishes the details screen and shows the deleted-post toast.
        await(a::isFinishing);
        assertEquals("该条动态已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAPostSendsItAfterASecond() throws Exception {
        GoddetailsActivity a = details();
        await(() -> shows(a, "post " + phone));
        a.findViewById(R.id.view_fabulous).performClick();
        // The like count changes to 1 at once, before anything is sent to the server.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_fabulous)).getText().toString());
        // Moves the main looper one second ahead, so the delayed like request runs. Only then does
        // GodSeed.vote for this post and user reach the awaited 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> GodSeed.vote(post, me) == 0);
    }

    @Test
    public void aCommentIsSentFromTheDialogAndAnEmptyOneIsRefused() throws Exception {
        GoddetailsActivity a = details();
        await(() -> shows(a, "post " + phone));
        a.findViewById(R.id.view_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView send = dialog.findViewById(R.id.tv_send);
        // Sending an empty input is refused with a toast asking for content.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the send button takes one tap in each half second
        // a comment longer than the row still leaves 发送 its room, and its first 100 characters go
        String comment = "my comment " + phone + " " + String.join("", Collections.nCopies(400, "好"));
        ((EditText) dialog.findViewById(R.id.et_input)).setText(comment);
        ShadowLooper.idleMainLooper();
        // The send button must stay wide enough for its padding plus the measured width of "发送",
        // even with a 400-character comment in the input.
        assertTrue(send.getWidth() >= send.getPaddingLeft() + send.getPaddingRight() + send.getPaint().measureText("发送"));
        send.performClick();
        // The comment is well over 100 characters, and only its first 100 are expected to be
        // posted and shown.
        String sent = comment.substring(0, 100);
        await(() -> shows(a, sent));
        // The server's godEval table must also hold a row with exactly those 100 characters,
        // written by the logged-in user.
        assertTrue(Seed.rows("godEval").stream().anyMatch(e -> e.s("content").equals(sent) && e.s("userId").equals(me)));
    }

    private PublishActivity publish(String text, File... pictures) {
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class).setup().get();
        PublishImageFragment page = (PublishImageFragment) a.getSupportFragmentManager().getFragments().get(0);
        if (pictures.length > 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            // Called only to lay out the screen, so the picture list has its first view holder;
            // the result is ignored.
            shows(a, "");
            RecyclerView list = page.getView().findViewById(R.id.recycler);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
            // The first file starts the ClipData and the others are added as items. The fragment
            // then receives all of them as one multi-select pick through its onActivityResult with
            // request code 1.
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
            for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
            Intent picked = new Intent();
            picked.setClipData(clip);
            page.onActivityResult(1, Activity.RESULT_OK, picked);
        }
        ((EditText) page.getView().findViewById(R.id.et_input)).setText(text);
        ((CheckBox) page.getView().findViewById(R.id.cb_convention)).setChecked(true);
        a.findViewById(R.id.tv_publish).performClick();
        return a;
    }

    @Test
    public void publishTextWithTwoPicturesOrTextAlone() throws Exception {
        File[] pictures = new File[2];
        for (int i = 0; i < 2; i++) {
            pictures[i] = new File(BaseApplication.app.getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(pictures[i])) {
                // Each picture is a 4×4 PNG written to the app's cache directory, so the picker
                // result points at real files.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        publish("two pictures", pictures);
        await(() -> GodSeed.posts(me).size() == 1);
        // The post's fileUrl holds a JSON array with one entry per picture, two here.
        assertEquals(2, new JSONArray(GodSeed.posts(me).get(0).s("fileUrl")).length());

        publish("text alone");
        await(() -> GodSeed.posts(me).size() == 2);
        // The text-only post is the second row for this user, and its text is stored in the
        // "context" column.
        assertEquals("text alone", GodSeed.posts(me).get(1).s("context"));
    }
}
