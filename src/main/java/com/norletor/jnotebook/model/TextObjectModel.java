package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.XML.XMLStringCodec;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * A notebook text object whose content is a Swing styled document. It writes and reads an
 * SVG-style text element made of tspan runs, and reads NBK records. Changes fire property events
 * named by the PROPERTY_ constants or "paint".
 */
public class TextObjectModel extends NotebookObjectModel {

  /**
   * Multiplier for font sizes read from XML; INV_FONT_SCALE is its reciprocal, used when writing.
   */
  private static final float FONT_SCALE = 1.3333334F;
  private static final float INV_FONT_SCALE = .75F;
  private DefaultStyledDocument _document = null;
  private Point2D.Float _fixedSize = null;

  /** Property name fired when the font style of the text changes.
   */ 
  public static final String PROPERTY_FONT_STYLE="font style";
  /** Property name fired when the document of the text object changes. 
   */ 
  public static final String PROPERTY_DOCUMENT="document";
  /**
   * Fired when the fixed width or height changes. The value is a point in which -1 marks a
   * dimension that may grow.
   */
  public static final String PROPERTY_FIXED_SIZE="fixed size";

  /** Sets the attributes for a single text element for the document, keeping
   *  any old attributes on the text.
   *  @param s The attributes to apply to the text
   */ 
  public void setFontStyle(AttributeSet s) {
    setFontStyle(s, false);
  }

  /** Sets the attributes for a single text element for the document
   *  @param s The attributes to apply to the text
   *  @param replace Whether to replace any old attributes with the new ones
   */ 
  public void setFontStyle(AttributeSet s, boolean replace) {
    // On an empty document no attributes are stored, but the event is still fired.
    if (_document.getLength() > 0) {
      //WARNING: Do not access the document unless the length is > 0.
      _document.setCharacterAttributes(0, _document.getLength(), s, replace);
    };
    firePropertyChange(PROPERTY_FONT_STYLE, null, s);
  }

  /** Sets the attributes for a range within a text element. This 
   *  is used for applying new attributes to a segment of the text.
   *  @param s The attributes to apply to the range of text
   *  @param offset The offset within the text at which to start the range.
   *  @param length The length of the text to which the range should apply.
   */ 
  public void setFontStyle(AttributeSet s, int offset, int length) {
      setFontStyle(s, offset, length, false);
  }

  /** Sets the attributes for a range within a text element. This 
   *  is used for applying new attributes to a segment of the text.
   *  @param s The attributes to apply to the range of text
   *  @param offset The offset within the text at which to start the range.
   *  @param length The length of the text to which the range should apply.
   *  @param replace Whether to replace any old attributes with the new ones
   */ 
  public void setFontStyle(AttributeSet s, int offset, int length, boolean replace) {
    // A zero or negative length changes nothing, yet the event is still fired.
    if (length > 0) {
      _document.setCharacterAttributes(offset, length, s, replace);
    };
    firePropertyChange(PROPERTY_FONT_STYLE, null, s);
  }

  /** Returns the font style for the text document.
   */ 
  public Style getFontStyle() {
    // getStyle returns null when the document has no style named "default". The
    // setDocument(String, ...) methods, initFromXML and initFromNBK always add one.
    return _document.getStyle("default");
  }

  /** Returns the character style at the cursor position. 
   *  @param position The character position for which to return the character style.
   */ 
  public Style getFontStyle(int position) {
    return _document.getLogicalStyle(position);
  }

  /** Sets the paint. If the paint is a color, creates a style 
   *  for the color and applies it to the text.
   *  @param paint The new paint.
   */ 
  public void setPaint(Paint paint) {
    if (paint instanceof java.awt.Color) {
      // The style is named after the colour's toString, so it can be found later by that name
      // through changePropertyValue with "paint".
      Style s = _document.addStyle(paint.toString(), null);
      StyleConstants.setForeground(s, (java.awt.Color)paint);
      if (_document.getLength() > 0) {
        //WARNING: Do not access the document unless the length is > 0.
        _document.setCharacterAttributes(0, _document.getLength(), s, false);
      };
      firePropertyChange(PROPERTY_PAINT, null, s);
    }
    else {
      // Non-colour paints go to the base model and leave the text untouched.
      super.setPaint(paint);
    }
  }

  /** Sets the paint for a range within a text element. 
   *  @param paint The new paint.
   *  @param offset The offset within the text at which to start the range.
   *  @param length The length of the text to which the range should apply.
   */ 
  public void setPaint(Paint paint, int offset, int length) {
    if (paint instanceof java.awt.Color) {
      Style s = _document.addStyle(paint.toString(), null);
      StyleConstants.setForeground(s, (java.awt.Color)paint);
      if (length > 0) {
        _document.setCharacterAttributes(offset, length, s, false);
      }
      firePropertyChange(PROPERTY_PAINT, null, s);
    }
    else {
      super.setPaint(paint);
    }
  }

