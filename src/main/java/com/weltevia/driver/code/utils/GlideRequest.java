/*
 * Gives GlideRequests a RequestBuilder subclass to return, so every load call hands callers one
 * type while all behaviour stays in RequestBuilder.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type that GlideRequests hands out. RequestBuilder's own methods return this same
 * object while it is unlocked, which is what the narrowing casts in GlideRequests rely on.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package constructs it; all four arguments go unchanged
     * to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
