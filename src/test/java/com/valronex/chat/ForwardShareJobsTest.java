/*
 * Drives the forward and share screens end to end under Robolectric, checking what each one
 * delivers to Ann's inbox on the seeded server. Before each test, logIn seeds fresh accounts, a
 * group holding both users, and a logged-in session. Pages are opened either by routing or by
 * building them from an Intent, then driven through tapRow and tapSend. The received helper polls
 * Ann's inbox and returns the delivered rows, whose objectName, content and target fields the
 * assertions inspect. Later tests cover the card picker's result Intent, QR scanning and
 * generation, and the location page's navigation popup.
 */
package com.valronex.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import chat.valronex.base.Wait;
import chat.valronex.base.activity.WebViewActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ForwardActivity;
import com.valronex.chat.activity.GroupAddConfirmActivity;
import com.valronex.chat.activity.MyQrcodeActivity;
import com.valronex.chat.activity.NavigationLocationActivity;
import com.valronex.chat.activity.QrcodeActivity;
import com.valronex.chat.activity.QuickPersonalDetailActivity;
import com.valronex.chat.activity.SelectForwardActivity;
import com.valronex.chat.activity.SelectGodActivity;
import com.valronex.chat.activity.SelectSendCardActivity;
import com.valronex.chat.activity.SelectShareImageOrVideoActivity;
import com.valronex.chat.activity.SelectShareTextActivity;
import com.valronex.chat.bean.manager.SessionManager;
import com.valronex.chat.fragment.BusinessCardDialogFragment;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fennoro.valronex.com.fennoro.Routes;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import server.ApiServer;
import server.FriendSeed;
import server.Seed;

