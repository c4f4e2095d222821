// STAND-IN for Crashlytics (crash reporting is not available here; crashes are not reported).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
