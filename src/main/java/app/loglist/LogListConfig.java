package app.loglist;

import androidx.appcompat.app.q_2;

import com.appmattus.certificatetransparency.internal.loglist.parser.LogListJsonParserV2;

public final class LogListConfig {

    public final q_2 loader;
    public final LogListParser parser;

    /**
     * Each instance pairs a new loader with LogListJsonParserV2.
     */
    public LogListConfig() {
        loader = new q_2();
        parser = new LogListJsonParserV2();
    }
}
