package com.dravaro.gulgram.font.make.old;

import java.nio.ByteBuffer;

/**
 * Decodes the subset table in subset.offset: one header per subset, then 16-bit data indexes.
 */
public class FontSubset {

	// static const
	private static final int LENGTH_BITS = 10;
	private static final int OFFSET_BITS = 17;

	private static final int OFFSET_MASK = ((1 << OFFSET_BITS) - 1);


	/**
	 * Data Index 얻기
	 *
	 * @param buffer subset headers (32bit Int each) followed by the data indexes
	 * header bit 17~26 - length (max:1023)
	 * header bit 0~16 - offset (max:128k)
	 *
	 * @param subset subset number, starting at 1
	 * @return Data(font.dat) Index
	 */
	public static int[] getDataIndexArray(ByteBuffer buffer, int subset) {

		int[] array = null;

		if (buffer != null) {

			buffer.clear();
			// Subset 1 reads its header at byte 0, and subset 3 at byte 8.
			final int offset = (subset-1) * 4;
			buffer.position(offset);
			int header = buffer.getInt();
			// E.g. header 0x00060040 gives length 3 and pos 0x40. Indexes are read as unsigned
			// 16-bit values.
			int length = (header >> OFFSET_BITS) & ((1 << LENGTH_BITS) - 1);
			int pos = header & OFFSET_MASK;
			buffer.position(pos);
			array = new int[length];
			for (int i=0; i<length; i++) {
				array[i] = (buffer.getShort() & 0xFFFF);
			}
		}

		return array;
	}

	/**
	 * The flag goes from bit 27 up. Length and offset must fit 10 and 17 bits, or they spill into
	 * the neighbouring field.
	 */
	public static int getHeader(int flag, int length, int offset) {

		return (flag << (OFFSET_BITS + LENGTH_BITS)) | (length << OFFSET_BITS) | offset;
	}
}
