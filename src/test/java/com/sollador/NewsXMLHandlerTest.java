package com.sollador;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class NewsXMLHandlerTest {

    @Test
    public void anEnclosureBeforeTheGeneratorIsDroppedOnTheFirstParse() throws Exception {
        NewsXMLHandler.sitesList = null;
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new NewsXMLHandler());
        reader.parse(new InputSource(new StringReader("<rss><channel><enclosure url=\"http://x/logo.png\"/>"
                + "<generator>g</generator><item><title>One</title><pubDate>Wed, 16 Dec 2026 10:00:00 +0000</pubDate>"
                + "<description>d</description><enclosure url=\"http://x/one.jpg\"/></item></channel></rss>")));
        assertEquals(List.of("One"), NewsXMLHandler.sitesList.getTitle());
        assertEquals(List.of("http://x/one.jpg"), NewsXMLHandler.sitesList.getPicture());
    }
}
