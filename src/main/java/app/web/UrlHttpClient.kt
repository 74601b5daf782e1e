/*
 * Sends HTTP requests through HttpURLConnection, wrapped by Firebase Performance instrumentation,
 * and returns the status code and body text as a WebResponse. Every public method runs the same
 * order: parse the URL, open and instrument the connection, set 30-second timeouts and the method,
 * copy caller headers, connect, optionally write a UTF-8 body, then hand off to readResponse. I/O
 * and protocol failures at each step are printed and rethrown as WebRequestException with a
 * message naming that step. Header and parameter lists are untyped, and each element is cast to
 * AbstractMap.SimpleEntry.
 */
package app.web

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import android.ContextHolder
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.AbstractMap

/**
 * The context holder is read only by postMultipart, which needs a content resolver to open file
 * parts.
 */
class UrlHttpClient(private val contextProvider: ContextHolder) : WebInteractor {
	/**
	 * Encodes params with FormEncoder and sends them as a UTF-8 POST body; no Content-Type is set
	 * here, so any comes from headers.
	 */
	override fun postForm(
		urlLink: String,
		params: List<*>,
		headers: List<*>
	): WebResponse {
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		// Both values are milliseconds, so connecting and each read may each wait up to 30 seconds
		// before timing out.
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "POST"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		headers.forEach {
			// An element that is not a SimpleEntry throws ClassCastException, which is not turned
			// into WebRequestException; a null key or value becomes the text "null".
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		connection.doInput = true
		// doOutput must be set before connect(), since the connection rejects request setup once
		// connected.
		connection.doOutput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		// The inner catch maps write failures, while an IOException from close() in the finally
		// block reaches the outer catch and is reported as a close failure; OutOfMemoryError
		// covers a body too large to buffer.
		var outWr: OutputStreamWriter? = null
		try {
			try {
				outWr = OutputStreamWriter(connection.outputStream, StandardCharsets.UTF_8)
				val outstr = FormEncoder().encode(params)
				outWr.write(outstr, 0, outstr.length)
			} catch (e: IOException) {
				e.printStackTrace()
				throw WebRequestException("Request creation failed")
			} finally {
				outWr?.close()
			}
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Output connection stream failed to close")
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			throw WebRequestException("Too big request")
		}
		
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	/**
	 * Sends a GET with no body; a null header list means no extra headers.
	 */
	override fun get(urlLink: String, headers: List<*>?): WebResponse {
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "GET"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		headers?.forEach {
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		connection.doInput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	/**
	 * Sends raw verbatim as a UTF-8 POST body, with the same write-then-close handling as
	 * postForm.
	 */
	override fun postRaw(
		urlLink: String,
		raw: String,
		headers: List<*>
	): WebResponse {
		
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "POST"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		
		headers.forEach {
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		connection.doInput = true
		connection.doOutput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		var outWr: OutputStreamWriter? = null
		try {
			try {
				outWr = OutputStreamWriter(connection.outputStream, StandardCharsets.UTF_8)
				outWr.write(raw, 0, raw.length)
			} catch (e: IOException) {
				e.printStackTrace()
				throw WebRequestException("Request creation failed")
			} finally {
				outWr?.close()
			}
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Output connection stream failed to close")
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			throw WebRequestException("Too big request")
		}
		
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	
	/**
	 * Streams a multipart POST; listener may wrap each file's input stream, and progressListener
	 * receives a percentage while each file is copied.
	 */
	override fun postMultipart(
		urlLink: String,
		list: List<WebInteractor.FormPart>,
		headers: List<*>,
		listener: WebInteractor.ProgressListener?,
		progressListener: WebInteractor.ProgressListener2?
	): WebResponse {
		
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "POST"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		headers.forEach {
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		// Set after caller headers so it replaces any Content-Type they gave; the boundary must
		// match the delimiters written below.
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****")
		connection.doInput = true
		connection.doOutput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		
		// Without a context no body is written at all and the response is read straight away.
		val context = contextProvider.context ?: return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
		
		// An empty part list sends no body, not even the closing delimiter.
		if (list.isNotEmpty()) {
			var fileInputStream: InputStream? = null
			var outputStream: OutputStream? = null
			try {
				try {
					val outWr = connection.outputStream
					outputStream = outWr
					for (part in list) {
						// Each part is written as delimiter line, its header lines, a blank line,
						// the content, then CRLF.
						outWr.write(
							"--*****\r\n".toByteArray(StandardCharsets.UTF_8)
						)
						
						part.headers().forEach {
							val entry = it as AbstractMap.SimpleEntry<*, *>
							val key = entry.key
							val value = entry.value
							val headerString = "$key: $value\r\n"
							outWr.write(headerString.toByteArray(StandardCharsets.UTF_8))
						}
						outWr.write("\r\n".toByteArray(StandardCharsets.UTF_8))
						
						// A file part with a null uri writes empty content between its headers and
						// the trailing CRLF.
						if (part is FormFilePart) {
							val uri = part.uri()
							val size = part.size()
							try {
								if (uri != null) {
									// In this branch a null stream from the resolver throws
									// NullPointerException, while the branch without a listener
									// just skips copying.
									fileInputStream = if (listener != null) {
										listener.transform(
											context.contentResolver.openInputStream(
												uri
											)!!
										)
									} else {
										context.contentResolver.openInputStream(uri)
									}
									if (fileInputStream != null) {
										var bytesReadTotal: Int
										// Copies in 8 KB chunks so the whole file is never held in
										// memory.
										val bufferSize = 8192
										val buffer = ByteArray(bufferSize)
										bytesReadTotal = 0
										var bytesRead = fileInputStream.read(buffer)
										while (bytesRead != -1) {
											outWr.write(buffer, 0, bytesRead)
											bytesReadTotal += bytesRead
											
											// Percent is bytes so far times 100 over size: with
											// size 20000, reads of 8192, 8192 and 3616 report 40,
											// 81 and 100; min caps it at 100 when size is smaller
											// than the data, and size 0 or less reports nothing.
											if (size > 0 && progressListener != null) {
												progressListener.onProgress(
													Math.min(100L, bytesReadTotal.toLong() * 100 / size).toInt()
												)
											}
											bytesRead = fileInputStream.read(buffer)
										}
									}
								}
							} catch (e: IOException) {
								e.printStackTrace()
								// Rethrown so the outer catch reports it as "Request creation
								// failed".
								throw e
							}
							
						} else if (part is FormTextPart) {
							// A null text value is sent as the literal text "null", as are parts
							// of any other type.
							val value = part.value()
							val bytes = value?.toByteArray(StandardCharsets.UTF_8)
								?: "null".toByteArray(StandardCharsets.UTF_8)
							outWr.write(bytes)
						} else {
							outWr.write("null".toByteArray(StandardCharsets.UTF_8))
						}
						outWr.write("\r\n".toByteArray(StandardCharsets.UTF_8))
						
					}
					
					// The boundary followed by "--" marks the end of the multipart body.
					outWr.write("--*****--\r\n".toByteArray(StandardCharsets.UTF_8))
					
					
				} catch (e: IOException) {
					e.printStackTrace()
					throw WebRequestException("Request creation failed")
				} finally {
					// Closing and flushing happen even after a write failure; an IOException here
					// reaches the outer catch as "Connection stream failed to close".
					if (fileInputStream != null) {
						fileInputStream.close()
					}
					if (outputStream != null) {
						outputStream.flush()
						outputStream.close()
					}
				}
			} catch (e: IOException) {
				e.printStackTrace()
				throw WebRequestException("Connection stream failed to close")
			} catch (e: OutOfMemoryError) {
				e.printStackTrace()
				throw WebRequestException("Too big request")
			}
		}
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	
	/**
	 * Sends a DELETE with no body; a null header list means no extra headers.
	 */
	override fun delete(urlLink: String, headers: List<*>?): WebResponse {
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "DELETE"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		headers?.forEach {
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		
		connection.doInput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	/**
	 * Same as postRaw but with the PUT method.
	 */
	override fun put(
		urlLink: String,
		raw: String,
		headers: List<*>
	): WebResponse {
		
		val url: URL = try {
			URL(urlLink)
		} catch (e: MalformedURLException) {
			e.printStackTrace()
			throw WebRequestException("Malformed url")
		}
		
		val connection: HttpURLConnection = try {
			FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection not opened")
		}
		
		connection.readTimeout = 30000
		connection.connectTimeout = 30000
		
		try {
			connection.requestMethod = "PUT"
		} catch (e: ProtocolException) {
			e.printStackTrace()
			throw WebRequestException("Incorrect HTTP method")
		}
		
		headers.forEach {
			val entry = it as AbstractMap.SimpleEntry<*, *>
			val key = entry.key.toString()
			val value = entry.value.toString()
			connection.setRequestProperty(key, value)
		}
		connection.doInput = true
		connection.doOutput = true
		
		try {
			connection.connect()
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Connection failed")
		}
		
		var outWr: OutputStreamWriter? = null
		try {
			try {
				outWr = OutputStreamWriter(connection.outputStream, StandardCharsets.UTF_8)
				outWr.write(raw, 0, raw.length)
			} catch (e: IOException) {
				e.printStackTrace()
				throw WebRequestException("Request creation failed")
			} finally {
				outWr?.close()
			}
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException("Output connection stream failed to close")
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			throw WebRequestException("Too big request")
		}
		
		return readResponse(
			connection,
			codeError = "Response code not accessible",
			parseError = "Response parsing failed",
			bigError = "Too big response",
			closeError = "Input connection stream failed to close"
		)
	}
	
	/**
	 * Takes the error messages from the caller so each failure stage can be reported with its own
	 * text; every public method passes the same four.
	 */
	private fun readResponse(
		connection: HttpURLConnection,
		codeError: String,
		parseError: String,
		bigError: String,
		closeError: String,
	): WebResponse {
		// Reading the status first sends the request if needed and makes the code available even
		// when the body read later falls back to the error stream.
		val responseCode: Int = try {
			connection.responseCode
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException(codeError)
		}
		
		var inReader: InputStreamReader? = null
		val string = try {
			try {
				try {
					// For 4xx and 5xx statuses HttpURLConnection throws IOException here, so the
					// body comes from the error stream instead.
					inReader = InputStreamReader(connection.inputStream, StandardCharsets.UTF_8)
				} catch (e: IOException) {
					// Error responses are read from the error stream instead
					inReader = if (connection.errorStream != null) {
						InputStreamReader(connection.errorStream, StandardCharsets.UTF_8)
					} else {
						// With neither stream available the body is returned as an empty string.
						null
					}
				}
				
				// Reads 4 KB at a time into a StringWriter until read returns -1; a body too large
				// for memory raises OutOfMemoryError, reported as bigError.
				val buffer = CharArray(4 * 1024)
				val writer = StringWriter()
				var n: Int
				if (inReader != null) while (inReader.read(buffer).also { n = it } != -1) {
					writer.write(buffer, 0, n)
				}
				writer.toString()
			} catch (e: IOException) {
				e.printStackTrace()
				throw WebRequestException(parseError)
			} finally {
				// Failure while closing the reader reaches the outer catch and is reported as
				// closeError.
				inReader?.close()
			}
		} catch (e: IOException) {
			e.printStackTrace()
			throw WebRequestException(closeError)
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			throw WebRequestException(bigError)
		}
		
		// Releases the connection only after the status and body have been read.
		connection.disconnect()
		return WebResponse(responseCode, string)
	}
	
	companion object
}
