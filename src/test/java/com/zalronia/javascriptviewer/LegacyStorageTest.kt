/*
 * Runs MainActivity as on API level 28 by overwriting Build.VERSION.SDK_INT in init, before the
 * main field builds the activity, and restores the real value after each test. init also creates a
 * code folder on external storage with a lib subfolder, two .js files and a .txt file. The app's
 * own file chooser, an AlertDialog list, shows them, and the helpers read and click its entries.
 * One test takes the granted path: choose, open, share and convert into the public folder. The
 * other takes the refused path.
 */
package com.zalronia.javascriptviewer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.zalronia.javascriptviewer.activities.CodeViewerActivity
import com.zalronia.javascriptviewer.activities.ConvertedPdfFileActivity
import com.zalronia.javascriptviewer.activities.MainActivity
import com.zalronia.javascriptviewer.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** Android 9 and older: storage permissions, the file chooser and the public folders. */
@RunWith(RobolectricTestRunner::class)
class LegacyStorageTest {
    /**
     * Read before init overwrites it, because property initializers and init run in declaration
     * order.
     */
    private val sdk = Build.VERSION.SDK_INT
    private val storage = Environment.getExternalStorageDirectory()

    init {
        clearFileProviderCache()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        // Sample tree for the chooser: code/lib, a.js, b.min.js and notes.txt.
        File(storage, "code/lib").mkdirs()
        listOf("a.js", "b.min.js", "notes.txt").forEach { File(storage, "code/$it").writeText("var $it;") }
    }

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    /**
     * Declared after init, so the activity is created while SDK_INT already reads 28.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun chooser() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Lists the chooser's entries as strings; folder entries end in "/".
     */
    private fun items() = chooser().listView.adapter.let { adapter -> (0 until adapter.count).map { adapter.getItem(it).toString() } }

    private fun choose(name: String) {
        // Clicks the entry at the named position, then idles so that the chooser refreshes or the
        // next activity starts.
        chooser().listView.performItemClick(null, items().indexOf(name), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chosenFileOpensThenSharesAndConvertsInPublicFolders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        main.findViewById<LinearLayout>(R.id.layoutCodeEditor).performClick()
        choose("code/")
        // Inside code/, the folder comes first and then the .js files; notes.txt is not listed.
        assertEquals(listOf("lib/", "a.js", "b.min.js"), items())
        choose("b.min.js")
        assertEquals(CodeViewerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // "b.min.js" becomes "b" on this path, so the name is cut at the first dot. The
        // document-picker path keeps "app.min" from "app.min.js".
        assertEquals("b", Constants.strFileName)
        assertEquals("var b.min.js;", Constants.sourceCode)

        val viewer = Robolectric.buildActivity(CodeViewerActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        shadowOf(viewer).clickMenuItem(R.id.navShareFile)
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // On this SDK too, sharing uses the app's FileProvider authority.
        assertEquals("com.zalronia.javascriptviewer.provider", uri.authority)

        shadowOf(viewer).clickMenuItem(R.id.navConvertToPdf)
        // Conversion completes asynchronously, so this polls up to 200 times with 50 ms sleeps for
        // the success toast.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() == "Code is successfully converted into pdf") break
            Thread.sleep(50)
        }
        // The PDF goes to public external storage under JavaScript Viewer/b.pdf, and the
        // converted-PDF list then counts exactly that one file.
        assertTrue(File(storage, "JavaScript Viewer/b.pdf").isFile)
        main.findViewById<LinearLayout>(R.id.layoutPdfFiles).performClick()
        val pdfs = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(1, pdfs.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewPDFFile).adapter!!.itemCount)
    }

    @Test
    fun refusedPermissionOpensNothing() {
        main.findViewById<LinearLayout>(R.id.layoutCodeEditor).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Results are passed in by hand: WRITE is denied and READ granted, and one denial is
        // enough to open no chooser.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertNull(ShadowDialog.getLatestDialog())
        // Robolectric records the permission request as a started intent. Once that one is popped,
        // nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
