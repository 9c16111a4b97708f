/*
 * Encrypts and decrypts byte arrays with a 16-round TEA block function under a 16-byte key. Blocks
 * are chained in a feedback mode: each ciphertext block is the enciphered block XORed with the
 * previous block as it was just before enciphering. encrypt builds a header of one length byte,
 * random padding and two random bytes, then appends the data and seven zero bytes, and feeds
 * 8-byte blocks to encryptBlock. decrypt reverses this through readBlock and checks the zero tail.
 * Both keep their position in instance fields that every call resets, so one instance should run
 * one call at a time.
 */
package com.tencent.lbsapi.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class Cryptor
{
	private byte iv[];

	/**
	 * Number of rounds, and with DELTA it fixes T, the starting sum for deciphering.
	 */
	private final int COUNT = 16;

	private final long LB = 0xffffffffL;

	private final long DELTA = 0x9E3779B9L & LB;

	// DELTA * COUNT, starting sum for deciphering
	private final long T = 0xE3779B90L & LB;

	private byte output[];

	private byte block[];

	private int bytesRead;

	private int blockOffset;

	private int blockPos;

	private int prevOffset;

	private boolean firstBlock = true;

	private byte[] key;
	private Random random = new Random();

	/**
	 * Reads up to 8 bytes big-endian; with len 4 the result is the unsigned 32-bit word, e.g.
	 * bytes 80 00 00 01 give 0x80000001.
	 */
	public static long getUnsignedInt(byte buffer[], int off, int len)
	{
		long value = 0L;
		int len2 = ((len > 8) ? off + 8 : off + len);
		while (off < len2)
		{
			value = value << 8 | buffer[off] & 0xff;
			off++;
		}
		return (value >>> 32 | 0xffffffffL & value);
	}

	/**
	 * Returns null when len is not a multiple of 8, is below 16, or is too short for the header
	 * and tail, or when the tail bytes do not decrypt to zero.
	 */
	public byte[] decrypt(byte buffer[], int off, int len, byte key[])
	{
		prevOffset = 0;
		blockOffset = 0;
		this.key = key;
		byte buffer2[] = new byte[8 + off];
		if (len % 8 != 0 || len < 16)
		{
			return null;
		}
		// The first block was XORed with a zero vector, so deciphering it alone gives its
		// plaintext, whose low three bits are the count of random pad bytes.
		iv = decipher(buffer, off);
		blockPos = 7 & iv[0];
		// The header is 1 + pad + 2 bytes and the tail is 7, so 16 input bytes with pad 6 leave 0
		// data bytes.
		int out_len = len - blockPos - 10;
		if (out_len < 0)
		{
			return null;
		}
		for (int i = off; i < buffer2.length; i++)
		{
			buffer2[i] = (byte) 0;
		}

		output = new byte[out_len];
		prevOffset = 0;
		blockOffset = 8;
		bytesRead = 8;
		blockPos++;
		int pos = 0;
		int pad_i = 1;
		// Steps over the two random bytes that follow the padding.
		while (pad_i <= 2)
		{
			if (blockPos < 8)
			{
				blockPos++;
				pad_i++;
			}
			if (blockPos == 8)
			{
				if (!readBlock(buffer, off, len))
				{
					return null;
				}
				buffer2 = buffer;
			}
		}
		while (out_len != 0)
		{
			if (blockPos < 8)
			{
				// iv holds the deciphered block, which still carries the previous ciphertext
				// block, and XORing with that block's byte removes it.
				output[pos++] = (byte) (buffer2[off + prevOffset + blockPos] ^ iv[blockPos]);
				out_len--;
				blockPos++;
			}
			if (blockPos == 8)
			{
				prevOffset = blockOffset - 8;
				if (!readBlock(buffer, off, len))
				{
					return null;
				}
				buffer2 = buffer;
			}
		}
		// encrypt appended seven zero bytes, so any other value means a wrong key or damaged data.
		for (int pad_i2 = 1; pad_i2 < 8; pad_i2++)
		{
			if (blockPos < 8)
			{
				if ((buffer2[off + prevOffset + blockPos] ^ iv[blockPos]) != 0)
				{
					return null;
				}
				blockPos++;
			}
			if (blockPos == 8)
			{
				prevOffset = blockOffset;
				if (!readBlock(buffer, off, len))
				{
					return null;
				}
				buffer2 = buffer;
			}
		}
		return output;
	}

	public byte[] decrypt(byte in[], byte key[])
	{
		return decrypt(in, 0, in.length, key);
	}

	/**
	 * Output length is 10 + len rounded up to a multiple of 8, e.g. len 5 gives 15, so pad 1 and
	 * 16 bytes.
	 */
	public byte[] encrypt(byte in[], int off, int len, byte key[])
	{
		block = new byte[8];
		iv = new byte[8];
		blockPos = 1;
		int pad_i = 0;
		prevOffset = 0;
		blockOffset = 0;
		this.key = key;
		firstBlock = true;
		blockPos = (10 + len) % 8;
		if (blockPos != 0)
		{
			blockPos = 8 - blockPos;
		}
		output = new byte[10 + len + blockPos];
		// The low three bits carry the pad count for decrypt, and the top five bits are random.
		block[0] = (byte) (blockPos | 248 & nextRandom());
		for (int i = 1; i <= blockPos; i++)
		{
			block[i] = (byte) (nextRandom() & 0xff);
		}
		blockPos++;
		for (int i = 0; i < 8; i++)
		{
			iv[i] = (byte) 0;
		}
		pad_i = 1;
		while (pad_i <= 2)
		{
			if (blockPos < 8)
			{
				block[blockPos++] = (byte) (nextRandom() & 0xff);
				pad_i++;
			}
			if (blockPos == 8)
			{
				encryptBlock();
			}
		}
		while (len > 0)
		{
			if (blockPos < 8)
			{
				block[blockPos++] = in[off++];
				len--;
			}
			if (blockPos == 8)
			{
				encryptBlock();
			}
		}
		for (pad_i = 1; pad_i <= 7; pad_i++)
		{
			if (blockPos < 8)
			{
				block[blockPos++] = (byte) 0;
			}
			if (blockPos == 8)
			{
				encryptBlock();
			}
		}
		return output;
	}

	/** The file transfer's name for encrypt(in, key). */
	public byte[] b(byte in[], byte key[]) {
		return encrypt(in, key);
	}

	public byte[] encrypt(byte in[], byte key[])
	{
		return encrypt(in, 0, in.length, key);
	}

	private byte[] encipher(byte in[])
	{
		long y;
		long z;
		long a;
		long b;
		long c;
		long d;
		int scounter;
		try
		{
			y = getUnsignedInt(in, 0, 4);
			z = getUnsignedInt(in, 4, 4);
			a = getUnsignedInt(key, 0, 4);
			b = getUnsignedInt(key, 4, 4);
			c = getUnsignedInt(key, 8, 4);
			d = getUnsignedInt(key, 12, 4);
			long sum = 0L;
			// Each round adds DELTA to sum and updates y, then z, from the other half and two key
			// words, all kept to 32 bits.
			for (scounter = COUNT; scounter-- > 0;)
			{
				sum = sum + DELTA & 0xffffffffL;
				y = y + ((z << 4) + a ^ z + sum ^ (z >>> 5) + b) & 0xffffffffL;
				z = z + ((y << 4) + c ^ y + sum ^ (y >>> 5) + d) & 0xffffffffL;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt((int) (0xffffffffL & y));
			dos.writeInt((int) (0xffffffffL & z));
			dos.close();
			return (baos.toByteArray());
		}
		catch (IOException e)
		{
		}
		return (null);
	}

	private byte[] decipher(byte in[], int in_offset)
	{
		long y;
		long z;
		long a;
		long b;
		long c;
		long d;
		int scounter;
		try
		{
			y = getUnsignedInt(in, in_offset, 4);
			z = getUnsignedInt(in, in_offset + 4, 4);
			a = getUnsignedInt(this.key, 0, 4);
			b = getUnsignedInt(this.key, 4, 4);
			c = getUnsignedInt(this.key, 8, 4);
			d = getUnsignedInt(this.key, 12, 4);
			// Starts at the sum left after the last encipher round and undoes the rounds in
			// reverse order, z before y.
			long sum = T;
			for (scounter = COUNT; scounter-- > 0;)
			{
				z = z - ((y << 4) + c ^ y + sum ^ (y >>> 5) + d) & 0xffffffffL;
				y = y - ((z << 4) + a ^ z + sum ^ (z >>> 5) + b) & 0xffffffffL;
				sum = sum - DELTA & 0xffffffffL;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt((int) (0xffffffffL & y));
			dos.writeInt((int) (0xffffffffL & z));
			dos.close();
			return (baos.toByteArray());
		}
		catch (IOException e)
		{
		}
		return (null);
	}

	private byte[] decipherBlock(byte block[])
	{
		return decipher(block, 0);
	}

	/**
	 * XORs block with the previous ciphertext block (with the zero iv for the first block),
	 * enciphers it, then XORs the result with the previous pre-encipher block held in iv. iv then
	 * takes the current pre-encipher block.
	 */
	private void encryptBlock()
	{
		blockPos = 0;
		while (blockPos < 8)
		{
			if (firstBlock)
			{
				block[blockPos] ^= iv[blockPos];
			}
			else
			{
				block[blockPos] ^= output[prevOffset + blockPos];
			}
			blockPos++;
		}
		System.arraycopy(encipher(block), 0, output, blockOffset, 8);
		blockPos = 0;
		while (blockPos < 8)
		{
			output[blockOffset + blockPos] ^= iv[blockPos];
			blockPos++;
		}
		System.arraycopy(block, 0, iv, 0, 8);
		prevOffset = blockOffset;
		blockOffset += 8;
		blockPos = 0;
		firstBlock = false;
	}

	private boolean readBlock(byte in[], int off, int len)
	{
		blockPos = 0;
		while (blockPos < 8)
		{
			// At the end of input it returns true without deciphering, so reaching the last block
			// is not an error.
			if (bytesRead + blockPos >= len)
			{
				return true;
			}
			// Folds the next ciphertext block into the previous deciphered block before
			// deciphering.
			iv[blockPos] ^= in[off + blockOffset + blockPos];
			blockPos++;
		}
		iv = decipherBlock(iv);
		if (iv == null)
		{
			return false;
		}
		else
		{
			bytesRead += 8;
			blockOffset += 8;
			blockPos = 0;
			return true;
		}
	}

	private int nextRandom()
	{
		return (random.nextInt());
	}
}
