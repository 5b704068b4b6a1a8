// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectorActivity): picks pictures (system picker or camera), then crops/compresses them.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery mode opens the system picker (several pictures when the selection mode is MULTIPLE,
 * with the camera offered beside it when isCamera is on); camera mode opens the camera. The picked
 * pictures are copied into the app's files, cut to the aspect ratio when enableCrop is on and
 * compressed when compress is on, and returned as LocalMedia (PictureSelector.obtainMultipleResult).
 * At most maxSelectNum pictures are kept.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final String STATE_CAMERA_URI = "cameraUri";

    private PictureSelectionConfig config;
    private Uri cameraUri;
    private PictureDialog dialog;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object c = getIntent().getSerializableExtra(PictureConfig.EXTRA_CONFIG);
        config = c instanceof PictureSelectionConfig ? (PictureSelectionConfig) c : new PictureSelectionConfig();
        if (savedInstanceState != null) {
            String uri = savedInstanceState.getString(STATE_CAMERA_URI);
            cameraUri = uri != null ? Uri.parse(uri) : null;
            return; // the picker/camera is already open
        }
        launch();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraUri != null) outState.putString(STATE_CAMERA_URI, cameraUri.toString());
    }

    private boolean cameraPermissionMissing() {
        boolean declared = false;
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) if (Manifest.permission.CAMERA.equals(p)) declared = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package
        }
        // A declared but ungranted CAMERA permission makes the capture intent fail.
        return declared && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private void launch() {
        boolean wantsCamera = config.camera || config.isCamera;
        if (wantsCamera && cameraPermissionMissing()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Gallery mode hands the pick to the system's GET_CONTENT picker, wrapped in a chooser
        // when the camera is wanted. PictureSelector 2.x instead shows its own album grid with
        // preview and numbered selection.
        Intent intent = config.camera ? cameraIntent() : galleryIntent(wantsCamera);
        if (intent == null) {
            cancel("无法打开相机");
            return;
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            cancel(config.camera ? "无法打开相机" : "无法打开相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) return;
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            launch();
        } else if (config.camera) {
            cancel("没有相机权限");
        } else {
            config.isCamera = false; // pick from the gallery without the camera
            launch();
        }
    }

    private String mimeFilter() {
        if (config.chooseMode == PictureMimeType.ofVideo()) return "video/*";
        if (config.chooseMode == PictureMimeType.ofAudio()) return "audio/*";
        if (config.chooseMode == PictureMimeType.ofAll()) return "*/*";
        return "image/*";
    }

    private Intent galleryIntent(boolean withCamera) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeFilter());
        if (config.chooseMode == PictureMimeType.ofAll()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == PictureConfig.MULTIPLE && config.maxSelectNum > 1);
        if (!withCamera) return pick;
        Intent camera = cameraIntent();
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (camera != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /** The capture intent, writing into a new MediaStore picture (no FileProvider needed). */
    private Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            cameraUri = null; // the camera then returns a small bitmap in "data"
        }
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK) {
            dropCameraEntry();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri u = clip.getItemAt(i).getUri();
                    if (u != null && !uris.contains(u)) uris.add(u);
                }
            }
            if (data.getData() != null && !uris.contains(data.getData())) uris.add(data.getData());
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        }
        if (uris.isEmpty() && thumbnail == null && cameraUri != null) {
            uris.add(cameraUri);
        } else if (!uris.contains(cameraUri)) {
            dropCameraEntry();
        }
        if (uris.isEmpty() && thumbnail == null) {
            cancel(null);
            return;
        }
        // Picks over the limit are cut to the first max, with a toast, after the picker returns.
        // The library's own grid stops further selection once maxSelectNum is reached.
        // minSelectNum is never checked here, though the library enforces it when the user
        // confirms.
        int max = config.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, config.maxSelectNum);
        if (uris.size() > max) {
            Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            uris = new ArrayList<>(uris.subList(0, max));
        }
        process(uris, thumbnail);
    }

    private void dropCameraEntry() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (Exception ignored) {
                // already gone
            }
            cameraUri = null;
        }
    }

    private File workDir(String name) {
        File base = getExternalFilesDir(null);
        if (base == null) base = getFilesDir();
        return new File(new File(base, "PictureSelector"), name);
    }

    private void process(final List<Uri> uris, final Bitmap thumbnail) {
        dialog = new PictureDialog(this);
        dialog.show();
        new Thread(() -> {
            try {
                final ArrayList<LocalMedia> result = new ArrayList<>();
                long stamp = System.currentTimeMillis();
                if (thumbnail != null) {
                    File f = new File(workDir("picked"), "IMG_" + stamp + ".jpg");
                    f.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                    result.add(media(f, Uri.fromFile(f), "image/jpeg", 0));
                }
                for (int i = 0; i < uris.size(); i++) {
                    Uri uri = uris.get(i);
                    String type = getContentResolver().getType(uri);
                    if (type == null) type = "image/jpeg";
                    String ext = type.contains("png") ? ".png" : type.contains("gif") ? ".gif" : type.startsWith("video") ? ".mp4" : ".jpg";
                    File f = BitmapUtils.copy(this, uri, new File(workDir("picked"), "IMG_" + stamp + "_" + i + ext));
                    LocalMedia m = media(f, uri, type, result.size());
                    try {
                        m.setId(Long.parseLong(uri.getLastPathSegment()));
                    } catch (Exception ignored) {
                        m.setId(stamp + i);
                    }
                    result.add(m);
                }
                for (LocalMedia m : result) {
                    if (!PictureMimeType.isHasImage(m.getMimeType())) continue;
                    // Cropping is automatic here: BitmapUtils.cropCenter cuts the picture to
                    // aspectRatioX:aspectRatioY and no screen is shown. The library opens UCrop so
                    // the user places the frame.
                    if (config.enableCrop && !PictureMimeType.isGif(m.getMimeType())) {
                        File cut = BitmapUtils.cropCenter(m.getPath(), new File(workDir("cut"), "CUT_" + stamp + "_" + m.getPosition() + ".jpg"),
                                config.aspectRatioX, config.aspectRatioY, config.cropCompressQuality);
                        m.setCutPath(cut.getAbsolutePath());
                        m.setCut(true);
                    }
                    // Compression runs directly on this worker thread through BitmapUtils.compress
                    // with minimumCompressSize. It does not go through Luban as in the library, so
                    // synOrAsy has no effect.
                    if (config.isCompress) {
                        String src = m.isCut() ? m.getCutPath() : m.getPath();
                        File cmp = BitmapUtils.compress(src, new File(workDir("compress"), "CMP_" + stamp + "_" + m.getPosition() + ".jpg"),
                                config.minimumCompressSize, BitmapUtils.COMPRESS_QUALITY);
                        m.setCompressPath(cmp.getAbsolutePath());
                        m.setCompressed(true);
                    }
                }
                main.post(() -> finishWith(result));
            } catch (final IOException | RuntimeException e) {
                main.post(() -> cancel("图片处理失败：" + e.getMessage()));
            }
        }, "PictureSelector").start();
    }

    private LocalMedia media(File f, Uri origin, String mimeType, int position) {
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setRealPath(f.getAbsolutePath());
        m.setAndroidQToPath(f.getAbsolutePath());
        m.setOriginalPath(origin.toString());
        m.setMimeType(mimeType);
        m.setSize(f.length());
        m.setFileName(f.getName());
        m.setChooseModel(config.chooseMode);
        m.setPosition(position);
        m.setNum(position + 1);
        m.setChecked(true);
        if (PictureMimeType.isHasImage(mimeType)) {
            int[] wh = BitmapUtils.size(f.getAbsolutePath());
            m.setWidth(wh[0]);
            m.setHeight(wh[1]);
        }
        return m;
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        dismissDialog();
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    private void cancel(String message) {
        dismissDialog();
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // window already gone
            }
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
