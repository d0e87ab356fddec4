/*
 * Walks a pull parser over product XML and turns every Product start tag, at any depth, into a
 * CpuProductData appended to the caller's list. The count it returns lets a caller tell a complete
 * read from one cut short by an error.
 */
package com.intel.android.lib;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the product data: a Products element holding one Product element a processor,
 * whose attributes are named as the fields of CpuProductData.
 */
public class CpuXmlParser {

	/**
	 * Adds the products read from the reader, or from the stream when there is no reader,
	 * to the list.
	 * @return the number of products read
	 */
	public static int parse(ArrayList<CpuProductData> list, InputStream is, Reader reader, boolean bLatest) {
		// Counts only the products added in this call, not the list's earlier size, so a list that
		// already holds items still gets this read's number.
		int iRecords = 0;
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A reader takes precedence over the stream; with the stream, a null encoding lets the
			// parser detect it from the XML declaration.
			if (reader != null)
				parser.setInput(reader);
			else
				parser.setInput(is, null);

			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				// All other events, including the Products tag, end tags and text, are skipped;
				// Product is matched by name only, so its depth does not matter.
				if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("Product"))
					continue;
				CpuProductData pd = new CpuProductData();
				// getAttributeValue gives null for a missing attribute, so an absent one leaves
				// that field null rather than empty.
				pd.familyid = parser.getAttributeValue(null, "familyid");
				pd.brand = parser.getAttributeValue(null, "brand");
				pd.cpu = parser.getAttributeValue(null, "cpu");
				pd.socket = parser.getAttributeValue(null, "socket");
				pd.cores = parser.getAttributeValue(null, "cores");
				pd.clockspeed = parser.getAttributeValue(null, "clockspeed");
				pd.cache = parser.getAttributeValue(null, "cache");
				pd.graphics = parser.getAttributeValue(null, "graphics");
				pd.turbo = parser.getAttributeValue(null, "turbo");
				pd.unlocked = parser.getAttributeValue(null, "unlocked");
				pd.tdp = parser.getAttributeValue(null, "tdp");
				pd.boxcode = parser.getAttributeValue(null, "boxcode");
				pd.maxturbo = parser.getAttributeValue(null, "maxturbo");
				pd.ht = parser.getAttributeValue(null, "ht");
				pd.graphicsspeed = parser.getAttributeValue(null, "graphicsspeed");
				pd.memoryspeed = parser.getAttributeValue(null, "memoryspeed");
				pd.aesni = parser.getAttributeValue(null, "aesni");
				pd.vpro = parser.getAttributeValue(null, "vpro");
				pd.quicksync = parser.getAttributeValue(null, "quicksync");
				pd.clearvideo = parser.getAttributeValue(null, "clearvideo");
				pd.avx = parser.getAttributeValue(null, "avx");
				list.add(pd);
				iRecords++;
			}
		} catch (Exception ex) {
			// The records read so far stay counted; the caller compares the count
			Log.e(CpuXmlParser.class.getName(), ex.toString());
		}
		return iRecords;
	}
}
