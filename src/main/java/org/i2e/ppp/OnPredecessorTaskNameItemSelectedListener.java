/*
 * A callback interface that passes the text of a selected predecessor task name.
 */
package org.i2e.ppp;

public interface OnPredecessorTaskNameItemSelectedListener {
    public void onPredecessorNameSelect(String selectedPredecessorItemText);
}
