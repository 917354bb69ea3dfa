// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(FontFamily family, float size, int style) {
        super(family.family, size, style);
    }

    public Font(BaseFont bf, float size, int style) {
        super(bf.getOpenPdfFont(), size, style);
    }
}
