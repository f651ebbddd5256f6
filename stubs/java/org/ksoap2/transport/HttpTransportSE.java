/*
 * Stand-in for ksoap2's HttpTransportSE, written from its one caller (WebServiceConnector): not the
 * vendor's code. POSTs the envelope over HttpURLConnection, sends the caller's headers (the Cookie),
 * parses the reply into the envelope and returns the reply's headers as HeaderProperty items.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Returns the reply's headers, one item per header value, whether or not headers were passed.
     * Header names are case-insensitive in HTTP; they are handed back in their usual form
     * ("Set-Cookie", "Content-Type"), whatever case the server wrote them in (the JDK's HttpServer,
     * which the server stand-in uses, writes "Set-cookie"), since the caller compares with equals.
     */
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        StringWriter body = new StringWriter();
        envelope.write(body);
        byte[] request = body.toString().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            if (envelope.version == SoapEnvelope.VER12) {
                c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            }
            c.setRequestProperty("Accept-Encoding", "gzip");
            if (headers != null) {
                for (Object o : headers) {
                    HeaderProperty h = (HeaderProperty) o;
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            c.setFixedLengthStreamingMode(request.length);
            OutputStream out = c.getOutputStream();
            out.write(request);
            out.close();
            int status = c.getResponseCode();
            List<HeaderProperty> ret = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                for (String v : e.getValue()) {
                    ret.add(new HeaderProperty(canonical(e.getKey()), v));
                }
            }
            // Any other status throws here before the body is read, so a SOAP fault sent with HTTP
            // 500 reaches the caller as this IOException rather than a SoapFault. In the same
            // case, ksoap2 reads the error stream and parses the fault from it.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_ACCEPTED) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = c.getInputStream();
            if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            XmlPullParserFactory f = XmlPullParserFactory.newInstance();
            f.setNamespaceAware(true);
            XmlPullParser p = f.newPullParser();
            p.setInput(in, null);
            envelope.parse(p);
            in.close();
            return ret;
        } finally {
            c.disconnect();
        }
    }

    /**
     * Upper-cases the first letter and each letter after a hyphen and lower-cases the rest, so
     * set-cookie and SET-COOKIE both become Set-Cookie. The null key that HttpURLConnection gives
     * the status line stays null.
     */
    private static String canonical(String key) {
        if (key == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(key.length());
        boolean upper = true;
        for (char ch : key.toCharArray()) {
            b.append(upper ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
            upper = ch == '-';
        }
        return b.toString();
    }
}