  /** Resets the document.
   *  @param text The new text.
   *  @param font The font to use for the text.
   *  @param color The color to use for the text.
   */ 
  public void setDocument(String text, Font font, java.awt.Color color) {
    DefaultStyledDocument old = _document;
    _document = new DefaultStyledDocument();
    // Named styles are registered so callers can pass a style name as a String to
    // changePropertyValue.
    _document.addStyle("null", null);
    Style bold = _document.addStyle("bold", null);
    Style notbold = _document.addStyle("notbold", null);
    StyleConstants.setBold(bold, true);
    StyleConstants.setBold(notbold, false);
    Style underline = _document.addStyle("underline", null);
    Style notunderline = _document.addStyle("notunderline", null);
    StyleConstants.setUnderline(underline, true);
    StyleConstants.setUnderline(notunderline, false);
    Style italic = _document.addStyle("italic", null);
    Style notitalic = _document.addStyle("notitalic", null);
    StyleConstants.setItalic(italic, true);
    StyleConstants.setItalic(notitalic, false);
    Map m;
    Style s = _document.addStyle("default", null);
    m = font.getAttributes();
    // Attributes missing from the font's attribute map, or mapped to null, default to off.
    if (m.get(TextAttribute.STRIKETHROUGH) != null) {
      StyleConstants.setStrikeThrough(s, ((Boolean)m.get(TextAttribute.STRIKETHROUGH)).booleanValue());
    }
    else {
      StyleConstants.setStrikeThrough(s, false);
    }
    if (m.get(TextAttribute.UNDERLINE) != null) {
      StyleConstants.setUnderline(s, ((Boolean)m.get(TextAttribute.UNDERLINE)).booleanValue());
    }
    else {
      StyleConstants.setUnderline(s, false);
    }
    if (m.get(TextAttribute.SUPERSCRIPT) != null) {
      int ss = ((Integer)m.get(TextAttribute.SUPERSCRIPT)).intValue();
      // SUPERSCRIPT is an integer level: positive values mean superscript, negative values
      // subscript, and zero neither.
      if (ss >= TextAttribute.SUPERSCRIPT_SUPER) {
        StyleConstants.setSuperscript(s, true);
      }
      else if (ss <= TextAttribute.SUPERSCRIPT_SUB) {
        StyleConstants.setSubscript(s, true);
      }
      else {
        StyleConstants.setSuperscript(s, false);
        StyleConstants.setSubscript(s, false);
      }
    }
    else {
      StyleConstants.setSuperscript(s, false);
      StyleConstants.setSubscript(s, false);
    }
    StyleConstants.setFontFamily(s, font.getFamily());
    StyleConstants.setFontSize(s, font.getSize());
    StyleConstants.setBold(s, font.isBold());
    StyleConstants.setItalic(s, font.isItalic());
    StyleConstants.setForeground(s,color);
    try {
          _document.insertString(0, text, s);
    }
    catch (BadLocationException e) {
          System.err.println("ERROR: Problem inserting text into document");
          e.printStackTrace();
    };
    // The paragraphs receive the same attributes as the characters.
    _document.setParagraphAttributes(0, text.length(), s, false);
    firePropertyChange(PROPERTY_DOCUMENT, old, _document);
  }
 /**
  * Copies only the attributes listed below from style; the foreground comes from color, not from
  * the style.
  */
 public void setDocument(String text, Style style, java.awt.Color color) {
    DefaultStyledDocument old = _document;
    _document = new DefaultStyledDocument();
    _document.addStyle("null", null);
    Style bold = _document.addStyle("bold", null);
    Style notbold = _document.addStyle("notbold", null);
    StyleConstants.setBold(bold, true);
    StyleConstants.setBold(notbold, false);
    Style underline = _document.addStyle("underline", null);
    Style notunderline = _document.addStyle("notunderline", null);
    StyleConstants.setUnderline(underline, true);
    StyleConstants.setUnderline(notunderline, false);
    Style italic = _document.addStyle("italic", null);
    Style notitalic = _document.addStyle("notitalic", null);
    StyleConstants.setItalic(italic, true);
    StyleConstants.setItalic(notitalic, false);
    Style s = _document.addStyle("default", null);
    StyleConstants.setStrikeThrough(s, StyleConstants.isStrikeThrough(style));
    StyleConstants.setUnderline(s, StyleConstants.isUnderline(style));
    StyleConstants.setSuperscript(s, StyleConstants.isSuperscript(style));
    StyleConstants.setSubscript(s,  StyleConstants.isSubscript(style));
    StyleConstants.setFontFamily(s, StyleConstants.getFontFamily(style));
    StyleConstants.setFontSize(s, StyleConstants.getFontSize(style));
    StyleConstants.setBold(s, StyleConstants.isBold(style));
    StyleConstants.setItalic(s, StyleConstants.isItalic(style));
    StyleConstants.setForeground(s,color);
    try {
          _document.insertString(0, text, s);
    }
    catch (BadLocationException e) {
          System.err.println("ERROR: Problem inserting text into document");
          e.printStackTrace();
    };
    _document.setParagraphAttributes(0, text.length(), s, false);
    firePropertyChange(PROPERTY_DOCUMENT, old, _document);
  }
  /** Sets the document.
   *  @param doc The document.
   */ 
  public void setDocument(DefaultStyledDocument doc) {
      // DefaultStyledDocument does not override equals, so an event fires whenever a different
      // instance is set, including null replacing a document. Setting null over null fires
      // nothing.
      DefaultStyledDocument old = _document;
      _document = doc;
      if (old != null) {
        if (!old.equals(doc)) {
          firePropertyChange(PROPERTY_DOCUMENT, old, doc);
        }
      }
      else {
        if (doc != null) {
          firePropertyChange(PROPERTY_DOCUMENT, old, doc);
        }
      }
  }

  public DefaultStyledDocument getDocument() {
      return _document;
  }

  /** Sets the fixed height and allows the width to grow.
   *  @param h The fixed height.
   */ 
  public void setFixedHeight(float h) {
    // -1 marks a dimension that is not fixed; the first call fixes only the requested one.
    if (_fixedSize == null) {
      _fixedSize = new Point2D.Float(-1, h);
      firePropertyChange(PROPERTY_FIXED_SIZE, null, _fixedSize);
    }
    else if (_fixedSize.y != h) {
      // Snapshot the old value before _fixedSize is changed in place, since otherwise listeners
      // would get the same object as both old and new.
      Point2D.Float old = new Point2D.Float(_fixedSize.x, _fixedSize.y);
      _fixedSize.setLocation(_fixedSize.x, h);
      firePropertyChange(PROPERTY_FIXED_SIZE, old, _fixedSize);
    }
  }
  
  /** Sets the fixed width and allows the height to grow.
   *  @param w The fixed width.
   */ 
  public void setFixedWidth(float w) {
    if (_fixedSize == null) {
      _fixedSize = new Point2D.Float(w, -1);
      firePropertyChange(PROPERTY_FIXED_SIZE, null, _fixedSize);
    }
    else if (_fixedSize.x != w) {
      Point2D.Float old = new Point2D.Float(_fixedSize.x, _fixedSize.y);
      _fixedSize.setLocation(w, _fixedSize.y);
      firePropertyChange(PROPERTY_FIXED_SIZE, old, _fixedSize);
    }
  }
  
  /** Sets the fixed size of the text object.
   */ 
  public void setFixedSize(float w, float h) {
    setFixedSize(new Point2D.Float(w, h));
  }

  /** Sets the fixed size of the text object.
   */ 
  public void setFixedSize(Point2D.Float size) {
      // The passed instance is stored as is. Point2D equality compares coordinates, so setting
      // equal values fires no event.
      Point2D.Float old = _fixedSize;
      _fixedSize = size;
      if (old != null) {
        if (!old.equals(size)) {
          firePropertyChange(PROPERTY_FIXED_SIZE, old, size);
        }
      }
      else {
        if (size != null) {
          firePropertyChange(PROPERTY_FIXED_SIZE, old, size);
        }
      }
  }

