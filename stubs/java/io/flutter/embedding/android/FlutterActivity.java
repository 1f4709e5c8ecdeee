/*
 * Stand-in for Flutter's FlutterActivity, which MainActivity (a class from another version of the
 * app, opened by nothing here) extends. The Flutter engine is not rebuilt: a plain Activity.
 */
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
