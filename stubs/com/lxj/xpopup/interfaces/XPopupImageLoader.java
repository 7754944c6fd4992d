// Stand-in for XPopup's XPopupImageLoader (not served): loads the picture an image-viewer popup shows.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /** The picture as a file, for saving it. */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
