/*
 * Robolectric tests that call one Share method per test on the test application and then read back
 * the intent it started, checking action, MIME type, extras and the read-grant flag. Each
 * assertion reads the started intent through nextStartedActivity, so a test that starts two
 * activities must read them in the order they were started. TemporaryFolder supplies real files,
 * because the expected provider URI is built from their canonical paths. The last test also checks
 * the row that Share inserted through the content resolver before it viewed the video.
 */
package com.fenbefen.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Share is built on this same application, so the intents it starts are recorded on this
     * application's shadow.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final Share share = new Share(application);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next started
     * activity in order.
     */
    private Intent nextStartedActivity() {
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void shareTextStartsChooserAroundSend() {
        share.share("Subject", "Hello", null, "Share with");

        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutTitleStartsSendAndSkipsEmptySubject() {
        share.share("", "Hello", null, null);

        Intent send = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // An empty subject is left out altogether rather than stored as an empty extra.
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFileGrantsProviderUriTypedByMediaType() throws Exception {
        String path = folder.newFile("photo.png").getPath();
        share.share(null, null, path, null, Share.IMAGE_MEDIA_TYPE);

        Intent send = nextStartedActivity();
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://com.fenbefen.androidnative.provider/root" + new File(path).getCanonicalPath(),
                stream.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareTypesVideoAndFallsBackToText() throws Exception {
        String path = folder.newFile("clip.mp4").getPath();
        share.share(null, null, path, null, Share.VIDEO_MEDIA_TYPE);
        assertEquals("video/*", nextStartedActivity().getType());

        // 5 matches neither media-type constant, so the share falls back to text/plain.
        share.share(null, null, path, null, 5);
        assertEquals("text/plain", nextStartedActivity().getType());
    }

    @Test
    public void viewStartsViewTypedByProvider() throws Exception {
        share.view(folder.newFile("clip.mp4").getPath(), null);

        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // view types the intent with the file's concrete MIME type, unlike share, which uses a
        // wildcard type.
        assertEquals("video/mp4", view.getType());
        // The same provider URI is set both as the data and as the stream extra.
        assertEquals(view.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void viewWithoutPathStillStartsUntypedView() {
        // An empty path still starts a VIEW intent, but it has no type and no stream extra.
        share.view("", null);

        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNull(view.getType());
        assertFalse(view.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addToPublicMediaAndViewInsertsVideoRowAndViewsIt() throws Exception {
        String path = folder.newFile("clip.mp4").getPath();
        share.addToPublicMediaAndView(path);

        ContentValues row = shadowOf(application.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("clip.mp4", row.getAsString(MediaStore.Video.Media.TITLE));
        assertEquals("video/mp4", row.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(path, row.getAsString(MediaStore.Video.Media.DATA));
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view targets the new row under the external video collection and uses the wildcard
        // type, not video/mp4.
        assertTrue(view.getData().toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("video/*", view.getType());
    }
}
