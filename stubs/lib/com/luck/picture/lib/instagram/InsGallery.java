// Stand-in for InsGallery (com.luck.picture.lib.instagram, not served here): opens the served
// PictureSelector for one image with a square crop; the result reaches the caller's
// onActivityResult as PictureSelector.obtainMultipleResult reads it.
package com.luck.picture.lib.instagram;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class InsGallery {
    public static void openGalleryImage(Activity activity, ImageEngine engine, CacheResourcesEngine cacheEngine,
                                        List<LocalMedia> selection, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(engine)
                .loadCacheResourcesCallback(cacheEngine)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .selectionData(selection)
                .forResult(requestCode);
    }
}
