/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, written from its one caller (WebServiceConnector):
 * not the vendor's code. Writes bodyOut (a SoapObject) as the request and reads the reply into a tree of
 * SoapObject / SoapPrimitive / null: text-only element -> SoapPrimitive (untrimmed), element with child
 * elements -> SoapObject "anyType" (one property per child, named by its local name, in order), empty
 * element -> SoapObject "anyType" with no properties ("anyType{}"), xsi:nil="true" -> null.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The single child of the reply element; null when it has none, a Vector when it has several. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new Vector<Object>(body.values);
    }

    @Override
    public void write(Writer w) throws IOException {
        String enc = version == VER12 ? "http://www.w3.org/2003/05/soap-encoding" : "http://schemas.xmlsoap.org/soap/encoding/";
        w.write("<v:Envelope xmlns:i=\"" + XSD + "-instance\" xmlns:d=\"" + XSD + "\" xmlns:c=\"" + enc
                + "\" xmlns:v=\"" + env() + "\"><v:Header /><v:Body>");
        SoapObject o = (SoapObject) bodyOut;
        String tag = dotNet ? o.name : "n0:" + o.name;
        w.write("<" + tag + (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + esc(o.namespace) + "\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < o.values.size(); i++) {
            Object v = o.values.get(i);
            String n = o.names.get(i);
            if (v == null) {
                w.write("<" + n + " i:nil=\"true\" />");
            } else {
                // A nested SoapObject, or any type other than these three, goes out as its
                // toString text typed d:string, while ksoap2 writes a nested SoapObject as child
                // elements.
                String type = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Boolean ? "boolean" : "string";
                w.write("<" + n + " i:type=\"d:" + type + "\">" + esc(String.valueOf(v)) + "</" + n + ">");
            }
        }
        w.write("</" + tag + "></v:Body></v:Envelope>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
    }

    @Override
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, env(), "Envelope");
        p.nextTag();
        if (p.getEventType() == XmlPullParser.START_TAG && p.getName().equals("Header")) {
            // The Header is read and dropped, while ksoap2 keeps its elements in headerIn.
            read(p);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, env(), "Body");
        p.nextTag();
        if (p.getName().equals("Fault") && env().equals(p.getNamespace())) {
            // The message is the whole Fault tree as text, for example
            // anyType{Code=anyType{Value=soap:Sender; }; Reason=anyType{Text=msg; }; } for a SOAP
            // 1.2 fault, while ksoap2 reads such a fault into the separate Code and Reason fields
            // of a SoapFault12.
            bodyIn = new SoapFault(String.valueOf(read(p)));
        } else {
            Object o = read(p);
            bodyIn = o instanceof SoapObject ? o : new SoapObject(p.getNamespace(), p.getName());
        }
    }

    /** Reads the element the parser is on, leaving it on that element's end tag. */
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = false;
        for (int i = 0; i < p.getAttributeCount(); i++) {
            String an = p.getAttributeName(i);
            String av = p.getAttributeValue(i);
            nil |= (an.equals("nil") || an.equals("null")) && (av.equals("true") || av.equals("1"));
        }
        StringBuilder text = new StringBuilder();
        int ev = p.next();
        while (ev == XmlPullParser.TEXT) {
            text.append(p.getText());
            ev = p.next();
        }
        SoapObject o = null;
        while (ev != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                if (o == null) {
                    o = new SoapObject(XSD, "anyType");
                }
                String child = p.getName();
                o.addProperty(child, read(p));
            }
            ev = p.next();
        }
        if (nil) {
            return null;
        }
        if (o == null) {
            return text.length() == 0 ? new SoapObject(XSD, "anyType") : new SoapPrimitive(ns, name, text.toString());
        }
        return o;
    }
}
