/*
 * A callback interface that passes the text of a selected predecessor type.
 */
package org.i2e.ppp;

public interface OnPredecessorTypeItemSelectedListener {
    public void onPredecessorTypeSelect(String selectedPredecessorItemText);
}
