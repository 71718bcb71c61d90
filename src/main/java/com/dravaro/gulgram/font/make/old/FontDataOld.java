/*
 * Holds one font's catalog record and converts it to and from a binary form. The form is a 12-byte
 * header of three big-endian ints, then one byte per subset id, one byte per variant id, the
 * family name bytes and the Korean name bytes. toByte writes this layout, and both load methods
 * read it back from a given offset, so the bit positions in all three must stay in step.
 */
package com.dravaro.gulgram.font.make.old;

import com.dravaro.gulgram.font.FontVariant;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public class FontDataOld {

    /**
     * Stored in the low 16 bits of the first header int, so only 0 to 65535 round-trips.
     */
    private int index = 0;
    /**
     * Gets three header bits, so only 0 to 7 survive a round trip.
     */
    private int category = 0;
    /**
     * Gets five header bits, enough for every FontVariant id up to 18.
     */
    private int covervariant = FontVariant.VARIANT_400.getValue();

    private int[] variants = null;
    private int[] subsets = null;

    private String family = "";
    private String kr = "";

    private int thumnailOffset = 0;

    @Override
    public String toString() {
        return "FontData{" +
                "index=" + index +
                ", category=" + category +
                ", covervariant=" + covervariant +
                ", variants=" + Arrays.toString(variants) +
                ", subsets=" + Arrays.toString(subsets) +
                ", family='" + family + '\'' +
                ", kr='" + kr + '\'' +
                ", thumnailOffset=" + thumnailOffset +
                '}';
    }

    /**
     * 바이트 배열 형태로 폰트 데이터를 저장합니다.
     * @return 바이트 배열 형태의 폰트 데이터
     */
    public byte[] toByte() throws Exception {

        // A record needs a non-empty family and non-null subset and variant arrays; kr must also
        // be non-null, or getBytes below throws.
        if(family == null || family.isEmpty()) {
            throw new Exception("Family Name is null");
        }

        if(subsets == null || variants == null) {
            throw new Exception("Option is null - " + family);
        }

        // Both names use the platform default charset, and the load methods decode with the same
        // default.
        byte[] familyByte = family.getBytes();
        byte[] krByte = kr.getBytes();

        // Gives the exact record size: for 3 subsets, 4 variants, family "Roboto" and an empty kr,
        // it is 12 + 3 + 4 + 6 + 0 = 25 bytes.
        byte[] bytes = new byte[12 + subsets.length + variants.length + familyByte.length + krByte.length];
        Arrays.fill(bytes, (byte)0);

        // Field widths are 3, 8, 5 and 16 bits, so there can be at most 255 subsets and 31
        // variants before fields overlap; for category 2, 3 subsets, 4 variants and index 10 the
        // int is 0x4064000A.
        final int b1 = category << 29 | subsets.length << 21 | variants.length << 16 | index; // 29 - cat, 21 - sublen, 16 - varlen
        // Field widths are 5, 13 and 14 bits, allowing up to 8191 family bytes and 16383 Korean
        // name bytes.
        final int b2 = covervariant << 27 | familyByte.length << 14 | krByte.length; // 27 - cover, 14 - familylen

        // Writes the most significant byte first, the order both readers reassemble.
        bytes[0] = (byte)(b1 >> 24); // cat, subsets, variants, index
        bytes[1] = (byte)(b1 >> 16);
        bytes[2] = (byte)(b1 >> 8);
        bytes[3] = (byte)(b1);
        bytes[4] = (byte)(b2 >> 24); // coverval, familylen, krlen
        bytes[5] = (byte)(b2 >> 16);
        bytes[6] = (byte)(b2 >> 8);
        bytes[7] = (byte)(b2);

        bytes[8] = (byte)(thumnailOffset >> 24);
        bytes[9] = (byte)(thumnailOffset >> 16);
        bytes[10] = (byte)(thumnailOffset >> 8);
        bytes[11] = (byte)(thumnailOffset);

        int offset = 12;
        for(int i = 0; i < subsets.length; i++) {
            // Each id keeps only its low byte; load reads it back unsigned, so ids 0 to 255
            // round-trip.
            bytes[offset++] = (byte)subsets[i];
        }

        for(int i = 0; i < variants.length; i++) {
            bytes[offset++] = (byte)variants[i];
        }

        System.arraycopy(familyByte, 0, bytes, offset, familyByte.length);
        System.arraycopy(krByte, 0, bytes, offset + familyByte.length, krByte.length);

        return bytes;
    }

    /**
     * 바이트 배열 형태로 폰트 인덱스에 저장된 폰트 데이터를 불러옵니다.
     * @param fontData 바이트 배열 형태의 폰트 데이터
     * @param offset 불러오고자 하는 위치에 대한 오프셋
     * @return {@code FontDataOld}
     */
    public static FontDataOld load(byte[] fontData, int offset) {

        FontDataOld data = new FontDataOld();
        // Each byte is masked with 0xFF before shifting, so sign extension from negative bytes
        // cannot set higher bits.
        final int b1 = (fontData[offset] & 0xFF) << 24 | (fontData[offset + 1] & 0xFF) << 16
                         | (fontData[offset + 2] & 0xFF) << 8 | fontData[offset + 3] & 0xFF; // 29 - cat, 21 - sublen
        final int b2 = (fontData[offset + 4] & 0xFF) << 24 | (fontData[offset + 5] & 0xFF) << 16
                               | (fontData[offset + 6] & 0xFF) << 8 | fontData[offset + 7] & 0xFF; // 27 - cover

        // The shift is arithmetic and b1 is negative whenever category is 4 or more, so the mask
        // removes the copied sign bits.
        data.category = (b1 >> 29) & 0x7;
        int subLen = (b1 >> 21) & 0xFF;
        int varLen = (b1 >> 16) & 0x1F;
        data.index = b1 & 0xFFFF;

        data.subsets = new int[subLen];
        data.variants = new int[varLen];

        data.covervariant = (b2 >> 27) & 0x1F;
        int flen = (b2 >> 14) & 0x1FFF;
        int klen = (b2) & 0x3FFF;

        data.thumnailOffset = (fontData[offset + 8] & 0xFF) << 24 | (fontData[offset + 9] & 0xFF) << 16
                | (fontData[offset + 10] & 0xFF) << 8 | fontData[offset + 11] & 0xFF;

        offset = offset + 12;

        for(int i = 0; i < data.subsets.length; i++) {
            data.subsets[i] = fontData[offset++] & 0xFF;
        }

        for(int i = 0; i < data.variants.length; i++) {
            data.variants[i] = fontData[offset++] & 0xFF;
        }

        data.family = new String(fontData, offset, flen);
        data.kr = new String(fontData, offset + flen, klen);

        return data;
    }

    /**
     * 바이트 배열 형태로 폰트 인덱스에 저장된 폰트 데이터를 불러옵니다.
     * @param fontData 바이트 배열 형태의 폰트 데이터
     * @param offset 불러오고자 하는 위치에 대한 오프셋
     * @return {@code FontDataOld}
     */
    public static FontDataOld load(ByteBuffer fontData, int offset) {
        ((Buffer) fontData).position(offset);
        FontDataOld data = new FontDataOld();

        // getInt reads big-endian under the buffer's default order, matching toByte, and every
        // read advances the position, so on return the buffer sits just past this record.
        int b1 = fontData.getInt();
        int b2 = fontData.getInt();

        data.category = (b1 >> 29) & 0x7;
        int subLen = (b1 >> 21) & 0xFF;
        int varLen = (b1 >> 16) & 0x1F;
        data.index = b1 & 0xFFFF;

        data.subsets = new int[subLen];
        data.variants = new int[varLen];

        data.covervariant = (b2 >> 27) & 0x1F;
        int flen = (b2 >> 14) & 0x1FFF;
        int klen = (b2) & 0x3FFF;

        data.thumnailOffset = fontData.getInt();

        for(int i = 0; i < subLen; i++) {
            data.subsets[i] = fontData.get() & 0xFF;
        }

        for(int i = 0; i < varLen; i++) {
            data.variants[i] = fontData.get() & 0xFF;
        }

        // A zero length skips the read and leaves the default empty string.
        if(flen > 0) {
            byte[] familyBytes = new byte[flen];
            fontData.get(familyBytes, 0, flen);
            data.family = new String(familyBytes, 0, flen);
        }

        if(klen > 0) {
            byte[] krBytes = new byte[klen];
            fontData.get(krBytes, 0, klen);
            data.kr = new String(krBytes, 0, klen);
        }

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontDataOld)) return false;
        FontDataOld font = (FontDataOld) o;
        return index == font.index &&
                category == font.category &&
                covervariant == font.covervariant &&
                thumnailOffset == font.thumnailOffset &&
                Arrays.equals(variants, font.variants) &&
                Arrays.equals(subsets, font.subsets) &&
                Objects.equals(family, font.family) &&
                Objects.equals(kr, font.kr);
    }

    @Override
    public int hashCode() {
        // Objects.hash would hash the arrays by identity, so Arrays.hashCode folds them in by
        // content to match equals.
        int result = Objects.hash(index, category, covervariant, family, kr, thumnailOffset);
        result = 31 * result + Arrays.hashCode(variants);
        result = 31 * result + Arrays.hashCode(subsets);
        return result;
    }

    public int getCategory() {
        return category;
    }

    public int getCovervariant() {
        return covervariant;
    }

    public String getFamily() {
        return family;
    }

    public int getIndex() {
        return index;
    }

    public String getKr() {
        return kr;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in this object and in
     * later toByte output.
     */
    public int[] getSubsets() {
        return subsets;
    }

    public int getThumnailOffset() {
        return thumnailOffset;
    }

    public int[] getVariants() {
        return variants;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCovervariant(int covervariant) {
        this.covervariant = covervariant;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public void setSubsets(int[] subsets) {
        this.subsets = subsets;
    }

    public void setThumnailOffset(int thumnailOffset) {
        this.thumnailOffset = thumnailOffset;
    }

    public void setVariants(int[] variants) {
        this.variants = variants;
    }
}
