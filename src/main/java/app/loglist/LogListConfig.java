/*
 * Bundles the two objects used for certificate-transparency log lists: a LogListVerifier and the
 * V2 JSON parser, both created once per config instance.
 */
package app.loglist;

import com.appmattus.certificatetransparency.internal.loglist.LogListVerifier;

import com.appmattus.certificatetransparency.internal.loglist.parser.LogListJsonParserV2;

public final class LogListConfig {

    public final LogListVerifier loader;
    public final LogListParser parser;

    public LogListConfig() {
        loader = new LogListVerifier();
        parser = new LogListJsonParserV2();
    }
}
