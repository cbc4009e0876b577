/*
 * Keeps every byte written in memory until flush(), so nothing reaches the wrapped stream before
 * that call. Each flush encodes only its own batch and then empties the buffer: writing "a" and
 * flushing gives "YQ==", and a second flush with nothing new adds no characters.
 */
package de.norsario.android.SmearKing;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Collects what is written and, on flush(), writes it Base64 encoded, padded and without line
 * breaks, to the wrapped stream.
 */
public class Base64OutputStream extends FilterOutputStream {
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public Base64OutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) {
		pending.write(b);
	}

	@Override
	public void flush() throws IOException {
		// The batch is encoded and padded by itself, so two flushes of one byte each give
		// "YQ==YQ==" rather than one encoding of both bytes.
		out.write(Base64.getEncoder().encode(pending.toByteArray()));
		pending.reset();
		out.flush();
	}
}
