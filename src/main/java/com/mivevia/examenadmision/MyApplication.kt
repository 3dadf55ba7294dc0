/*
 * Application subclass that installs MultiDex as soon as the base context is attached, before
 * onCreate runs. In onCreate it enables AppCompat's loading of vector drawables from resources.
 */
package com.mivevia.examenadmision

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

class MyApplication : Application(){
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
