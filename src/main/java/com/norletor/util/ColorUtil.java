/*
 * Turns color strings into java.awt.Color and back again. getColor is the entry point: it sends a
 * "#" string to webToColor and an "rgb(" string to rgbToColor, and otherwise looks the name up in
 * a static table of packed RGB integers that is filled once when the class loads. colorToWeb goes
 * the other way but writes six hex digits with no "#", so its output is read by webToColor
 * directly, not by getColor. Parse failures come back as null rather than as an exception, but a
 * null passed straight to webToColor, rgbToColor or colorToWeb throws.
 */
package com.norletor.util;

import java.awt.Color;
import java.util.Hashtable;

public class ColorUtil
{
   /**
    * Maps lowercase color names to 24-bit RGB integers that the Color(int) constructor unpacks.
    * For example, "black" maps to 0, which gives red, green and blue all 0. Several names share a
    * value, such as aqua and cyan, and both the gray and grey spellings are present.
    */
   private static Hashtable COLORS = new Hashtable(400);

   /**
    * Runs once when the class loads, so the table is complete before any lookup. Every key is
    * lowercase.
    */
   static
   {
      COLORS.put("aliceblue", new Integer(15792383));
      COLORS.put("antiquewhite", new Integer(16444375));
      COLORS.put("aqua", new Integer(65535));
      COLORS.put("aquamarine", new Integer(8388564));
      COLORS.put("azure", new Integer(15794175));
      COLORS.put("beige", new Integer(16119260));
      COLORS.put("bisque", new Integer(16770244));
      COLORS.put("black", new Integer(0));
      COLORS.put("blanchedalmond", new Integer(16772045));
      COLORS.put("blue", new Integer(255));
      COLORS.put("blueviolet", new Integer(9055202));
      COLORS.put("brown", new Integer(10824234));
      COLORS.put("burlywood", new Integer(14596231));
      COLORS.put("cadetblue", new Integer(6266528));
      COLORS.put("chartreuse", new Integer(8388352));
      COLORS.put("chocolate", new Integer(13789470));
      COLORS.put("coral", new Integer(16744272));
      COLORS.put("cornflowerblue", new Integer(6591981));
      COLORS.put("cornsilk", new Integer(16775388));
      COLORS.put("crimson", new Integer(14423100));
      COLORS.put("cyan", new Integer(65535));
      COLORS.put("darkblue", new Integer(139));
      COLORS.put("darkcyan", new Integer(35723));
      COLORS.put("darkgoldenrod", new Integer(12092939));
      COLORS.put("darkgray", new Integer(11119017));
      COLORS.put("darkgreen", new Integer(25600));
      COLORS.put("darkgrey", new Integer(11119017));
      COLORS.put("darkkhaki", new Integer(12433259));
      COLORS.put("darkmagenta", new Integer(9109643));
      COLORS.put("darkolivegreen", new Integer(5597999));
      COLORS.put("darkorange", new Integer(16747520));
      COLORS.put("darkorchid", new Integer(10040012));
      COLORS.put("darkred", new Integer(9109504));
      COLORS.put("darksalmon", new Integer(15308410));
      COLORS.put("darkseagreen", new Integer(9419919));
      COLORS.put("darkslateblue", new Integer(4734347));
      COLORS.put("darkslategray", new Integer(3100495));
      COLORS.put("darkslategrey", new Integer(3100495));
      COLORS.put("darkturquoise", new Integer(52945));
      COLORS.put("darkviolet", new Integer(9699539));
      COLORS.put("deeppink", new Integer(16716947));
      COLORS.put("deepskyblue", new Integer(49151));
      COLORS.put("dimgray", new Integer(6908265));
      COLORS.put("dimgrey", new Integer(6908265));
      COLORS.put("dodgerblue", new Integer(2003199));
      COLORS.put("firebrick", new Integer(11674146));
      COLORS.put("floralwhite", new Integer(16775920));
      COLORS.put("forestgreen", new Integer(2263842));
      COLORS.put("fuchsia", new Integer(16711935));
      COLORS.put("gainsboro", new Integer(14474460));
      COLORS.put("ghostwhite", new Integer(16316671));
      COLORS.put("gold", new Integer(16766720));
      COLORS.put("goldenrod", new Integer(14329120));
      COLORS.put("gray", new Integer(8421504));
      COLORS.put("grey", new Integer(8421504));
      COLORS.put("green", new Integer(32768));
      COLORS.put("greenyellow", new Integer(11403055));
      COLORS.put("honeydew", new Integer(15794160));
      COLORS.put("hotpink", new Integer(16738740));
      COLORS.put("indianred", new Integer(13458524));
      COLORS.put("indigo", new Integer(4915330));
      COLORS.put("ivory", new Integer(16777200));
      COLORS.put("khaki", new Integer(15787660));
      COLORS.put("lavender", new Integer(15132410));
      COLORS.put("lavenderblush", new Integer(16773365));
      COLORS.put("lawngreen", new Integer(8190976));
      COLORS.put("lemonchiffon", new Integer(16775885));
      COLORS.put("lightblue", new Integer(11393254));
      COLORS.put("lightcoral", new Integer(15761536));
      COLORS.put("lightcyan", new Integer(14745599));
      COLORS.put("lightgoldenrodyellow", new Integer(16448210));
      COLORS.put("lightgray", new Integer(13882323));
      COLORS.put("lightgreen", new Integer(9498256));
      COLORS.put("lightgrey", new Integer(13882323));
      COLORS.put("lightpink", new Integer(16758465));
      COLORS.put("lightsalmon", new Integer(16752762));
      COLORS.put("lightseagreen", new Integer(2142890));
      COLORS.put("lightskyblue", new Integer(8900346));
      COLORS.put("lightslategray", new Integer(7833753));
      COLORS.put("lightslategrey", new Integer(7833753));
      COLORS.put("lightsteelblue", new Integer(11584734));
      COLORS.put("lightyellow", new Integer(16777184));
      COLORS.put("lime", new Integer(65280));
      COLORS.put("limegreen", new Integer(3329330));
      COLORS.put("linen", new Integer(16445670));
      COLORS.put("magenta", new Integer(16711935));
      COLORS.put("maroon", new Integer(8388608));
      COLORS.put("mediumaquamarine", new Integer(6737322));
      COLORS.put("mediumblue", new Integer(205));
      COLORS.put("mediumorchid", new Integer(12211667));
      COLORS.put("mediumpurple", new Integer(9662683));
      COLORS.put("mediumseagreen", new Integer(3978097));
      COLORS.put("mediumslateblue", new Integer(8087790));
      COLORS.put("mediumspringgreen", new Integer(64154));
      COLORS.put("mediumturquoise", new Integer(4772300));
      COLORS.put("mediumvioletred", new Integer(13047173));
      COLORS.put("midnightblue", new Integer(1644912));
      COLORS.put("mintcream", new Integer(16121850));
      COLORS.put("mistyrose", new Integer(16770273));
      COLORS.put("moccasin", new Integer(16770229));
      COLORS.put("navajowhite", new Integer(16768685));
      COLORS.put("navy", new Integer(128));
      COLORS.put("oldlace", new Integer(16643558));
      COLORS.put("olive", new Integer(8421376));
      COLORS.put("olivedrab", new Integer(7048739));
      COLORS.put("orange", new Integer(16753920));
      COLORS.put("orangered", new Integer(16729344));
      COLORS.put("orchid", new Integer(14315734));
      COLORS.put("palegoldenrod", new Integer(15657130));
      COLORS.put("palegreen", new Integer(10025880));
      COLORS.put("paleturquoise", new Integer(11529966));
      COLORS.put("palevioletred", new Integer(14381203));
      COLORS.put("papayawhip", new Integer(16773077));
      COLORS.put("peachpuff", new Integer(16767673));
      COLORS.put("peru", new Integer(13468991));
      COLORS.put("pink", new Integer(16761035));
      COLORS.put("plum", new Integer(14524637));
      COLORS.put("powderblue", new Integer(11591910));
      COLORS.put("purple", new Integer(8388736));
      COLORS.put("red", new Integer(16711680));
      COLORS.put("rosybrown", new Integer(12357519));
      COLORS.put("royalblue", new Integer(4286945));
      COLORS.put("saddlebrown", new Integer(9127187));
      COLORS.put("salmon", new Integer(16416882));
      COLORS.put("sandybrown", new Integer(16032864));
      COLORS.put("seagreen", new Integer(3050327));
      COLORS.put("seashell", new Integer(16774638));
      COLORS.put("sienna", new Integer(10506797));
      COLORS.put("silver", new Integer(12632256));
      COLORS.put("skyblue", new Integer(8900331));
      COLORS.put("slateblue", new Integer(6970061));
      COLORS.put("slategray", new Integer(7372944));
      COLORS.put("slategrey", new Integer(7372944));
      COLORS.put("snow", new Integer(16775930));
      COLORS.put("springgreen", new Integer(65407));
      COLORS.put("steelblue", new Integer(4620980));
      COLORS.put("tan", new Integer(13808780));
      COLORS.put("teal", new Integer(32896));
      COLORS.put("thistle", new Integer(14204888));
      COLORS.put("tomato", new Integer(16737095));
      COLORS.put("turquoise", new Integer(4251856));
      COLORS.put("violet", new Integer(15631086));
      COLORS.put("wheat", new Integer(16113331));
      COLORS.put("white", new Integer(16777215));
      COLORS.put("whitesmoke", new Integer(16119285));
      COLORS.put("yellow", new Integer(16776960));
      COLORS.put("yellowgreen", new Integer(10145074));
   }

