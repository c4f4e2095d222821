// STAND-IN for Fabric's Kit (Fabric is not available here): a feature passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