  /** Returns the fixed size of the text object.
   */ 
  public Point2D.Float getFixedSize() {
      // This is the same instance that setFixedWidth and setFixedHeight change in place.
      return _fixedSize;
  }

  public Object clone() {
    TextObjectModel to = new TextObjectModel();
    copyPropertiesInto(to);
    return to;
  }

  /** Copies the text-specific properties into the target.
   *  @see NotebookObjectModel
   */ 
  public void copyPropertiesInto(NotebookObjectModel target) {
    super.copyPropertiesInto(target);
    if (target instanceof TextObjectModel) {
      TextObjectModel to = (TextObjectModel)target;
      if (getDocument() != null) {
        // The document is deep-copied by writing this object to XML and reading the first parsed
        // child, the text element, back into the target. The two models therefore never share a
        // document or its styles.
        XMLFileParser p = new XMLFileParser(this.toXMLString());
        p.parse();
        to.initFromXML((XMLNode)p.getTree().getChildNodes().get(0));
      };
      if (getFixedSize() != null) {
        // A new point is made so that later in-place edits by setFixedWidth or setFixedHeight on
        // one model do not change the other.
        to.setFixedSize(new Point2D.Float(getFixedSize().x, getFixedSize().y));
      }
    }
  }


  /**
   * This method returns a property value when given a String representing the
   * name of the property.  If the name is not a text property, the parent's
   * version of this method is used.
  */
  public Object getPropertyValue(String propertyName) {
  	if (propertyName != null)  {
  		if (propertyName.equals(PROPERTY_DOCUMENT)) {
  			return getDocument();
  		}   
      else if (propertyName.equals(PROPERTY_FONT_STYLE)) {
  			return getFontStyle();
  		}
  		else {
  			return super.getPropertyValue(propertyName);
  		}
  	}
  	else {
  		return null;
  	}
  }

  /**
   * The index applies only to the font style, where it is a character position; other properties
   * ignore it.
   */
  public Object getPropertyValue(String propertyName, int varIndex) {
  	if (propertyName != null)  {
  		if (propertyName.equals(PROPERTY_DOCUMENT)) {
  			return getDocument();
  		}
      else if (propertyName.equals(PROPERTY_FONT_STYLE)) {
  			return getFontStyle(varIndex);
  		}
  		else {
  			return super.getPropertyValue(propertyName);
  		}
  	}
  	else {
  		return null;
  	}
  }

  /** Overrides the NotebookObjectModel.changePropertyValue method to complete text-specific properties.
   *  @see NotebookObjectModel
   */ 
  public void changePropertyValue(String propertyName, Object propertyValue) {
    changePropertyValue(propertyName, propertyValue, false);
  }

  /** Overrides the NotebookObjectModel.changePropertyValue method to complete text-specific properties.
   *  @see NotebookObjectModel
   */ 
  public void changePropertyValue(String propertyName, Object propertyValue, boolean replace) {
  	if (propertyName != null) {
  		if (propertyName.equals(PROPERTY_PAINT)) {
  			if(propertyValue instanceof java.awt.Paint) {
  				setPaint((java.awt.Paint) propertyValue);
  			}
        else if (propertyValue instanceof AttributeSet) {
          // An attribute set contributes only its foreground colour.
          setPaint(StyleContext.getDefaultStyleContext().getForeground((AttributeSet) propertyValue));
        }
        else if (propertyValue instanceof String) {
          // A style name that this document does not hold clears the paint.
          Style s = getDocument().getStyle((String)propertyValue);
          if (s != null) {
            setPaint(StyleContext.getDefaultStyleContext().getForeground(s));
          }
          else {
            setPaint(null);
          }
        }
        else if (propertyValue == null) {
          setPaint(null);
        }
  		} 
      else if (propertyName.equals(PROPERTY_DOCUMENT)) {
    	  if (propertyValue instanceof DefaultStyledDocument) {
    		  setDocument((DefaultStyledDocument)propertyValue);
    	  }
  		}
      else if (propertyName.equals(PROPERTY_FONT_STYLE)) {
    	  if (propertyValue instanceof AttributeSet) {
    		  setFontStyle((AttributeSet)propertyValue, replace);
    	  }
        else if (propertyValue instanceof String) {
          // An unknown style name is ignored here, unlike for paint.
          Style s = getDocument().getStyle((String)propertyValue);
          if (s != null) {
            setFontStyle(s, replace);
          }
        }
  		}
      else {
        // The replace flag is not passed on to the base model.
        super.changePropertyValue(propertyName,propertyValue);
      }
    }
  }

  public void changePropertyValue(String propertyName, Object propertyValue, int offset, int length) {
  	changePropertyValue(propertyName, propertyValue, offset, length, false);
  }

  public void changePropertyValue(String propertyName, Object propertyValue, int offset, int length, boolean replace) {
  	if (propertyName != null) {
  		if (propertyName.equals(PROPERTY_PAINT)) {
  			if(propertyValue instanceof java.awt.Paint) {
  				setPaint((java.awt.Paint) propertyValue, offset, length);
  			}
        else if (propertyValue instanceof AttributeSet) {
          setPaint(StyleContext.getDefaultStyleContext().getForeground((AttributeSet) propertyValue), offset, length);
        }
        else if (propertyValue instanceof String) {
          Style s = getDocument().getStyle((String)propertyValue);
          if (s != null) {
            setPaint(StyleContext.getDefaultStyleContext().getForeground(s), offset, length);
          }
          else {
            setPaint(null, offset, length);
          }
        }
        else if (propertyValue == null) {
          setPaint(null, offset, length);
        }
  		} 
      else if (propertyName.equals(PROPERTY_FONT_STYLE)) {
    	  if (propertyValue instanceof AttributeSet) {
    		  setFontStyle((AttributeSet)propertyValue, offset, length, replace);
    	  }
        else if (propertyValue instanceof String) {
          Style s = getDocument().getStyle((String)propertyValue);
          if (s != null) {
            setFontStyle(s, offset, length, replace);
          }
        }
  		}
    else {
      super.changePropertyValue(propertyName,propertyValue);
    }               
    }
  }

