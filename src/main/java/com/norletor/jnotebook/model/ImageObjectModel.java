/*
 * Holds one image for a notebook object and carries it through property changes, cloning,
 * SVG-style XML output and two loading paths. setImage fires a property change, and
 * copyPropertiesInto gives another model a cloned NotebookImage. toXMLString writes an <image>
 * element whose position may be moved by the parent's rotation. It embeds the image bytes as
 * base64 and adds a small link icon when the object is a link. initFromXML rebuilds bounds and
 * image from such an element, and initFromNBK reads a DIB, possibly LZW-compressed, from a legacy
 * notebook stream. Both loaders record an estimated memory cost on the image.
 */
package com.norletor.jnotebook.model;

import com.norletor.clipart.renderer.DIBParserNotebook;
import com.norletor.clipart.renderer.DIBRenderer;
import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.display.NotebookImage;
import com.norletor.util.ImageFileParser;
import com.norletor.util.ImageLoader;
import com.norletor.util.XML.Base64Util;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;
import com.norletor.util.file.legacynbk.DecompressLZW;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Object model for an image object, keeping track of the memory used by the image.
 * 
 */
@SuppressWarnings("serial")
public class ImageObjectModel extends NotebookObjectModel {
    /**
     * Property name for changes to the image in this object model.
     */
    public static final String PROPERTY_IMAGE = "image";

    /**
     * The image whose bytes toXMLString writes and whose memory cost getImageMemoryInModel
     * reports; it stays null until setImage or one of the init methods sets it.
     */
    private NotebookImage m_notebookImage = null;

    /**
     * Only set and read through its accessors; clone and copyPropertiesInto do not carry it over
     * to the copy.
     */
    private Image m_scaledImage = null;

    /**
     * Set the image of this <code>ImageObjectModel</code>.
     * 
     * @param img
     *            the new image of this ImageObjectModel.
     */
    public void setImage(NotebookImage img) {
        NotebookImage oldImg = m_notebookImage;
        m_notebookImage = img;
        // Listeners receive both the old and the new image under the "image" property name.
        firePropertyChange(PROPERTY_IMAGE, oldImg, m_notebookImage);
    }

    /**
     * Gets the image being displayed by this object model.
     * 
     * @return the image of this <code>ImageObjectModel</code>.
     */
    public NotebookImage getImage() {
        return m_notebookImage;
    }

    public void setScaledImage(Image scaledImage) {
        m_scaledImage = scaledImage;
    }

    public Image getScaledImage() {
        return m_scaledImage;
    }

    /**
     * Creates and returns a copy of this object.
     */
    public Object clone() {
        ImageObjectModel clone = new ImageObjectModel();

        // When an image exists, copyPropertiesInto has already given the copy a cloned image at
        // this point.
        copyPropertiesInto(clone);
        
        // This replaces that cloned image with this object's own instance, so the two models end
        // up holding the same NotebookImage.
        clone.setImage(getImage());

        return clone;
    }

    /**
     * This copies the properties of this object model into the specified object model, including a copy of the image.
     * 
     * @param other
     *            the other object model that will have properties copied into.
     */
    public void copyPropertiesInto(NotebookObjectModel other) {
        super.copyPropertiesInto(other);

        if (other instanceof ImageObjectModel) {
            // Without an image here, the other model keeps whatever image it already had.
            if (getImage() != null)
                ((ImageObjectModel) other).setImage((NotebookImage) getImage().clone());
        }
    }

    public Object getPropertyValue(String propertyName) {
        // A null name returns null without asking the superclass.
        if (propertyName != null) {
            if (propertyName.equals(PROPERTY_IMAGE)) {
                return getImage();
            } else
                return super.getPropertyValue(propertyName);
        }

        return null;
    }

    public void changePropertyValue(String propertyName, Object newValue) {
        super.changePropertyValue(propertyName, newValue);

        // The superclass always sees the change first; the image is replaced only for the "image"
        // name with a NotebookImage value, and any other value type is ignored here.
        if (propertyName != null && propertyName.equals(PROPERTY_IMAGE) && newValue instanceof NotebookImage) {
            setImage((NotebookImage) newValue);
        }
    }

    /**
     * Writes XML for this object, including rotation, to the given writer.
     * 
     * 
     * @param writer
     *            the output stream writer that this object will write itself to.
     */
    public void toXMLString(java.io.Writer writer) throws IOException {
        toXMLString(true, writer);
    }

