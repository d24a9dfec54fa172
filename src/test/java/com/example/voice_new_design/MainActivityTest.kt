/*
 * Robolectric tests call MainActivity's "voice/app" channel handler directly, with no Dart
 * running, and collect its replies. start builds the activity and initialises the Facebook SDK.
 * Dart runs each call named in the calls system property and prints the reply and any started
 * intent. MainActivityTest checks the replies, intents, MediaStore content and permission
 * handling.
 */
package com.example.voice_new_design

import android.net.Uri
import android.os.Build
import com.facebook.FacebookSdk
import io.flutter.plugin.common.MethodCall
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    FacebookSdk.setApplicationId("1")
    FacebookSdk.sdkInitialize(it)
}

fun MainActivity.call(method: String, args: String? = null): List<Any?> {
    val replies = ArrayList<Any?>()
    // Only text starting with '{' is parsed. For example, {"to":"a@b"} becomes a map from "to" to
    // "a@b", while an image path stays a plain String.
    val json = args?.takeIf { it.startsWith("{") }?.let(::JSONObject)
    val arguments = json?.keys()?.asSequence()?.associateWith(json::get) ?: args
    flutterEngine.dartExecutor.binaryMessenger.handlers["voice/app"]!!.onMethodCall(MethodCall(method, arguments)) { replies.add(it) }
    // The list is returned live, so a reply sent later, such as after a permission result, still
    // lands in it.
    return replies
}

@RunWith(RobolectricTestRunner::class)
class Dart {
    @Test
    fun run() {
        val activity = start()
        for (line in System.getProperty("calls").split(";")) {
            // Each entry is a method name, optionally followed by its arguments after the first
            // space.
            val parts = line.trim().split(" ", limit = 2)
            println("$line -> ${activity.call(parts[0], parts.getOrNull(1))} ${shadowOf(activity).nextStartedActivity?.toUri(0)}")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = start()
    private val image = File.createTempFile("image", ".png").apply { writeText("png") }.path

    @Test
    fun navBarHeight() = assertEquals(listOf(48), activity.call("nav_bar_height"))

    @Test
    fun volume() = assertEquals(listOf(0, 3), activity.call("controlVolume") + activity.call("getControlVolume"))

    @Test
    fun openEmail() {
        assertEquals(listOf(null), activity.call("open_email", """{"to":"a@b","subject":"a b","body":"&"}"""))
        assertEquals("mailto:a@b?subject=a%20b&body=%26#Intent;action=android.intent.action.SENDTO;end", shadowOf(activity).nextStartedActivity.toUri(0))
    }

    @Test
    fun saveImage() {
        assertEquals(listOf(true, false), activity.call("saveImageToPhotoLibrary", image) + activity.call("saveImageToPhotoLibrary", "$image.none"))
        // The first save is expected to become MediaStore row 1, holding the temp file's text.
        assertEquals("png", activity.contentResolver.openInputStream(Uri.parse("content://media/external/images/media/1"))!!.reader().readText())
    }

    @Test
    fun saveWaitsForPermissionBelowAndroid10() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        val saved = activity.call("saveImageToPhotoLibrary", image)
        val other = activity.call("nav_bar_height")
        // The replies are read only after these granted (0) results, so saved holds whatever
        // MainActivity answers once permission arrives.
        for (code in listOf(1, 2408, 2408)) activity.onRequestPermissionsResult(code, arrayOf(""), intArrayOf(0))
        assertEquals(listOf(true, 48), saved + other)
        assertEquals(listOf(false), activity.call("saveImageToPhotoLibrary", image))
    }

    @Test
    fun logFacebook() = assertEquals(listOf(true), activity.call("logFacebook", """{"purchaseJSON":"p","skuDetails":"s","isSubs":true}"""))
}
