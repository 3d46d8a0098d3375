/*
 * Checks that a cropped avatar pick uploads the crop and not the original. Two different payloads
 * are written to temp files and wrapped as one LocalMedia whose cutPath names the crop file. That
 * selection is then delivered as the result of the picker the avatar row opened. After settling,
 * the account's avatar on the cloud host must be a local http URL whose content equals the cut
 * bytes.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;

/** A8 with a crop: the picker hands back the picked file and its square cut; the cut becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAvatarJobTest {

    @Test
    public void croppedAvatarIsStored() throws Exception {
        String mobile = "13800002107";
        // The two payloads differ, so the byte comparison at the end can tell which file reached
        // the server.
        byte[] picked = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
        byte[] cut = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        File pickedFile = File.createTempFile("picked", ".png");
        Files.write(pickedFile.toPath(), picked);
        File cutFile = File.createTempFile("cut", ".png");
        Files.write(cutFile.toPath(), cut);
        LocalMedia media = new LocalMedia(pickedFile.getPath());
        // cutPath is written by reflection; if LocalMedia has no such declared field,
        // getDeclaredField throws NoSuchFieldException and the test errors.
        Field cutPath = LocalMedia.class.getDeclaredField("cutPath"); // the picker's crop result
        cutPath.setAccessible(true);
        cutPath.set(media, cutFile.getPath());
        ArrayList<LocalMedia> selection = new ArrayList<>();
        selection.add(media);

        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass2107");
        Activity info = AccountSteps.openUserInfo(r);
        r.click("user_info_user_avatar_container");
        // Robolectric delivers the result only to a matching started-for-result intent, so the
        // action and type here must equal what clicking the avatar container launched.
        shadowOf(info).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, selection));
        r.settle();
        String url = Hosts.cloud.account(mobile).avatar;
        // The URL is passed as the failure message, so a null or non-local value shows up in the
        // report.
        assertTrue(url, url != null && url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks and stops on -1, and also on a zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            assertArrayEquals(cut, bytes.toByteArray());
        }
    }
}
