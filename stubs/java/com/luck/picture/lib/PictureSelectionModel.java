// Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib.PictureSelectionModel): the
// settings of one gallery request. The gallery here is the system picker, so only the selection mode, the maximum
// count, the preselected pictures and compress take effect; the other settings style the library's own gallery,
// camera, cropper and compressor, which are not here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private Activity activity;
    int maxSelectNum = 9;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean compress;
    final List<LocalMedia> preselected = new ArrayList<>();

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel theme(int styleRes) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    /** Results carry a compressPath: the picked picture's local file (it is not re-encoded here). */
    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    /** In multiple mode the result starts with these pictures, followed by the new picks. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        preselected.clear();
        if (selected != null) {
            preselected.addAll(selected);
        }
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /** Starts the system image picker; the result comes back to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        PictureSelector.pending = this;
        boolean multiple = selectionMode != PictureConfig.SINGLE && maxSelectNum > 1;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(pick, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery.setType("image/*");
            if (multiple) {
                gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                activity.startActivityForResult(gallery, requestCode);
            } catch (ActivityNotFoundException none) {
                // no picker on this device: nothing is chosen and no result comes back
            }
        }
        activity = null; // the request is kept for obtainMultipleResult, the activity is not
    }
}
