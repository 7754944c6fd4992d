package com.weltevia.driver.code.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests stores: plain RequestOptions are copied onto one of these
 * through apply().
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
