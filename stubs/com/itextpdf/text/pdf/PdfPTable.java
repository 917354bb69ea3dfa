// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }

    /** OpenPDF keeps the rows after writing them, which is what reusable = true asks for. */
    public float writeSelectedRows(int colStart, int colEnd, int rowStart, int rowEnd, float xPos,
            float yPos, PdfContentByte canvas, boolean reusable) {
        return writeSelectedRows(colStart, colEnd, rowStart, rowEnd, xPos, yPos, canvas.content);
    }
}
