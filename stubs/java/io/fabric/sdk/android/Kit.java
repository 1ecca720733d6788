// Stand-in for Fabric's Kit: a reporting module started through Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
