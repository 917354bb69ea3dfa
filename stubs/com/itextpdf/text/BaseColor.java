// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text;

/** OpenPDF takes java.awt.Color, so this is one. */
public class BaseColor extends java.awt.Color {

    public static final BaseColor BLACK = new BaseColor(0, 0, 0, 255);
    public static final BaseColor RED = new BaseColor(255, 0, 0, 255);
    public static final BaseColor WHITE = new BaseColor(255, 255, 255, 255);

    public BaseColor(int red, int green, int blue, int alpha) {
        super(red, green, blue, alpha);
    }
}