    public void toXMLString(boolean applyRotation, java.io.Writer writer) throws IOException {
        writer.write("<image");

        // Holds the bounds written below; when the parent is rotated, its x and y are moved to the
        // rotated position before they are written.
        Rectangle2D.Float bkup = getBounds();

        writer.write(" xmlns:xlink=\"http://www.w3.org/1999/xlink\"");

        if (getComment() != null)
            writer.write(" comment=\"" + AnnotationObjectModel.escapeAttribute(getComment()) + "\"");

        if (applyRotation) {
            // The parent's rotation takes precedence over this object's own rotation, so at most
            // one transform attribute is written.
            if (getParent() != null && getParent().getRotation() != 0.0f && getParent().getRotationPoint() != null) {
                float rotation = getParent().getRotation();
                float halfWidth = bkup.width / 2.0f;
                float halfHeight = bkup.height / 2.0f;

                /*
                 * Translate to center of the image object and rotate about the rotation point, and then translate back to original point.
                 */
                java.awt.geom.Point2D.Float rotPt = getParent().getRotationPoint();
                // The centre, not a corner, is rotated, so the image keeps its size while moving
                // around the pivot.
                java.awt.geom.Point2D.Float center = new java.awt.geom.Point2D.Float(bkup.x + halfWidth, bkup.y + halfHeight);

                AffineTransform rotAT = new AffineTransform();

                // translate, rotate, translate back maps a point c to p + R(c - p); with pivot
                // (0,0), centre (10,0) and rotation PI/2, the centre moves to (0,10).
                rotAT.translate(rotPt.getX(), rotPt.getY());

                rotAT.rotate(rotation);

                rotAT.translate(-rotPt.getX(), -rotPt.getY());

                rotAT.transform(center, center);

                // The new top-left is the rotated centre minus half the size: a 20 by 10 image
                // centred at (0,10) gets x = -10, y = 5.
                bkup.x = center.x - halfWidth;
                bkup.y = center.y - halfHeight;

                // Radians become rounded degrees (PI/2 gives 90), and the rotation is about the
                // moved centre, so the image turns in place at its new position.
                writer.write(" transform=\"rotate(" + Math.round((rotation) * 360.0f / (float) (2.0 * Math.PI)) + "," + Math.round(center.x) + "," + Math.round(center.y) + ")\"");
            } else {
                // The object's own rotation is written about its stored rotation point, and the
                // bounds stay unmoved.
                if (getRotation() != 0.0f && getRotationPoint() != null) {

                    float rotDegrees = getRotation() * 360.0f / (float) (2.0 * Math.PI);

                    writer.write(" transform=\"rotate(" + Math.round(rotDegrees) + "," + Math.round(getRotationPoint().x) + "," + Math.round(getRotationPoint().y) + ")\"");
                }
            }
        }

        // Values use Java's default float text, so 12 is written as 12.0.
        writer.write(" x=\"" + bkup.x + "\" y=\"" + bkup.y + "\" width=\"" + bkup.width + "\" height=\"" + bkup.height + "\"");

        // The attribute is left out at full opacity.
        if (getOpacity() != 1.0f)
            writer.write(" opacity=\"" + getOpacity() + "\"");

        if (getImage() != null && getImage().getImageData() != null) {
            // The opening quote of the href value is written here but not its closing quote.
            String imgString = " xlink:href=\"data:;base64," + Base64Util.encode(getImage().getImageData());
            writer.write(imgString);
            // Closes the attribute unless the encoded text already ends with a quote.
            if (!imgString.endsWith("\"")) {
                writer.write("\""); // close the string
            }
        }

        // The image element is closed before the anchor, so the anchor is a sibling that holds
        // only the link icon.
        writer.write("/>\n");

        if (isLink()) {
            writer.write("<a xlink:href=\"" + AnnotationObjectModel.escapeAttribute(getLink()) + "\">\n");
            if (bkup != null) {
                // Puts a 16 by 16 icon in the bottom-left corner: with y = 100 and height = 50 the
                // icon's y is 134; after parent rotation this uses the moved position.
                writer.write("<image x=\"" + bkup.x + "\"" + " y=\"" + (bkup.y + bkup.height - 16.0f) + "\" width=\"16\" height=\"16\""
                        + " xlink:href=\"data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
            } else {
                writer.write("<image x=\"0\"" + " y=\"0\" width=\"16\" height=\"16\" xlink:href=\"data:;base64,"
                        + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
            }
            writer.write("</a>\n");
        }
    }

    /**
     * Create an XML representation of this object.
     * 
     * @return XML that represents this notebook object.
     */
    public String toXMLString() {
        // Rotation is included by default.
        return toXMLString(true);
    }

    /**
     * Create an XML representation of this object.
     * 
     * @param includeRotation
     *            <code>true</code> to include rotation in the XML, <code>false</code> otherwise.
     * 
     * @return XML that represents this notebook object.
     */
    public String toXMLString(boolean includeRotation) {
        StringWriter writer = new StringWriter();

        try {
            // Any failure is printed to standard error and yields an empty string instead of an
            // exception.
            toXMLString(includeRotation, writer);
            return writer.toString();
        } catch (Exception ex) {
            System.err.print("Error writing " + this.toString() + " to XML. " + ex.toString() + "\n  ");
            ex.printStackTrace(System.err);

            return "";
        }
    }

    /**
     * Initialize this object from the XML element specified.
     * 
     * @param objectNode
     *            the XML node that represents this object model in XML format.
     * @param dx
     *            the resolution specified.
     * @param dy
     *            the resolution specified.
     * @param negateAttributes
     *            whether to negate the x coordinate.
     * @return true if this objectModel was successfully initialized from the XML specified, false otherwise.
     */
    public boolean initFromXML(XMLNode objectNode, float dx, float dy, boolean negateAttributes) {
        // Starts from the superclass's result; each parse failure below clears it, but the
        // remaining attributes are still read.
        boolean successState = super.initFromXML(objectNode, dx, dy, negateAttributes);
        float negator = 1.0f;

        // The negation applies only to x, not to width.
        if (negateAttributes)
            negator = -1.0f;

        String strImageHeader = null;
        NotebookImage notebookImage = null;
        java.awt.geom.Rectangle2D.Float bounds = new java.awt.geom.Rectangle2D.Float();

        String attribute = objectNode.getAttribute("x");

        if (attribute != null) {
            // A trailing "px" is stripped, so "12.5px" with dx = 2 gives x = 25.
            if (attribute.endsWith("px"))
                attribute = attribute.substring(0, attribute.length() - 2);

            try {
                // An unparsable value leaves the coordinate at 0 and marks failure, while a
                // missing attribute leaves it at 0 without marking failure.
                bounds.x = (new Float(attribute).floatValue()) * dx * negator;
            } catch (Exception e) {
                successState = false;
            }
        }

        attribute = objectNode.getAttribute("y");

        if (attribute != null) {
            if (attribute.endsWith("px"))
                attribute = attribute.substring(0, attribute.length() - 2);

            try {
                bounds.y = (new Float(attribute).floatValue()) * dy;
            } catch (Exception e) {
                successState = false;
            }
        }

        attribute = objectNode.getAttribute("width");
        if (attribute != null) {
            if (attribute.endsWith("px"))
                attribute = attribute.substring(0, attribute.length() - 2);

            try {
                bounds.width = (new Float(attribute).floatValue()) * dx;
            } catch (Exception e) {
                successState = false;
            }
        }

        attribute = objectNode.getAttribute("height");
        if (attribute != null) {
            if (attribute.endsWith("px"))
                attribute = attribute.substring(0, attribute.length() - 2);
            try {
                bounds.height = (new Float(attribute).floatValue()) * dy;
            } catch (Exception e) {
                successState = false;
            }
        }

        // The initial translation is added after scaling by dx and dy.
        if (m_initialTranslation != null) {
            bounds.x += m_initialTranslation.x;
            bounds.y += m_initialTranslation.y;
        }

        // The int casts truncate toward zero: 12.9 becomes 12 and -3.7 becomes -3.
        setBounds((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);

        strImageHeader = objectNode.getAttribute("xlink:href");

        if (strImageHeader != null) {
            // Compute the memory usage of the loaded image.
            byte[] byteData = null;
            // Only the exact prefix "data:;base64," counts as inline data; a value such as
            // "data:image/png;base64,..." takes the loader branch.
            if (strImageHeader.startsWith("data:;base64,")) {
                String byteStream64 = strImageHeader.substring("data:;base64,".length());
                byteData = Base64Util.decode(byteStream64);
                notebookImage = new NotebookImage();
                notebookImage.setImageData(byteData);
                // The cost is the KB estimate for the decoded image's dimensions, multiplied by
                // IMAGE_OVERHEAD_CONSTANT and truncated to int.
                int memoryInKB = ImageFileParser.getImageMemoryInKB(ImageFileParser.getDimension(byteData));
                notebookImage.setMemoryUsed((int)(memoryInKB*NotebookConstants.IMAGE_OVERHEAD_CONSTANT));
            } else {
                // Any other href is handed to ImageLoader, and the memory estimate is taken from
                // the same string.
                ImageLoader imageLoader = new ImageLoader();
                notebookImage = imageLoader.loadNotebookImage(strImageHeader);
                int memoryInKB = ImageFileParser.getImageMemoryInKB(strImageHeader);
                notebookImage.setMemoryUsed((int)(memoryInKB*NotebookConstants.IMAGE_OVERHEAD_CONSTANT));
            }

            setImage(notebookImage);
        } else {
            // A missing href fails the load, though the bounds have already been set.
            successState = false;
        }

        return successState;
    }

    /**
     * Initialize this object from an NBK file.
     * 
     * @param nbkFile
     *            the NBK file that contains the object.
     * @return <code>true</code> if initialization succeeded, or <code>false</code> otherwise.
     * @throws IOException
     *             if an input/output occurs.
     */
    public boolean initFromNBK(CustomFileInputStream nbkFile) throws IOException {
        // The common fields must be read first so that the stream is positioned at the image flag
        // byte.
        commonInitFromNBK(nbkFile);

        // Load the image data from the NBK file.

        UnsignedBYTE bByte = new UnsignedBYTE();
        // This one-byte flag chooses between the compressed and the raw layout that follows.
        nbkFile.readBYTE(bByte);

        boolean bCompressImage = bByte.getBoolean();
        long imageSize = 0;
        byte[] imageBytes = null;
        ByteArrayInputStream imageInputStream = null;
        DIBRenderer imageLoader = new DIBRenderer();

        if (true == bCompressImage) {
            // The image is compressed, so we have to decompress it.
            UnsignedDWORD byteStreamSize = new UnsignedDWORD();
            // Compressed layout: a DWORD with the compressed size, a DWORD with the decompressed
            // size, then the compressed bytes.
            nbkFile.readDWORD(byteStreamSize);
            imageSize = byteStreamSize.getValue();

            UnsignedDWORD decompressedImageSize = new UnsignedDWORD();
            nbkFile.readDWORD(decompressedImageSize);
            int decompressedLength = toArraySize(decompressedImageSize.getValue());

            byte[] compressedBytes = new byte[toArraySize(imageSize)];
            nbkFile.readLittleE32(compressedBytes);

            byte[] decompressedBytes = null;

            try {
                DecompressLZW imageDecompressor = new DecompressLZW();
                decompressedBytes = imageDecompressor.decompress(compressedBytes, decompressedLength);
            } catch (Exception e) {
                System.err.println(e);
                // Any decompression error is turned into an IOException that carries the cause's
                // text.
                throw new IOException("Invalid compressed image in NBK file: " + e);
            }

            imageInputStream = new ByteArrayInputStream(decompressedBytes);
            decompressedBytes = null;
        } else {
            // The image isn't compressed, so read the raw bytes.
            imageLoader.setEndian(DIBParserNotebook.BIG_ENDIAN);
            // Raw layout: a DWORD with the size, then that many bytes; only this branch sets the
            // renderer to DIBParserNotebook.BIG_ENDIAN.
            UnsignedDWORD byteStreamSize = new UnsignedDWORD();
            nbkFile.readDWORD(byteStreamSize);
            imageBytes = new byte[toArraySize(byteStreamSize.getValue())];
            nbkFile.readRawByteByByte(imageBytes);
            imageInputStream = new ByteArrayInputStream(imageBytes);
            imageBytes = null;
        }

        // The renderer parses the DIB from the buffered bytes and then draws it at origin (0,0).
        imageLoader.loadImage(imageInputStream, null);
        imageInputStream = null;
        Image LoadedImage = imageLoader.renderImage(0, 0);
        imageLoader = null;
        // The rendered Image is re-encoded into image bytes, which toXMLString later writes as
        // base64, and the memory cost is estimated from those bytes' dimensions.
        NotebookImage backgroundImage = new NotebookImage(NotebookImage.generateImageData(LoadedImage));
        int memoryInKB = ImageFileParser.getImageMemoryInKB(ImageFileParser.getDimension(backgroundImage.getImageData()));
        backgroundImage.setMemoryUsed( (int) (memoryInKB * NotebookConstants.IMAGE_OVERHEAD_CONSTANT) );
        LoadedImage = null;
        // The large buffers and the rendered image were released beforehand, so this collection
        // request can reclaim them.
        System.gc();
        setImage(backgroundImage);

        // Always returns true; failures surface only as exceptions.
        return true;
    }

    /**
     * Converts a size read from an NBK file into an array length.
     * 
     * @param size
     *            the size read from the file.
     * @return the size as an array length.
     * @throws IOException
     *             if the size cannot be used as an array length.
     */
    private static int toArraySize(long size) throws IOException {
        // A DWORD can exceed int range: 3,000,000,000 is larger than Integer.MAX_VALUE and is
        // rejected here rather than cast to a negative array length.
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new IOException("Invalid data size in NBK file: " + size);
        }
        return (int) size;
    }

    /**
     * Returns a String representation of this object model. WARNING: Don't make this more expensive to execute than it needs to be, since it is used in exception handling.
     * 
     * @return a String representation of this object model.
     */
    public String toString() {
        // Uses only the hash code and never touches the image, which keeps it cheap inside error
        // handling.
        return "ImageObjectModel@" + hashCode();
    }

    /**
     * Return the total amount of memory that this image consumes within the object model
     * 
     * @return - image memory used in KB
     */
    public int getImageMemoryInModel() {
        // Throws NullPointerException when no image has been set.
        return getImage().getMemoryUsed();
    }
}
