/*
 * Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
 * (com.lowagie.text), which does the PDF work.
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    public Document(Rectangle pageSize) {
        super(pageSize);
    }

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
            float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
