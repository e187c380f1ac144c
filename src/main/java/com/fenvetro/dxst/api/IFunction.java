package com.fenvetro.dxst.api;

import java.util.Collection;

/**
 * One line of a study, computed index by index over the trade data. The caller calls dataChanged
 * on the top functions whenever the data changes; each function hands it on to its children.
 */
public interface IFunction {
    double calculateAt(int index);

    Collection<IFunction> getChildFunctions();

    int getOwnPastOffset();

    /**
     * @return the first index whose value may have changed
     */
    int dataChanged(Changes changes);
}
