package com.fenvetro.dxst.functions;

/**
 * The constant 0, a reference line.
 */
public class ZeroFunction extends ConstantFunction {
    public ZeroFunction() {
        super(0);
    }
}
