package com.dorromex.config;

/**
 * Version and build identifiers of the application.
 */
public class VersionDesc {

	/**
	 * Each label ends with a space so it can directly precede VERSION or BUILD.
	 */
	public static final String VERSION_TXT = "version: ";
	public static final String VERSION = "2.2.1";
	
	public static final String BUILD_TXT = "build: ";
	public static final String BUILD = "20231203";

}
