/*
 * Runs one HttpRequest over an already opened URLConnection and returns the outcome as a Result.
 * The connection setup and the body upload run first, and any exception they throw leaves
 * runCatching as Result.failure. The response phase reads the whole body into memory. It then
 * turns the status code, or any read exception, into an HttpResponse or a FailedHttpResponse,
 * which is returned as a success value.
 */
package com.appodeal.ads.network.httpclients.ext

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.HttpError
import com.appodeal.ads.network.httpclients.FailedHttpResponse
import com.appodeal.ads.network.httpclients.HttpRequest
import com.appodeal.ads.network.httpclients.HttpResponse
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection

fun URLConnection.execute(
    request: HttpRequest,
    connectTimeout: Long,
    readTimeout: Long,
): Result<Any> = runCatching {
    // Both timeouts are set before the request is sent, because URLConnection applies them when it
    // connects and reads.
    this.connectTimeout = connectTimeout.toInt()
    this.readTimeout = readTimeout.toInt()
    (this as? HttpURLConnection)?.apply {
        // Only an HttpURLConnection gets a method; any other URLConnection keeps its default. As
        // an expression this when must cover every Method value.
        val httpRequestMethod = when (request.method) {
            HttpClient.Method.GET -> "GET"
            HttpClient.Method.POST -> "POST"
            HttpClient.Method.PUT -> "PUT"
            HttpClient.Method.DELETE -> "DELETE"
        }
        this.requestMethod = httpRequestMethod
    }
    for ((key, value) in request.headers) {
        // A header with several values becomes one property joined by ";", so ["a", "b"] is sent
        // as "a;b".
        setRequestProperty(key, value.joinToString(";"))
    }
    request.body?.let {
        // doOutput must be true before getOutputStream is called, or the connection refuses to
        // hand out a body stream.
        doOutput = true
        var bodyStream: BufferedOutputStream? = null
        try {
            // Failing to open the stream and failing to write to it both become
            // HttpError.RequestError. This block sits outside the response try, so the error ends
            // as Result.failure, not as a FailedHttpResponse.
            bodyStream = try {
                BufferedOutputStream(getOutputStream())
            } catch (error: Exception) {
                throw HttpError.RequestError
            }
            try {
                bodyStream.write(it)
            } catch (error: Exception) {
                throw HttpError.RequestError
            }
        } finally {
            // flush and close also run after a failed write, and an exception thrown here would
            // replace the RequestError.
            bodyStream?.flush()
            bodyStream?.close()
        }
    }
    var inputStream: InputStream? = null
    var responseStream: ByteArrayOutputStream? = null
    try {
        inputStream = getInputStream()
        responseStream = ByteArrayOutputStream()
        // A connection that is not HTTP has no status, so it gets -1, which falls to InternalError
        // below.
        val statusCode = (this as? HttpURLConnection)?.responseCode ?: -1
        val responseHeaders = headerFields ?: emptyMap()
        var responseBytes: ByteArray? = null
        // A failed body read fails the response like any other read error.
        try {
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // The also call stores the count before the comparison. -1 marks the end of the
            // stream, and each chunk of up to 1024 bytes is copied.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                responseStream.write(buffer, 0, bytesRead)
            }
            val rawResponseBytes = responseStream.toByteArray()
            logInternal("URLConnection", " <-- ${request.method} $statusCode $url, raw response(size: ${rawResponseBytes.size})")
            responseBytes = rawResponseBytes
        } catch (error: Exception) {
            throw error
        }
        // Examples: 204 gives an HttpResponse, 404 RequestError, 503 ServerError, and 302 or -1
        // InternalError. Every failure branch keeps the response headers.
        when (statusCode) {
            200, in 201..299 -> {
                val contentEncoding = contentEncoding
                HttpResponse(contentEncoding, responseHeaders, responseBytes)
            }

            in 400..499 -> FailedHttpResponse(responseHeaders, HttpError.RequestError)
            in 500..599 -> FailedHttpResponse(responseHeaders, HttpError.ServerError)
            else -> FailedHttpResponse(responseHeaders, HttpError.InternalError)
        }
    } catch (error: Exception) {
        // Any exception in the response phase, including one from getInputStream, becomes a
        // FailedHttpResponse with no headers.
        FailedHttpResponse(emptyMap(), HttpError.UncaughtException(error))
    } finally {
        inputStream?.close()
        responseStream?.flush()
        responseStream?.close()
    }
}
