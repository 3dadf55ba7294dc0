/*
 * Declares the app's Glide module, so Glide's annotation processor generates the GlideApp entry
 * point.
 */
package com.mivevia.examenadmision

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
