/*
 * Shared colours of the progress chart, each an opaque AWT Color given as red, green and blue
 * components in hex, with a white background.
 */
package org.zalriro.portlet.common.constants;

import java.awt.Color;
import java.awt.Paint;

/**
 * Colours of the progress chart.
 */
public final class Defines {

	public static final Paint PROGRESS_IND_ATTAINED_COLOR = new Color(0x4C, 0xAF, 0x50);

	public static final Paint PROGRESS_IND_PLANNED_COLOR = new Color(0xFF, 0xB3, 0x00);

	public static final Paint PROGRESS_IND_NOT_PLANNED_COLOR = new Color(0xBD, 0xBD, 0xBD);

	public static final Paint TENCC_BACKGROUND_COLOR = Color.WHITE;

	private Defines() {
	}
}
