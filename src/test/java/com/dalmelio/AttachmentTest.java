/*
 * Tests of attaching photos, audio notes and signatures to a seeded invoice, checked both on
 * screen and through the server's GetInvoices reply. Other apps are imitated in three steps: a
 * ResolveInfo makes the camera or gallery intent resolvable, the content resolver is primed to
 * return chosen bytes for a URI, and the activity result is handed back with receiveResult. Driver
 * taps and types; settle lets uploads and screen changes finish before the next assertion. The
 * helpers at the end synthesize touch gestures and read the zoom from an image matrix.
 */
package com.dalmelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.dalmelio.di.Injector;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.TouchImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** Photos, audio notes and signatures attached to a document. */
public class AttachmentTest extends AppTest {

    /** From Home, opens the invoice ServerData.invoice() made. */
    static Driver openInvoice(Driver d) {
        // Taps the list row by its customer name, so ServerData.invoice() must have created the
        // invoice before the app loads its list.
        return d.tap("invoices").tap("Acme Media");
    }

    /**
     * A 40 by 30 picture with one red pixel, JPEG-encoded; its width of 40 is what the gallery
     * later reports as the drawable's intrinsic width.
     */
    static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Makes an app outside this one answer the intent's action (camera, gallery). */
    static void installHandler(String action, String type) {
        // The package manager resolves no activity for these intents unless one is registered, so
        // without this the app has nothing to start.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.outside";
        info.activityInfo.name = "com.example.outside.Handler";
        // With a type the registration matches only intents of that action and MIME type; with
        // null it matches the action alone.
        Intent intent = new Intent(action);
        if (type != null) {
            intent.setType(type);
        }
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The document's live attachments at the server. */
    static JSONArray serverAttachments(String invoiceGuid) throws Exception {
        // Asks for the one invoice with deleted items excluded, so a deleted attachment drops out
        // of the count; optJSONArray gives null rather than throwing when the reply has no
        // attachments key.
        JSONObject req = new JSONObject().put("guids", new JSONArray().put(invoiceGuid)).put("includedeleted", "n");
        return ServerData.post("Invoices", "GetInvoices", req).getJSONArray("invoices").getJSONObject(0)
                .optJSONArray("attachments");
    }

    /** Takes a photo: the camera writes it to the app's output URI, and hands that URI back in its result if asked. */
    static void takePhoto(Driver d, byte[] photo, boolean uriInResult) {
        d.tap("attach_photo").tap("Take a photo");
        // Pops the intent the app just started; its EXTRA_OUTPUT is the URI where the app expects
        // the camera to write.
        Intent camera = shadowOf(d.top()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Reading that URI now yields the photo bytes, as if the camera had written the file
        // there.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
        // With uriInResult the result data carries the output URI; otherwise it is an empty
        // intent, and the app has to use the output URI it chose itself.
        shadowOf(d.top()).receiveResult(camera, Activity.RESULT_OK, uriInResult ? new Intent().setData(output) : new Intent());
        d.settle();
    }

    @Test
    public void attachPhotosFromCameraAndGallery() throws Exception {
        String guid = ServerData.invoice().getString("guid");
        Application app = RuntimeEnvironment.getApplication();
        // Granting camera and image access up front keeps the app from asking for them in the
        // middle of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        installHandler(MediaStore.ACTION_IMAGE_CAPTURE, null);
        installHandler(Intent.ACTION_GET_CONTENT, "image/*");
        byte[] photo = jpeg();
        Driver d = openInvoice(loggedIn());

        takePhoto(d, photo, false);
        assertEquals("Photos: 1", d.text("view_photo"));

        // two pictures picked in the gallery come back as ClipData
        d.tap("attach_photo").tap("Choose from gallery");
        Intent gallery = shadowOf(d.top()).getNextStartedActivity();
        // Two picked images arrive as ClipData: newRawUri holds the first and addItem appends the
        // second, so the count goes from 1 to 3.
        Uri first = Uri.parse("content://com.example.outside/images/1");
        Uri second = Uri.parse("content://com.example.outside/images/2");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(first, () -> new ByteArrayInputStream(photo));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(second, () -> new ByteArrayInputStream(photo));
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        shadowOf(d.top()).receiveResult(gallery, Activity.RESULT_OK, picked);
        d.settle();
        assertEquals("Photos: 3", d.text("view_photo"));
        JSONArray stored = serverAttachments(guid);
        assertEquals(3, stored.length());
        // The bytes downloaded from the first stored attachment's URL equal the JPEG that was
        // sent.
        assertArrayEquals(photo, ServerData.http("GET", stored.getJSONObject(0).getString("url"), null));

        // browse: the grid, then the gallery, where a double tap zooms the photo
        d.tap("view_photo");
        assertEquals("3 photos", d.text("upgrade_title"));
        d.tap("attachmentsListItemImage");
        TouchImageView image = (TouchImageView) d.find("attachmentGalleryItemPhoto");
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        // The fitted scale is read before zooming, so the check below is relative: a fitted scale
        // of 0.8, for example, must become 2.0 within 0.01.
        float fitted = scale(image);
        doubleTap(image);
        assertEquals(2.5f * fitted, scale(image), 0.01f);

        // delete the shown photo
        d.tap("action");
        assertEquals(2, serverAttachments(guid).length());
        d.back().back();
        assertEquals("Photos: 2", d.text("view_photo"));
    }

    /** A camera app that hands the output URI back in the result intent: the photo is attached. */
    @Test
    public void cameraReturnsTheOutputUri() throws Exception {
        // Only the camera handler is installed here, and the result carries the output URI.
        String guid = ServerData.invoice().getString("guid");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        installHandler(MediaStore.ACTION_IMAGE_CAPTURE, null);
        byte[] photo = jpeg();
        Driver d = openInvoice(loggedIn());

        takePhoto(d, photo, true);
        assertEquals("Photos: 1", d.text("view_photo"));
        assertEquals(1, serverAttachments(guid).length());
    }

    @Test
    public void recordPlayAndDeleteAudioNote() throws Exception {
        String guid = ServerData.invoice().getString("guid");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Driver d = openInvoice(loggedIn());

        // record: the microphone fills the recorder's file while it runs
        d.tap("attach_audio").tap("recorder");
        // These bytes are written straight into the recorder's temp.mp4 while recording runs, so
        // the saved note's content is known and can be compared after upload.
        byte[] sound = "....ftypmp42 recorded sound".getBytes(StandardCharsets.US_ASCII);
        File recording = d.top().getFileStreamPath("temp.mp4");
        Files.write(recording.toPath(), sound);
        // The second tap stops recording, and the button turns into Record again.
        d.tap("recorder");
        assertEquals("Record again", d.text("recorder"));

        // play it back before saving
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new MediaInfo(3000, 0));
        // Each tap toggles playback, so the label goes Play, Stop, Play.
        d.tap("button_main");
        assertEquals("Stop", d.text("button_main"));
        d.tap("button_main");
        assertEquals("Play", d.text("button_main"));

        d.tap("button_save");
        assertEquals("Audio notes: 1", d.text("hear_audio"));
        JSONObject note = serverAttachments(guid).getJSONObject(0);
        assertEquals("audio", note.getString("type"));
        assertArrayEquals(sound, ServerData.http("GET", note.getString("url"), null));

        // the list, then the note's page: its length, play, delete
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getString("url")), new MediaInfo(65000, 0));
        d.tap("hear_audio");
        assertEquals("Audio notes (1)", d.text("upgrade_title"));
        d.tap("attachmentsListItemAudioTextView");
        assertEquals("01:05", d.text("attachmentGalleryItemAudioDurationText"));
        d.tap("attachmentGalleryItemAudioPlayStopBtn");
        // Injector.get().player() is the player the note page uses, so this checks that the tap
        // really started it.
        assertTrue(Injector.get().player().isPlaying());
        // Deleting the only note leaves no attachments on the server.
        d.tap("action");
        assertEquals(0, serverAttachments(guid).length());
        d.back();
        assertEquals("Audio notes: 0", d.text("hear_audio"));
    }

    @Test
    public void signReplaceAndDeleteSignatures() throws Exception {
        String guid = ServerData.invoice().getString("guid");
        Driver d = openInvoice(loggedIn());

        // Saving the drawn signature uploads it as a customersignature attachment with a non-empty
        // file.
        d.tap("Sign").tap("Customer signature");
        draw(d.find("signature"));
        d.tap("button_save");
        assertEquals(View.VISIBLE, d.find("customer_signature").getVisibility());
        JSONObject signature = serverAttachments(guid).getJSONObject(0);
        assertEquals("customersignature", signature.getString("type"));
        assertTrue(ServerData.http("GET", signature.getString("url"), null).length > 0);

        // a tap on the signature replaces it: a new upload, the same attachment
        d.tap("customer_signature");
        draw(d.find("signature"));
        d.tap("button_save");
        JSONObject replaced = serverAttachments(guid).getJSONObject(0);
        assertEquals(signature.getString("guid"), replaced.getString("guid"));
        assertNotEquals(signature.getString("url"), replaced.getString("url"));
        assertTrue(ServerData.http("GET", replaced.getString("url"), null).length > 0);

        d.tap("Sign").tap("Company signature");
        draw(d.find("signature"));
        d.tap("button_save");
        assertEquals(View.VISIBLE, d.find("company_signature").getVisibility());

        // Deleting the customer signature after confirming leaves the company signature as the
        // only attachment.
        d.tap("customer_signature").tap("delete").tap("Yes");
        assertEquals(View.GONE, d.top().findViewById(R.id.customer_signature).getVisibility());
        JSONArray left = serverAttachments(guid);
        assertEquals(1, left.length());
        assertEquals("companysignature", left.getJSONObject(0).getString("type"));
    }

    /**
     * One stroke: a down, two moves and an up 10 ms apart, sharing one down time and given in the
     * pad's own coordinates since the events go straight to the view.
     */
    static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 20, 0));
    }

    /**
     * The image matrix holds nine values; MSCALE_X is its horizontal scale factor.
     */
    static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Two taps at the view's centre, each 50 ms long and their downs 150 ms apart, inside the
     * platform's double-tap timeout; the centre is 0,0 if the view has no size yet.
     */
    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
