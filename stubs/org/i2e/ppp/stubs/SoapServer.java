// Stand-in for the SOAP services WebService calls (not reachable here): a small HTTP server on
// localhost (the JDK's com.sun.net.httpserver) that takes SOAP 1.1 requests on any path. It is
// given the answers: a map of method name -> value. Each request is recorded (SOAPAction header,
// method, namespace, properties in order) and answered with the .NET response envelope
// <method>Response><method>Result>value</..></..> in the request's namespace; a method it was
// given no answer for gets a SOAP Fault (status 500).
package org.i2e.ppp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

	/** One request as the server read it. */
	public static class Request {
		public String soapAction;
		public String method;
		public String namespace;
		public final Map<String, String> properties = new LinkedHashMap<String, String>();

		@Override
		public String toString() {
			return method + " (SOAPAction " + soapAction + ") " + properties;
		}
	}

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Map<String, String> answers;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private HttpServer server;

	/** answers: method name -> the value its response carries. */
	public SoapServer(Map<String, String> answers) {
		this.answers = answers;
	}

	/** Starts on a free port of 127.0.0.1. */
	public SoapServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** host:port, e.g. 127.0.0.1:4711 */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** A service URL on this server, e.g. http://127.0.0.1:4711/Service1.svc */
	public String url(String path) {
		return "http://" + address() + "/" + path;
	}

	/** The requests received so far, oldest first. */
	public List<Request> requests() {
		return requests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request();
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			request.soapAction = action == null ? null : action.replace("\"", "");
			Element method;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Element root = factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getDocumentElement();
				method = firstChild(firstChild(root, "Body"), null);
			} catch (Exception e) {
				method = null;
			}
			if (method == null) {
				fault(exchange, "Client", "Not a SOAP request");
				return;
			}
			request.method = method.getLocalName();
			request.namespace = method.getNamespaceURI();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					request.properties.put(n.getLocalName(), n.getTextContent());
				}
			}
			requests.add(request);
			String value = answers.get(request.method);
			if (value == null) {
				fault(exchange, "Client", "No answer for " + request.method);
				return;
			}
			String m = request.method;
			send(exchange, 200, "<" + m + "Response xmlns=\"" + escape(request.namespace) + "\"><" + m
					+ "Result>" + escape(value) + "</" + m + "Result></" + m + "Response>");
		} finally {
			exchange.close();
		}
	}

	private static void fault(HttpExchange exchange, String code, String text) throws IOException {
		send(exchange, 500, "<s:Fault><faultcode>s:" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring></s:Fault>");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ENV
				+ "\"><s:Body>" + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
