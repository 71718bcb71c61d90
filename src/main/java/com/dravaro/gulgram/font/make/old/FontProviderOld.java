/*
 * Serves font metadata, typefaces and per-subset thumbnail bytes from packed binary tables in the
 * app's assets, through one shared instance. The constructor copies the font data file and three
 * offset tables into heap buffers, and memory-maps a thumbnail file that is copied once into the
 * font folder. An index table gives each font's 4-byte offset into the data, a subset table lists
 * font indexes per subset, and a font's thumbnail offset leads to 6-byte entries of data offset
 * and length. getTypeface fills two small caches that getFontData also reads, and every lookup
 * repositions the shared buffers before it reads.
 */
package com.dravaro.gulgram.font.make.old;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontLicenseDto;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontProviderOld {

	private static FontProviderOld INSTANCE;

	private final int CACHE_SIZE = 4;

	public static FontProviderOld getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new FontProviderOld(context);
		}
		return INSTANCE;
	}

	/**
	 * Returns null when the asset cannot be read or parsed, with the exception logged, or when the
	 * stream reads as null.
	 */
	public List<FontLicenseDto> GetFontLicenseList(Context context) {
		List<FontLicenseDto> list = null;
		try {
			InputStream is = context.getAssets().open("font/license.json");
			String json = StreamUtils.readStream(is);
			is.close();

			if (json != null) {
				list = JSON.parseArray(json, FontLicenseDto.class);
			}

		} catch (Exception e) {
			LogUtils.e(e);
		}
		return list;
	}

	/**
	 * Any exception stops set-up and leaves the remaining buffers and caches null; lookups check
	 * for null and then return null or an empty list instead of failing.
	 */
	private FontProviderOld(Context context) {

		mIsKorea = true;

		try {
			mIsKorea = AndroidUtils.isKorea();
			mFontDir = FolderProvider.getInstance(context).getFontDir();

			// keep at most CACHE_SIZE entries, dropping the oldest one
			mCacheFontData = new LinkedHashMap<Integer, FontDataOld>(CACHE_SIZE) {
				@Override
				protected boolean removeEldestEntry(Entry eldest) {
					return (size() > CACHE_SIZE);
				}
			};
			mCacheTypeface = new LinkedHashMap<Integer, Typeface>(CACHE_SIZE) {
				@Override
				protected boolean removeEldestEntry(Entry eldest) {
					return (size() > CACHE_SIZE);
				}
			};

			AssetManager asset = context.getAssets();

			mDataBuffer = getByteBuffer(asset, "font/font.dat");
			mDataOffsetByIndexBuffer = getByteBuffer(asset, "font/font.offset");
			mDataOffsetBySubsetBuffer = getByteBuffer(asset, "font/subset.offset");
			mThumbnailOffsetBuffer = getByteBuffer(asset, "font/thumnail.offset");
			mThumbnailBuffer = getFontThumbnailBuffer(asset);
		}
		catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Maps the whole file read-only; the mapping stays valid after the stream is closed.
	 */
	private MappedByteBuffer getMappedByteBuffer(File file) throws Exception {
		FileInputStream fis = new FileInputStream(file);
		try {
			FileChannel filec = fis.getChannel();
			return filec.map(FileChannel.MapMode.READ_ONLY, 0, filec.size());
		} finally {
			fis.close();
		}
	}

	/**
	 * Copies the asset byte by byte into a heap buffer sized by available(); the position is left
	 * at the end, so each reader seeks before reading.
	 */
	private ByteBuffer getByteBuffer(AssetManager asset, String name) throws Exception {
		InputStream is = asset.open(name);
		ByteBuffer buf = ByteBuffer.allocate(is.available());
		while (is.available() > 0) {
			buf.put((byte)is.read());
		}
		is.close();
		return buf;
	}

	/**
	 * Assets cannot be mapped as files, so the data is copied to the font folder first; a failed
	 * copy deletes the partial file so the next start copies again.
	 */
	private MappedByteBuffer getFontThumbnailBuffer(AssetManager asset) throws Exception {
		File file = new File(mFontDir, "thumnail.dat");
		if (file.exists() == false) {
			InputStream is = asset.open("font/thumnail.dat");
			FileOutputStream fos = new FileOutputStream(file);
			try {
				StreamUtils.copy(is, fos);
			} catch (Exception e) {
				fos.close();
				file.delete();
				throw e;
			} finally {
				is.close();
				fos.close();
			}
			LogUtils.d("Font Thumbnail copy.");
		}
		else {
			LogUtils.d("Font Thumbnail exists.");
		}

		return getMappedByteBuffer(file);
	}

	/***********************************************************************
	 *
	 * Font Thumbnail
	 *
	 ***********************************************************************/

	public byte[] getThumbnailData(FontDataOld fontData, int subsetNo) {
		// The thumbnail table holds one 6-byte entry per subset in the font's own subset order, so
		// the subset's position in that list selects the entry; an unlisted subset gives null.
		int[] subsets = fontData.getSubsets();
		int si = -1;
		for (int i=0; i<subsets.length; i++) {
			if (subsets[i] == subsetNo) {
				si = i;
				break;
			}
		}

		if (si < 0) {
			return null;
		}

		byte[] buffer = null;
		if (mThumbnailBuffer != null && mThumbnailOffsetBuffer != null) {
			int offset = fontData.getThumnailOffset();
			// For thumbnail offset 120 and subset position 2, the entry starts at 132: a 4-byte
			// data offset, then a 2-byte length.
			int pos = offset + si * 6;
			mThumbnailOffsetBuffer.position(pos);

			int bufOffset = mThumbnailOffsetBuffer.getInt();
			short bufLength = mThumbnailOffsetBuffer.getShort();

			buffer = new byte[bufLength];

			// clear() first resets any limit left narrowed by getThumbnailBuffer, then get copies
			// the bytes out.
			mThumbnailBuffer.clear();
			mThumbnailBuffer.position(bufOffset);
			mThumbnailBuffer.get(buffer);
		}
		return buffer;
	}

	public ByteBuffer getThumbnailBuffer(FontDataOld fontData, int subsetNo) {
		int[] subsets = fontData.getSubsets();
		int sIndex = -1;
		for (int i=0; i<subsets.length; i++) {
			if (subsets[i] == subsetNo) {
				sIndex = i;
				break;
			}
		}

		if (sIndex < 0) {
			return null;
		}

		ByteBuffer buffer = null;
		if (mThumbnailBuffer != null && mThumbnailOffsetBuffer != null) {
			int offset = fontData.getThumnailOffset();
			int pos = offset + sIndex * 6;
			mThumbnailOffsetBuffer.position(pos);

			int bufOffset = mThumbnailOffsetBuffer.getInt();
			short bufLength = mThumbnailOffsetBuffer.getShort();

			mThumbnailBuffer.clear();
			mThumbnailBuffer.position(bufOffset);
			// The slice shares bytes with the map rather than copying; the narrowed limit stays on
			// the shared buffer until the next clear().
			mThumbnailBuffer.limit(bufOffset + bufLength);
			buffer = mThumbnailBuffer.slice();
		}
		return buffer;
	}

	public InputStream getThumbnailInputStream(FontDataOld fontData, int subsetNo) {
		int[] subsets = fontData.getSubsets();
		int sIndex = -1;
		for (int i=0; i<subsets.length; i++) {
			if (subsets[i] == subsetNo) {
				sIndex = i;
				break;
			}
		}

		if (sIndex < 0) {
			return null;
		}

		if (mThumbnailBuffer != null && mThumbnailOffsetBuffer != null) {
			int offset = fontData.getThumnailOffset();
			int pos = offset + sIndex * 6;
			mThumbnailOffsetBuffer.position(pos);

			int bufOffset = mThumbnailOffsetBuffer.getInt();
			short bufLength = mThumbnailOffsetBuffer.getShort();

			// The stream keeps its own position and reads through duplicates, so the shared map's
			// position and limit are left alone.
			return new ByteBufferInputStream(mThumbnailBuffer, bufOffset, bufLength);
		}

		return null;
	}

	/***********************************************************************
	 *
	 * Font Data
	 *
	 ***********************************************************************/

	public FontDataOld getFontData(int index) {
		// Only getTypeface fills the cache; a miss parses the font anew from the data buffer and
		// leaves the cache unchanged.
		FontDataOld fontData = null;

		if (mCacheFontData != null) {
			fontData = mCacheFontData.get(index);
		}

		if (fontData == null) {
			if (mDataBuffer != null && mDataOffsetByIndexBuffer != null) {
				mDataOffsetByIndexBuffer.position(index * 4);
				int offset = mDataOffsetByIndexBuffer.getInt();
				fontData = FontDataOld.load(mDataBuffer, offset);
			}
		}

		return fontData;
	}

	public String getFontAlias(int key) {
		FontDataOld data = getFontData(FontKey.getIndex(key));
		return getFontAlias(data);
	}

	public String getFontAlias(FontDataOld fontData) {
		String alias = null;
		// Uses the family name, replaced by the kr name on Korean devices when that name is
		// non-empty; a null font gives the literal unknown.
		if (fontData != null) {
			alias = fontData.getFamily();

			if (mIsKorea) {

				String kr = fontData.getKr();
				if (kr != null) {
					if (kr.isEmpty() == false) {
						alias = kr;
					}
				}
			}
		}
		else {
			alias = "unknown";
		}

		return alias;
	}

	public List<FontDataOld> getFontDatas(int subning) {

		ArrayList<FontDataOld> list = new ArrayList<>();

		if (mDataOffsetBySubsetBuffer != null) {

			// Subset numbers start at 1: the header at (subset-1)*4 packs a count above bit 17 and
			// a position in the low 17 bits, so 0x00060100 gives 3 unsigned 16-bit indexes at byte
			// 256.
			int[] indexes = FontSubset.getDataIndexArray(mDataOffsetBySubsetBuffer, subning);

			if (indexes != null) {
				for(int index : indexes) {
					FontDataOld data = getFontData(index);

					list.add(data);
				}
			}
		}

		return list;
	}


	/***********************************************************************
	 *
	 * Font Typeface
	 *
	 ***********************************************************************/

	public Typeface getTypeface(int key) {
		Typeface typeface = null;

		if (mCacheTypeface != null) {
			typeface = mCacheTypeface.get(key);

			if (typeface != null) {
				LogUtils.d("Memory typeface - " + String.format("%08x", key));
				return typeface;
			}
		}

		short index = FontKey.getIndex(key);
		byte variant = FontKey.getVariant(key);

		FontDataOld data = getFontData(index);

		int style = FontVariant.getDeviceStyle(variant);

		// These FontKey constants map to platform families; the default one ignores the variant
		// style, the others apply it.
		if (index == FontKey.INDEX_0000_DEFAULT) {
			typeface = Typeface.create(Typeface.DEFAULT, 0);
		}
		else if (index == FontKey.INDEX_0001_SANS) {
			typeface = Typeface.create(Typeface.SANS_SERIF, style);
		}
		else if (index == FontKey.INDEX_0002_SERIF) {
			typeface = Typeface.create(Typeface.SERIF, style);
		}
		else if (index == FontKey.INDEX_0003_MONO) {
			typeface = Typeface.create(Typeface.MONOSPACE, style);
		}
		else if (data != null) {
			// Other fonts must already exist as files named from family and variant in the font
			// folder; otherwise null is returned and nothing is cached.
			String name = FontKey.createFileName(data.getFamily(), variant);

			File file = new File(mFontDir, name);
			if (file.exists()) {
				typeface = Typeface.createFromFile(file);
			}
		}

		// Both caches are filled only when a typeface was made, and each drops its oldest
		// insertion beyond four entries.
		if (mCacheFontData != null && mCacheTypeface != null && typeface != null) {
			mCacheFontData.put((int)index, data);
			mCacheTypeface.put(key, typeface);
		}

		return typeface;
	}


	private File mFontDir;
	private boolean mIsKorea;

	private Map<Integer, FontDataOld> mCacheFontData;
	private Map<Integer, Typeface> mCacheTypeface;

	private ByteBuffer mDataOffsetBySubsetBuffer;

	private ByteBuffer mDataOffsetByIndexBuffer;
	private ByteBuffer mDataBuffer;

	private MappedByteBuffer mThumbnailBuffer;
	private ByteBuffer mThumbnailOffsetBuffer;


	private static class ByteBufferInputStream extends InputStream {

		private final MappedByteBuffer buffer;
		private int position;
		private final int limit;

		public ByteBufferInputStream(MappedByteBuffer buffer, int offset, int length) {
			this.buffer = buffer;
			this.position = offset;
			this.limit = offset + length;
		}

		@Override
		public int read() {
			if (this.position >= this.limit) {
				return -1;
			}
			ByteBuffer source = this.buffer.duplicate();
			source.clear();
			// Masking keeps bytes 0x80 and up as 128 to 255, so only end of stream returns -1.
			return source.get(this.position++) & 0xFF;
		}

		@Override
		public int read(byte[] bytes, int off, int len) {
			if (this.position >= this.limit) {
				return -1;
			}

			// With limit 100, position 90 and len 32, ten bytes are read.
			int lengthToRead = Math.min(len, this.limit - this.position);
			// read at this stream's position without touching the shared buffer's state
			ByteBuffer source = this.buffer.duplicate();
			source.clear();
			source.position(this.position);
			source.get(bytes, off, lengthToRead);
			this.position += lengthToRead;

			return lengthToRead;
		}
	}

}
