package org.i2e.ppp;

/**
 * One entry of a quick-action popup's item list (the popups keep a list of them).
 */
public class ActionItem {
}
