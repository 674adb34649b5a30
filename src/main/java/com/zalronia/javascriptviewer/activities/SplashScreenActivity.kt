/*
 * Shows the animated logo full screen for a fixed delay, then opens MainActivity. The stored theme
 * is applied first so the splash itself draws in the chosen night mode. A CountDownTimer kept in a
 * field fires the hand-off once, and because it is a field onDestroy can cancel it.
 */
package com.zalronia.javascriptviewer.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.utils.Constants

class SplashScreenActivity : AppCompatActivity() {
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = getSharedPreferences("JS_Viewer", MODE_PRIVATE)
        val selectedTheme = sharedPreferences.getString("theme", Constants.DEFAULT_THEME)
        // Must run before setContentView so the layout is inflated under the chosen mode; unlike
        // SettingActivity, this version only reads the preference and never writes it back.
        setApplicationTheme(selectedTheme)
        setContentView(R.layout.activity_splash_screen)

        // Android 11 (API 30) and newer hide the status bar through the insets controller, while
        // older versions use the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        val logo = findViewById<ImageView>(R.id.imgLogo)
        val loadAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_logo_anim)
        logo.startAnimation(loadAnimation)

        // Only onFinish matters: it runs once after 3200 ms, and the 1000 ms ticks are ignored.
        timer = object : CountDownTimer(3200,1000){
            override fun onTick(millisUntilFinished: Long) {

            }
            override fun onFinish() {
                val intent = Intent(this@SplashScreenActivity,MainActivity::class.java);
                // The flags start MainActivity at the top of a task, and finish() removes the
                // splash so Back from MainActivity does not return here.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }.start()
    }

    // Back or a recreation ends this splash; its timer must not open MainActivity afterwards.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun setApplicationTheme(theme: String?) {
        if(theme == Constants.DEFAULT_THEME) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else if(theme == Constants.LIGHT_THEME) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if(theme == Constants.DARK_THEME) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
