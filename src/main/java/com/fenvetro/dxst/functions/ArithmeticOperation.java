package com.fenvetro.dxst.functions;

import java.util.function.DoubleBinaryOperator;

/**
 * Operations of ArithmeticFunction on its left value a and right value b.
 */
public enum ArithmeticOperation {
    PLUS((a, b) -> a + b),
    MINUS((a, b) -> a - b),
    MULT((a, b) -> a * b),
    DIV((a, b) -> a / b),
    /** a / b, but 0 where b is 0 (and a is a number). */
    DIV_ZERO((a, b) -> b == 0 && !Double.isNaN(a) ? 0 : a / b),
    DIFF_DIV_RIGHT((a, b) -> (a - b) / b),
    MIDPOINT((a, b) -> (a + b) / 2),
    ABS_DIFF((a, b) -> Math.abs(a - b));

    private final DoubleBinaryOperator operator;

    ArithmeticOperation(DoubleBinaryOperator operator) {
        this.operator = operator;
    }

    double apply(double a, double b) {
        return operator.applyAsDouble(a, b);
    }
}
