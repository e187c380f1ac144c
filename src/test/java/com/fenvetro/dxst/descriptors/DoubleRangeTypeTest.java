/*
 * Tests that DoubleRangeType binds through JAXB, with an id, min and max as attributes and the
 * number as element text, and that its equality treats an unset min like 0. The first test reads a
 * fragment, checks each property, then writes the object back and compares the exact text.
 */
package com.fenvetro.dxst.descriptors;

import org.junit.Test;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DoubleRangeTypeTest {
    @Test
    public void readsAndWritesXml() throws Exception {
        JAXBContext context = JAXBContext.newInstance(DoubleRangeType.class);
        DoubleRangeType p = context.createUnmarshaller().unmarshal(new StreamSource(
            new StringReader("<p id=\"x\" min=\"0\" max=\"10\">2.5</p>")), DoubleRangeType.class).getValue();
        assertEquals("x", p.getId());
        assertEquals(2.5, p.getValue(), 0);
        assertEquals(0, p.getMin(), 0);
        assertEquals(10, p.getMax(), 0);

        StringWriter xml = new StringWriter();
        Marshaller marshaller = context.createMarshaller();
        // As a fragment the marshaller writes no XML declaration, so the output can be compared
        // with the bare element string.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // The JAXBElement supplies the element name "p" that the expected string begins with.
        marshaller.marshal(new JAXBElement<>(new QName("p"), DoubleRangeType.class, p), xml);
        // The bounds are read as "0" and "10" but written as "0.0" and "10.0", so only the values,
        // not the input text, survive the round trip.
        assertEquals("<p id=\"x\" min=\"0.0\" max=\"10.0\">2.5</p>", xml.toString());
    }

    @Test
    public void missingBoundEqualsZero() {
        DoubleRangeType missing = range(null);
        DoubleRangeType zero = range(0.0);
        // Both directions are checked because equality with a null min must be symmetric.
        assertTrue(missing.equals(zero) && zero.equals(missing));
        assertEquals(missing.hashCode(), zero.hashCode());
        assertNotEquals(missing, range(1.0));
        assertNotEquals(range(1.0), missing);
    }

    /**
     * The ranges built here differ only in min, so any inequality in the test comes from min
     * alone.
     */
    private static DoubleRangeType range(Double min) {
        DoubleRangeType p = new DoubleRangeType();
        p.setId("x");
        p.setValue(2.5);
        p.setMin(min);
        return p;
    }
}
