// Stand-in for the DI mobile SDK network layer: the HTTP request methods.
package com.di.mobilesdk.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
