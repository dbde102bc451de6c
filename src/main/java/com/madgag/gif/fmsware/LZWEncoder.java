/*
 * Packs variable-width LZW codes into bytes and writes them out as blocks, each a count byte
 * followed by up to 254 data bytes. nextPixel walks pixels forward using remaining and currentPos,
 * and returns EOF once remaining reaches zero. output places each code of codeSize bits above the
 * pending bits in bitBuffer, hands whole bytes to writeByte, then widens codeSize when freeEntry
 * passes maxCode or restores initCodeSize when clearFlag is set. The constructor leaves remaining,
 * currentPos, codeSize, maxCode, initCodeSize, eofCode and clearCode at zero, so they must be set
 * before encoding. Sending eofCode flushes the leftover bits and the partial block.
 */
package com.madgag.gif.fmsware;

import java.io.IOException;
import java.io.OutputStream;

class LZWEncoder {
    private static final int EOF = -1;
    public byte[] pixels;
    public int    imgW;
    public int    imgH;
    public int    colorDepth;
    public int[]  hashTable   = new int[5003];
    public int[]  codeTable   = new int[5003];
    public int    remaining;
    public int    currentPos;
    public int    freeEntry   = 0;
    public boolean clearFlag  = false;
    public int    bitBuffer   = 0;
    public int    bitCount    = 0;
    public int[]  bitMasks    = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF,
                                   0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };
    public byte[] accumBuffer = new byte[256];
    public int    bufLength;
    public int    codeSize;
    public int    maxCode;
    public int    initCodeSize;
    public int    eofCode;
    public int    clearCode;

    public LZWEncoder(int imgW, int imgH, byte[] pixels, int colorDepth) {
        this.imgW = imgW;
        this.imgH = imgH;
        this.pixels = pixels;
        this.colorDepth = Math.max(2, colorDepth);
    }

    public final int maxValue(int nBits) {
        return (1 << nBits) - 1;
    }

    public final int nextPixel() {
        if (remaining == 0) {
            return EOF;
        } else {
            remaining--;
            byte pix = pixels[currentPos++];
            // Masking turns the signed byte into 0 to 255, so a pixel byte of -1 reads as 255 and
            // never collides with EOF.
            return pix & 0xff;
        }
    }

    public void writeByte(byte byt, OutputStream outs) throws IOException {
        accumBuffer[bufLength++] = byt;
        // Once 254 bytes are held they go out as one block, count byte first, and the buffer
        // starts again from zero.
        if (bufLength >= 254) {
            if (bufLength > 0) {
                outs.write(bufLength);
                outs.write(accumBuffer, 0, bufLength);
                bufLength = 0;
            }
        }
    }

    public void output(int code, OutputStream outs) throws IOException {
        bitBuffer &= bitMasks[bitCount];
        if (bitCount > 0) {
            // Example: with 3 pending bits and a 9-bit code there are 12 bits, so one byte is
            // written and 4 bits stay pending.
            bitBuffer |= (code << bitCount);
        } else {
            bitBuffer = code;
        }

        bitCount += codeSize;
        while (bitCount >= 8) {
            byte b = (byte) (bitBuffer & 0xff);
            writeByte(b, outs);
            bitBuffer >>= 8;
            bitCount -= 8;
        }

        if (freeEntry > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = maxValue(codeSize = initCodeSize);
                clearFlag = false;
            } else {
                ++codeSize;
                // codes are at most 12 bits wide
                if (codeSize == 12) {
                    maxCode = 4096;
                } else {
                    maxCode = maxValue(codeSize);
                }
            }
        }

        if (code == eofCode) {
            /*
             * at EOF, write the rest of the buffer
             */
            while (bitCount > 0) {
                byte b = (byte) (bitBuffer & 0xff);
                writeByte(b, outs);
                bitBuffer >>= 8;
                bitCount -= 8;
            }

            if (bufLength > 0) {
                outs.write(bufLength);
                outs.write(accumBuffer, 0, bufLength);
                bufLength = 0;
            }
        }
    }
}
