// Stand-in for ksoap2's HttpTransportSE (the library is not served): POSTs the envelope's SOAP 1.1
// request to the service URL with HttpURLConnection (Content-Type text/xml, SOAPAction header)
// and lets the envelope read the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.createRequest();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			// A SOAP fault comes with status 500; its envelope says more than the status.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String type = connection.getContentType();
			if (in == null || status >= 400 && (type == null || !type.contains("xml"))) {
				throw new IOException("HTTP " + status);
			}
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
		} finally {
			connection.disconnect();
		}
	}
}
