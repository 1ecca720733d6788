// Stand-in for Google Play services' ConnectionResult: the outcome handed to a failed connection
// (the stand-in client never fails to connect, so none is made here).
package com.google.android.gms.common;

public final class ConnectionResult {
}
