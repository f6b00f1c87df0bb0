package testutil

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * What a device does for the app that Robolectric leaves out: it installs the content providers
 * that the manifest declares (TedPermission, Picasso and the file provider) when the app's process
 * starts, and it has a device id. Each test stands for a new process, so ButterKnife's click
 * switch starts on again (a debounced click at the end of an earlier test leaves it off).
 */
fun startHost() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c03e1d4b786")
    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
        .apply { isAccessible = true }.setBoolean(null, true)
}
