/*
 * An OkHttp interceptor that writes one text block per call to the network debug log: request
 * line, headers and readable body, then response status, timing, headers and readable body.
 * intercept fills two StringBuilders through handleRequest and handleResponse, then prints them
 * together inside a finally block. A call that fails in chain.proceed is therefore still logged,
 * with the failure line after the request. Bodies are printed only when the encoding is identity
 * or gzip and a 64-byte sample looks like text; otherwise an END line notes the omission. Response
 * bytes are read through clones of the buffered source, leaving the body for the caller.
 */
package com.obvora.internal.features.debug.network

import okio.Buffer
import okio.GzipSource
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import java.io.EOFException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.promisesBody

class PulsateDebugHttpLogger : Interceptor {

    /**
     * Request logging runs before the try, so if it throws, nothing is printed and the exception
     * propagates. Once proceed has been attempted, the finally block prints the block exactly
     * once, whether the response arrived or an exception is rethrown.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestLogStringBuilder = StringBuilder()
        handleRequest(chain, requestLogStringBuilder)

        val responseLogStringBuilder = StringBuilder()
        val response = try {
            handleResponse(chain, responseLogStringBuilder)
        } finally {
            val wrapOutput = StringBuilder()
            wrapOutput.append("----------------------------------------------------------------------------------------------------\n")
            wrapOutput.append(requestLogStringBuilder.toString())
            wrapOutput.append(responseLogStringBuilder.toString())
            wrapOutput.append("----------------------------------------------------------------------------------------------------")
            wrapOutput.append("\n")

            PulsateDebugLogger.showLog(
                PulsateDebugLogger.PULSATE_LOG_NETWORK,
                PulsateLogTag.PULSATE_NETWORK_MANAGER,
                wrapOutput.toString()
            )
        }

        return response
    }

    /**
     * Appends the "--> METHOD url [protocol]" start line, then headers, then the body or an END
     * marker. The protocol appears only when chain.connection() is non-null, which is the case for
     * a network interceptor.
     */
    @Throws(IOException::class)
    private fun handleRequest(chain: Interceptor.Chain, builder: StringBuilder) {
        val request = chain.request()

        val requestBody = request.body
        val connection = chain.connection()

        val requestStartMessage = ("--> "
                + request.method
                + ' ' + request.url.toString()
                + if (connection != null) " " + connection.protocol() else "")

        if (requestBody != null) {
            builder.append("$requestStartMessage (${requestBody.contentLength()}-byte body)")
        } else {
            builder.append(requestStartMessage)
        }

        builder.append("\n")
        val requestHeaders = request.headers

        if (requestBody != null) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            requestBody.contentType()?.let {
                // A synthesized line is added only when the header is not already set, avoiding a
                // duplicate when the headers loop below prints it.
                if (requestHeaders["Content-Type"] == null) {
                    builder.append("Content-Type: $it")
                    builder.append("\n")
                }
            }
            // -1 means the length is unknown, so no Content-Length line is synthesized.
            if (requestBody.contentLength() != -1L) {
                if (requestHeaders["Content-Length"] == null) {
                    builder.append("Content-Length: ${requestBody.contentLength()}")
                    builder.append("\n")
                }
            }
        }

        for (i in 0 until requestHeaders.size) {
            logHeader(builder, requestHeaders, i)
        }

