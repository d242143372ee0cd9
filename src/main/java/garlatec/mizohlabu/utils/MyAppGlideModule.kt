/*
 * Glide reads this module when it initializes and uses it to store its disk cache in the app's
 * internal cache directory, capped by the configured byte size.
 */
package garlatec.mizohlabu.utils

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The factory takes this as the maximum disk cache size in bytes.
        val cacheSize = AppConfig.getCacheSizeBytes()
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, cacheSize))
    }
}
