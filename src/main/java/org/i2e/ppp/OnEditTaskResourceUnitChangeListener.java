/*
 * A callback interface that passes a computed resource unit value to its listener.
 */
package org.i2e.ppp;

public interface OnEditTaskResourceUnitChangeListener {
    void unitChange(int computedValue);
}
