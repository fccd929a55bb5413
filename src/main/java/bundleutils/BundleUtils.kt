@file:JvmName("BundleUtils")

package bundleutils

import android.os.Bundle

/** Throws IllegalArgumentException when the bundle is missing or lacks the key. */
fun Bundle?.verifyArgExist(key: String) {
    require(this != null && containsKey(key)) { "Missing required argument: $key" }
}
