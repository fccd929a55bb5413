// Stand-in for the MeltaTec behavioural-biometrics SDK: log levels.
package com.meltatec.client.android.sdk.contract;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
