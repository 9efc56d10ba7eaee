/*
 * Wraps a RandomAccessFile with its own position counter and a length cap. The constructor opens
 * the file, deleting it first if it is already longer than the cap, and leaves the pointer at
 * zero. Reads and writes advance the counter, and a write that would pass the cap throws
 * EOFException. close2 releases the handle, and finalize calls it with a warning if the handle is
 * still open.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileOnDisk {

	private RandomAccessFile raf;

	private File file;

	private long position;

	private long maxLength;

	public final File getFile(boolean refresh) {
		try {
			if (refresh)
				getFile(false);
			return file;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final void seek(byte in, long l) throws IOException {
		try {
			raf.seek(l);
			if (in >= -2)
				getFile(true);
			position = l;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final void close2(int in) throws IOException {
		try {
			if (in > -23)
				maxLength = 83L;
			if (raf != null) {
				raf.close();
				raf = null;
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final int read(int i, byte data[], int j, int in)
			throws IOException {
		try {
			if (in > -110)
				return 47;
			int k = raf.read(data, j, i);
			// ~k < -1 holds only for k > 0, so an end-of-file result of -1 leaves position
			// unchanged.
			if (~k < -1)
				position += k;
			return k;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (raf != null) {
				System.out.println((new StringBuffer())
						.append("Warning! fileondisk ").append(file)
						.append(" not closed correctly using close(). Auto-closing instead. ")
						.toString());
				close2(-35);
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final void write(int i, byte data[], int in, int j)
			throws IOException {
		try {
			if (in != 1)
				raf = (RandomAccessFile) null;
			// The test is position + i > maxLength. With maxLength 100 and position 98, a 5-byte
			// write gives 103, so one byte goes at offset 100 and EOFException is thrown without
			// updating position.
			if (maxLength < i - -position) {
				raf.seek(maxLength);
				raf.write(1);
				throw new EOFException();
			}
			raf.write(data, j, i);
			position += i;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public FileOnDisk(File target, String s, long l) throws IOException {
		try {
			if (l == -1L)
				l = 0x7fffffffffffffffL;
			if (l < target.length())
				target.delete();
			raf = new RandomAccessFile(target, s);
			maxLength = l;
			file = target;
			position = 0L;
			int i = raf.read();
			// ~i != 0 means the file was not empty; in a writable mode its first byte is written
			// back unchanged. The seek below undoes the pointer moves of this read and write in
			// both cases.
			if (~i != 0 && !s.equals("r")) {
				raf.seek(0L);
				raf.write(i);
			}
			raf.seek(0L);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	public final long length(byte in) throws IOException {
		try {
			if (in >= -113)
				getFile(false);
			return raf.length();
		} catch (RuntimeException e) {
			throw e;
		}
	}
}
