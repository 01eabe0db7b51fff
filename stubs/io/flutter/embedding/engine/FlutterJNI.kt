// Stand-in for the Flutter engine's native bridge: a hands the line to the log.
package io.flutter.embedding.engine

import android.util.Log

object FlutterJNI {
    @JvmStatic
    fun a(line: String) {
        Log.i("flutter", line)
    }
}
