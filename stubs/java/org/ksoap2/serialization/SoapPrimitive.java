/* Stand-in for ksoap2's SoapPrimitive (an element holding text): not the vendor's code. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String namespace;
    final String name;
    final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    /** The element's text, untrimmed (always a String). */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
