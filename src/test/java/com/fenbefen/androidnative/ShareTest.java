package com.fenbefen.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final Share share = new Share(application);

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
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
