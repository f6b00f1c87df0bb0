package testutil

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * What a device does for the app that Robolectric leaves out: it installs the content providers
 * that the manifest declares (TedPermission, Picasso and the file provider) when the app's process
 * starts, and it has a device id. Each test stands for a new process, so the libraries' static
 * state starts afresh: ButterKnife's click switch is on (a debounced click at the end of an
 * earlier test leaves it off) and the file provider's roots are those of this test's data folder.
 */
fun startHost() {
    val app = RuntimeEnvironment.getApplication()
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c03e1d4b786")
    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled")
        .apply { isAccessible = true }.setBoolean(null, true)
}
