package com.talletra.reader;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An APK-like zip with the given V1 comment and, when v2 is not null, a signing block holding it. */
    private Context app(String v2, String comment) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The V1 channel travels as the zip comment.
            out.setComment(comment);
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        if (v2 != null) {
            byte[] value = v2.getBytes(StandardCharsets.UTF_8);
            // Layout: size (8), pair length (8), pair id (4), value, size again (8), 16-byte
            // magic, so 44 bytes plus the value; "abc_12" makes 50.
            ByteBuffer block = ByteBuffer.allocate(44 + value.length).order(ByteOrder.LITTLE_ENDIAN);
            // The size fields leave out the leading 8 bytes; the pair length covers id and value,
            // 4 + 6 = 10 for "abc_12".
            block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(0x881155ff).put(value)
                    .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer apk = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // EOCD is 22 bytes plus the comment; length() equals the byte count only for ASCII
            // comments.
            int eocd = bytes.length - 22 - (comment == null ? 0 : comment.length());
            int cdOffset = apk.getInt(eocd + 16);
            // The block sits right before the central directory, so the offset stored in EOCD
            // grows by the block size.
            apk.putInt(eocd + 16, cdOffset + block.capacity());
            ByteArrayOutputStream spliced = new ByteArrayOutputStream();
            spliced.write(bytes, 0, cdOffset);
            spliced.write(block.array());
            spliced.write(bytes, cdOffset, bytes.length - cdOffset);
            bytes = spliced.toByteArray();
        }
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = file.getPath();
        // Only getApplicationInfo is overridden, so that sourceDir points at the built file.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    @Test
    public void readsTheChannelTheApkCarriesAndKeepsIt() throws Exception {
        // getInstance is shared across tests, so only this test uses it; the first channel read is
        // kept for later calls.
        ChannelReader reader = ChannelReader.getInstance();
        // The channel is cut at the underscore; the sub-channel keeps the whole value.
        assertEquals("abc", reader.getChannel(app("abc_12", null)));
        assertEquals("abc_12", reader.getSubChannel(app("other", null)));
        assertEquals("abc", ChannelReader.getInstance().getChannel(app("other", null)));
    }

    @Test
    public void apkRules() throws Exception {
        ChannelReader v1 = new ChannelReader();
        assertEquals("xyz_3", v1.getSubChannel(app(null, "xyz_3")));
        // Once read, a null context gives the kept value.
        assertEquals("xyz", v1.getChannel(null));

        ChannelReader tooLong = new ChannelReader();
        // A 10-character block value gives "", and the V1 comment "v1" is not used.
        assertEquals("", tooLong.getChannel(app("abcdefghij", "v1")));
        assertEquals("", tooLong.getSubChannel(null));

        ChannelReader unsplit = new ChannelReader();
        // Only a numeric suffix is cut: abc_12 and k_7 are cut, while a_b stays whole.
        assertEquals("a_b", unsplit.getChannel(app("a_b", null)));

        ChannelReader none = new ChannelReader();
        // With neither source present, both reads give "".
        assertEquals("", none.getChannel(app(null, null)));
        assertEquals("", none.getSubChannel(null));
    }

    @Test
    public void attributionReadersComeFirst() throws Exception {
        Context context = app("abc", null);
        try (MockedStatic<HumeSDK> hume = Mockito.mockStatic(HumeSDK.class);
             MockedStatic<TurboHelper> turbo = Mockito.mockStatic(TurboHelper.class)) {
            // HumeSDK's channel wins over the APK's abc.
            hume.when(() -> HumeSDK.getChannel(any())).thenReturn("x_12");
            ChannelReader reader = new ChannelReader();
            assertEquals("x", reader.getChannel(context));
            assertEquals("x_12", reader.getSubChannel(context));

            // A 31-character value gives error_csj instead.
            hume.when(() -> HumeSDK.getChannel(any())).thenReturn("h234567890123456789012345678901");
            assertEquals("error_csj", new ChannelReader().getChannel(context));

            hume.when(() -> HumeSDK.getChannel(any())).thenReturn(null);
            // With HumeSDK returning null, TurboHelper is asked next; 31 characters give
            // error_kuaishou.
            turbo.when(() -> TurboHelper.getChannel(any())).thenReturn("k_7");
            assertEquals("k", new ChannelReader().getChannel(context));
            turbo.when(() -> TurboHelper.getChannel(any())).thenReturn("k234567890123456789012345678901");
            assertEquals("error_kuaishou", new ChannelReader().getChannel(context));
        }
    }
}
