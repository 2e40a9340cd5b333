/*
 * Holds five constant arrays of attribute ids, one per view kind, for other code to read by array
 * and position. Every array lists its ids in ascending numeric order.
 */
package app.styles;

/**
 * Styleable attribute id arrays.
 */
public final class ResourceIds
{
	public static final int[] ICON_ATTRS = {
		0x010101A5,
		0x0101031F,
		0x7F020027,
	};

	public static final int[] BUTTON_ATTRS = {
		0x7F02007D,
		0x7F02007E,
		0x7F02007F,
		0x7F020080,
		0x7F020081,
		0x7F020082,
	};

	public static final int[] TEXT_ATTRS = {
		0x01010532,
		0x01010533,
		0x0101053F,
		0x0101056F,
		0x01010570,
		0x7F02007B,
		0x7F020083,
		0x7F020084,
		0x7F020085,
		0x7F020109,
	};

	public static final int[] FRAME_ATTRS = {
		0x0101019D,
		0x0101019E,
		0x010101A0,
		0x010101A1,
		0x010101A2,
		0x010101A3,
		0x01010201,
		0x0101020B,
		0x01010510,
		0x01010511,
		0x01010512,
		0x01010513,
	};

	public static final int[] IMAGE_ATTRS = {
		0x010101A5,
		0x01010514,
	};
}
