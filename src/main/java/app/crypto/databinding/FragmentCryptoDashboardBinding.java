/*
 * Declares a binding class that has no fields or methods.
 */
package app.crypto.databinding;

public class FragmentCryptoDashboardBinding {
}