        // Exactly one END line is written: no body, body in an unhandled encoding, or body printed
        // or omitted as binary.
        if (requestBody == null) {
            builder.append("--> END ${request.method}")
            builder.append("\n")

        } else if (bodyHasUnknownEncoding(request.headers)) {
            builder.append("--> END ${request.method} (encoded body omitted)")
            builder.append("\n")
        } else {
            // The body is written into a local Buffer only so it can be sampled and read as text
            // for the log.
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            // The charset comes from the Content-Type parameter, falling back to UTF-8 when there
            // is no type or no charset.
            val requestBodyCharset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            builder.append("")
            builder.append("\n")
            if (isProbablyUtf8(buffer)) {
                builder.append(buffer.readString(requestBodyCharset))
                builder.append("\n")

                builder.append("--> END ${request.method} (${requestBody.contentLength()}-byte body)")
                builder.append("\n")
            } else {
                builder.append("--> END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)")
                builder.append("\n")
            }
        }
    }

    /**
     * Times only chain.proceed. On failure the exception is reported, "<-- HTTP FAILED" is
     * appended and the exception is rethrown, so intercept's finally block prints the request
     * together with that line.
     */
    @Throws(IOException::class)
    private fun handleResponse(chain: Interceptor.Chain, builder: StringBuilder): Response {

        val request = chain.request()

        val startNs = System.nanoTime()
        var response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            builder.append("<-- HTTP FAILED: $e")
            builder.append("\n")
            throw e
        }

        // Example: a difference of 250,000,000 ns converts to 250 ms in the status line.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody: ResponseBody = response.body!!
        val contentLength = responseBody.contentLength()
        // -1 from contentLength means the length is unknown, shown as "unknown-length".
        val bodySize: String = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

        builder.append(
            "<-- "
                    + response.code
                    + (if (response.message.isEmpty()) "" else ' ' + response.message)
                    + ' ' + response.request.url
                    + " (" + tookMs + "ms, $bodySize body)"
        )

        builder.append("\n")
        val headers = response.headers
        for (i in 0 until headers.size) {
            logHeader(builder, headers, i)
        }

        // promisesBody is false for HEAD requests and for responses such as 204 or 304, so no body
        // is read for them.
        if (!response.promisesBody()) {
            builder.append("<-- END HTTP")
            builder.append("\n")
        } else if (bodyHasUnknownEncoding(response.headers)) {
            builder.append("<-- END HTTP (encoded body omitted)")
            builder.append("\n")
        } else {
            val source = responseBody.source()
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            // This is the source's own internal buffer; later reads go through clone() so the
            // bytes stay available to whoever consumes the response.
            var buffer = source.buffer

            var gzippedLength: Long? = null
            // gzippedLength keeps the compressed size, and a clone is inflated into a fresh
            // Buffer. Example: 300 compressed bytes inflating to 1200 end with "1200-byte,
            // 300-gzipped-byte body".
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                gzippedLength = buffer.size
                GzipSource(buffer.clone()).use { gzippedResponseBody -> buffer = Buffer().also { it.writeAll(gzippedResponseBody) } }
            }

            val responseBodyCharset = responseBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            // The text check runs on the decoded bytes; binary bodies return early and skip the
            // size END lines below.
            if (!isProbablyUtf8(buffer)) {
                builder.append("")
                builder.append("\n")
                builder.append("<-- END HTTP (binary ${buffer.size}-byte body omitted)")
                builder.append("\n")
                return response
            }

            // A declared length of 0 prints no body text, but the END line is still written.
            if (contentLength != 0L) {
                builder.append("")
                builder.append("\n")
                builder.append(buffer.clone().readString(responseBodyCharset))
                builder.append("\n")
            }

            if (gzippedLength != null) {
                builder.append("<-- END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)")
                builder.append("\n")
            } else {
                builder.append("<-- END HTTP (${buffer.size}-byte body)")
                builder.append("\n")
            }
        }

        return response
    }

    /**
     * A missing Content-Encoding counts as readable. Only identity and gzip are handled, ignoring
     * case, so a value like "br" or "deflate" returns true and the body is omitted.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private fun isProbablyUtf8(source: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Copies at most the first 64 bytes, leaving the source unread, then decodes up to 16
            // code points from that copy. An empty buffer is exhausted at once and counts as text.
            val byteCount = if (source.size < 64) source.size else 64
            source.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint: Int = prefix.readUtf8CodePoint()
                // Control characters other than whitespace such as \n or \t are taken as a sign of
                // binary content.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    /**
     * Writes header i as "Name: value"; a repeated header name produces one line per value.
     */
    private fun logHeader(builder: StringBuilder, headers: Headers, i: Int) {
        val value = headers.value(i)
        builder.append(headers.name(i) + ": " + value)
        builder.append("\n")
    }
}
