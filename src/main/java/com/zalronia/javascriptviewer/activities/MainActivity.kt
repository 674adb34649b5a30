/*
 * Runs the app's home screen, where four tiles open a JavaScript file for viewing, the converted
 * PDF list, the edited-file list and settings. A picked file's name, path and full text are stored
 * in Constants fields before CodeViewerActivity is started. On create, ad consent is requested;
 * once ads may be requested, the Mobile Ads SDK is started one time, a banner is shown and an
 * interstitial is preloaded. Tile taps and file picks share mAdCounter: on a count of zero a
 * loaded interstitial is shown and navigation waits until it is dismissed, after which the ad is
 * dropped and a new one loaded. Below Android Q, storage permissions are checked before any file
 * access.
 */
package com.zalronia.javascriptviewer.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.obsez.android.lib.filechooser.ChooserDialog
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.utils.AdaptiveBanner
import com.zalronia.javascriptviewer.utils.Constants
import com.zalronia.javascriptviewer.utils.VersionChecker
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {
    /**
     * Assigned in setConsentForm on every create, before any read, and read again inside the
     * consent callbacks.
     */
    private lateinit var consentInformation: ConsentInformation

    /**
     * Holds the request of the latest load; cleared together with the ad in destroyInterstitialAd.
     */
    private var adRequest: AdRequest? = null
    /**
     * Cycles 0, 1, 2 and wraps at adToShowAt, and is shared by every gated action. For example,
     * tap 1 sees 0 and may show an ad (count 1), taps 2 and 3 go straight through (count 2, then 3
     * wraps to 0), and tap 4 may show an ad again.
     */
    var mAdCounter = 0
    /**
     * Null while no ad has loaded, after a load fails, or after destroyInterstitialAd; every gate
     * tests this before showing.
     */
    var mInterstitialAd: InterstitialAd? = null
    val adToShowAt = 3
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. The result path only handles RESULT_OK with a non-null URI; a cancelled pick
     * does nothing.
     */
    private val launchActivityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.data?.let { path ->
                var filename = Constants.getFileNameFromUri(path, this)!!
                // Only the last extension is removed, so "app.min.js" becomes "app.min".
                if(filename.contains("."))
                    filename = filename.substring(0,filename.lastIndexOf("."))
                Constants.strFileName=filename
                // The content URI is kept as a string; getCodeFromPath parses it back with
                // Uri.parse on Android Q and above.
                Constants.codeFilePath=path.toString()
                getCodeFromPath(path.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Starts consent early; ads, and with them the interstitial gating, only become active
        // once consent allows requests.
        setConsentForm()

        val editFileLayout = findViewById<LinearLayout>(R.id.layoutCodeEditor)
        val pdfFileLayout = findViewById<LinearLayout>(R.id.layoutPdfFiles)
        val editedFileLayout = findViewById<LinearLayout>(R.id.layoutEditedFiles)
        val settingLayout = findViewById<LinearLayout>(R.id.layoutSetting)

        editFileLayout.setOnClickListener {
            getFileFromDeviceStorage()
        }

        pdfFileLayout.setOnClickListener {
            // From Android Q on, no storage permission is requested before opening the PDF list.
            if (VersionChecker.isAndroidQOrAbove()) {
                pdfFileActivityWithAds()
            } else {
                val storagePermission = arrayOf(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // Only onGranted is overridden, so nothing in this handler runs when the user
                // denies the request.
                Permissions.check(
                    this,
                    storagePermission,
                    null,
                    null,
                    object : PermissionHandler() {
                        override fun onGranted() {
                            pdfFileActivityWithAds()
                        }
                    }
                )
            }
        }

        editedFileLayout.setOnClickListener {
            // On Android Q and above, goToEditedFileActivity runs its own ad gate and counter
            // step.
            if (VersionChecker.isAndroidQOrAbove()) {
                goToEditedFileActivity()
            } else {
                val storagePermission = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                Permissions.check(
                    this,
                    storagePermission,
                    null,
                    null,
                    object : PermissionHandler() {
                        override fun onGranted() {
                            // Same gate as pdfFileActivityWithAds, but here the navigation target
                            // is goToEditedFileActivity, which checks mAdCounter and may advance
                            // it again.
                            if (mAdCounter == 0) {
                                if (mInterstitialAd != null) {
                                    mInterstitialAd?.show(this@MainActivity)
                                } else {
                                    goToEditedFileActivity()
                                    destroyInterstitialAd()
                                    loadInterstitialAd()
                                }

                                // While an ad is held, this callback makes navigation wait for the
                                // dismissal. In the else path the ad was just set to null, so the
                                // safe call assigns nothing.
                                mInterstitialAd?.fullScreenContentCallback =
                                    object : FullScreenContentCallback() {
                                        override fun onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent()
                                            goToEditedFileActivity()
                                            destroyInterstitialAd()
                                            loadInterstitialAd()
                                        }
                                    }
                            } else {
                                goToEditedFileActivity()
                            }
                            // Advanced on every tap, whether or not an ad was shown, so the next
                            // ad can come only on the third tap after this one.
                            mAdCounter++
                            if (mAdCounter == adToShowAt) {
                                mAdCounter = 0
                            }
                        }
                    })

            }
        }

        settingLayout.setOnClickListener {
            // An ad shows only if one is loaded and the shared count is zero; otherwise settings
            // opens at once and a new ad is requested.
            if (mInterstitialAd != null && mAdCounter == 0) {
                mInterstitialAd?.show(this)
            } else {
                goToSettingActivity()
                destroyInterstitialAd()
                loadInterstitialAd()
            }

            // Navigation to settings for the ad case happens here, after the user closes the ad.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    goToSettingActivity()
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }
            }
            mAdCounter++
            if (mAdCounter == adToShowAt) {
                mAdCounter = 0
            }
        }
    }

    /**
     * AdaptiveBanner fills the FrameLayout container; this is called only from
     * initializeMobileAdsSdk, so no banner appears before consent.
     */
    private fun loadBannerAd() {
        val adContainerView = findViewById<FrameLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.show(this, adContainerView)
    }

    fun goToSettingActivity() {
        val intent = Intent(this, SettingActivity::class.java)
        // With CLEAR_TOP, an existing instance of the target in the task is reused and any
        // activities above it are finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

    }

    fun goToEditedFileActivity() {
        // Shows the ad when the count is zero and an ad is loaded; otherwise, or when the ad is
        // later dismissed, the edited-file list opens.
        if (mAdCounter == 0) {
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                destroyInterstitialAd()
                loadInterstitialAd()
                val intent = Intent(this, EditedCodeFileActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            // The listener is replaced on each gated call, so the ad's dismissal always starts the
            // edited-file list, not a screen chosen by an earlier tap.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    destroyInterstitialAd()
                    loadInterstitialAd()
                    val intent = Intent(this@MainActivity,EditedCodeFileActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        } else {
            val intent = Intent(this,EditedCodeFileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        mAdCounter++
        if (mAdCounter == adToShowAt) {
            mAdCounter = 0
        }

    }

    /**
     * On Android Q and above, the system document picker is used and its result returns through
     * launchActivityForResult; older versions use the file-path chooser after a permission grant.
     */
    private fun getFileFromDeviceStorage() {
        if (VersionChecker.isAndroidQOrAbove()) {
            val mimeTypes = arrayOf(
                "application/x-javascript",
                "application/javascript",
                "text/javascript"
            )
            // The main type plus EXTRA_MIME_TYPES lets the picker accept any of the three
            // JavaScript MIME types.
            val intentJs = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intentJs.type = "text/javascript"
            intentJs.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            // CATEGORY_OPENABLE limits results to documents that openInputStream can read in
            // getCodeFromPath.
            intentJs.addCategory(Intent.CATEGORY_OPENABLE)
            intentJs.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or intentJs.flags
            launchActivityForResult.launch(intentJs)
        } else {
            val storagePermission = arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            Permissions.check(this, storagePermission, null, null, object : PermissionHandler() {
                override fun onGranted() {
                    showFilePicker()
                }
            })

        }
    }

    /**
     * Same counter gate as the other tiles; the PDF list opens either right away or when the shown
     * ad is dismissed.
     */
    fun pdfFileActivityWithAds() {
        if (mAdCounter == 0) {
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                goToConvertedPdfFileActivity()
                destroyInterstitialAd()
                loadInterstitialAd()
            }

            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    goToConvertedPdfFileActivity()
                    destroyInterstitialAd()
                    loadInterstitialAd()
                }
            }
        } else {
            goToConvertedPdfFileActivity()
        }
        mAdCounter++
        if (mAdCounter == adToShowAt) {
            mAdCounter = 0
        }
    }

    private fun goToConvertedPdfFileActivity() {
        val intent = Intent(this, ConvertedPdfFileActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun showFilePicker() {
        // Browses from the root of external storage, showing only ".js" files, with the current
        // path shown and aligned to the end.
        ChooserDialog(this)
            .withStartFile(Environment.getExternalStorageDirectory().absolutePath)
            .withFilter(false, false, "js")
            .titleFollowsDir(true)
            .displayPath(true)
            .customizePathView {
                it.gravity = Gravity.END
            }
            .withChosenListener { path, pathFile ->
                var filename =
                    path.substring(path.lastIndexOf("/") + 1)
                // Keeps only the text before the first dot, so "app.min.js" becomes "app", unlike
                // the URI path, which removes only the last extension.
                filename = filename.split(".")[0]
                Constants.strFileName = filename
                Constants.codeFilePath = path
                // Opening a picked file also counts toward the shared ad cycle, so the file is
                // read either now or when the ad is dismissed.
                if (mAdCounter == 0) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd?.show(this)
                    } else {
                        getCodeFromPath(path)
                        destroyInterstitialAd()
                        loadInterstitialAd()
                    }
                    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            getCodeFromPath(path)
                            destroyInterstitialAd()
                            loadInterstitialAd()
                        }
                    }
                } else {
                    getCodeFromPath(path)
                }
                mAdCounter++
                if (mAdCounter == adToShowAt) {
                    mAdCounter = 0
                }
            }
            .build()
            .show()
    }

    fun getCodeFromPath(path: String) {
        // A path from the document picker is already a URI string; a path from the chooser is a
        // file path and needs Uri.fromFile.
        val uri: Uri = if (VersionChecker.isAndroidQOrAbove()) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        // The whole file is read into memory as one string; if openInputStream returns null, no
        // source is stored and the viewer is not opened.
        contentResolver.openInputStream(uri)?.use {
            Constants.sourceCode = it.bufferedReader().readText()
            goToCodeViewerActivity()
        }
    }

    private fun goToCodeViewerActivity() {
        // Set before the viewer starts, so the viewer gets the extension that matches these
        // JavaScript files.
        Constants.languageExtension = "js"
        val intent = Intent(this, CodeViewerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * The load finishes asynchronously, so a gate checked right after this call still sees the old
     * value, usually null, and navigates directly.
     */
    fun loadInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,
            getString(R.string.interstitial_ad), adRequest!!, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Consent is not marked as under age. The success callback shows a consent form only when one
     * is required; the failure callback does nothing.
     */
    private fun setConsentForm() {
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            {

            })

        // Uses consent stored by an earlier session, so ads can start before the asynchronous
        // update finishes.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()

        }
    }

    /**
     * Both the consent callback and the direct check in setConsentForm can reach
     * initializeMobileAdsSdk; getAndSet makes only the first call proceed.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this)
        loadBannerAd()
        loadInterstitialAd()
    }

    /**
     * Dropping the reference makes later gates go straight to navigation until loadInterstitialAd
     * delivers a new ad.
     */
    fun destroyInterstitialAd(){
        mInterstitialAd=null
        adRequest=null
    }

    /**
     * Clears the ad references so a destroyed activity no longer holds a loaded ad.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyInterstitialAd()
    }
}
