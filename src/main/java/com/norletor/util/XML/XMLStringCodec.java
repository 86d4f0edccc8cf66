package com.norletor.util.XML;

/**
 * Encodes/Decodes Strings in XML
 */
public class XMLStringCodec
{
  /**
   * The encoding for Ampersand
   */
  public static final String AMPERSAND_ENCODING = "&amp;";
  /**
   * The encoding for Less Than
   */
  public static final String LESS_THAN_ENCODING = "&lt;";
  /**
   * The encoding for Greater Than
   */
  public static final String GREATER_THAN_ENCODING = "&gt;";
  /**
   * The encoding for Double Quote
   */
  public static final String DOUBLE_QUOTE_ENCODING = "&quot;";
  /**
   * The encoding for Quote
   */
  public static final String QUOTE_ENCODING = "&#39;";

  /**
   * Encodes the supplied string
   * @param s The String to encode
   * @return XML friendly String
   */
  public static String xmlifyString(String s)
  {
    // Null input yields null.
    String result = null;

    if(s != null)
    {
      int cur_index = 0;
      int len = s.length();
      int ampersand_index = s.indexOf((int)'&');
      int lt_index = s.indexOf((int)'<');
      int gt_index = s.indexOf((int)'>');

      // With nothing to encode, the same String is returned, not a copy.
      if(ampersand_index == -1 && lt_index == -1 && gt_index == -1)
      {
        result = s;
      }
      else
      {
        int min_index = 0;

        result = new String();

        // Each pass copies the text up to the earliest pending &, < or > and then that character's
        // entity, so "a<b&c" becomes "a&lt;b&amp;c". Quotes pass through unchanged even though
        // deXMLifyString decodes them.
        while (cur_index < len)
        {
          // Nothing is left to encode, so the tail is appended as is.
          if(ampersand_index == -1 && lt_index == -1 && gt_index == -1)
          {
            return result.concat(s.substring(cur_index, len));
          }

          String encoding = AMPERSAND_ENCODING;

          if(ampersand_index != -1)
          {
            min_index = ampersand_index;
            encoding = AMPERSAND_ENCODING;

            if(lt_index != -1 && lt_index < min_index)
            {
              min_index = lt_index;
              encoding = LESS_THAN_ENCODING;
            }

            if(gt_index != -1 && gt_index < min_index)
            {
              min_index = gt_index;
              encoding = GREATER_THAN_ENCODING;
            }
          }
          else if(lt_index != -1)
          {
            min_index = lt_index;
            encoding = LESS_THAN_ENCODING;

            if(gt_index != -1 && gt_index < min_index)
            {
              min_index = gt_index;
              encoding = GREATER_THAN_ENCODING;
            }
          }
          else
          {
            min_index = gt_index;
            encoding = GREATER_THAN_ENCODING;
          }

          result = result.concat(s.substring(cur_index, min_index) + encoding);

          cur_index = min_index + 1;
          // Only the index just consumed is searched again, because the other two already point at
          // or after cur_index. When the match was the last character, the loop ends without a
          // search.
          if(cur_index < len)
          {
            if(min_index == ampersand_index)
            {
              ampersand_index = s.indexOf((int)'&', cur_index);
            }
            else if(min_index == lt_index)
            {
              lt_index = s.indexOf((int)'<', cur_index);
            }
            else
            {
              gt_index = s.indexOf((int)'>', cur_index);
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Decodes the supplied string
   * @param s The String to decode
   * @return Decoded String
   */
  public static String deXMLifyString(String s)
  {
    String result = null;

    if(s != null)
    {
      int cur_index = 0;
      int len = s.length();
      int ampersand_index = s.indexOf((int)'&');
      // When there is no &, the negative start index makes indexOf search from the start, and the
      // check below returns s anyway.
      int sc_index = s.indexOf((int)';', ampersand_index);

      // Without an & followed somewhere by a ;, the input is returned as is.
      if(ampersand_index == -1 || sc_index == -1)
      {
        result = s;
      }
      else
      {
        result = new String();

        while (cur_index < len)
        {
          if(ampersand_index == -1 || sc_index == -1)
          {
            return result.concat(s.substring(cur_index, len));
          }

          result += s.substring(cur_index, ampersand_index);

          int tmp_amp_index = ampersand_index;

          // The candidate runs from the & to the first ; after it, inclusive. Only the five
          // entities above, and &apos; for a quote, are recognised.
          String sub_string = s.substring(ampersand_index, sc_index + 1);

          if(sub_string.equals(AMPERSAND_ENCODING))
          {
            result += "&";
            cur_index = sc_index + 1;
          }
          else if(sub_string.equals(LESS_THAN_ENCODING))
          {
            result += "<";
            cur_index = sc_index + 1;
          }
          else if(sub_string.equals(GREATER_THAN_ENCODING))
          {
            result += ">";
            cur_index = sc_index + 1;
          }
          else if(sub_string.equals(DOUBLE_QUOTE_ENCODING))
          {
            result += "\"";
            cur_index = sc_index + 1;
          }
          else if(sub_string.equals(QUOTE_ENCODING) || sub_string.equals("&apos;"))
          {
            result += "\'";
            cur_index = sc_index + 1;
          }
          else
          {
            // For an unknown entity, if another & comes before the ;, the text up to that & is
            // copied and scanning restarts there, so "&x&amp;" gives "&x&". Otherwise the
            // candidate is copied verbatim, so "&#60;" stays "&#60;".
            ampersand_index = s.indexOf('&', ampersand_index + 1);
            if(ampersand_index == -1)
            {
              // With no further &, nothing else can decode, so the rest is copied unchanged.
              return result.concat(s.substring(tmp_amp_index, len));
            }

            if(ampersand_index < sc_index)
            {
              result += s.substring(tmp_amp_index, ampersand_index);
              cur_index = ampersand_index;
            }
            else
            {
              result += sub_string;
              cur_index = sc_index + 1;
            }
          }

          // Indices are refreshed only while input remains; at the end the loop condition stops
          // it.
          if(cur_index < len)
          {
            ampersand_index = s.indexOf((int)'&', cur_index);
            sc_index = s.indexOf((int)';', ampersand_index);
          }
        }
      }
    }

    return result;
  }
}
