/*
 * Contract for turning a log-list response body string into a LogList.
 */
package app.loglist;

import loglistmodel.LogList;

public interface LogListParser {

    LogList parse(String body);
}
