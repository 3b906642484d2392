/*
 * Checks that ImageSelectManager starts the system pickers with the expected request codes and
 * Intents, and that PictureSelector turns a returned Intent into LocalMedia entries. Each test
 * builds a bare Activity and reads the started Intent from its shadow. Nothing is really picked,
 * so the result side is fed a file written to the cache dir.
 */
package chat.valronex.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectManagerTest {

    @Test
    public void imagePickOpensThePickerWithCode1AndKeepsTheEarlierSelection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalMedia earlier = new LocalMedia();
        earlier.setPath("/sdcard/earlier.jpg");
        // A mutable list holding the earlier pick, passed in as the current selection.
        List<LocalMedia> selected = new ArrayList<>(Arrays.asList(earlier));

        new ImageSelectManager().selectImage(activity, selected, 9, false);

        // getNextStartedActivityForResult returns the Intent together with its request code: 1 for
        // an image pick, against 2 for the video pick below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertFalse(Arrays.asList(started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/gif"));

        // The file holds three arbitrary bytes, not a real image, so the image/png type below can
        // come only from its .png name.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The earlier selection, kept first, is joined with the returned file, so two entries come
        // back.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, result.size());
        assertEquals("/sdcard/earlier.jpg", result.get(0).getPath());
        assertEquals(picked.getAbsolutePath(), result.get(1).getPath());
        assertEquals("image/png", result.get(1).getPictureType());
    }

    @Test
    public void videoPickUsesCode2AndOffersRecordingUpToTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 3 and 300 are passed as given; only the 300 is checked, as the capture Intent's duration
        // limit.
        new ImageSelectManager().selectVideo(activity, 3, 300);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // The started Intent is a chooser: the video pick sits under EXTRA_INTENT, and recording
        // is offered as its first initial intent.
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", pick.getType());
        Intent record = (Intent) started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        assertEquals(300, record.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
    }
}
