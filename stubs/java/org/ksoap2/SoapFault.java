/* Stand-in for ksoap2's SoapFault (a SOAP Fault read from a reply): not the vendor's code. */
package org.ksoap2;

import java.io.IOException;

/**
 * Keeps only the message, while ksoap2's SoapFault also has faultcode, faultstring and detail
 * fields.
 */
public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
