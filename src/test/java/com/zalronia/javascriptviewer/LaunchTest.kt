/*
 * Tests the app start. A stored dark theme switches night mode as the splash launches, the splash
 * opens MainActivity after its delay and finishes, and pressing back during the splash cancels
 * that start. A third test checks that every generated R field whose name resolves at runtime
 * holds the id the resources report.
 */
package com.zalronia.javascriptviewer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.zalronia.javascriptviewer.activities.MainActivity
import com.zalronia.javascriptviewer.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start, as the host runs it: the launcher activity from the manifest, its splash timer, then
 * the screen it opens, printed with its visible texts (README: the start command).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherShowsSplashThenMainScreen() {
        forgetEarlierActivities()
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously before the launch, so the launcher reads "dark" while it
        // is created, and MODE_NIGHT_YES follows.
        app.getSharedPreferences("JS_Viewer", 0).edit().putString("theme", "dark").commit()
        // The launcher class comes from the manifest's launch intent, not from a hardcoded name,
        // so the test follows whichever activity is declared as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Advances the clock 3.2 s, so the splash's delayed start has fired by the time the
        // started intent is read.
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val texts = visibleTexts(main.window.decorView)
        println("On screen: ${main.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        assertEquals(listOf("Open a code file", "Converted PDFs", "Edited files", "Settings"), texts)
        // The ad container holds exactly one child view.
        assertEquals(1, main.findViewById<ViewGroup>(R.id.layoutAdContainer).childCount)
    }

    @Test
    fun backDuringTheSplashOpensNothingLater() {
        forgetEarlierActivities()
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // After back and destroy, the 3.2 s idle starts nothing, so the pending start is dropped
        // once the splash goes away.
        controller.get().onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /**
     * Collects non-empty texts of visible TextViews depth first, in child order. A hidden group
     * hides its whole subtree, and since buttons are TextViews their labels count too.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun checkedInIdsAreTheIdsOfTheResources() {
        val app = RuntimeEnvironment.getApplication()
        var resolved = 0
        for (type in R::class.java.classes) for (field in type.fields) {
            // R style fields use underscores where resource names use dots, so for R.style a name
            // such as A_B is looked up as A.B. Names that don't resolve (id 0) are skipped.
            val id = app.resources.getIdentifier(field.name.replace('_', '.').takeIf { type == R.style::class.java } ?: field.name, type.simpleName, app.packageName)
            if (id == 0) continue
            resolved++
            assertEquals(field.name, field.getInt(null), id)
        }
        // Requiring more than 150 matches keeps the loop from passing when almost nothing
        // resolves.
        assertTrue(resolved > 150)
        assertEquals("splash_logo_anim", app.resources.getResourceEntryName(R.anim.splash_logo_anim))
    }
}
