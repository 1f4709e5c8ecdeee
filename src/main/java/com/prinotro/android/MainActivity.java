/*
 * Runs the Flutter app inside a standard Android activity.
 */
package com.prinotro.android;

import io.flutter.embedding.android.FlutterActivity;

/**
 * The empty body keeps all of FlutterActivity's default behavior.
 */
public final class MainActivity extends FlutterActivity {}