   /**
    * The private constructor prevents instances, since the class offers only static methods.
    */
   private ColorUtil() {}

   /**
    * Convenience method for converting a string representation to a color.
    *
    * @param colorName the color name or web color
    *
    * @return the Color reference
    */
   public static Color getColor(String colorName)
   {
      if(colorName == null)
      {
         return null;
      }
      // The prefix tests run in this order and the first match wins. A prefixed string that then
      // fails to parse returns null rather than falling back to the name table.
      if(colorName.startsWith("#"))
      {
         return ColorUtil.webToColor(colorName);
      }
      if(colorName.startsWith("rgb("))
      {
         return ColorUtil.rgbToColor(colorName);
      }
      // "none" is matched ignoring case and returns null. That is the same result as an unknown
      // name, so a caller cannot tell the two apart.
      if(colorName.equalsIgnoreCase("none"))
      {
         return null;
      }

      // The table lookup is case-sensitive, so "Red" or " red" misses and returns null, while
      // "red" yields Color(255, 0, 0).
      Object obj = COLORS.get(colorName);
      if(obj instanceof Integer)
      {
         return new Color(((Integer)obj).intValue());
      }
      return null;
   }

   // Get the web or css hex representation of the color.
   public static String colorToWeb(Color webColor)
   {
      // Builds the hex string one channel at a time and pads each single-digit hex value with a
      // leading zero, so every channel takes two characters. Example: Color(255, 8, 0) gives "ff",
      // "08" and "00", which makes "ff0800". The digits are lowercase, alpha is dropped and no "#"
      // is added. A null color throws NullPointerException.
      String  hexColor = new String();
      String  colorStr = null;

      colorStr = Integer.toHexString(webColor.getRed());
      if (colorStr.length() == 1)
      {
         hexColor += "0" + colorStr;
      }
      else
      {
         hexColor += colorStr;
      }

      colorStr = Integer.toHexString(webColor.getGreen());
      if (colorStr.length() == 1)
      {
         hexColor += "0" + colorStr;
      }
      else
      {
         hexColor += colorStr;
      }

      colorStr = Integer.toHexString(webColor.getBlue());
      if (colorStr.length() == 1)
      {
         hexColor += "0" + colorStr;
      }
      else
      {
         hexColor += colorStr;
      }

      return hexColor;
   }

