// Stand-in for appmattus certificate-transparency's log list parser (library not served): keeps the text, verifies nothing.
package com.appmattus.certificatetransparency.internal.loglist.parser;

import app.loglist.LogListParser;
import loglistmodel.LogList;

public final class LogListJsonParserV2 implements LogListParser {
    @Override
    public LogList parse(String body) {
        return new LogList(body);
    }
}
