// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel): the chained options of a pick; forResult starts it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    /**
     * Each model here builds its own new config and hands it on in the intent. The library's
     * PictureSelectionModel instead resets and reuses one shared config, through
     * PictureSelectionConfig.getCleanInstance().
     */
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        config.chooseMode = chooseMode;
        config.camera = camera;
        if (camera) config.selectionMode = PictureConfig.SINGLE;
    }

    public PictureSelectionConfig getConfig() {
        return config;
    }

    public PictureSelectionModel maxSelectNum(int value) {
        config.maxSelectNum = value;
        return this;
    }

    public PictureSelectionModel minSelectNum(int value) {
        config.minSelectNum = value;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int value) {
        config.imageSpanCount = value;
        return this;
    }

    public PictureSelectionModel selectionMode(int value) {
        config.selectionMode = value;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int value) {
        config.minimumCompressSize = value;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int value) {
        config.cropCompressQuality = value;
        return this;
    }

    public PictureSelectionModel previewImage(boolean value) {
        config.enablePreview = value;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean value) {
        config.enPreviewVideo = value;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean value) {
        config.enablePreviewAudio = value;
        return this;
    }

    public PictureSelectionModel isCamera(boolean value) {
        config.isCamera = value;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean value) {
        config.isZoomAnim = value;
        return this;
    }

    public PictureSelectionModel isGif(boolean value) {
        config.isGif = value;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean value) {
        config.enableCrop = value;
        return this;
    }

    public PictureSelectionModel compress(boolean value) {
        config.isCompress = value;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean value) {
        config.freeStyleCropEnabled = value;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean value) {
        config.circleDimmedLayer = value;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean value) {
        config.showCropFrame = value;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean value) {
        config.showCropGrid = value;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean value) {
        config.hideBottomControls = value;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean value) {
        config.openClickSound = value;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean value) {
        config.previewEggs = value;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean value) {
        config.rotateEnabled = value;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean value) {
        config.scaleEnabled = value;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean value) {
        config.synOrAsy = value;
        return this;
    }

    /** Crop aspect ratio (used when enableCrop is on); 0,0 keeps the picture's own. */
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    /**
     * Starts PictureSelectorActivity; the picked pictures come back to the activity's or
     * fragment's onActivityResult with this request code (read them with
     * PictureSelector.obtainMultipleResult).
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_CONFIG, config);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
