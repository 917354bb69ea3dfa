// Stand-in for ksoap2's PropertyInfo (the library is not served): one named parameter of a SOAP
// call. Here it only carries the name and value that SoapObject writes into the request.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class<?> STRING_CLASS = String.class;

	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The stand-in writes no type attributes, so the type is not kept. */
	public void setType(Object type) {
	}
}
