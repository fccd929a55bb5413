package com.obvora.internal.features.debug.network

import cl.e_2
import cl.l_2
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import java.io.EOFException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import qk.n_2
import qk.p_2
import qk.x_2
import qk.y_2

/**
 * Logs each call as one block of text: the request lines, then the response lines, between dashed
 * rules.
 */
internal class PulsateDebugHttpLogger : p_2 {

    @Throws(IOException::class)
    override fun intercept(chain: p_2.a_2): x_2 {
        val requestLogStringBuilder = StringBuilder()
        // The request is written before the call proceeds. Its log text then waits in the builder
        // until the response is handled.
        handleRequest(chain, requestLogStringBuilder)

        val responseLogStringBuilder = StringBuilder()
        val response = handleResponse(chain, responseLogStringBuilder)

        // Joining both parts before a single showLog call keeps the request and response adjacent
        // in the log.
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

        return response
    }

    @Throws(IOException::class)
    private fun handleRequest(chain: p_2.a_2, builder: StringBuilder) {
        val request = chain.a()

        val requestBody = request.d
        val connection = chain.b()

        val requestStartMessage = ("--> "
                + request.b
                + ' ' + request.a.toString()
                + if (connection != null) " " + connection.f else "")

        if (requestBody != null) {
            builder.append("$requestStartMessage (${requestBody.a()}-byte body)")
        } else {
            builder.append(requestStartMessage)
        }

        builder.append("\n")
        val requestHeaders = request.c

        if (requestBody != null) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            requestBody.b()?.let {
                // Added only when the header list lacks it, so the line never appears twice.
                if (requestHeaders.a("Content-Type") == null) {
                    builder.append("Content-Type: $it")
                    builder.append("\n")
                }
            }
            // A length of -1 means the length is unknown, so no Content-Length line is written.
            if (requestBody.a() != -1L) {
                if (requestHeaders.a("Content-Length") == null) {
                    builder.append("Content-Length: ${requestBody.a()}")
                    builder.append("\n")
                }
            }
        }

        // The loop runs to half the array's size. Each index yields one name/value line through
        // logHeader.
        for (i in 0 until requestHeaders.a.size / 2) {
            logHeader(builder, requestHeaders, i)
        }

        if (requestBody == null) {
            builder.append("--> END ${request.b}")
            builder.append("\n")

        } else if (bodyHasUnknownEncoding(request.c)) {
            builder.append("--> END ${request.b} (encoded body omitted)")
            builder.append("\n")
        } else {
            val buffer = e_2()
            requestBody.c(buffer)

            // Falls back to UTF-8 when there is no content type or it names no charset.
            val requestBodyCharset = requestBody.b()?.a(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            builder.append("")
            builder.append("\n")
            if (isProbablyUtf8(buffer)) {
                builder.append(buffer.X(requestBodyCharset))
                builder.append("\n")

                builder.append("--> END ${request.b} (${requestBody.a()}-byte body)")
                builder.append("\n")
            } else {
                builder.append("--> END ${request.b} (binary ${requestBody.a()}-byte body omitted)")
                builder.append("\n")
            }
        }
    }

    @Throws(IOException::class)
    private fun handleResponse(chain: p_2.a_2, builder: StringBuilder): x_2 {

        val request = chain.a()

        // Timing covers only the proceed call, measured on the monotonic nanoTime clock.
        val startNs = System.nanoTime()
        var response: x_2
        try {
            response = chain.c(request)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            builder.append("<-- HTTP FAILED: $e")
            builder.append("\n")
            throw e
        }

        // Milliseconds are truncated, so 1,999,999 ns becomes 1 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody: y_2 = response.n!!
        val contentLength = responseBody.b()
        // Example: a length of 512 gives "512-byte", and -1 gives "unknown-length".
        val bodySize: String = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

        builder.append(
            "<-- "
                    + response.k
                    + (if (response.j.isEmpty()) "" else ' ' + response.j)
                    + ' ' + response.a.a
                    + " (" + tookMs + "ms, $bodySize body)"
        )

        builder.append("\n")
        val headers = response.m
        for (i in 0 until headers.a.size / 2) {
            logHeader(builder, headers, i)
        }

        if (!vk.e_2.a(response)) {
            builder.append("<-- END HTTP")
            builder.append("\n")
        } else if (bodyHasUnknownEncoding(response.m)) {
            builder.append("<-- END HTTP (encoded body omitted)")
            builder.append("\n")
        } else {
            val source = responseBody.g()
            source.h0(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.c()

            var gzippedLength: Long? = null
            // The compressed size is captured before buffer is replaced by the decompressed bytes.
            if ("gzip".equals(headers.a("Content-Encoding"), ignoreCase = true)) {
                gzippedLength = buffer.e
                // Decompresses from a clone, so the buffered body kept for the response is not
                // consumed.
                l_2(buffer.clone()).use { gzippedResponseBody -> buffer = e_2().also { it.s0(gzippedResponseBody) } }
            }

            val responseBodyCharset = responseBody.e()?.a(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            if (!isProbablyUtf8(buffer)) {
                builder.append("")
                builder.append("\n")
                builder.append("<-- END HTTP (binary ${buffer.e}-byte body omitted)")
                builder.append("\n")
                return response
            }

            // A declared length of 0 skips the text. An unknown length (-1) still prints it.
            if (contentLength != 0L) {
                builder.append("")
                builder.append("\n")
                // Reads from a clone, so buffer's size, logged just below, is left as it was.
                builder.append(buffer.clone().X(responseBodyCharset))
                builder.append("\n")
            }

            if (gzippedLength != null) {
                builder.append("<-- END HTTP (${buffer.e}-byte, $gzippedLength-gzipped-byte body)")
                builder.append("\n")
            } else {
                builder.append("<-- END HTTP (${buffer.e}-byte body)")
                builder.append("\n")
            }
        }

        return response
    }

    /**
     * No Content-Encoding header means a plain body. Only identity and gzip are readable here. Any
     * other value, such as "br", makes the body be omitted.
     */
    private fun bodyHasUnknownEncoding(headers: n_2): Boolean {
        val contentEncoding = headers.a("Content-Encoding") ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private fun isProbablyUtf8(source: e_2): Boolean {
        try {
            val prefix = e_2()
            // The sample is at most 64 bytes. A body shorter than that is copied whole, and an
            // empty body passes at once.
            val byteCount = if (source.e < 64) source.e else 64
            source.q(prefix, 0, byteCount)
            // At most 16 code points are checked. 16 code points of up to 4 bytes each fit in the
            // 64-byte sample.
            for (i in 0..15) {
                if (prefix.B()) {
                    break
                }
                val codePoint: Int = prefix.f0()
                // Control characters that are also whitespace, such as \n and \t, are allowed. A
                // NUL byte makes the body count as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    private fun logHeader(builder: StringBuilder, headers: n_2, i: Int) {
        val value = headers.f(i)
        builder.append(headers.c(i) + ": " + value)
        builder.append("\n")
    }
}
