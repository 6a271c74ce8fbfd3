package com.cynetix.smartsearch.data;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a search server's XML reply through a SAX handler. The parser is namespace aware, so the
 * handlers receive each element's localName.
 */
public class XMLParser {
	public static void OpenSearchServerResponseParser(DefaultHandler handler, String strXml) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(strXml)), handler);
		} catch (Exception e) {
			// A broken reply leaves whatever the handler had filled before the error.
			Log.e("XMLParser", "Parse error: " + e.getMessage());
		}
	}
}