import static com.valronex.chat.Screens.next;
import static com.valronex.chat.Screens.opened;
import static com.valronex.chat.Screens.tapRow;
import static com.valronex.chat.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forward and share to a friend and a group (received through the relay), the card pick, QR codes and the location view. */
@RunWith(RobolectricTestRunner.class)
public class ForwardShareJobsTest {
    /**
     * Static counter that goes into every seeded phone number and is advanced once per setup, so
     * each later setup seeds numbers that have not been used before.
     */
    private static int next = 100;
    private Application app;
    private String me, ann, group;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Routes is pointed at the application and earlier activities are dropped, so opened and
        // next only see screens started by the current test.
        Routes.followApp(app);
        Routes.forgetEarlierActivities();
        // With next at 100 the own phone is "13967110000" and Ann's is "13967210000". Only Ann's
        // expression advances the counter, and it is built after this one.
        String phone = "139671" + next + "00";
        ann = Seed.user("139672" + (next++) + "00", "Ann");
        me = FriendSeed.account(phone, ann);
        // The group holds both users, so a forward to it reaches Ann through the group.
        group = Seed.group("Team", me, ann);
        FriendSeed.logIn(phone);
        // Ann's inbox is read once and the result thrown away. Later reads in received therefore
        // only count rows produced by the test steps.
        FriendSeed.inbox(ann);
    }

    /** What reaches Ann's devices, once count messages have. */
    private List<ApiServer.Row> received(int count) throws Exception {
        List<ApiServer.Row> got = new ArrayList<>();
        Wait.until(() -> {
            got.addAll(FriendSeed.inbox(ann));
            return got.size() >= count;
        });
        return got;
    }

    /**
     * Clicks the right-hand text of the page's toolbar, which is the send button on every picker
     * page these tests use.
     */
    private static void tapSend(Activity page) {
        ((MyToolTitle) page.findViewById(R.id.toolbar)).tvRight.performClick();
    }

    /**
     * The first forward sends with nothing selected and expects only the toast. The second picks
     * both Ann and the group, so exactly two delivered rows are expected.
     */
    @Test
    public void forwardAMessageToAFriendAndAGroup() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Message message = Message.obtain(ann, Conversation.ConversationType.PRIVATE, TextMessage.obtain("转发我"));
        new SessionManager(chat).forward(message);
        tapSend(opened(ForwardActivity.class));
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());

        new SessionManager(chat).forward(message);
        ForwardActivity page = opened(ForwardActivity.class);
        tapRow(page, "Ann");
        tapRow(page, "Team");
        tapSend(page);
        // Targets are compared as a set because the two sends may arrive in either order.
        Set<String> targets = new HashSet<>();
        for (ApiServer.Row got : received(2)) {
            assertTrue(got.s("content").contains("转发我"));
            targets.add(got.s("target"));
        }
        assertEquals(new HashSet<>(Arrays.asList(ann, group)), targets);
    }

    @Test
    public void forwardALinkAndShareAGodComment() throws Exception {
        // Route type 2 with a title and a link opens the link forward picker. The content Ann
        // receives must still hold the link.
        ARouter.getInstance().build(RouterMap.CHAT_SEND_MESSAGE).withInt("type", 2).withString("title", "页面")
                .withString("link", "http://example.com/a").navigation();
        SelectForwardActivity page = opened(SelectForwardActivity.class);
        tapRow(page, "Ann");
        tapSend(page);
        assertTrue(received(1).get(0).s("content").contains("http://example.com/a"));

        // Opens the god-comment picker with an empty image list ("[]"). Ann's row is expected to
        // carry the custom objectName app:godsComment.
        ARouter.getInstance().build(RouterMap.CHAT_ACTIVITY_GOD_SELECT).withString("godsCommentId", "7").withString("context", "神评")
                .withString("fileUrl", "[]").withString("godCommentName", "G").withString("godCommentImgUrl", "").withString("extra", "")
                .navigation();
        SelectGodActivity god = opened(SelectGodActivity.class);
        tapRow(god, "Ann");
        tapSend(god);
        ApiServer.Row got = received(1).get(0);
        assertEquals("app:godsComment", got.s("objectName"));
        assertTrue(got.s("content").contains("神评"));
    }

    /**
     * Writes exactly four bytes so the stored copy's length can be checked later. It then hands
     * the file over as an ACTION_SEND stream, the way another app would, picks Ann and sends.
     */
    private SelectShareImageOrVideoActivity shareMedia(File file, String type) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        SelectShareImageOrVideoActivity page = Robolectric.buildActivity(SelectShareImageOrVideoActivity.class, share).setup().get();
        tapRow(page, "Ann");
        tapSend(page);
        return page;
    }

    @Test
    public void shareAnImageOrAVideoFromAnotherApp() throws Exception {
        // Both file names use the same counter value and differ only in extension. The video share
        // is expected to arrive as a sight message and the image as an image message.
        shareMedia(new File(System.getProperty("java.io.tmpdir"), "shared" + next + ".mp4"), "video/mp4");
        assertEquals("RC:SightMsg", received(1).get(0).s("objectName"));
        shareMedia(new File(System.getProperty("java.io.tmpdir"), "shared" + next + ".png"), "image/png");
        ApiServer.Row got = received(1).get(0);
        assertEquals("RC:ImgMsg", got.s("objectName"));
        // Strips everything except the first quoted value that begins with Urls.FILE_HEAD. For
        // content like {"uri":"<FILE_HEAD>x.png"}, url becomes "<FILE_HEAD>x.png", and x.png is
        // then looked up on the seeded server.
        String url = got.s("content").replaceAll(".*\"(" + Urls.FILE_HEAD + "[^\"]*)\".*", "$1");
        assertEquals(4, Seed.file(url.substring(Urls.FILE_HEAD.length())).length);

        // A file from the app's own files directory must be refused. Neither the server's
        // stored-file count nor Ann's inbox may change.
        int stored = FriendSeed.files();
        shareMedia(new File(app.getFilesDir(), "own.png"), "image/png");
        // The sleep and the main-looper idle give any background upload or send time to finish.
        // Without them the negative assertions could pass before anything had a chance to happen.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(stored, FriendSeed.files());
        assertTrue(FriendSeed.inbox(ann).isEmpty());
    }

    /**
     * Shares plain text through ACTION_SEND to the text picker and sends it to Ann.
     */
    private void shareText(String text) throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        SelectShareTextActivity page = Robolectric.buildActivity(SelectShareTextActivity.class, share).setup().get();
        tapRow(page, "Ann");
        tapSend(page);
    }

    @Test
    public void shareATextWithAndWithoutALink() throws Exception {
        // Text without a link arrives as a plain text message, while text containing an http link
        // arrives as the custom app:link message.
        shareText("你好呀");
        ApiServer.Row got = received(1).get(0);
        assertEquals("RC:TxtMsg", got.s("objectName"));
        assertTrue(got.s("content").contains("你好呀"));
        shareText("看看 http://example.com/b");
        got = received(1).get(0);
        assertEquals("app:link", got.s("objectName"));
        assertTrue(got.s("content").contains("http://example.com/b"));
    }

    @Test
    public void pickACardsRecipient() throws Exception {
        // Type 2 together with the group id asks the picker for a card whose result targets that
        // group.
        Intent pick = new Intent(app, SelectSendCardActivity.class).putExtra("id", group).putExtra("type", 2);
        SelectSendCardActivity page = Robolectric.buildActivity(SelectSendCardActivity.class, pick).setup().get();
        tapRow(page, "Ann");
        // Pending fragment transactions are run here so the card dialog opened by the row tap can
        // be found by its tag.
        page.getSupportFragmentManager().executePendingTransactions();
        BusinessCardDialogFragment card = (BusinessCardDialogFragment) page.getSupportFragmentManager().findFragmentByTag("BusinessCardDialogFragment");
        card.getView().findViewById(R.id.tv_send).performClick();
        // Pressing send in the dialog finishes the picker with RESULT_OK. The "data" extra holds a
        // Message addressed to the group as a GROUP conversation.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Message message = shadowOf(page).getResultIntent().getParcelableExtra("data");
        assertEquals(group, message.getTargetId());
        assertEquals(Conversation.ConversationType.GROUP, message.getConversationType());
    }

    /**
     * Opens the scanner through the router; a null data value opens it without a preset code.
     */
    private QrcodeActivity scanner(String data) {
        ARouter.getInstance().build(RouterMap.CHAT_ACTIVITY_QRCODE).withString("data", data).navigation();
        return opened(QrcodeActivity.class);
    }

    /**
     * A null text gives a blank 300x300 bitmap holding no code; otherwise the text is encoded as a
     * 300-pixel QR code. The image is saved as a temporary PNG.
     */
    private static File picture(String text) throws Exception {
        Bitmap bitmap = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888) : QRCodeEncoder.syncEncodeQRCode(text, 300);
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The toolbar's right button starts an image pick for a result. The pending request is
     * answered with RESULT_OK and the picture's file Uri, as if a gallery had returned it.
     */
    private static void pick(QrcodeActivity page, File picture) {
        ((MyToolTitle) page.findViewById(R.id.toolbar)).tvRight.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void scanCodesAndShowMine() throws Exception {
        // Storage and camera permissions are granted so the scanner and the image pick are not
        // stopped by permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        QrcodeActivity page = scanner(null);
        // A user code finishes the scanner and opens Ann's quick profile, while a blank picture
        // only produces the not-recognised toast.
        pick(page, picture("fennoro://user/qr?user=" + ann));
        Wait.until(page::isFinishing);
        Intent profile = next();
        assertEquals(QuickPersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann, profile.getStringExtra("id"));

        page = scanner(null);
        pick(page, picture(null));
        Wait.until(() -> "没有识别到二维码".equals(ShadowToast.getTextOfLatestToast()));

        // A group code for a group the user is in opens its chat, while the unknown group id
        // 999999 opens the join confirmation. A plain web link opens the web view with the link as
        // its url extra.
        scanner("fennoro://user/qr?groupId=" + group + "&&endTime=1");
        assertEquals(ChatGroupActivity.class.getName(), next().getComponent().getClassName());
        scanner("fennoro://user/qr?groupId=999999&&endTime=1");
        assertEquals(GroupAddConfirmActivity.class.getName(), next().getComponent().getClassName());
        scanner("http://example.com/c");
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/c", web.getStringExtra("url"));

        // The user's own code must decode both to UserUtils.getUserQRCodePath() and to the user QR
        // link built from the own id.
        scanner(null).findViewById(R.id.tv_my_qrcode).performClick();
        MyQrcodeActivity mine = opened(MyQrcodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        assertEquals(UserUtils.getUserQRCodePath(), QRCodeDecoder.syncDecodeQRCode(code));
        assertEquals("fennoro://user/qr?user=" + me, QRCodeDecoder.syncDecodeQRCode(code));
    }

    /**
     * Clicks the navigation icon so a new popup is shown, then looks the row up in the latest
     * popup. Each call therefore reflects the packages installed at that moment.
     */
    private View navigationRow(NavigationLocationActivity page, int id) {
        page.findViewById(R.id.iv_navigation).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    @Test
    public void viewALocationAndItsNavigationChoices() throws Exception {
        ARouter.getInstance().build(RouterMap.CHAT_NAVIGATION_LOCATION).withDouble("latitude", 39.9).withDouble("longitude", 116.4)
                .withString("data", "天安门").navigation();
        NavigationLocationActivity page = opened(NavigationLocationActivity.class);
        assertEquals("天安门", text(page, R.id.tv_address));
        // Before any map app is installed, only the Gaode row is visible.
        assertEquals(View.VISIBLE, navigationRow(page, R.id.view_gaode).getVisibility());
        assertEquals(View.GONE, navigationRow(page, R.id.view_baidu).getVisibility());
        assertEquals(View.GONE, navigationRow(page, R.id.view_tengxun).getVisibility());

        // Once a package under the Baidu package name is installed, the reopened popup shows the
        // Baidu row. Tapping it starts a baidumap direction Intent.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = NavigationLocationActivity.BAIDU_PACKAGE_NAME;
        shadowOf(app.getPackageManager()).installPackage(baidu);
        View row = navigationRow(page, R.id.view_baidu);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?destination=latlng:"));
    }
}
