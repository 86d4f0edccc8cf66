/*
 * Keeps an attachment's name, date and base64 file data as strings and writes them out as a
 * self-closing att XML element. The two toXMLString variants produce the same text; one streams it
 * to a Writer and the other returns a String. Null attributes are left out.
 */
package com.norletor.jnotebook.model;

import java.io.IOException;
import java.io.Writer;

public class FileAttachment{
    private String m_name = null;
    private String m_date = null;
    /**
     * Base64 text, written unescaped after a "data:;base64," prefix.
     */
    private String m_fileData = null;

    public FileAttachment(){

    }

    public FileAttachment(String name){
        setName(name);
    }

    public void setName(String name){
        m_name = name;
    }

    public String getName(){
        return m_name;
    }

    public void setDate(String date){
        m_date = date;
    }

    public String getDate(){
        return m_date;
    }

    public void setFileData(String fileData){
        m_fileData = fileData;
    }

    public String getFileData(){
        return m_fileData;
    }

    /**
     * Attributes go out in the order Name, date, data, so with all three null the output is
     * "<att/>\n".
     */
    public void toXMLString(Writer writer)
        throws IOException{
        writer.write("<att");

        if(getName() != null){
            writer.write(" Name=\"" + escapeAttribute(getName()) + "\"");
        }

        if(getDate() != null){
            writer.write(" date=\"" + escapeAttribute(getDate()) + "\"");
        }

        if(getFileData() != null){
            writer.write(" data=\"data:;base64," + getFileData() + "\"");
        }

        writer.write("/>\n");
    }

    public String toXMLString(){
        String xmlString = new String("<att");

        if(getName() != null){
            xmlString += " Name=\"" + escapeAttribute(getName()) + "\"";
        }

        if(getDate() != null){
            xmlString += " date=\"" + escapeAttribute(getDate()) + "\"";
        }

        if(getFileData() != null){
            xmlString += " data=\"data:;base64," + getFileData() + "\"";
        }

        xmlString += "/>\n";

        return xmlString;
    }

    /**
     * Replaces the five XML special characters with entities, so a"b becomes a&quot;b. Callers
     * check for null first because a null value would throw here.
     */
    private static String escapeAttribute(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
