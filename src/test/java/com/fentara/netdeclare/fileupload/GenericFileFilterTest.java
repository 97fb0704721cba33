/*
 * Checks that GenericFileFilter accepts its extension in any case and accepts directories, while
 * it rejects other extensions.
 */
package com.fentara.netdeclare.fileupload;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFileFilterTest {

	@Test
	void acceptsGivenExtensionInEitherCaseAndDirectories(@TempDir Path dir) {
		GenericFileFilter filter = new GenericFileFilter(new String[] { "bin" }, "BIN Files");
		assertTrue(filter.accept(new File("MX000001.BIN")));
		assertTrue(filter.accept(new File("rjysy.bin")));
		// The temp directory exists, so isDirectory passes for it, while the named files don't
		// exist, so only their extension decides.
		assertTrue(filter.accept(dir.toFile()));
		assertFalse(filter.accept(new File("MX000001.TXT")));
	}
}
