// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureSelectionConfig): the options of one picker run.
package com.luck.picture.lib.config;

import java.io.Serializable;

public class PictureSelectionConfig implements Serializable {
    public int chooseMode = PictureMimeType.ofImage();
    public boolean camera = false;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    /**
     * Of the options from here down, this stub reads only the compress, crop and isCamera ones.
     * The rest do nothing here, unlike in the library, which uses them for its grid, preview,
     * sound and UCrop screen.
     */
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public int minimumCompressSize = 100;
    public int cropCompressQuality = 90;
    public int aspectRatioX = 0;
    public int aspectRatioY = 0;
    public boolean isCamera = true;
    public boolean isGif = false;
    public boolean isZoomAnim = true;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean enableCrop = false;
    public boolean isCompress = false;
    public boolean freeStyleCropEnabled = false;
    public boolean circleDimmedLayer = false;
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    public boolean hideBottomControls = true;
    public boolean openClickSound = false;
    public boolean previewEggs = false;
    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public boolean synOrAsy = true;
}
