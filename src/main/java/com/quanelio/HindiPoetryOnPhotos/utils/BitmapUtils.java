package com.quanelio.HindiPoetryOnPhotos.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the editor: the camera's temp.jpg, downloads, blur, saving and sharing, and the
 * intent extra names and texts that the screens hand to each other.
 */
public class BitmapUtils {

    public static final String imageIntent = "imageIntent";
    public static final String imageFlicker = "imageFlicker";
    public static final String imageColorCode = "imageColorCode";

    // The text on the picture, and a poem chosen in Poetry that the editor shows on its next resume.
    public static String textWrite;
    public static String textWrite2 = GlobalClass.gContext.getString(R.string.text_hint);

    // Folder of saved pictures; ends in a separator since Home appends file names to it.
    public static final String SCAN_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + "PoetryOnPhotos" + File.separator;

    // Name of the last saved picture, so that Share sends what Save has just written.
    private static String savedName = "";

    private static File tempFile() {
        return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }

    /**
     * Opens the editor on the picture the camera wrote to temp.jpg.
     */
    public void onCameraResult(Activity activity) {
        Intent intent = new Intent(activity, ImageEditor.class);
        intent.putExtra(imageIntent, tempFile().getPath());
        activity.startActivity(intent);
    }

    /**
     * Downloads the picture into the public Pictures folder, where the editor's receiver reads it.
     */
    public void imageDownload(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                "flicker_" + System.currentTimeMillis() + ".jpg");
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * A copy blurred by a box blur of the given radius, run three times each way; 0 gives the
     * picture back as it is.
     */
    public Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        if (radius == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius);
            boxBlur(buffer, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each row of in over a window of 2 * radius + 1 pixels and writes it transposed to
     * out, so that a second call blurs the columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int p = in[row + Math.min(x + radius + 1, width - 1)];
                int q = in[row + Math.max(x - radius, 0)];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xFF) - ((q >> 16) & 0xFF);
                g += ((p >> 8) & 0xFF) - ((q >> 8) & 0xFF);
                b += (p & 0xFF) - (q & 0xFF);
            }
        }
    }

    public Bitmap decodeUriToBitmap(Context context) {
        return BitmapFactory.decodeFile(tempFile().getPath());
    }

    /**
     * Writes the bitmap to temp.jpg, the working picture of the editor; every call replaces it.
     */
    public void saveCaptureImageTemp(Context context, Bitmap bitmap, boolean replace) {
        writeJpeg(bitmap, tempFile());
    }

    /**
     * Saves the picture as a new JPEG in SCAN_DIR.
     */
    public void storeImage(Context context, Bitmap bitmap) {
        savedName = "Poetry_" + System.currentTimeMillis() + ".jpg";
        File file = getOutputMediaFile();
        file.getParentFile().mkdirs();
        writeJpeg(bitmap, file);
    }

    /**
     * The file that storeImage last wrote.
     */
    public File getOutputMediaFile() {
        return new File(SCAN_DIR + savedName);
    }

    public void shareImage(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getOutputMediaFile()));
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", e.toString());
        }
    }
}
