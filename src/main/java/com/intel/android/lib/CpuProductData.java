/*
 * Holds one processor's attribute strings and whether it is selected, and gives each screen those
 * strings as a new list in the order of that screen's columns. An attribute missing from the data
 * stays null in the list.
 */
package com.intel.android.lib;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One processor of the product data, as CpuXmlParser reads it.
 */
public class CpuProductData {

	/**
	 * Which screen the values are for; each takes them in the order of its labels.
	 */
	public enum ListType {PRODUCT, SOCKET, COMPARE, PRODUCTPOPUP}

	public String familyid, brand, cpu, socket, cores, clockspeed, cache, graphics, turbo, unlocked, tdp, boxcode;
	public String maxturbo, ht, graphicsspeed, memoryspeed, aesni, vpro, quicksync, clearvideo, avx;
	public boolean bIsSelected = false;

	/**
	 * Each call builds a fresh list, so callers may change it without touching the fields; PRODUCT
	 * and SOCKET give 10 values, socket or CPU leading, and COMPARE gives 11 with brand first.
	 */
	public ArrayList<String> GetProductData(ListType listType) {
		switch (listType) {
			case PRODUCT:
				return new ArrayList<String>(Arrays.asList(cpu, socket, cores, clockspeed, cache, graphics, turbo, unlocked, tdp, boxcode));
			case SOCKET:
				return new ArrayList<String>(Arrays.asList(socket, cpu, cores, clockspeed, cache, graphics, turbo, unlocked, tdp, boxcode));
			case COMPARE:
				return new ArrayList<String>(Arrays.asList(brand, cpu, socket, cores, clockspeed, cache, graphics, turbo, unlocked, tdp, boxcode));
			// PRODUCTPOPUP is the only constant left for this branch, and it gives 12 values.
			default:
				// Graphics and its speed are two values that the popup shows as one row
				return new ArrayList<String>(Arrays.asList(brand, cpu, maxturbo, ht, graphics, graphicsspeed, memoryspeed, aesni, vpro, quicksync, clearvideo, avx));
		}
	}
}