   // Get the color from its web or css hex representation.
   public static Color webToColor(String webColor)
   {
      Color   color = null;
      String  webStr = null;
      // The length is read before any check, so a null argument throws NullPointerException.
      // getColor never passes null here.
      int     sLen = webColor.length();

      // If it is seven character long ignore the first character (which is pound).
      if (sLen == 7)
      {
         // Any seven-character string loses its first character, whether or not that character is
         // "#". Setting sLen to 6 lets the rest through to the parse below.
         webStr = webColor.substring(1, 7);
         sLen = 6;
      }
      else
      {
         // A six-character string without "#" is used as it is. Any other length, such as the
         // short form "#fff", leaves color null.
         webStr = webColor;
      }

      // If the length is six then calculate the RGB integer values from the web color.
      if (sLen == 6) 
      {
         // Each pair of hex digits becomes one channel, so "#ff8000" gives 255, 128 and 0. Non-hex
         // characters make parseInt throw, and the catch turns that into a null result.
         try
         {
            color = new Color( Integer.parseInt( webStr.substring( 0, 2 ), 16 ),
					      Integer.parseInt( webStr.substring( 2, 4 ), 16 ),
					      Integer.parseInt( webStr.substring( 4, 6 ), 16 ) );
         }
         catch (Exception e)
         {
            color = null;
         }
      }

      return color;
   }

