// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

/** Holds the writer's OpenPDF direct content, which OpenPDF makes itself. */
public class PdfContentByte {

    final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    public void moveTo(float x, float y) {
        content.moveTo(x, y);
    }

    public void setColorStroke(BaseColor color) {
        content.setColorStroke(color);
    }

    public void setLineWidth(float w) {
        content.setLineWidth(w);
    }

    public void rectangle(float x, float y, float w, float h) {
        content.rectangle(x, y, w, h);
    }

    public void stroke() {
        content.stroke();
    }
}
