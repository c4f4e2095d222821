// STAND-IN for Fabric Answers (analytics are not available here; nothing is sent).
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
