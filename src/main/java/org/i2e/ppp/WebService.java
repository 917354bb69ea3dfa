/*
 * Wraps a set of SOAP 1.1 calls made with ksoap2. Each public call method builds a SoapObject
 * request with named string properties, puts it in a .NET-style envelope, posts it through
 * HttpTransportSE and turns the reply into a String. GetXmlFile and deleteDir post to the URL
 * field and use SOAP_ACTION plus their method name. The leave calls take their endpoint as a
 * parameter, and sendRegistrationRequest uses its own REG_ namespace, URL and action. No call lets
 * an Exception escape: each maps failures to a marker string such as "urlIssue", "Exception" or
 * "fail", and blocks until the server answers.
 */
package org.i2e.ppp;

import android.util.Log;

import java.net.SocketTimeoutException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {

	// SOAP namespaces and endpoints
	private String NAMESPACE = "http://tempuri.org/";
	/**
	 * Registration uses this namespace with REG_URL and REG_SOAP_ACTION instead of the Service1
	 * values; no constructor or setter changes any of them.
	 */
	private String REG_NAMESPACE="urn:registerPPPMacUser";
	
	/**
	 * Only getIP_ADDR and getURL read IP; none of the SOAP calls use it.
	 */
	private String IP = "api.example";
	private String URL = "http://api.example/Service1.svc";
	private String REG_URL = "http://reg.example/svc.php";
	/**
	 * Base action that each call extends with "/" and its method name, e.g. GetXmlFile sends
	 * SOAP_ACTION + "/GetXmlFile".
	 */
	private String SOAP_ACTION = "http://tempuri.org/IService1";
	private String REG_SOAP_ACTION="urn:registerPPPMacUser#registerPPPMacUser";
	// Method to be Called
	private String METHOD_NAME = "GetXmlFile";
	private String REG_METHOD_NAME="registerPPPMacUser";
	
	/**
	 * Method used by deleteDir; the four-argument constructor replaces METHOD_NAME but leaves this
	 * one as it is.
	 */
	private String METHOD_NAME2 = "GetFileDelete";

	/**
	 * Replaces the namespace, endpoint, action base and primary method; the REG_ values and
	 * METHOD_NAME2 keep their defaults.
	 */
	public WebService(String NAMESPACE, String URL, String SOAP_ACTION,
			String METHOD_NAME) {
		this.NAMESPACE = NAMESPACE;
		this.URL = URL;
		this.SOAP_ACTION = SOAP_ACTION;
		this.METHOD_NAME = METHOD_NAME;

	}

	public WebService() {

	}

	public String getIP_ADDR() {
		return IP;
	}

	public void setIP_ADDR(String iP_ADDR) {
		IP = iP_ADDR;
	}
	public String getURL() {
		return "http://"+IP+"/i2eLeaveApp.asmx";
	}

	/**
	 * Changes the endpoint that GetXmlFile and deleteDir post to; the other calls take their
	 * endpoint as an argument.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	
	
	/**
	 * Sends the file name with a fixed "secrt" property and returns the reply's string form. A
	 * timeout or null reply returns that exception's own text rather than a marker, and any other
	 * failure returns "Exception", so "urlIssue" is never returned here.
	 */
	public String GetXmlFile(String file) {
		System.out.println("url " + URL);

		String result = "urlIssue";

		String SOAP_ACTION2 = SOAP_ACTION + "/" + METHOD_NAME;
		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo Name = new PropertyInfo();
		Name.setName("file");
		Name.setValue(file);
		Name.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo Email1 = new PropertyInfo();
		Email1.setName("secrt");
		// The same fixed value goes out with every GetXmlFile and deleteDir request, next to the
		// file name.
		Email1.setValue("YOUR_SERVICE_SECRET");
		Email1.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);
		Request.addProperty(Email1);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		// Switches ksoap2 to the encoding style .NET services expect; every call in this class
		// sets it.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {
		
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			// If getResponse yields null, this toString throws NullPointerException, which the
			// handler below catches.
			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			result = s.toString();
		} catch (NullPointerException n) {
			result = n.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}

		System.out.println("response " + result);

		return result;
	}
	
	

	/**
	 * Asks the server to delete the named file using METHOD_NAME2 and only prints the outcome;
	 * callers get nothing back, so success or failure shows only in the console output.
	 */
	public void deleteDir(String file) {
		System.out.println("url " + URL);

		String result = "urlIssue";

		String SOAP_ACTION2 = SOAP_ACTION + "/" + METHOD_NAME2;
		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME2);

		PropertyInfo Name = new PropertyInfo();
		// This call names its parameter "filename", while GetXmlFile uses "file".
		Name.setName("filename");
		Name.setValue(file);
		Name.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo Email1 = new PropertyInfo();
		Email1.setName("secrt");
		Email1.setValue("YOUR_SERVICE_SECRET");
		Email1.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);
		Request.addProperty(Email1);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			// timeouts keep the default result
		} catch (NullPointerException n) {
			// a missing response keeps the default result
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}
		System.out.println("response file deleted " + result);

	}
	

	/**
	 * Logs in against the url argument rather than the URL field. The local METHOD_NAME hides the
	 * field, so "Login" is sent whatever the constructor set. Returns the server's reply,
	 * "urlIssue" on a timeout or null reply, or "Exception" for anything else.
	 */
	public String connectToService(String name, String password, String url) {
		System.out.println("url " + url);

		String SOAP_ACTION2 = SOAP_ACTION + "/Login";
		String METHOD_NAME = "Login";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo Name = new PropertyInfo();
		Name.setName("Username");
		Name.setValue(name);
		Name.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo Email1 = new PropertyInfo();
		Email1.setName("Password");
		Email1.setValue(password);
		Email1.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);
		Request.addProperty(Email1);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
		String result = "urlIssue";
		try {
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			// timeouts keep the default result
		} catch (NullPointerException n) {
			// a missing response keeps the default result
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}

		System.out.println("response " + result);

		return result;
	}

	/**
	 * Sends five string properties in the order RequestedTo, RequestedBy, Reason, StartDate,
	 * EndDate; the dates pass through exactly as given, with no parsing or format check here.
	 */
	public String applyLeave(String url2, String reqTo, String reqBy,
			String reason, String fromDate, String toDate) {

		String SOAP_ACTION2 = SOAP_ACTION + "/ApplyLeave";
		SoapObject Request = new SoapObject(NAMESPACE, "ApplyLeave");

		PropertyInfo Name = new PropertyInfo();
		Name.setName("RequestedTo");
		Name.setValue(reqTo);
		Name.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo Email1 = new PropertyInfo();
		Email1.setName("RequestedBy");
		Email1.setValue(reqBy);
		Email1.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo reason1 = new PropertyInfo();
		reason1.setName("Reason");
		reason1.setValue(reason);
		reason1.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo StartDate = new PropertyInfo();
		StartDate.setName("StartDate");
		StartDate.setValue(fromDate);
		StartDate.setType(PropertyInfo.STRING_CLASS);
		PropertyInfo EndDate = new PropertyInfo();
		EndDate.setName("EndDate");
		EndDate.setValue(toDate);
		EndDate.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);
		Request.addProperty(Email1);
		Request.addProperty(reason1);
		Request.addProperty(StartDate);
		Request.addProperty(EndDate);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url2);
		String result = "urlIssue";
		try {
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			// timeouts keep the default result
		} catch (NullPointerException n) {
			// a missing response keeps the default result
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}
		System.out.println("response " + result);
		return result;

	}

	/**
	 * Fetches YourLeaveDetails for one Username from url2 and returns the same marker strings as
	 * the other calls.
	 */
	public String getData(String url2, String name) {

		String SOAP_ACTION2 = SOAP_ACTION + "/YourLeaveDetails";
		SoapObject Request = new SoapObject(NAMESPACE, "YourLeaveDetails");

		PropertyInfo Name = new PropertyInfo();
		Name.setName("Username");
		Name.setValue(name);
		Name.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url2);
		String result = "urlIssue";
		try {

			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			// timeouts keep the default result
		} catch (NullPointerException n) {
			// a missing response keeps the default result
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}

		System.out.println("response " + result);
		return result;

	}

	/**
	 * Works like getData, but calls RequestsToYou and sends the name as ApproverName.
	 */
	public String getApprovals(String url2, String name) {

		String SOAP_ACTION2 = SOAP_ACTION + "/RequestsToYou";
		SoapObject Request = new SoapObject(NAMESPACE, "RequestsToYou");

		PropertyInfo Name = new PropertyInfo();
		Name.setName("ApproverName");
		Name.setValue(name);
		Name.setType(PropertyInfo.STRING_CLASS);
		Request.addProperty(Name);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url2);
		String result = "urlIssue";
		try {

			androidHttpTransport.call(SOAP_ACTION2, envelope);

			Object resultsRequestSOAP = envelope.getResponse();

			result = resultsRequestSOAP.toString();
		} catch (SocketTimeoutException s) {
			// timeouts keep the default result
		} catch (NullPointerException n) {
			// a missing response keeps the default result
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}

		System.out.println("response " + result);
		return result;

	}

	 /**
	  * Posts one "data" string to the registration service and returns the string form of the
	  * whole reply body, not just its first property. A null body or any exception gives "fail",
	  * and that includes a failed cast of bodyIn.
	  */
	 public  String sendRegistrationRequest(String data) {
			
			SoapObject soapObject = new SoapObject(REG_NAMESPACE,
					REG_METHOD_NAME);
			
			soapObject.addProperty("data", data);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(soapObject);
			envelope.dotNet = true;
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(
						REG_URL);
				

				httpTransport.call(REG_SOAP_ACTION, envelope);
				// bodyIn holds the parsed reply body; the cast expects an ordinary SoapObject.
				SoapObject s = (SoapObject) envelope.bodyIn;
				if (s != null) {
					Log.d("result fetch", s.toString());
					return s.toString();
				} else {
					return "fail";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "fail";
			}
			
		}
	
}
