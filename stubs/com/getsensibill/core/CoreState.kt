// Stand-in for the Sensibill receipts SDK: the lifecycle states of the SDK.
package com.getsensibill.core

enum class CoreState { STOPPED, INITIALIZING, INITIALIZED, STARTING, STARTED }
