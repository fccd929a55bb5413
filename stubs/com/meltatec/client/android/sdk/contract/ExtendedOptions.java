// Stand-in for the MeltaTec behavioural-biometrics SDK: start options (none are used).
package com.meltatec.client.android.sdk.contract;

public class ExtendedOptions {
}
