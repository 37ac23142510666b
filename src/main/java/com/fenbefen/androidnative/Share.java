/*
 * Launches Android share and view activities for text and local files. Each file is turned into a
 * content Uri through a FileProvider whose authority is the app's package name plus ".provider",
 * and the receiving app is given read access with FLAG_GRANT_READ_URI_PERMISSION. share sends
 * ACTION_SEND with a MIME type chosen from an integer media-type code. view sends ACTION_VIEW with
 * the Uri as data and the type the ContentResolver reports for it. addToPublicMediaAndView first
 * registers the file in MediaStore through FileUtils and then opens the returned Uri, unless the
 * insert failed. Every method starts the activity itself, through a chooser when a non-empty title
 * is given.
 */
package com.fenbefen.androidnative;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.fenbefen.androidnative.util.FileUtils;

import java.io.File;

public class Share {
    /**
     * These codes are mapped to MIME types by getIntentTypeFromMediaType, and any other value
     * falls back to text/plain.
     */
    public static final int TEXT_MEDIA_TYPE = 0;
    public static final int IMAGE_MEDIA_TYPE = 1;
    public static final int VIDEO_MEDIA_TYPE = 2;

    private static final String TAG = Share.class.getSimpleName();
    private Context context;
    private FileUtils fileUtils;

    public Share(Context context) {
        this.context = context;
        fileUtils = new FileUtils(context);
    }

    public void share(String subject, String text, String resourceFilePath, String chooserTitle) {
        // Uses the text code, so a file shared through this overload is announced as text/plain
        // even when it is an image.
        share(subject, text, resourceFilePath, chooserTitle, TEXT_MEDIA_TYPE);
    }

    public void share(String subject, String text, String resourceFilePath, String chooserTitle, int mediaType) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // A null or empty string adds no extra, so the receiver sees no field rather than an empty
        // one.
        if (subject != null && subject.length() > 0)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (text != null && text.length() > 0)
            intent.putExtra(Intent.EXTRA_TEXT, text);

        if (resourceFilePath != null && resourceFilePath.length() > 0) {
            intent.putExtra(Intent.EXTRA_STREAM, createSharableUri(resourceFilePath));
            // Without this grant the receiving app cannot open the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setType(getIntentTypeFromMediaType(mediaType));

        // With a title the user picks an app through a chooser; otherwise the system resolves the
        // intent as usual.
        if (chooserTitle != null && chooserTitle.length() > 0)
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        else
            context.startActivity(intent);
    }

    public void view(String resourceFilePath, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        ContentResolver contentResolver = context.getContentResolver();

        if (resourceFilePath != null && resourceFilePath.length() > 0) {
            Uri fileURI = createSharableUri(resourceFilePath);
            // FileProvider derives the type from the file extension, so "clip.mp4" gives
            // "video/mp4"; an unknown extension can give null.
            String mimeType = contentResolver.getType(fileURI);

            intent.setDataAndType(fileURI, mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, fileURI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            // The intent is still launched, with no data and no type.
            Log.e(TAG, "File not set");
        }

        if (chooserTitle != null && chooserTitle.length() > 0)
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        else
            context.startActivity(intent);
    }

    public void addToPublicMediaAndView(String filePath) {
        // This is null when the MediaStore insert fails, and then no viewer is launched.
        Uri fileUri = fileUtils.addFileToMediaStore(filePath);
        if (fileUri == null) {
            Log.e(TAG, String.format("File: %s was not added to MediaStore", filePath));
            return;
        }

        //Open the file in a viewer
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Typed as FileUtils inserted it: an image row or a video row.
        intent.setDataAndType(fileUri, FileUtils.isFileImage(filePath) ? "image/*" : "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Builds a content Uri for the file through this app's FileProvider,
     * so that the receiving app can be granted read permission on it.
     *
     * @param filePath  A fully qualified path to the file
     * @return          A sharable Uri to the file
     */
    private Uri createSharableUri(String filePath) {
        File file = new File(filePath);
        // A missing file is only logged; the Uri is still built, so any failure appears only when
        // the receiver opens it.
        if (!file.exists()) {
            Log.e(TAG, String.format("File: %s does not exist", filePath));
        }

        return FileProvider.getUriForFile(context, getProviderAuthority(), file);
    }

    private String getProviderAuthority() {
        String packageName = context.getApplicationContext().getPackageName();

        // For package name p the authority is "p.provider"; it must match a declared FileProvider,
        // or getUriForFile throws.
        return packageName + ".provider";
    }

    private String getIntentTypeFromMediaType(int mediaType) {
        switch (mediaType) {
            case TEXT_MEDIA_TYPE:
                return "text/plain";
            case IMAGE_MEDIA_TYPE:
                return "image/*";
            case VIDEO_MEDIA_TYPE:
                return "video/*";
            // An unknown code, such as 5, is treated as text.
            default:
                return "text/plain";
        }
    }
}