  /** This method is used to return a String containing the 
   *  XML representation of an Element within a StyledDocument. 
   *  For instance, we may want to export an entire paragraph
   *  to XML, so this method is called for the paragraph Element.
   *  @param doc The StyledDocument this method is rendering for
   *  @param e The Element that needs to be rendered
   *  @param p The point at which the method should start rendering the Element
   *  @param bounds The bounding rectangle for the Element, to properly clip the Element
   *  @return a String containing the XML markup
   *  @see javax.swing.text.Element
   */ 
  private String elementToXML(DefaultStyledDocument doc, Element e, Point p, Rectangle2D.Float bounds) {
    String out = "";

    if (e != null) {
      // A null element produces no output
      if (e.isLeaf()) {
        int start = e.getStartOffset();
        int end = e.getEndOffset();
        // Swing documents always hold an implicit trailing newline, and the last leaf covers it,
        // so that leaf's end offset is one past getLength(). Trimming it keeps that newline out of
        // the output.
        if (end == doc.getLength()+1) {
          end--;
        }
        int length = end-start;
        if (length > 0) {
          AttributeSet a = e.getAttributes();
          String str = "";
          try {
            str = doc.getText(start, length);
          }
          catch (BadLocationException ex) {
            System.err.println("ERROR: Problem retrieving text from document");
            ex.printStackTrace();
            return out;
          };
          Font f = doc.getFont(a);
          java.awt.Color c = doc.getForeground(a);
          FontRenderContext frc = new FontRenderContext(f.getTransform(), true, true);
          Rectangle2D r = f.getStringBounds(str, frc);
          String fontfamily = null;
          String fontsize = null;
          String fontbold = null;
          String fontitalic = null;
          String fontfill = null;
          String fontunderline = null;
          // Shift the measured bounds to the pen position, so the fit test below compares p.x plus
          // the run width against the box width.
          r.setFrame(p.x + r.getX(), p.y + r.getY(), r.getWidth(), r.getHeight());
          fontfill = "fill=\"#" + ColorUtil.colorToWeb(c) + "\"";
          if (f.isItalic()) {
            fontitalic = "font-style=\"italic\"";
          }
          if (f.isBold()) {
            fontbold = "font-weight=\"bold\"";
          }
          // Sizes are held in the document scaled by FONT_SCALE and written back times
          // INV_FONT_SCALE, its reciprocal. A document size of 16 is written as "12pt"; reading
          // "11pt" gives round(14.67) = 15, which is written back as round(11.25) = 11pt.
          fontsize = "font-size=\"" + Math.round(f.getSize() * INV_FONT_SCALE) + "pt\"";
          fontfamily = "font-family=\"" + XMLStringCodec.xmlifyString(f.getFamily()) + "\"";
          Object ut = a.getAttribute(javax.swing.text.StyleConstants.Underline);
          if (ut instanceof Boolean) {
            if (((Boolean)ut).booleanValue()) {
              fontunderline = "text-decoration=\"underline\"";
            }
          }

          // If the text goes outside the width of the bounding box,
          // it goes through the wrapping routines
          if (bounds == null || bounds.width <= 0.0F || r.getX()+r.getWidth() <= bounds.width) {

            // NOT a clipping problem.
            LineMetrics lm = f.getLineMetrics(str, frc);
            // The pen point p is shared across the recursive calls and changed in place; adding
            // the ascent makes y the baseline of this tspan. Example with ascent 12, descent 3 and
            // leading 1: the first line's y is 12, a hard break moves y to 16, and the next line's
            // baseline is 28.
            p.y += lm.getAscent();
            out += "<tspan x=\"" + p.x + "\" y=\"" + p.y + "\"";
            if (str.endsWith("\n")) {
              str = str.substring(0, str.length() - 1);
              // The trailing newline is removed from the tspan text and recorded as class
              // hardbreak instead; getTextFromXML appends it again when reading.
              out += " class=\"hardbreak\"";
              p.x = 0;
              p.y += lm.getDescent() + lm.getLeading();
            }
            else {
              // Without a newline, the next run continues on the same line, starting after this
              // run's width rounded up.
              p.x += Math.ceil(r.getWidth());
            }
            out += " " + fontfamily + " " + fontsize;
            if (fontitalic != null) {
              out += " " + fontitalic;
            }
            if (fontbold != null) {
              out += " " + fontbold;
            }
            if (fontunderline != null) {
              out += " " + fontunderline;
            }
          
            out += " " + fontfill + ">";
            out += XMLStringCodec.xmlifyString(str);
            out += "</tspan>\n";
          }
          else {
            // clipping problem --- need to wrap
            int i = 0;
            int j = str.length();
            String line;
            // Each pass writes one tspan, and i advances by the length of the piece returned by
            // getSingleLine, which is never zero.
            while(i < j) {
              line = getSingleLine(f, str, i, bounds);
              r = f.getStringBounds(line, frc);
              r.setFrame(p.x + r.getX(), p.y + r.getY(), r.getWidth(), r.getHeight());
              i += line.length();
              LineMetrics lm = f.getLineMetrics(line, frc);
              p.y += lm.getAscent();
              out += "<tspan";
              if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
                out += " class=\"hardbreak\" x=\"" + p.x + "\" y=\"" + p.y + "\"";
                p.x = 0;
                p.y += lm.getDescent() + lm.getLeading();
              }
              // Soft-wrapped lines are marked as softbreak.
              else if (i < j) {
                out += " class=\"softbreak\" x=\"" + p.x + "\" y=\"" + p.y + "\"";
                p.x = 0;
                p.y += lm.getDescent() + lm.getLeading();
              }
              else {
                out += " x=\"" + p.x + "\" y=\"" + p.y + "\"";
                p.x += Math.ceil(r.getWidth());
              };
              out += " " + fontfamily + " " + fontsize;
              if (fontitalic != null) {
                out += " " + fontitalic;
              }
              if (fontbold != null) {
                out += " " + fontbold;
              }
              if (fontunderline != null) {
                out += " " + fontunderline;
              }
              out += " " + fontfill + ">";
              out += XMLStringCodec.xmlifyString(line);
              out += "</tspan>\n";
            }
          }
        }
      }
      else {
        // Branch elements contribute only their leaves, in document order.
        int n = e.getElementCount();
        for (int i=0; i<n; i++) {
          out += elementToXML(doc, e.getElement(i), p, bounds);
        }
      }
    }
    return out;
  }

  /** Prints an XMLized version of the object to a writer 
   *  @param out The writer to which to print the XMLized version of the object.
   *  @see com.norletor.jnotebook.model.NotebookObjectModel
   *  @see java.io.Writer
   */ 
  public void toXMLString(Writer out) throws IOException {
    toXMLString(true, out);
  }

  /** Prints an XMLized version of the object to a writer 
   *  @param applytransform Whether to write the rotation transforms.
   *  @param out The writer to which to print the XMLized version of the object.
   *  @see com.norletor.jnotebook.model.NotebookObjectModel
   *  @see java.io.Writer
   */ 
  public void toXMLString(boolean applytransform, Writer out) throws IOException {
    out.write("<text");
 	  Rectangle2D.Float bounds = getBounds();
    if (getComment() != null) {
      out.write(" comment=\"" + AnnotationObjectModel.escapeAttribute(getComment()) + "\"");
    };

    if (bounds != null) {
      if (applytransform) {
        // If there's a parent rotation, transform here
        if ((getParent() != null) && (getParent().getRotation() != 0) && (getParent().getRotationPoint() != null)) {
          float rotation = getParent().getRotation();
          float hw = bounds.width/2;
          float hh = bounds.height/2;
          // Here we reset the x,y coordinates to match the parent
          // but we don't touch the width and height.
          Point2D.Float pt = getParent().getRotationPoint();
          Point2D.Float position = new Point2D.Float(bounds.x + hw, bounds.y + hh);
          // Here we calculate the new position relative to the parent coordinates
          AffineTransform at = new AffineTransform();
          at.translate(pt.getX(),pt.getY());
          at.rotate(rotation);
          at.translate(-pt.getX(),-pt.getY());
          at.transform(position, position);
          bounds.x = position.x - hw;
          bounds.y = position.y - hh;

 				  // Rotation is held in radians and written in degrees; 1.5708 becomes 90.
 				  rotation = rotation * 360.0f / (2.0f * (float)Math.PI);
          out.write(" transform=\"translate(" + Math.round(bounds.x) + "," + Math.round(bounds.y) + ")");
          out.write(" rotate(" + Math.round(rotation) + "," + Math.round(hw)+ "," + Math.round(hh) + ")\"");
        } 
        // If there's no parent rotation, do it here
        else if ((getRotation() != 0) && getRotationPoint() != null) {
          float rotation = getRotation() * 360.0f / (2.0f * (float)Math.PI);
          out.write(" transform=\"translate(" + Math.round(bounds.x) + "," + Math.round(bounds.y) + ")");
          // The object's own rotation point is made relative to the translated origin by
          // subtracting the bounds origin.
          out.write(" rotate(" + Math.round(rotation) + "," + Math.round((float)getRotationPoint().getX()-bounds.x) + "," + Math.round((float)getRotationPoint().getY()-bounds.y) + ")\"");
        } 
        // If there's no rotation, only translate
        else {
          out.write(" transform=\"translate(" + Math.round(bounds.x) + "," + Math.round(bounds.y) + ")\"");
        }
      } 
      // Without transforms, only the translation is written
      else {
    	  out.write(" transform=\"translate(" + Math.round(bounds.x) + "," + Math.round(bounds.y) + ")\"");
      }
      // Keeps the spaces at the ends of softbreak pieces, which getTextFromXML needs in order to
      // rebuild the text unchanged.
      out.write(" xml:space=\"preserve\"");
      out.write(" width=\"" + bounds.width + "\" height=\"" + bounds.height + "\"");
    }
    out.write(">\n");
    if (getDocument() != null) {
      // The pen starts at the top-left of the text box. With null bounds, no wrapping happens.
      out.write(elementToXML(getDocument(), getDocument().getDefaultRootElement(), new Point(0,0), bounds));
    };
    out.write("</text>\n");
  	// If this is a link
  	if (isLink()) {
  		out.write("<a xlink:href=\"" + AnnotationObjectModel.escapeAttribute(String.valueOf(getLink())) + "\">\n");
  		// Link icon
      if (bounds != null) {
        // The 16 by 16 link icon sits at the bottom-left corner of the bounds; with y 100 and
        // height 40, its top is at 124.
        out.write("<image x=\"" + bounds.x + "\" y=\"" + (bounds.y + bounds.height - 16) + "\" width=\"16\" height=\"16\" xlink:href=\"data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
      }
      else {
        out.write("<image x=\"0\" y=\"0\" width=\"16\" height=\"16\" xlink:href=\"data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
      }
      out.write("</a>\n");
  	}
	}

  /** Returns the XML representation of the object
   *  @see com.norletor.jnotebook.model.NotebookObjectModel
   */ 
  public String toXMLString() {
    return toXMLString(true);
  }

  /** Returns the XML representation of the object
   *  @param applytransform The same as the inherited method.
   *  @see com.norletor.jnotebook.model.NotebookObjectModel
   */ 
  public String toXMLString(boolean applytransform) {
    StringWriter sw = new StringWriter();
    try {
      toXMLString(applytransform, sw);
      return sw.toString();
    }
    catch (Exception e) {
      System.err.print("Error writing " + this.toString() + " to XML. " + e.toString() + "\n  ");
      e.printStackTrace(System.err);
      // On any write failure the error is logged and an empty string is returned instead of
      // throwing.
      return "";
    }
  }

  /** Returns a substring of text that will fit in a line.
   *  @param f The Font used to calculate the width of the text
   *  @param str The String from which to retrieve the substring
   *  @param offset The offset at which to retrieve the substring
   *  @param bounds The bounds whose width the substring is allowed to be
   *  @return a String containing the substring.
   */ 
  private String getSingleLine(Font f, String str, int offset, Rectangle2D.Float bounds) {
    // Callers only get here with a positive width, because elementToXML takes the unwrapped path
    // when the bounds are null or have no positive width.
    if (bounds.width <= 0.0f) {
      // Something is really wrong
      throw new IllegalArgumentException("Bounds width must be greater than zero.");
    };
    FontRenderContext frc = new FontRenderContext(f.getTransform(), true, true);
    StringBuffer line = new StringBuffer();
    double w = 0;
    int l = 0;
    int j = str.length()-offset;
    // Grows the line one character at a time until its measured width reaches the bounds width. A
    // newline ends the line at once and is returned as part of it.
    while (l < (j) && w < bounds.width) {
      try {
        char c = str.charAt(offset+l);
        line.append(c);
        l++;
        if (c != '\n') {
          w = f.getStringBounds(line.toString(), frc).getWidth();
        }
        else {
          // a newline -- return 
          return line.toString();
        };
      }
      catch (Exception e) {
        break;
      }
    }
    // Drop the character that pushed the width past the limit, but never the only one. Every call
    // therefore returns at least one character, and the wrapping loop in elementToXML always
    // advances, even when a single glyph is wider than the bounds.
    if (w > bounds.width && l > 1) {
      line = line.deleteCharAt(l-1);
    };
    String s = line.toString();
    // Now lets search for a space character...
    int k = s.lastIndexOf(" ");
    int len = s.length();
    // Break after the last space only when the space is not already the final character and text
    // remains beyond this line. For example, "hello world foo" that fits up to "hello wor" becomes
    // "hello ", and "wor" starts the next line.
    if (k != -1) {
      if ((k < (len-1)) && (len < j)) {
         s = s.substring(0, k+1);
      }
    };
    return s;
  }

  /** Initializes the text object from an XML node
   *  @return true if successful.
   */ 
  public boolean initFromXML(XMLNode node, float scaleX, float scaleY, boolean mirror) {
  	boolean success = super.initFromXML(node, scaleX, scaleY, mirror);
    // Start from the notebook defaults; attributes on the text node then override them in a child
    // style.
    Font f = NotebookDefaults.DEFAULT_FONT;
    Color c = NotebookDefaults.DEFAULT_COLOR;
    float x = 0;
    float y = 0;
    float w = -1;
    float h = -1;
    boolean forcefixedwidth = false;
    // Here is the document...
    DefaultStyledDocument doc = new DefaultStyledDocument();
    doc.addStyle("null", null);
    Style bold = doc.addStyle("bold", null);
    Style notbold = doc.addStyle("notbold", null);
    StyleConstants.setBold(bold, true);
    StyleConstants.setBold(notbold, false);
    Style underline = doc.addStyle("underline", null);
    Style notunderline = doc.addStyle("notunderline", null);
    StyleConstants.setUnderline(underline, true);
    StyleConstants.setUnderline(notunderline, false);
    Style italic = doc.addStyle("italic", null);
    Style notitalic = doc.addStyle("notitalic", null);
    StyleConstants.setItalic(italic, true);
    StyleConstants.setItalic(notitalic, false);
    Map m;
    Style s = doc.addStyle("default", null);
    m = f.getAttributes();
    if (m.get(TextAttribute.STRIKETHROUGH) != null) {
      StyleConstants.setStrikeThrough(s, ((Boolean)m.get(TextAttribute.STRIKETHROUGH)).booleanValue());
    }
    else {
      StyleConstants.setStrikeThrough(s, false);
    }
    if (m.get(TextAttribute.UNDERLINE) != null) {
      StyleConstants.setUnderline(s, ((Boolean)m.get(TextAttribute.UNDERLINE)).booleanValue());
    }
    else {
      StyleConstants.setUnderline(s, false);
    }
    if (m.get(TextAttribute.SUPERSCRIPT) != null) {
      int ss = ((Integer)m.get(TextAttribute.SUPERSCRIPT)).intValue();
      if (ss >= TextAttribute.SUPERSCRIPT_SUPER) {
        StyleConstants.setSuperscript(s, true);
      }
      else if (ss <= TextAttribute.SUPERSCRIPT_SUB) {
        StyleConstants.setSubscript(s, true);
      }
      else {
        StyleConstants.setSuperscript(s, false);
        StyleConstants.setSubscript(s,  false);
      }
    }
    else {
      StyleConstants.setSuperscript(s, false);
      StyleConstants.setSubscript(s,  false);
    }
    StyleConstants.setFontFamily(s, f.getFamily());
    StyleConstants.setFontSize(s, f.getSize());
    StyleConstants.setBold(s, f.isBold());
    StyleConstants.setItalic(s, f.isItalic());
    StyleConstants.setForeground(s,c);
    String fontfamily = null;
    String fontstyle = null;
    String fontweight = null;
    String fontsize = null;
    String fontfill = null;
    String textdecorations = null;
    Style style = null;
    // first, gather and parse the string values.
    fontfamily = node.getAttribute("font-family");
    fontstyle = node.getAttribute("font-style");
    fontweight = node.getAttribute("font-weight");
    fontsize = node.getAttribute("font-size");
    fontfill = node.getAttribute("fill");
    textdecorations = node.getAttribute("text-decoration");
    if (fontfamily != null || fontstyle != null || fontweight != null || fontsize != null || fontfill != null || textdecorations != null) {
      // The style name encodes every attribute value, with the text "null" for absent ones, so
      // nodes with the same attributes get the same name. Its parent is the default style, so any
      // attribute not set here falls through to it.
      style = doc.addStyle("-" + fontfamily + "-" + fontstyle + "-" + fontweight + "-" + fontsize + "-" + textdecorations + "-" + fontfill + "-", s);
      if (fontfamily != null) {
        StyleConstants.setFontFamily(style, fontfamily);
      }
      if (fontsize != null) {
        // Both "px" and "pt" are stripped and treated alike before scaling by FONT_SCALE, so
        // "12pt" and "12px" both give 16.
        if (fontsize.endsWith("px")) {
          fontsize = fontsize.substring(0, fontsize.length()-2);
        }
        else if (fontsize.endsWith("pt")) {
          fontsize = fontsize.substring(0, fontsize.length()-2);
        }
        try {
          StyleConstants.setFontSize(style, Math.round((new Float(fontsize)).floatValue() * FONT_SCALE));
        }
        catch (Exception ex) {
		  // A bad number keeps the inherited size and marks the load as failed, but parsing
		  // continues.
		  success = false;
        }
      }
      if (fontweight != null && fontweight.equalsIgnoreCase("bold")) {
        StyleConstants.setBold(style, true);
      }
      if (fontstyle != null && fontstyle.equalsIgnoreCase("italic")) {
        StyleConstants.setItalic(style, true);
      }
      if (textdecorations != null && textdecorations.equalsIgnoreCase("underline")) {
        StyleConstants.setUnderline(style, true);
      }
      if (fontfill != null) {
        Color color = ColorUtil.getColor(fontfill);
        if (color != null) {
          StyleConstants.setForeground(style, color);
        }
      }
    }
    // position x/y
    String p = node.getAttribute("x");
    if (p != null) {
      if (p.endsWith("px")) {
          p = p.substring(0, p.length() -2);
      }
      try {
          x = (new Float(p)).floatValue();
      }
      catch (Exception e) {
		success = false;
      }
    }
    p = node.getAttribute("y");
    if (p != null) {
      if (p.endsWith("px")) {
          p = p.substring(0, p.length() -2);
      }
      try {
          y = (new Float(p)).floatValue();
      }
      catch (Exception e) {
		success = false;
      }
    }
    p = node.getAttribute("width");
    if (p != null) {
      if (p.endsWith("px")) {
          p = p.substring(0, p.length() -2);
      }
      try {
          w = (new Float(p)).floatValue();
          // A width in the XML marks the object as fixed-width; the fixed width itself is set at
          // the end from the final size.
          forcefixedwidth = true;
      }
      catch (Exception e) {
		success = false;
      }
    }
    p = node.getAttribute("height");
    if (p != null) {
      if (p.endsWith("px")) {
          p = p.substring(0, p.length() -2);
      }
      try {
          h = (new Float(p)).floatValue();
      }
      catch (Exception e) {
		success = false;
      }
    }
    Rectangle2D bounds = null;
    if (style != null) {
      // Tspans without attributes of their own use the text-level style when there is one, and
      // otherwise the default style.
      bounds = getTextFromXML(node, doc, style, success);
    }
    else {
      bounds = getTextFromXML(node, doc, s, success);
    };
    setDocument(doc);
    if (m_initialTranslation != null) {
      // The initial translation is rounded to whole units before it is added.
      x += (int)Math.round(m_initialTranslation.getX());
      y += (int)Math.round(m_initialTranslation.getY());
    };
    if (bounds != null) {
      boolean adjustrot = false;
      // Measured text can enlarge the declared width and height but never shrink them. When no
      // value was declared (-1), the measured size always wins.
      if (bounds.getWidth() > w) {
        w = (float)bounds.getWidth();
        adjustrot = true;
      }
      if (bounds.getHeight() > h) {
        h = (float)bounds.getHeight();
        adjustrot = true;
      }
      setBounds((int)x, (int)y, (int)Math.ceil(w), (int)Math.ceil(h));
      // Update rotation point if changed
      if (adjustrot && getRotationPoint() != null) {
        // When the size grew, an existing rotation point is moved to the new centre, computed from
        // the rounded-up size.
        setRotationPoint((float)Math.ceil(w)/2,(float)Math.ceil(h)/2);
      }
    }
    else {
      // With no tspan, the declared size is used only if both dimensions are positive; otherwise
      // only the location is set.
      if (w > 0 && h > 0 ) {
        setBounds((int)x, (int)y, (int)Math.ceil(w), (int)Math.ceil(h));
      }
      else {
        setLocation((int)x,(int)y);
      }
    }
    if (forcefixedwidth) {
      // Uses the size after setBounds, so the fixed width includes any growth from the measured
      // text.
      setFixedWidth(getSize().x);
    }
    return success;
  }

  /** Parses XML into document elements, creating the initial document.
   *  @return The text's bounding rectangle.
   */ 
  private Rectangle2D getTextFromXML(XMLNode root, DefaultStyledDocument doc, Style s, boolean success) {
    Rectangle2D bounds = null;
    ArrayList allelements = root.getChildNodes();
    XMLNode current = null;
    String str = "";
    String fontfamily = null;
    String fontstyle = null;
    String fontweight = null;
    String fontsize = null;
    String fontfill = null;
    String textdecorations = null;
    Style style = null;
    String p = null;
    int offset = 0;
    double x = 0;
    double y = 0;
    // Create and parse the front part of the line...
    int i = 0;
    int j = allelements.size();
    while (i < j) {
      current = (XMLNode)allelements.get(i);
      // Only tspan children contribute text; other child nodes are skipped.
      if (current.getType().equalsIgnoreCase("tspan")) {
        style = null;
        //Get the query string
        fontfamily = current.getAttribute("font-family");
        fontsize = current.getAttribute("font-size");
        fontweight = current.getAttribute("font-weight");
        fontstyle = current.getAttribute("font-style");
        fontfill = current.getAttribute("fill");
        textdecorations = current.getAttribute("text-decoration");
        // Apply the new attributes if they exist.
        if (fontfamily != null || fontstyle != null || fontweight != null || fontsize != null || fontfill != null || textdecorations != null) {
          // Each tspan style inherits from s, so it overrides only the attributes that the tspan
          // sets.
          style = doc.addStyle("-" + fontfamily + "-" + fontstyle + "-" + fontweight + "-" + fontsize + "-" + textdecorations + "-" + fontfill + "-",s);
          if (fontfamily != null) {
            StyleConstants.setFontFamily(style, fontfamily);
          }
          if (fontsize != null) {
            if (fontsize.endsWith("px")) {
              fontsize = fontsize.substring(0, fontsize.length()-2);
            }
            else if (fontsize.endsWith("pt")) {
              fontsize = fontsize.substring(0, fontsize.length()-2);
            }
            try {
              StyleConstants.setFontSize(style, Math.round((new Float(fontsize)).floatValue() * FONT_SCALE));
            }
            catch (Exception ex) {
              success = false;
            }
          }
          if (fontweight != null && fontweight.equalsIgnoreCase("bold")) {
            StyleConstants.setBold(style, true);
          }
          if (fontstyle != null && fontstyle.equalsIgnoreCase("italic")) {
            StyleConstants.setItalic(style, true);
          }
          if (textdecorations != null && textdecorations.equalsIgnoreCase("underline")) {
            StyleConstants.setUnderline(style, true);
          }
          if (fontfill != null) {
            Color color = ColorUtil.getColor(fontfill);
            if (color != null) {
              StyleConstants.setForeground(style, color);
            }
          }
        }
        // Now get the x/y point where the string "starts" and save it.
        x = 0;
        // Before the first tspan the gathered height would be 0, so y starts at 0. After that it
        // starts at the height gathered so far; the root's y attribute, when present, replaces it.
        if (bounds != null) {
          // We don't want to do this at first, or it returns a height of 0.
          y = bounds.getHeight();
        }
        else {
          y = 0;
        }
        p = root.getAttribute("x");
        if (p != null) {
          if (p.endsWith("px")) {
              p = p.substring(0, p.length() -2);
          }
          try {
              x = (new Double(p)).doubleValue();
          }
          catch (Exception e) {
            success = false;
          }
        };
        p = root.getAttribute("y");
        if (p != null) {
          if (p.endsWith("px")) {
              p = p.substring(0, p.length() -2);
          }
          try {
              y = (new Double(p)).doubleValue();
          }
          catch (Exception e) {
            success = false;
          }
        };
        // Process the actual lines
        if (style == null) {
          style = s;
        }
        // Get the font metrics
        Font f = doc.getFont(style);
        FontRenderContext frc = new FontRenderContext(f.getTransform(), true, true);
        // This is what we're going to insert. First attempt at it.
        str = current.getValue();
        if (str == null) {
          str = "";
        };
        String stringType = current.getAttribute("class");
        if (stringType != null) {
          // Mirrors elementToXML: a hard break gets its newline back, while softbreak pieces add
          // none and join the text of the piece before them.
          if (stringType.equals("hard") || stringType.equals("hardbreak")) {
            // Hard breaks end with a newline
            str += "\n";
          }
        };
        // Get the tspan bounds.
        Rectangle2D r = f.getStringBounds(str, frc);
        // The tspan's string bounds are widened to include its start point, then merged into the
        // running total.
        r.add(x, y);
        if (bounds == null) {
          bounds = r;
        }
        else {
          bounds.add(r);
        }
        // Insert the string.
        try {
          doc.insertString(offset,str,style);
          // offset tracks the end of the inserted text, so tspans are appended in document order.
          offset += str.length();
        }
        catch (BadLocationException ex) {
          System.err.println("ERROR: Problem inserting text into document");
          ex.printStackTrace();
        };
      };
      i++;
    }
    return bounds;
  }

  /** Initializes the text object from NBK data
   *  @param nbk The stream containing the NBK data
   *  @return true if successful
   */ 
  public boolean initFromNBK(CustomFileInputStream nbk) throws IOException {
    Font f = NotebookDefaults.DEFAULT_FONT;
    // Fields are read in the fixed order of the NBK record. Every read must stay in this sequence,
    // or later fields are misaligned.
    commonInitFromNBK(nbk);
    //read the text color
    Color fillColor = nbk.getColor();
    // read the bold and italic flags
    UnsignedBYTE b = new UnsignedBYTE();
    nbk.readBYTE(b);
    boolean isBold = b.getBoolean();
    b = new UnsignedBYTE();
    nbk.readBYTE(b);
    // Italic is applied first and bold second. Each branch derives a font that keeps the other
    // flag as it stands at that moment.
    if (true == b.getBoolean()) {
	    if (!f.isItalic()){
        if (f.isBold())
          f = f.deriveFont(Font.BOLD | Font.ITALIC);
        else
          f = f.deriveFont(Font.ITALIC);
		    }
		  }
		  else {
        	if (f.isItalic()) {
		        if (f.isBold()) {
              f = f.deriveFont(Font.BOLD);
            }
            else {
              f = f.deriveFont(Font.PLAIN);
            }
          }
        }
    if (true == isBold) {
	    if (!f.isBold()) {
        if (f.isItalic()) {
          f = f.deriveFont(Font.BOLD | Font.ITALIC);
         }
         else {
           f = f.deriveFont(Font.BOLD);
		}
		}
	      }
	  else {
		  if (f.isBold()) {
		    if (f.isItalic()) {
          f = f.deriveFont(Font.ITALIC);
        }
		    else {
          f = f.deriveFont(Font.PLAIN);
        }
	        }
		  }
    //read the typeface
    String typeface = nbk.getString();
    // A byte and a word are read and discarded only to move past them.
    nbk.readBYTE(new UnsignedBYTE());
    nbk.readWORD(new UnsignedWORD());
    // read the text
    String line = nbk.getString();
    UnsignedWORD w = new UnsignedWORD();
    // This word is read and then overwritten by the font height below, so it is only skipped.
    nbk.readWORD(w);
    // read the font height
    nbk.readWORD(w);
    int fontHeight = w.getValue();
    // The stored height replaces the default size; a height of 24 gives a 24-point font.
    if (fontHeight != f.getSize()) {
	    f = f.deriveFont((float)fontHeight);
    }
    // The family is compared case-insensitively. A different typeface builds a new Font with the
    // style and size derived so far.
    if (!typeface.equalsIgnoreCase(f.getFamily())) {
      int style = f.getStyle();
      int size = f.getSize();
      f = new Font(typeface, style, size);
    };
    // Let's insert the used text...
    DefaultStyledDocument doc = new DefaultStyledDocument();
    doc.addStyle("null", null);
    Style bold = doc.addStyle("bold", null);
    Style notbold = doc.addStyle("notbold", null);
    StyleConstants.setBold(bold, true);
    StyleConstants.setBold(notbold, false);
    Style underline = doc.addStyle("underline", null);
    Style notunderline = doc.addStyle("notunderline", null);
    StyleConstants.setUnderline(underline, true);
    StyleConstants.setUnderline(notunderline, false);
    Style italic = doc.addStyle("italic", null);
    Style notitalic = doc.addStyle("notitalic", null);
    StyleConstants.setItalic(italic, true);
    StyleConstants.setItalic(notitalic, false);
    Map m;
    Style s = doc.addStyle("default", null);
    m = f.getAttributes();
    if (m.get(TextAttribute.STRIKETHROUGH) != null) {
      StyleConstants.setStrikeThrough(s, ((Boolean)m.get(TextAttribute.STRIKETHROUGH)).booleanValue());
    }
    else {
      StyleConstants.setStrikeThrough(s, false);
    }
    if (m.get(TextAttribute.UNDERLINE) != null) {
      StyleConstants.setUnderline(s, ((Boolean)m.get(TextAttribute.UNDERLINE)).booleanValue());
    }
    else {
      StyleConstants.setUnderline(s, false);
    }
    if (m.get(TextAttribute.SUPERSCRIPT) != null) {
      int ss = ((Integer)m.get(TextAttribute.SUPERSCRIPT)).intValue();
      if (ss >= TextAttribute.SUPERSCRIPT_SUPER) {
        StyleConstants.setSuperscript(s, true);
      }
      else if (ss <= TextAttribute.SUPERSCRIPT_SUB) {
        StyleConstants.setSubscript(s, true);
      }
      else {
        StyleConstants.setSuperscript(s, false);
        StyleConstants.setSubscript(s,  false);
      }
    }
    else {
      StyleConstants.setSuperscript(s, false);
      StyleConstants.setSubscript(s,  false);
    }
    StyleConstants.setFontFamily(s, f.getFamily());
    StyleConstants.setFontSize(s, f.getSize());
    StyleConstants.setBold(s, f.isBold());
    StyleConstants.setItalic(s, f.isItalic());
    // The text colour comes from the file, not from NotebookDefaults.
    StyleConstants.setForeground(s,fillColor);
    try {
          doc.insertString(0, line, s);
    }
    catch (BadLocationException ex) {
          System.err.println("ERROR: Problem inserting text into document");
          ex.printStackTrace();
    };
    setDocument(doc);
    Rectangle2D.Float r = getBounds();
    // Sets the location again from the current bounds origin after the document has been replaced.
    setLocation(r.x, r.y);
    return true;
  }

  public String toString() {
    return "TextObjectModel@" + hashCode();
  }
}
