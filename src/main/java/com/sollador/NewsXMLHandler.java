package com.sollador;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the whole feed into one NewsGetterSetters as parallel title, date,
 * description and picture lists.
 */
public class NewsXMLHandler extends DefaultHandler {

    /**
     * Static, so NewsActivity1 can read the result after parsing. It also outlives a parse and is
     * shared by all parses.
     */
    public static NewsGetterSetters sitesList = null;

    Boolean currentElement = false;
    String currentValue = null;
    // StringBuilder to get Html contents
    StringBuilder acc = new StringBuilder();

    public static NewsGetterSetters getSitesList() {
        return sitesList;
    }

    public static void setSitesList(NewsGetterSetters sitesList) {
        NewsXMLHandler.sitesList = sitesList;
    }

    // Called when tag starts
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Log.d("start element", "is called");
        Log.d("Local Name", localName);
        currentElement = true;

        // A "generator" element starts a fresh list. Data seen before it goes to a list left from
        // an earlier parse, or is dropped if there is none.
        if (localName.equals("generator")) {
            // New Instance
            sitesList = new NewsGetterSetters();
        } else if (localName.equals("enclosure") && sitesList != null) {
            Log.d("Enclousure is", "is called");
            String pic = attributes.getValue("url");
            Log.d("url is", pic);
            sitesList.setPicture(pic);

        }

    }

    // Called when tag closing
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        Log.d("end element", "is called");
        currentElement = true;

        if (sitesList != null) {
            // Based on Tag it sets value to object
            if (localName.equalsIgnoreCase("title")) {
                // Title and description use acc, which holds all text since the previous end tag,
                // so text split across several characters calls stays whole.
                sitesList.setTitle(acc.toString());

            } else if (localName.equalsIgnoreCase("pubDate")) {
                // pubDate uses acc too, trimmed of the spacing before its start tag, so a date
                // split across characters calls stays whole.
                sitesList.setPubDate(acc.toString().trim());

            } else if (localName.equalsIgnoreCase("description")) {
                sitesList.setDescription(acc.toString());
            }

        }
        // Cleared at every end tag, so acc never holds text from before the previous closing tag.
        acc.setLength(0);
    }

    // Called to get tag characters
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // Will be called on all whitespaces and line breaks
        super.characters(ch, start, length);
        // This will hold only what is between tags
        acc.append(ch, start, length);

        // The flag is set at each start and end tag. Only the first chunk after either one is kept
        // in currentValue.
        if (currentElement) {
            currentValue = new String(ch, start, length);
            currentElement = false;
            Log.d("Current Value is", currentValue);
        }

    }

}
