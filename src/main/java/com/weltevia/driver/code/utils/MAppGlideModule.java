/*
 * Marks this app's Glide module through @GlideModule, adding no configuration.
 */
package com.weltevia.driver.code.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MAppGlideModule extends AppGlideModule {
}
