/*
 * Obtains an image from the camera or the gallery and returns a file path to the caller. The
 * "request_code" extra picks the flow: 1111 checks storage and then camera permission and launches
 * the camera into a new file on external storage, while 2222 checks read permission and opens a
 * gallery picker. onRequestPermissionsResult resumes whichever flow a permission prompt
 * interrupted. onActivityResult rewrites the image, scaled and rotated to its EXIF orientation,
 * then finishes with the path in the "ImageFilePath" extra and the request code as result code.
 */
package in.weldalix.viplay.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;

import in.weldalix.viplay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCaptureActivity extends AppCompatActivity {

    private static final String TAG = "PhotoCaptureActivity";
    /**
     * Extra key under which the caller passes 1111 for the camera or 2222 for the gallery.
     */
    public static String requestCodeExtra = "request_code";
    /**
     * Static; createOutputUri sets it to the camera file's file: URI, and onActivityResult reads
     * its path once the camera returns. The gallery flow overwrites it with the chosen or copied
     * image.
     */
    public static Uri imageUri;
    public Context context;
    /**
     * Copied from the intent in dispatchRequest; the permission callback reads it to decide which
     * flow to continue.
     */
    public int requestType;
    /**
     * Also reused for the gallery's read-permission request, so the callback tells the two apart
     * by requestType.
     */
    private final int storagePermissionRequestCode = 84;
    private final int cameraPermissionRequestCode = 85;
    String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_capture);

        context = this;
        dispatchRequest();
    }


    /**
     * Dispatch according to the request Code passed from previous Activity
     */
    private void dispatchRequest() {
        // Defaults to -1 when the extra is missing; that value falls to the default case and
        // starts nothing.
        requestType = getIntent().getIntExtra(requestCodeExtra, -1);
        switch (requestType) {

            case 1111:
                // open camera Intent for Activity Result
                checkPermissionsForCapture();
                break;

            case 2222:
                // open Gallery picker to capture image
                pickImageFromGallery();
                break;

            default:
                break;
        }
    }


    /**
     * check permissions for capture corresponding to the requested type
     */
    public void checkPermissionsForCapture() {
        // Storage is asked for before the camera. Only when both are already granted does
        // launchCamera run here; otherwise the permission callback carries the chain on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    cameraPermissionRequestCode);
        } else {
            if (requestType == 1111)
                launchCamera();
        }
    }


    /**
     * open gallery picker for image selection
     */
    public void pickImageFromGallery() {
        // The gallery needs read access only; on denial the callback finishes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);
        } else if (requestType == 2222) {
            Intent pickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images
                    .Media.EXTERNAL_CONTENT_URI);
            pickerIntent.setType("image/*");
            // The chooser's result returns to onActivityResult with request code 2222.
            startActivityForResult(Intent.createChooser(pickerIntent, getResources().getString(R.string.select_picture)), 2222);
        }
    }

    /**
     * open camera Intent
     */
    public void launchCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // createOutputUri(1) both sets imageUri to the file URI and returns a FileProvider
            // content URI, which the camera app writes through.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri(1));
            startActivityForResult(cameraIntent, 1111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker closes the screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
        // The camera has written into the file named by imageUri, so that file is scanned,
        // rewritten and returned by path.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            try {


                if (imageUri != null && imageUri.getPath() != null) {
                    // Asks the media scanner to index the new photo so it appears in gallery apps.
                    scanMediaFile(imageUri.getPath());
                    fixImageOrientation(imageUri.getPath(), PhotoCaptureActivity.this);
                    Intent photoFilePathIntent = new Intent();
                    photoFilePathIntent.putExtra("ImageFilePath", imageUri.getPath());
                    // The result code is the request code (1111), not RESULT_OK, so the caller
                    // must compare against 1111.
                    setResult(1111, photoFilePathIntent);
                    finish();
                }

            } catch (Exception e) {
            }
        } else if (requestCode == 2222 && data != null) {
            try {
                imageUri = data.getData();
                Uri uri = data.getData();
                String selectImagePath = uri.getPath();
                // The MediaStore path is preferred and the URI's own path is the fallback. Either
                // way fixedCopyOf works on a cache copy, so the picked original is not rewritten.
                String realPath = getRealPathFromUri(uri);
                if (realPath != null) {
                    imageUri = Uri.parse(fixedCopyOf(realPath));
                } else if (selectImagePath != null) {
                    imageUri = Uri.parse(fixedCopyOf(selectImagePath));
                }
                Intent photoFilePathIntent = new Intent();
                photoFilePathIntent.putExtra("ImageFilePath", imageUri.getPath());
                // Returns 2222 as the result code, mirroring the camera branch.
                setResult(2222, photoFilePathIntent);
                finish();

            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }


    /**
     * Copies the file at path into the cache directory under the same name, rewrites the copy's
     * size and orientation, and returns the copy's path. For example, a picked photo.jpg becomes
     * photo.jpg inside getCacheDir(), and a later pick with the same name overwrites that copy.
     */
    private String fixedCopyOf(String path) {
        File copy = new File(getCacheDir(), new File(path).getName());
        // If the source already is that cache file, copying onto itself is skipped and the file is
        // rewritten in place.
        if (copy.getAbsolutePath().equals(new File(path).getAbsolutePath())) {
            fixImageOrientation(path, this);
            return path;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(copy);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // If copying fails, the original path is returned and is not rewritten.
            return path;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (in != null) in.close();
            } catch (IOException ignore) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignore) {
            }
        }
        fixImageOrientation(copy.getPath(), this);
        return copy.getPath();
    }

    /**
     * Broadcasts a scan request for the given filesystem path as a file: URI.
     */
    private void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);

    }

    /**
     * Decodes the file, scales it, rotates it by its EXIF angle and writes the result back over
     * the same file. Only the 90, 180 and 270 orientations rotate; every other value, flips
     * included, is saved scaled but unrotated.
     */
    public void fixImageOrientation(String strFilePath, Context context) {

            /* set the altered bitmap and overwrite file */
        try {

            // Scaling happens before the EXIF read and applies to every orientation, so even an
            // upright image is re-encoded at the new size.
            Bitmap scaleBitmap = scaleBitmap(BitmapFactory.decodeFile(strFilePath), this);

            ExifInterface exifInterface;
            Bitmap rotateBitmap = null;

                /* Retrieve orientation */

            exifInterface = new ExifInterface(strFilePath);

            // A file with no orientation tag is treated as ORIENTATION_NORMAL.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                /* Determine if rotation is required and set */

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBitmap = rotateBitmap(scaleBitmap, 90.0f);
                    if (rotateBitmap != null) {
                        saveBitmap(rotateBitmap, new File(strFilePath));
                    }
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBitmap = rotateBitmap(scaleBitmap, 180.0f);
                    if (rotateBitmap != null) {
                        saveBitmap(rotateBitmap, new File(strFilePath));
                    }
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBitmap = rotateBitmap(scaleBitmap, 270.0f);
                    if (rotateBitmap != null) {
                        saveBitmap(rotateBitmap, new File(strFilePath));
                    }
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    saveBitmap(scaleBitmap, new File(strFilePath));
                    break;

            }

            // Both bitmaps are released only after they have been written.
            scaleBitmap.recycle();
            if (rotateBitmap != null) {
                rotateBitmap.recycle();

            }

        } catch (IOException e) {
            // IOException is printed; NullPointerException and OutOfMemoryError are swallowed, so
            // callers get no signal of a failed rewrite.
            e.printStackTrace();
        } catch (NullPointerException | OutOfMemoryError e) {
        }

    }

    /**
     * Returns a new bitmap turned by angle degrees, clockwise on screen; a 640x320 bitmap rotated
     * by 90 becomes 320x640.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {

        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        // The final true enables filtering for a smoother result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * method to save bitmap to the file, as PNG if it has alpha, else as JPEG
     */
    public static void saveBitmap(Bitmap bitmap, File file) {

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // Bitmaps with alpha are written as PNG so transparency is kept, others as JPEG at
            // quality 100. The file keeps its name whichever format is written.
            if (bitmap.hasAlpha()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                out.close();
            } catch (Throwable ignore) {
                // do nothing
            }
        }
    }


    /**
     * get real path of the media selected
     */
    public String getRealPathFromUri(Uri contentUri) {
        // A null URI yields null, and the caller then uses the URI's own path.
        if (contentUri == null) {
            return null;
        }
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        // Queries only the DATA column, which holds a filesystem path for MediaStore entries.
        Cursor cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // Gives null when the column is absent or the cursor is empty, so the caller falls
            // back to the URI path.
            filePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            return filePath;
        } else {
            // With no cursor, the URI's own path is returned.
            filePath = contentUri.getPath();
            return filePath;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The case labels work because both request codes are final int fields initialised with
        // constants.
        switch (requestCode) {

            // case for EXTERNAL STORAGE request code
            case storagePermissionRequestCode: {

                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Case for Gallery Request callback
                    if (requestType == 2222) {
                        // Storage was granted for a gallery request, so the picker opens exactly
                        // as pickImageFromGallery does.
                        Intent pickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images
                                .Media.EXTERNAL_CONTENT_URI);
                        pickerIntent.setType("image/*");
                        startActivityForResult(Intent.createChooser(pickerIntent, getResources().
                                getString(R.string.select_picture)), 2222);
                    }
                    // case for Camera permission
                    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // For the camera flow, a storage grant leads straight to the next prompt,
                        // the camera one.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                cameraPermissionRequestCode);
                    } else {
                        if (requestType == 1111)
                            launchCamera();
                    }
                } else {
                    // Refused storage or read permission ends the activity without a result.
                    finish();
                }
            }
            break;

            case cameraPermissionRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted camera permission launches the camera only for request 1111; any
                    // other type finishes the screen.
                    if (requestType == 1111) {
                        launchCamera();
                        break;
                    }
                    finish();
                }
            }
            break;
        }
    }


    /**
     * method to return a content uri for a new output file based on the media type, also ensures
     * adherence to directory structure, naming convention; the file uri is kept in imageUri
     *
     * @param type media type, 1 for image and 2 for video
     * @return content uri of the output file, or null if it can't be created
     */
    public Uri createOutputUri(int type) {

        // Generating a base folder
        File mediaStorageDirectory = new File(Environment.getExternalStorageDirectory(),
                "in.weldalix.viplay");


        // Create the directory if it does not exist
        if (!mediaStorageDirectory.exists()) {
            // If the base folder cannot be created, no output file is produced and null is
            // returned.
            if (!mediaStorageDirectory.mkdirs()) {
                return null;
            }
        }

        // The timestamp has second resolution, so two captures in the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());

        File mediaFile;
        String filePath;
        if (type == 1) {
            // The File's string form is its path, so this gives the base folder's "Images"
            // subfolder.
            filePath = mediaStorageDirectory + "/Images";
            ensureDirectoryExists(filePath);

            // Names look like "IMG" followed by 14 timestamp digits and ".jpg".
            mediaFile = new File(filePath, "IMG" + timeStamp + ".jpg");
        } else if (type == 2) {
            filePath = mediaStorageDirectory + "/Videos";
            ensureDirectoryExists(filePath);

            mediaFile = new File(filePath, "VID" + timeStamp + ".MP4");
        } else {
            return null;
        }

        // The file: form is kept because onActivityResult needs a filesystem path, while the
        // camera receives the content URI.
        imageUri = Uri.fromFile(mediaFile);

        return FileProvider.getUriForFile(this, "in.weldalix.viplay.provider", mediaFile);


    }

    /**
     * method to ensure that the directories for stored files exists
     * if not, then directory would be created
     *
     * @param path path to be created
     */
    public static void ensureDirectoryExists(String path) {
        // The result of mkdirs is not checked, so callers go on to build file paths either way.
        File f = new File(path);
        if (!f.exists()) {
            File wallpaperDirectory = new File(path);
            wallpaperDirectory.mkdirs();
        }
    }


    /**
     * Chooses a target box of 640x320 dp for landscape, 320x640 for portrait or 320x320 for
     * square, converted to pixels. It then fixes the long side to the box and derives the short
     * side from the aspect ratio. At density 2, a 4000x3000 image gets width 1280, ratio 3.125 and
     * height 960.
     */
    private Bitmap scaleBitmap(Bitmap scaleBitmap, Context context) {

        int bitmapWidth = scaleBitmap.getWidth();
        int bitmapHeight = scaleBitmap.getHeight();

        // define desired size

        int finalWidth, finalHeight;
        if (bitmapWidth > bitmapHeight) {
            finalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 640, context.getResources().getDisplayMetrics());
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
        } else if (bitmapWidth < bitmapHeight) {
            finalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 640, context.getResources().getDisplayMetrics());
        } else {
            finalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
            finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, context.getResources().getDisplayMetrics());
        }
        // Images smaller than the box are enlarged too: at density 2, an 800x600 image also comes
        // out as 1280x960.
        if (bitmapWidth > bitmapHeight) {
            // landscape
            float ratio = bitmapWidth / (float) finalWidth;
            // The short side comes from the ratio alone, so a 4000x1000 image at density 2 becomes
            // 1280x320.
            finalHeight = (int) (bitmapHeight / ratio);
        } else if (bitmapHeight > bitmapWidth) {
            // portrait
            float ratio = bitmapHeight / (float) finalHeight;
            finalWidth = (int) (bitmapWidth / ratio);
        }

        // Square images skip both adjustments and are scaled straight to the 320x320 dp box.
        return Bitmap.createScaledBitmap(scaleBitmap, finalWidth, finalHeight, true);
    }

}
