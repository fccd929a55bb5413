package com.banking.nydig.network;

import com.banking.nydig.network.net.NydigAPI;

/**
 * Entry point of the application component that hands out the crypto (NYDIG) REST API.
 */
public interface NydigAPIInterface {
    NydigAPI getNydigAPI();
}
