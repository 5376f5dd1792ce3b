/*
 * Base invoice editing screen that keeps the invoice being edited in an EditInvoiceViewModel and
 * attaches photos to it from the camera or the gallery. On creation it resolves the record from
 * the view model, then the app's pending input invoice, then the database by the injected guid,
 * and in onPostCreate passes it to the subclass display hooks. Camera and gallery launches first
 * pass a chain of permission checks whose results re-enter the same start methods. Returned images
 * go to the view model's attachImage, whose live data drives the progress dialog, a pending-photo
 * counter and the attachment refresh. Sub-editors receive a clone through the app object, and
 * onGenericResult reloads the record when they return.
 */
package com.dalmelio.ui.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModelProviders;

import com.f2prateek.dart.Dart;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalmelio.base.presentation.ui.Resource;
import com.dalmelio.data.InvoiceDB;
import com.dalmelio.data.model.Attachment;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractBaseActivity;
import com.dalmelio.ui.base.AbstractEditDataActivity;
import com.dalmelio.util.Const;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.ImageUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

public class AbstractEditInvoiceActivity extends AbstractEditDataActivity<Invoice> {
    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult dispatches on them
     * to restart the camera or gallery flow or to show a denial alert.
     */
    private static final int PERMISSION_REQUEST_WRITE_STORAGE_TAKE_PHOTO = 9090;
    private static final int PERMISSION_REQUEST_WRITE_STORAGE_PICK_PHOTO = 9091;
    private static final int PERMISSION_REQUEST_CAMERA = 9092;

    /**
     * Activity-result codes shared through Const; onActivityResult tells gallery picks from camera
     * captures by them.
     */
    private static final int REQUEST_PICK_GALLERY_PHOTO = Const.REQUEST_CHOOSE_PHOTO;
    private static final int REQUEST_TAKE_PHOTO = Const.REQUEST_TAKE_PHOTO;

