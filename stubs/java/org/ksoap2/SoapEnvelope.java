/* Stand-in for ksoap2's SoapEnvelope, written from its one caller (WebServiceConnector): not the vendor's code. */
package org.ksoap2;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {
    public static final int VER12 = 120;
    protected static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public int version;
    /** What was read back: the Body's first element, or a SoapFault. */
    protected Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Envelope namespace of this version (SOAP 1.2 for VER12, else SOAP 1.1). */
    protected String env() {
        return version == VER12 ? ENV12 : ENV11;
    }

    /**
     * This method is abstract and takes a Writer, while ksoap2's write takes an XmlSerializer.
     */
    public abstract void write(Writer w) throws IOException;

    public abstract void parse(XmlPullParser p) throws IOException, XmlPullParserException;
}
