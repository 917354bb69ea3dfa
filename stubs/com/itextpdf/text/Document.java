// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text;

import com.lowagie.text.DocListener;
import com.lowagie.text.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfPTable;

public class Document extends com.lowagie.text.Document {

    private PdfDocument pdf;

    public Document(Rectangle pageSize) {
        super(pageSize);
    }

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
            float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    @Override
    public void addDocListener(DocListener listener) {
        super.addDocListener(listener);
        if (listener instanceof PdfDocument) {
            pdf = (PdfDocument) listener;
        }
    }

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            if (element instanceof PdfPTable && pdf != null) {
                // iText 5 spends no more space after a table than is left on its page; OpenPDF
                // starts a new page instead, also when the space after ends on the bottom margin.
                PdfPTable table = (PdfPTable) element;
                float left = pdf.getVerticalPosition(true) - bottom() - table.getTotalHeight();
                if (left >= 0 && table.spacingAfter() >= left) {
                    table.setSpacingAfter(Math.max(0, left - 0.1f));
                }
            }
            return super.add(element);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
