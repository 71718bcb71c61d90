/*
 * Turns any string into an AES SecretKey by hashing its UTF-8 bytes with SHA-256, so the same
 * input always yields the same 32-byte key.
 */
package com.dravaro.gulgram.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeyGeneratorUtil {
	
	public static SecretKey getKeyFromString(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] key = md.digest(input.getBytes(StandardCharsets.UTF_8));
		SecretKey secretKey = new SecretKeySpec(key, "AES");
		return secretKey;
	}
	
}
