package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.zip.ZipFile;

/**
 * Stand-in for the expansion-file zip reader: reads the central directory of each zip file it is
 * given; an entry of a later file (a patch) overrides the same name in an earlier one (the main).
 */
public class ZipResourceFile {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int EOCD_LENGTH = 22;
    private static final int LOCAL_HEADER_LENGTH = 30;
    private static final int METHOD_STORED = 0;

    /**
     * Only the fields read from the central directory are kept here, unlike the library's entry,
     * which also has accessor methods such as getAssetFileDescriptor.
     */
    public static final class ZipEntryRO {
        public final String mZipFileName;
        public final String mFileName;
        public int mMethod;
        public long mCRC32;
        public long mCompressedLength;
        public long mUncompressedLength;
        /** Offset of the entry's data in its zip file. */
        public long mOffset;

        ZipEntryRO(String zipFileName, String fileName) {
            mZipFileName = zipFileName;
            mFileName = fileName;
        }
    }

    private final LinkedHashMap<String, ZipEntryRO> mEntries = new LinkedHashMap<String, ZipEntryRO>();

    ZipResourceFile() {
    }

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    void addPatchFile(String zipFileName) throws IOException {
        RandomAccessFile f = new RandomAccessFile(zipFileName, "r");
        try {
            // The end record closes the file, followed only by a comment of at most 65535 bytes.
            long fileLength = f.length();
            int tailLength = (int) Math.min(fileLength, EOCD_LENGTH + 65535);
            ByteBuffer tail = read(f, fileLength - tailLength, tailLength);
            int eocd = tailLength - EOCD_LENGTH;
            while (eocd >= 0 && tail.getInt(eocd) != EOCD_SIGNATURE) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            int count = tail.getShort(eocd + 10) & 0xffff;
            int dirLength = tail.getInt(eocd + 12);
            long dirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer dir = read(f, dirOffset, dirLength);
            int pos = 0;
            for (int i = 0; i < count; i++) {
                if (dir.getInt(pos) != CENTRAL_SIGNATURE) {
                    throw new IOException("Bad central directory in " + zipFileName);
                }
                int nameLength = dir.getShort(pos + 28) & 0xffff;
                int extraLength = dir.getShort(pos + 30) & 0xffff;
                int commentLength = dir.getShort(pos + 32) & 0xffff;
                String name = new String(dir.array(), pos + 46, nameLength, "UTF-8");
                ZipEntryRO entry = new ZipEntryRO(zipFileName, name);
                entry.mMethod = dir.getShort(pos + 10) & 0xffff;
                entry.mCRC32 = dir.getInt(pos + 16) & 0xffffffffL;
                entry.mCompressedLength = dir.getInt(pos + 20) & 0xffffffffL;
                entry.mUncompressedLength = dir.getInt(pos + 24) & 0xffffffffL;
                long localOffset = dir.getInt(pos + 42) & 0xffffffffL;
                // The data follows the local header, whose name and extra lengths may differ from
                // the central ones.
                ByteBuffer local = read(f, localOffset, LOCAL_HEADER_LENGTH);
                entry.mOffset = localOffset + LOCAL_HEADER_LENGTH
                        + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
                mEntries.put(name, entry);
                pos += 46 + nameLength + extraLength + commentLength;
            }
        } finally {
            f.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        f.seek(offset);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    ZipEntryRO getEntry(String assetPath) {
        return mEntries.get(assetPath);
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries.values().toArray(new ZipEntryRO[mEntries.size()]);
    }

    /** The entry's bytes, inflated if compressed; null if no file holds the entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mEntries.get(assetPath);
        if (entry == null) {
            return null;
        }
        final ZipFile zip = new ZipFile(entry.mZipFileName);
        return new FilterInputStream(zip.getInputStream(zip.getEntry(assetPath))) {
            @Override
            public void close() throws IOException {
                super.close();
                zip.close();
            }
        };
    }

    /** A descriptor of a stored entry's bytes within its zip file; null if compressed or absent. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        ZipEntryRO entry = mEntries.get(assetPath);
        if (entry == null || entry.mMethod != METHOD_STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(entry.mZipFileName),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.mOffset, entry.mUncompressedLength);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