   // Get the color from the RGB() style format.
   public static Color rgbToColor(String rgbColor)
   {
      // A string that does not start with "rgb(" skips parsing and returns null. A null argument
      // throws NullPointerException at the prefix test, which sits outside the try.
      Color color = null;

      // If it is an RGB formatted string then calculate the color
      if(rgbColor.startsWith("rgb("))
      { 
         try
         {
            // -1 marks a channel that has not been read yet. The check after the loop rejects the
            // color if any channel is still negative, and that also covers a negative number
            // written in the string.
            int red = -1, green = -1, blue = -1;
            int len = rgbColor.length();
            // Parsing starts just after the four characters of "rgb(".
            int curIndex = 4;
            int valCount = 0;
            int index = 0;
            String intStr = null;
   
            parseLoop:
            while (curIndex < len)
            {
               // The first two values end at a comma and the third ends at the closing
               // parenthesis. If the expected separator is missing, the loop stops with some
               // channels still at -1, so the result is null.
               index = rgbColor.indexOf(valCount==2?')':',', curIndex);
               if (index == -1) { break; }
               // Whitespace around each number is trimmed, so "rgb(10, 20 ,30)" gives red 10,
               // green 20 and blue 30.
               intStr = rgbColor.substring(curIndex, index).trim();
               curIndex = index + 1;
   
               switch (valCount)
               {
                   case 0:
                       red = Integer.parseInt(intStr);
                       valCount++;
                       break;
   
                   case 1:
                       green = Integer.parseInt(intStr);
                       valCount++;
                       break;

                   // The labeled break leaves the while loop and not just the switch, so anything
                   // after the closing parenthesis is ignored. A plain break would keep scanning
                   // and could overwrite blue with a later value.
                   case 2:
                       blue = Integer.parseInt(intStr);
                       break parseLoop;
               }
            }

            // If we got three valid number then use them to calculate the color
            if ((red >= 0) && (green >= 0) && (blue >= 0))
            {
               // Values above 255 pass the negative check but make the Color constructor throw
               // IllegalArgumentException, which the catch turns into null. A non-numeric value
               // makes parseInt throw and also ends as null.
               color = new Color(red, green, blue);
            }
         }
         catch (Exception e)
         {
            color = null;
         }
      }

      return color;
   }
}