    /**
     * Restricts the storage-permission helpers to the two storage request codes; with source
     * retention this is checked only at build time by lint.
     */
    @IntDef({
            PERMISSION_REQUEST_WRITE_STORAGE_TAKE_PHOTO,
            PERMISSION_REQUEST_WRITE_STORAGE_PICK_PHOTO,
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface WriteStorageRequestCode {
    }

    /**
     * Holds the current invoice; getCurrentRecord and setCurrentRecord dereference it, so they
     * require it to be assigned first in onCreateSafely.
     */
    protected EditInvoiceViewModel editInvoiceViewModel;

    /**
     * Filled from the "InvoiceGUID" intent extra by Dart.inject; used here only as the last
     * fallback when resolving the record.
     */
    String invoiceGuid;
    /**
     * Destination of the pending camera capture: a MediaStore content URI string on Q and later, a
     * file path before Q; cleared once the result is handled.
     */
    private String mCaptureFilename;
    /**
     * Number of gallery attachments still awaiting a Success or Error result; it stays 0 for a
     * camera capture, so that single result refreshes at once.
     */
    int selectedPhotosCount = 0;

    protected AbstractEditInvoiceActivity(boolean editing) {
        this(editing, true);
    }

    /**
     * updateLastUsed is passed through to the base class; the one-argument constructor sets it to
     * true.
     */
    protected AbstractEditInvoiceActivity(boolean editing, boolean updateLastUsed) {
        super(InvoiceDB.get(), editing, updateLastUsed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results return early. On Q and later the MediaStore row inserted for a cancelled
        // capture is deleted first.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO && mCaptureFilename != null
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                getContentResolver().delete(Uri.parse(mCaptureFilename), null, null);
                mCaptureFilename = null;
            }
            return;
        }

        // Gallery pick: results come either as ClipData holding several items, when multiple
        // selection was used, or as a single data URI.
        if (requestCode == REQUEST_PICK_GALLERY_PHOTO) {
            mCaptureFilename = null;

            List<Uri> uris = new ArrayList<>();
            if (data == null) {
                return;
            }
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else {
                uris.add(data.getData());
            }

            if (!uris.isEmpty()) {
                // Example: picking 3 photos sets the count to 3 and starts 3 attachImage calls;
                // observeAttachImage counts down and refreshes the record only after the third
                // result.
                selectedPhotosCount = uris.size();
                for (int i = 0; i < uris.size(); i++) {
                    onPhotoSelected(uris.get(i).toString(), 0);// doesn't return degrees for gallery
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Prefer the path returned in the intent, fall back to mCaptureFilename.
            Uri uri = null;
            if (data == null) {
                uri = null;
            } else {
                uri = data.getData();
            }
            // Example: on Q and later a returned content URI is kept as its string; before Q only
            // a file-scheme URI yields a path, and any other scheme falls back to the saved
            // capture path.
            String imagePath = null;
            if (uri == null) {
                imagePath = null;
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                imagePath = uri.toString();
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                imagePath = uri.getPath();
            }
            if (imagePath == null) {
                imagePath = mCaptureFilename;
            }
            // Cleared so the pending capture state does not carry into the next request.
            mCaptureFilename = null;
            if (imagePath != null) {
                int orientation = 0;
                ExifInterface ei = null;
                InputStream is = null;
                try {
                    // Before Q the image is a file path and EXIF is read from it directly; from Q
                    // on it is a content URI read through the content resolver.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        ei = new ExifInterface(imagePath);
                    } else {
                        is = getContentResolver().openInputStream(Uri.parse(imagePath));
                        ei = new ExifInterface(is);
                    }
                } catch (Exception e) {
                    // If EXIF cannot be read, ei stays null and the photo is attached without rotation.
                    DeveloperUtils.error(this, e);
                } finally {
                    ImageUtil.closeSilently(is);
                }
                if (ei != null) {
                    // Maps EXIF orientation to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
                    // ROTATE_270 gives 270; normal, mirrored or missing values leave 0.
                    switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                    }
                }
                onPhotoCaptured(imagePath, orientation);
            }
        }
    }

    @Override
    protected void onCreateSafely(@Nullable Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        // Must run before invoiceGuid is read below.
        Dart.inject(this);

        // The view model is scoped to this activity, so an invoice stored in it survives
        // configuration changes and makes the null check below skip the reload.
        editInvoiceViewModel = ViewModelProviders.of(this, viewModelFactory).get(EditInvoiceViewModel.class);
        // Each attach-image event is handled by observeAttachImage, reading its content with
        // peekContent.
        editInvoiceViewModel.getAttachImageLiveData().observe(this, resourceEvent -> {
            if (resourceEvent != null) {
                observeAttachImage(resourceEvent.peekContent());
            }
        });

        // Lookup order: the view model's retained invoice, then the app-wide input invoice such as
        // the clone launchEditor stores, then the database row for invoiceGuid.
        if (getCurrentRecord() == null) {
            Invoice inputInvoice = getApp().getCurrentInvoiceInput();
            if (inputInvoice == null) {
                inputInvoice = InvoiceDB.get().getRecordForGuid(invoiceGuid);
            }
            setCurrentRecord(inputInvoice);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after creation completes, pushing the resolved record through loadInvoice to the
        // display hooks; a null record is stored but not shown.
        loadInvoice(getCurrentRecord());
    }

    /**
     * Loading locks editing and shows a progress dialog; Success and Error unlock, hide it and
     * count down selectedPhotosCount.
     */
    private void observeAttachImage(Resource<Void> resource) {
        if (resource instanceof Resource.Loading) {
            lockEditButtons();
            dialogUtil.showProgressDialog(this, R.string.saving_data);
        } else if (resource instanceof Resource.Success) {
            unlockEditButtons();
            dialogUtil.hideProgressDialog();

            // Example: with 2 gallery photos pending, the first Success leaves 1 and refreshes
            // nothing; the second reaches 0 and reloads the record and attachments. With 0
            // pending, as after a camera capture, the first Success refreshes at once.
            if (selectedPhotosCount > 0) {
                selectedPhotosCount--;
            }
            if (selectedPhotosCount == 0) {
                dialogUtil.hideProgressDialog();
            }
            if (selectedPhotosCount == 0) {
                setCurrentRecord(editInvoiceViewModel.getCurrentRecordInvoice());
                updateAttachments();
            }
        } else if (resource instanceof Resource.Error) {
            unlockEditButtons();
            dialogUtil.hideProgressDialog();
            // Uses the throwable's message when there is one; otherwise, or when it is empty, the
            // generic saving-failed string.
            String errorMessage = "";
            if (resource.getThrowable() != null && resource.getThrowable().getMessage() != null) {
                errorMessage = resource.getThrowable().getMessage();
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.saving_data_failed);
            }
            // An Error still counts as a finished attachment, so the last pending photo triggers
            // the refresh even if it failed; with 0 pending nothing is refreshed.
            if (selectedPhotosCount > 0) {
                selectedPhotosCount--;
                if (selectedPhotosCount == 0) {
                    setCurrentRecord(editInvoiceViewModel.getCurrentRecordInvoice());
                    updateAttachments();
                }
            }
            // The callback passed to the alert clears the view model's live data.
            dialogUtil.alert(this, errorMessage, () -> {
                editInvoiceViewModel.clearLiveData();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected synchronized Invoice getCurrentRecord() {
        return editInvoiceViewModel.getCurrentRecordInvoice();
    }

    @Override
    protected synchronized void setCurrentRecord(Invoice invoice) {
        editInvoiceViewModel.setCurrentRecordInvoice(invoice);
    }

    /**
     * Returns the public Music folder for audio and Pictures otherwise, creating it if missing;
     * null when storage gives no folder or the path is not a directory.
     */
    private File getAttachmentMediaFolder(Const.AttachmentType type) {
        File folder = Environment.getExternalStoragePublicDirectory(type == Const.AttachmentType.Audio
                ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES);
        if (folder != null) {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (!folder.isDirectory()) {
                folder = null;
            }
        }
        return folder;
    }

    protected void launchEditor(Class<? extends AbstractBaseActivity> activityClass) {
        if (activityClass != null) {
            launchEditor(new Intent(this, activityClass));
        }
    }

    /**
     * Passes a clone of the current invoice through the app object so the editor changes a copy;
     * its result comes back through onGenericResult. Nothing happens without an intent or a
     * record, and a null clone is reported to Crashlytics and the editor is not opened.
     */
    protected void launchEditor(Intent editorIntent) {
        if (editorIntent != null) {
            Invoice invoice = getCurrentRecord();
            if (invoice != null) {
                invoice = invoice.clone();
                if (invoice != null) {
                    getApp().setCurrentInvoiceInput(invoice);
                    fireGenericIntent(editorIntent);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Invoice == null in editor"));
                }
            }
        }
    }

    /**
     * Stores the record even when null, but calls onInvoiceLoaded only for a non-null one.
     */
    protected void loadInvoice(Invoice invoice) {
        setCurrentRecord(invoice);
        if (invoice != null) {
            onInvoiceLoaded(invoice);
        }
    }

    @Override
    protected boolean onCaptureData() {
        Invoice invoice = getCurrentRecord();
        return invoice != null && invoice.isEdited();
    }

    @Override
    protected void onGenericResult(boolean success, Intent data) {
        super.onGenericResult(success, data);
        // Without an output invoice, reload the current record from the database.
        Invoice invoice = success ? getApp().getCurrentInvoiceOutput() : null;
        if (invoice == null) {
            invoice = getCurrentRecord();
            if (invoice != null) {
                // refreshCurrentRecord may be overridden; the default reads InvoiceDB by guid, and
                // a null result means nothing is loaded.
                invoice = refreshCurrentRecord(invoice.getGuid());
            }
        }
        if (invoice != null) {
            loadInvoice(invoice);
        }
    }

    /**
     * Hook called by loadInvoice; the default redraws through showInvoice.
     */
    protected void onInvoiceLoaded(Invoice invoiceOut) {
        showInvoice();
    }

    /**
     * Captures and picks both feed attachImage; the boolean tells the view model whether the image
     * came from the gallery.
     */
    private void onPhotoCaptured(String filename, int rotate) {
        editInvoiceViewModel.attachImage(filename, rotate, false);
    }

    private void onPhotoSelected(String filename, int rotate) {
        editInvoiceViewModel.attachImage(filename, rotate, true);
    }

    protected Invoice refreshCurrentRecord(String guid) {
        return InvoiceDB.get().getRecordForGuid(guid);
    }

    /**
     * Empty hook for subclasses to render an invoice; the no-argument overload calls it with the
     * current record when one exists.
     */
    protected <T extends Invoice> void showInvoice(T invoice) {
    }

    protected void showInvoice() {
        Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            showInvoice(invoice);
        }
    }

    /**
     * Empty hook for subclasses to redraw attachments; reached through the no-argument overload
     * once all pending attachments have finished.
     */
    protected void updateAttachments(Invoice invoice) {
    }

    protected void updateAttachments() {
        Invoice invoice = getCurrentRecord();
        if (invoice != null) {
            updateAttachments(invoice);
        }
    }

    /**
     * Opens the recorder with a clone of the current invoice through launchEditor.
     */
    protected void startAudioRecorder() {
        launchEditor(AudioRecorderActivity.class);
    }

    /**
     * Checks camera permission, then storage; each denial requests the permission and returns, and
     * the permission result calls this method again.
     */
    protected void startCameraActivity() {
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return;
        }

        if (!hasStoragePermission(PERMISSION_REQUEST_WRITE_STORAGE_TAKE_PHOTO)) {
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        boolean hasCamera = takePictureIntent.resolveActivity(getPackageManager()) != null;
        if (hasCamera) {
            // Create the File where the photo should go
            final Const.AttachmentType type = Const.AttachmentType.Picture;
            File toFile = null;
            File imageFolder = getAttachmentMediaFolder(type);
            Uri imageUri = null;
            // On Q and later the photo goes to a new MediaStore Images row under Pictures; before
            // Q it goes to a fixed temp file in the public Pictures folder, exposed through the
            // app's FileProvider so the camera app can write it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentResolver resolver = this.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, new Random().nextInt());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (imageFolder != null) {
                toFile = new File(imageFolder, "temp" + Attachment.getFileExtension(type));
                if (toFile != null) {
                    imageUri = FileProvider.getUriForFile(
                            this, "com.dalmelio.nativeapp.fileprovider", toFile);
                }
            }
            // The camera is launched only if a destination URI was created; mCaptureFilename keeps
            // it for onActivityResult, which uses it when no data URI comes back and deletes the
            // MediaStore row on cancel.
            if (imageUri != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    mCaptureFilename = imageUri.toString();
                } else {
                    mCaptureFilename = toFile.getPath();
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app write to the content URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }

        } else {
            // Without a camera handler the user is offered the gallery instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.no_camera_available_alert_title)
                    .setMessage(R.string.no_camera_available_alert_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startGalleryActivity();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Below M there are no runtime permissions, so storage counts as granted.
     */
    private boolean hasStoragePermission(@WriteStorageRequestCode int requestCode) {
        boolean hasPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            hasPermission = checkStoragePermission(requestCode);
        }
        return hasPermission;
    }

    /**
     * Above S_V2 a capture needs no storage check and a gallery pick needs READ_MEDIA_IMAGES. When
     * the permission is missing, the request is posted to the UI thread and false stops the
     * caller, which is restarted from onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(final @WriteStorageRequestCode int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
            if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE_PICK_PHOTO) {
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                return true;
            }
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestStoragePermission(requestCode);
                }
            });
            return false;
        }
        return true;
    }

    private void requestStoragePermission(final @WriteStorageRequestCode int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Above S_V2 this always asks for READ_MEDIA_IMAGES; only the gallery code reaches here
        // then, because the capture check returns true.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (shouldShowRequestPermissionRationale(permission)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example, if the request has been denied previously.
            final String requestedPermission = permission;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.write_storage_permission_rationale_title)
                    .setMessage(R.string.write_storage_permission_rationale_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            requestPermissions(new String[]{requestedPermission}, requestCode);
                        }
                    })
                    .show();
        } else {
            // permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Each granted result restarts its flow: the camera and capture-storage codes re-enter
     * startCameraActivity, the pick code startGalleryActivity. An empty grantResults, as from an
     * interrupted prompt, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // Received permission result for camera permission.

            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraActivity();
            } else {
                showCameraPermissionDeniedAlert();
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE_TAKE_PHOTO) {
            // Received permission result for storage permission.

            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraActivity();
            } else {
                showPhotoPermissionDeniedAlert();
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE_PICK_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGalleryActivity();
            } else {
                showPhotoPermissionDeniedAlert();
            }
        }
    }

    /**
     * Shown after a storage denial; it reuses the saving-failed title and the storage rationale
     * text.
     */
    private void showPhotoPermissionDeniedAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.saving_data_failed)
                .setMessage(R.string.write_storage_permission_rationale_message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks for any image type with multiple selection allowed; results arrive in onActivityResult
     * under REQUEST_PICK_GALLERY_PHOTO. Does nothing if no app can handle the intent.
     */
    protected void startGalleryActivity() {
        if (!hasStoragePermission(PERMISSION_REQUEST_WRITE_STORAGE_PICK_PHOTO)) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        boolean hasGallery = galleryIntent.resolveActivity(packageManager) != null;
        if (hasGallery) {
            startActivityForResult(galleryIntent, REQUEST_PICK_GALLERY_PHOTO);
        }
    }

    /**
     * Before M the camera permission is granted at install time, so this returns true.
     */
    private boolean hasCameraPermission() {
        boolean hasPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }
        return hasPermission;
    }

    /**
     * Shows the rationale dialog first when the system says it should, then requests CAMERA under
     * PERMISSION_REQUEST_CAMERA.
     */
    protected void requestCameraPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example, if the request has been denied previously.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_permission_rationale_title)
                    .setMessage(R.string.camera_permission_rationale_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Prompt the user once explanation has been shown
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }

    /**
     * Shown when camera permission is denied, with the saving-failed title.
     */
    private void showCameraPermissionDeniedAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.saving_data_failed)
                .setMessage(R.string.camera_permission_rationale_message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }
}
