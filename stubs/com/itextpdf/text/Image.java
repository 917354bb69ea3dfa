// Stand-in: the iText 5 names used by Export_PDF and TimelineDialog, handing on to OpenPDF
// (com.lowagie.text), which does the PDF work.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    /** Public: OpenPDF copies images by calling this constructor through reflection. */
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    public void scaleToFit(com.lowagie.text.Rectangle fitRect) {
        scaleToFit(fitRect.getWidth(), fitRect.getHeight());
    }
}
