/*
 * Holds the application's color scheme as constants: the background and foreground in both AWT
 * Color and SWT RGB form, plus shell and combo backgrounds, with static getters for the RGB
 * values.
 */
package com.dorromex.config;

import java.awt.Color;

import org.eclipse.swt.graphics.RGB;

public class EnvironmentColor {
	
	/**
	 * The AWT variants carry alpha, 240 for the background and 0 for the foreground, while the RGB
	 * twins have no alpha channel.
	 */
	public static final Color ENVIRONMENT_BACKGROUND_COLOR = new Color(107, 142, 35, 240);
	public static final RGB ENVIRONMENT_BACKGROUND_RGB = new RGB(107, 142, 35);
	
	public static final Color ENVIRONMENT_FOREGROUND_COLOR = new Color(255, 249, 196, 0);
	public static final RGB ENVIRONMENT_FOREGROUND_RGB = new RGB(255, 249, 196);
	
	public static final RGB ENVIRONMENT_SHELL_BACKGROUND_RGB = new RGB(85, 107, 47);
	
	public static final RGB ENVIRONMENT_COMBO_BACKGROUND_RGB = new RGB(124, 179, 66);
	
	/**
	 * Each getter returns the shared constant instance itself, not a copy.
	 */
	public static RGB getBackgroundColor() {
		return EnvironmentColor.ENVIRONMENT_BACKGROUND_RGB;
	}
	
	public static RGB getForegroundColor() {
		return EnvironmentColor.ENVIRONMENT_FOREGROUND_RGB;
	}
	
	public static RGB getShellBackgroundColor() {
		return EnvironmentColor.ENVIRONMENT_SHELL_BACKGROUND_RGB;
	}
	
	public static RGB getComboBackgroundColor() {
		return EnvironmentColor.ENVIRONMENT_COMBO_BACKGROUND_RGB;
	}
}
