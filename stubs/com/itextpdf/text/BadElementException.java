// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(Exception ex) {
        super(ex);
    }
}
