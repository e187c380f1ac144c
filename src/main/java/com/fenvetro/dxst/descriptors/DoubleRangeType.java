package com.fenvetro.dxst.descriptors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Класс Java для doubleRangeType complex type.
 *
 * <p>Следующий фрагмент схемы указывает, какое содержимое должно содержаться в классе.
 *
 * <pre>
 * &lt;complexType name="doubleRangeType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="abstractParameterType"&gt;
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}double" /&gt;
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}double" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doubleRangeType", propOrder = {"value"})
public class DoubleRangeType extends AbstractParameterType {

    @XmlValue
    protected double value;

    @XmlAttribute(name = "min")
    protected Double min;

    @XmlAttribute(name = "max")
    protected Double max;

    /**
     * Gets the value of the value property.
     *
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Gets the value of the min property.
     */
    public Double getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     */
    public void setMin(Double value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     */
    public Double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     */
    public void setMax(Double value) {
        this.max = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;

        DoubleRangeType that = (DoubleRangeType) o;

        if (Double.compare(value, that.value) != 0) return false;
        // When this bound is null, the other matches only if it is null or 0. So a missing bound
        // and a zero bound compare equal.
        if (min != null ? Double.compare(min, that.min != null ? that.min : 0) != 0: that.min != null && that.min != 0) return false;
        if (max != null ? Double.compare(max, that.max != null ? that.max : 0) != 0: that.max != null && that.max != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This sum is computed in double and then truncated. For example, result 1 and value 2.7
        // give 31.7, which is cast to 31.
        result = (int) (29 * result + value);
        // Bounds hash by their integer part, with null taken as 0. So a null bound and a zero
        // bound hash alike, matching equals.
        result = 29 * result + (min != null ? min.intValue() : 0);
        result = 29 * result + (max != null ? max.intValue() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Only id and value are printed; min and max are left out.
        return "double parameter {id = " + id + ",value = " + value + "}";
    }
}
