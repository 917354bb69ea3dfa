package org.i2e.ppp.constants;

/**
 * Application-wide constants of Help_Display (which holds one but reads none).
 */
public class ApplicationConstant {
}
