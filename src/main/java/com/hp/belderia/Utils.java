package com.hp.belderia;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.hp.belderia.net.HttpClientProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Helpers of the service framework: HTTP clients (wrapped in HttpClientProxy, which adds the
 * system proxy), MIME type to file extension, MD5 and request signatures, and the GPS reminder.
 */
public class Utils {

	/**
	 * Milliseconds: 20 s to connect and to lease a pooled connection, and 30 s of silence on a
	 * socket fails the read.
	 */
	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Keys are lower case and without parameters, because getFileExtByMime looks them up in that
	 * form; add new types the same way.
	 */
	private static final Map<String, String> MIME_EXT = new HashMap<String, String>();

	static {
		MIME_EXT.put("image/jpeg", "jpg");
		MIME_EXT.put("image/jpg", "jpg");
		MIME_EXT.put("image/pjpeg", "jpg");
		MIME_EXT.put("image/png", "png");
		MIME_EXT.put("image/gif", "gif");
		MIME_EXT.put("image/bmp", "bmp");
		MIME_EXT.put("image/webp", "webp");
		MIME_EXT.put("text/html", "html");
		MIME_EXT.put("text/plain", "txt");
		MIME_EXT.put("text/css", "css");
		MIME_EXT.put("text/xml", "xml");
		MIME_EXT.put("application/javascript", "js");
		MIME_EXT.put("application/x-javascript", "js");
		MIME_EXT.put("application/json", "json");
		MIME_EXT.put("application/xml", "xml");
		MIME_EXT.put("application/pdf", "pdf");
		MIME_EXT.put("application/zip", "zip");
		MIME_EXT.put("application/x-zip-compressed", "zip");
		MIME_EXT.put("application/vnd.android.package-archive", "apk");
		MIME_EXT.put("audio/mpeg", "mp3");
		MIME_EXT.put("audio/mp4", "m4a");
		MIME_EXT.put("video/mp4", "mp4");
		MIME_EXT.put("video/3gpp", "3gp");
	}

	private Utils() {
	}

	/**
	 * Reminds the user to switch on location (GPS) when it is off.
	 */
	public static void remindGPSOpen(final Activity activity) {
		// Any Throwable is only logged, so a reminder never breaks the caller.
		try {
			if (activity == null) {
				return;
			}
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean network = lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Network location counts as on. The toast shows only when both providers are off, or
			// when there is no LocationManager.
			if (!gps && !network) {
				// A Toast must be shown on the main thread, and the caller may be on any thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "Please turn on location services", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static RequestConfig requestConfig() {
		// Redirects are followed by the client itself.
		return RequestConfig.custom()
				.setConnectTimeout(CONNECTION_TIMEOUT)
				.setConnectionRequestTimeout(CONNECTION_TIMEOUT)
				.setSocketTimeout(SOCKET_TIMEOUT)
				.setRedirectsEnabled(true)
				.build();
	}

	/*
	 * The clients are built with HttpClientBuilder (httpclient 4.3+ API) over a connection pool
	 * whose https sockets come from the JVM's/system's default TLS socket factory (trust store
	 * and all), with host name checking. The Android framework jar carries a few old
	 * org.apache.http.conn.ssl classes of its own (SSLSocketFactory, the host name verifiers),
	 * so the library's own TLS socket factories, which use them, are not used.
	 */
	private static HttpClient buildClient(int maxTotal, int maxPerRoute) {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.register("https", new SystemTlsSocketFactory())
				.build();
		// The pool limits set here decide how many requests can run at once: 1 in getHttpClient,
		// 20 in getHttpClient2.
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(registry);
		cm.setMaxTotal(maxTotal);
		cm.setDefaultMaxPerRoute(maxPerRoute);
		return HttpClientBuilder.create()
				.setConnectionManager(cm)
				.setDefaultRequestConfig(requestConfig())
				.build();
	}

	/**
	 * A client for one caller at a time (single connection).
	 */
	public static HttpClientProxy getHttpClient(Context context) {
		// There is one connection in the pool, so a second concurrent request waits up to 20 s for
		// it and then fails.
		return new HttpClientProxy(buildClient(1, 1), context);
	}

	/**
	 * A client that several threads may use at once (pooled connections); the download manager
	 * runs its tasks on it.
	 */
	public static HttpClientProxy getHttpClient2(Context context) {
		// 20 connections in all, and at most 5 to the same route (host).
		return new HttpClientProxy(buildClient(20, 5), context);
	}

	/** TLS over the system's default SSLSocketFactory, checking the server's host name. */
	private static final class SystemTlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// A plain, unconnected socket; TLS is layered on only after the TCP connect.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			// The pool may hand in a socket it already created; make one only when it didn't.
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			// The socket already speaks TLS, so it gets no second layer.
			if (sock instanceof SSLSocket) {
				return sock;
			}
			// Pass the host name, not the resolved address, so that the certificate is checked
			// against the name.
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// autoClose is true: closing the TLS socket also closes the plain socket under it.
			SSLSocket ssl = (SSLSocket) ((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			// Without this, the default factory checks only the certificate chain, not that the
			// certificate names this host.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshake here, so certificate or name errors surface from connect and not on the
			// first read.
			ssl.startHandshake();
			return ssl;
		}
	}

	/**
	 * @return the usual file extension (without dot) of the MIME type, or null if unknown.
	 */
	public static String getFileExtByMime(String mime) {
		if (mime == null) {
			return null;
		}
		// Case-insensitive, and parameters are dropped: "Text/HTML; charset=UTF-8" gives "html".
		String m = mime.toLowerCase(Locale.US);
		int semi = m.indexOf(';');
		if (semi >= 0) {
			m = m.substring(0, semi);
		}
		return MIME_EXT.get(m.trim());
	}

	/** Same as com.bellelor.android.superapp.utils.Utils.stringToMD5. */
	public static String stringToMD5(String str) {
		return com.bellelor.android.superapp.utils.Utils.stringToMD5(str);
	}

	/** Same as com.bellelor.android.superapp.utils.Utils.signatureCode. */
	public static String signatureCode(long tuid, String method, String qstr) {
		return com.bellelor.android.superapp.utils.Utils.signatureCode(tuid, method, qstr);
	}

	/** Same as com.bellelor.android.superapp.utils.Utils.signatureUploadCode_2. */
	public static String signatureUploadCode_2(long tuid, String method, String qstr) {
		return com.bellelor.android.superapp.utils.Utils.signatureUploadCode_2(tuid, method, qstr);
	}
}
