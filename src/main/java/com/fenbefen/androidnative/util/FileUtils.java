/*
 * Helpers for local files: registering a file in MediaStore, guessing whether a file is an image,
 * copying or moving a file, and checking that a path exists. addFileToMediaStore decides between
 * image and video with the extension check first, then with the resolver type of a file Uri.
 * Images go through insertImage; everything else is inserted as an mp4 video row. Only the
 * MediaStore and Uri-type methods use the Context, and the rest are static.
 */
package com.fenbefen.androidnative.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();
	private Context context;
	
	public FileUtils(Context context) {
		this.context = context;
	}
	
	public Uri addFileToMediaStore(final String filePath) {
		// Stays null unless the image insert succeeds, and null leads to a null return.
		String insertedFileUrl = null;
		final File file = new File(filePath);
		final Uri uri = Uri.fromFile(file);
		final String title = file.getName();

		ContentResolver cr = context.getContentResolver();
		try {
			if (isFileImage(filePath) || isFileImage(uri)) {
				insertedFileUrl = MediaStore.Images.Media.insertImage(
						context.getContentResolver(), filePath, title, "");
			} else {
				// Initial capacity 3 matches the three values put below.
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Video.Media.TITLE, title);
				values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				// DATA points the row at the existing path, and no bytes are copied.
				values.put(MediaStore.Video.Media.DATA, filePath);

				// The video branch returns at once, and insert can yield null.
				return cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
		} catch (FileNotFoundException e) {
			// insertImage throws when the file is missing; the method then returns null.
			e.printStackTrace();
		}

		// insertImage yields null on failure
		if (insertedFileUrl == null)
			return null;

		return Uri.parse(insertedFileUrl);
	}
	
	public boolean isFileImage(Uri uri) {
		if (uri == null)
			return false;

		ContentResolver cR = context.getContentResolver();
		String type = cR.getType(uri);
		// A substring test rather than a prefix test.
		return type != null && type.contains("image/");

	}

	public static boolean isFileImage(String filePath) {
		if (filePath == null)
			return false;

		// Uses the last dot, so "a.b.png" gives ".png"; the substring keeps the dot.
		int extensionIndex = filePath.lastIndexOf(".");
		if (extensionIndex < 0)
			return false;

		String extension = filePath.substring(extensionIndex).toLowerCase();
		// The check ignores case, so ".PNG" is true, and ".pngx" is true too.
		return (extension.contains("jpg") || extension.contains("jpeg") || extension
				.contains("png"));
	}
	
	public static void moveFile(String inputPath, String inputFile,
			String outputPath) {
		moveFile(inputPath, inputFile, outputPath, true);
	}

	public static void moveFile(String inputPath, String inputFile,
			String outputPath, boolean deleteSrc) {
		// The parts are joined directly, so both directories must end with a separator: "/a/" +
		// "x.png".
		final String inputFullPath = inputPath + inputFile;
		try {

			// create output directory if it doesn't exist
			File dir = new File(outputPath);
			if (!dir.exists()) {
				// The result is not checked; a failure shows up when the output stream is opened.
				dir.mkdirs();
			}

			InputStream in = new FileInputStream(inputFullPath);
			OutputStream out = new FileOutputStream(outputPath + inputFile);

			// The file is copied in 1 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();

			// write the output file (You have now copied the file)
			out.flush();
			out.close();

			// Deletion happens only after both streams are closed; an earlier exception skips it.
			if (deleteSrc) {
				// delete the original file
				new File(inputFullPath).delete();
			}

		} catch (Exception e) {
			// Every exception is only logged, and the caller gets no result.
			Log.e(TAG, e.getMessage());
		}

	}

	public static boolean doesFileExist(String path) {
		// Null gives false instead of reaching the File constructor.
		if (path == null)
			return false;

		File file = new File(path);
		return file.exists();
	}

}
