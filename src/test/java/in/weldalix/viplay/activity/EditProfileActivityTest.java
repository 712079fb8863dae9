/*
 * Robolectric tests of profile editing and of the photo screen it opens for a result. The camera
 * test passes each result back by hand, first from the camera to the photo screen and then from
 * the photo screen to the edit screen. It then saves and checks the names, photo bytes and image
 * URL the server and preferences hold. The gallery test runs the photo screen alone, granting
 * storage permission when asked and feeding back a chooser result. writeImage gives both tests
 * real JPEG files to work with.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import in.weldalix.viplay.prefs.UserPrefs;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Edit profile: names and a photo from the camera or the gallery, uploaded multipart. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void namesAndACameraPhotoReachTheServer() throws Exception {
        AppDriver.signedIn("9876513101");
        // Both permissions are granted up front, so the camera path does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.input_fname)).setText("Asha");
        ((EditText) edit.findViewById(R.id.input_lname)).setText("Rao");
        edit.findViewById(R.id.textChangePhoto).performClick();
        // The click opens the photo options dialog; settling first lets it appear before it is
        // read.
        AppDriver.settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTakePhoto).performClick();

        // The edit screen only records this start-for-result, so the test builds the photo screen
        // from that intent itself.
        IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        PhotoCaptureActivity photo = Robolectric.buildActivity(PhotoCaptureActivity.class, capture.intent).setup().get();
        IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is handed a content Uri under the app's own provider authority instead of a
        // raw file path.
        assertEquals("in.weldalix.viplay.provider", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // imageUri is static, so the test can reach the file the camera would fill and write a
        // picture there.
        File shot = new File(PhotoCaptureActivity.imageUri.getPath());
        writeImage(shot);
        // Results are delivered in the platform's order: the camera's result to the photo screen,
        // then the photo screen's result code and intent to the edit screen.
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(edit).receiveResult(capture.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        edit.findViewById(R.id.btnSaveProfile).performClick();
        // Saving uploads multipart; 1500 ms of settling lets the upload and the follow-up
        // preference writes finish.
        AppDriver.settle(1500);

        String user = new UserPrefs(edit).getUserCode();
        StubServer server = StubServer.get();
        // The first and last names are joined with one space: "Asha" and "Rao" give "Asha Rao".
        assertEquals("Asha Rao", server.backend.profiles.get(user).get("full_name").getAsString());
        // The server must hold exactly the bytes of the file the camera wrote, with no re-encoding
        // on the way.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.backend.photos.get(user));
        // The stored image URL is the server URL, then media/profile/, then the user code.
        assertEquals(server.url() + "media/profile/" + user, new UserPrefs(edit).getUserProfileImage());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aGalleryPickOnFirstUseAsksOnlyForStorageAndReturnsThePickedFile() throws Exception {
        // Request code 2222 sends the photo screen down the gallery path, which ends in a chooser.
        PhotoCaptureActivity photo = Robolectric.buildActivity(PhotoCaptureActivity.class,
                new Intent().putExtra(PhotoCaptureActivity.requestCodeExtra, 2222)).setup().get();
        PermissionsRequest asked = shadowOf(photo).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric only records permission requests, so the grant is made on the application
        // and the result callback is called by hand.
        photo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The last request is still the first one, so granting storage did not lead to a further
        // request, such as one for the camera.
        assertEquals(asked.requestCode, shadowOf(photo).getLastRequestedPermission().requestCode);
        IntentForResult chooser = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeImage(picked);
        shadowOf(photo).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2222, shadowOf(photo).getResultCode());
        // The picked file Uri comes back as a plain path under ImageFilePath, together with the
        // 2222 request code.
        assertEquals(picked.getPath(), shadowOf(photo).getResultIntent().getStringExtra("ImageFilePath"));

        // a picture of the gallery keeps its bytes: the app turns and scales a copy
        PhotoCaptureActivity again = Robolectric.buildActivity(PhotoCaptureActivity.class,
                new Intent().putExtra(PhotoCaptureActivity.requestCodeExtra, 2222)).setup().get();
        // The original sits in the public Pictures directory, and mkdirs makes sure that directory
        // exists first.
        File original = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "original.jpg");
        original.getParentFile().mkdirs();
        writeImage(original);
        byte[] bytes = Files.readAllBytes(original.toPath());
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(original)));
        assertArrayEquals(bytes, Files.readAllBytes(original.toPath()));
        assertTrue(new File(shadowOf(again).getResultIntent().getStringExtra("ImageFilePath")).exists());
    }

    private static void writeImage(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 RGB_565 bitmap compressed to JPEG at quality 90 gives a small but real
            // image that image decoders accept.
            Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
