/*
 * Robolectric shadows that the phrasebook tests run under. The four empty pass-through shadows
 * replace Robolectric's defaults for the tab classes, so the framework's own methods run.
 * PcmAudioTrack sends 16-bit writes through the byte path, and NoSdkSandbox answers the sandbox
 * query with false.
 */
package com.jaldeno.phrasebook;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowViewGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's part for PhrasesTabs: Robolectric's own TabHost, TabSpec, ActivityGroup and
 * TabActivity shadows never create tab views nor start tab activities. These pass-through
 * shadows leave the real framework code to run; robolectric.properties gives them to every run.
 */
public final class HostShadows {

    @Implements(TabHost.class)
    public static class PassThroughTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PassThroughTabSpec {
    }

    /**
     * Extending ShadowActivity keeps activity shadowing in place, while ActivityGroup's own code
     * runs.
     */
    @Implements(ActivityGroup.class)
    public static class PassThroughActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class PassThroughTabActivity extends ShadowActivity {
    }

    /** AudioTrack's short[] writes play like its byte[] ones (Robolectric drops them); @Config gives it. */
    @Implements(AudioTrack.class)
    public static class PcmAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Each short takes two bytes, little-endian as 16-bit PCM is stored, so size 3 gives a
            // 6-byte buffer.
            ByteBuffer bytes = ByteBuffer.allocate(2 * size).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(data, offset, size);
            // The byte write returns bytes written, and halving it gives shorts: 6 bytes written
            // returns 3.
            return native_write_byte(bytes.array(), 0, 2 * size, format, blocking) / 2;
        }
    }

    /** On API 35 ActivityThread asks this with Robolectric's null system context. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Returning false keeps ActivityThread on its normal activity path.
            return false;
        }
    }
}
