/*
 * Serves Dart calls on the "voice/app" method channel, routing each known method name to a native
 * helper: navigation bar height, email compose, image save, volume stream and purchase logging.
 * configureFlutterEngine installs the handler, so it must run before any call is handled. Saving
 * an image may need a storage permission request on Android versions below Q. In that case the
 * call's reply and image path wait in fields until onRequestPermissionsResult answers.
 */
package com.example.voice_new_design

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.internal.AutomaticAnalyticsLogger
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    private var channel: MethodChannel? = null
    /**
     * Holds the Dart reply for an image save until the save finishes or the permission request is
     * answered.
     */
    private var pendingResult: MethodChannel.Result? = null
    private var pendingImagePath: String? = null
    private val channelName = "voice/app"

    companion object {
        private const val MY_EXTERNAL_STORAGE_PERMISSION = 2408
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each branch's value is sent through result.success at the end. The save branch returns
        // early because it replies on its own, possibly later. Unknown method names return without
        // any reply.
        val resultObj: Any? = when (call.method) {
            "nav_bar_height" -> getNavigationBarHeight()
            "open_email" -> { openEmail(call.arguments as Map<String, Any>); null }
            "saveImageToPhotoLibrary" -> {
                pendingResult = result
                pendingImagePath = call.arguments as String
                saveImageToLibrary()
                return
            }
            "controlVolume" -> {
                useMusicVolumeStream()
                // 0 serves only as an acknowledgement once the music stream is selected.
                0
            }
            "getControlVolume" -> getVolumeStream()
            "logFacebook" -> logFacebookPurchase(call.arguments as Map<String, Any>)
            else -> return
        }
        result.success(resultObj)
    }

    private fun useMusicVolumeStream() {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    private fun getVolumeStream(): Int = activity.volumeControlStream

    private fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    private fun logFacebookPurchase(arg: Map<String, Any> ): Boolean {
        AutomaticAnalyticsLogger.logPurchase(arg["purchaseJSON"] as String, arg["skuDetails"] as String, arg["isSubs"] as Boolean)
        return true
    }

    private fun getNavigationBarHeight(): Int {
        var result = 0
        val resources = context.resources
        // Looks up the platform's own dimension by name. An id of 0 means it was not found, so the
        // height stays 0.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (id > 0) {
            result = resources.getDimensionPixelSize(id)
        }
        return result
    }

    private fun openEmail(arg: Map<String, Any>) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. Subject and body are
        // URI-encoded into the query.
        val to = arg["to"] as String?
        val subject = arg["subject"] as String?
        val body = arg["body"] as String?

        val uri = Uri.parse("mailto:$to?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")
        startActivity(Intent(Intent.ACTION_SENDTO, uri))
    }

    /**
     * The permission is requested only when it is missing and the SDK is below Q (29). Otherwise
     * the save runs at once and replies immediately.
     */
    private fun saveImageToLibrary() =
        if (!hasStoragePermission() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_EXTERNAL_STORAGE_PERMISSION)
        } else {
            pendingResult!!.success(ImageSaver.saveImage(activity.contentResolver, pendingImagePath!!, "voice"))
        }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // SDK debug output and app-event logging are switched on before plugins are registered.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
        channel?.setMethodCallHandler { call, result -> handleMethodCall(call, result) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only our request answers a pending save, once; an empty grantResults counts as denied.
        if (requestCode != MY_EXTERNAL_STORAGE_PERMISSION || pendingResult == null) return
        // Only one permission is requested, so only the first grant result decides.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        // The && short-circuits, so a denial replies false without attempting the save.
        val res = granted && ImageSaver.saveImage(activity.contentResolver, pendingImagePath!!, "voice")
        pendingResult!!.success(res)
        pendingResult = null
    }

}
