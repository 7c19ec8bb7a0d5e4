package app.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GET of the URL; the body as UTF-8 text, or null when the request fails or the server answers an
 * error status.
 */
public class HttpDownloaderTask extends AsyncTask<String, Void, String> {

	/**
	 * The URL as Android's HttpURLConnection sends it: spaces, control and non-ASCII characters
	 * percent-encoded as UTF-8, the %XX escapes already there left as they are.
	 */
	static URL url(String s) throws MalformedURLException {
		StringBuilder b = new StringBuilder();
		for (byte c : s.getBytes(StandardCharsets.UTF_8))
			b.append(c > ' ' && c < 127 ? String.valueOf((char) c) : String.format("%%%02X", c & 0xFF));
		return new URL(b.toString());
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) url(params[0]).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
