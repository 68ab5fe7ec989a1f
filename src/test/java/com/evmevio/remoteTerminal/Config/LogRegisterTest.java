/*
 * Checks the log writer in two cases: a text and an exception saved to the default log under
 * target/, and a file renamed once it passes a size limit. Both poll the file through waitForLog,
 * which other test classes reuse, instead of reading it once right after save.
 */
package com.evmevio.remoteTerminal.Config;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LogRegisterTest {

	// el log queda junto a la carpeta de clases del programa: target/
	public static final Path LOG = Paths.get("target", "TerminalCoreRegister.log");

	/**
	 * Tries 100 times at 100 ms, about ten seconds, and returns the whole file once it contains
	 * the text; fail throws, so the final null is never returned.
	 */
	public static String waitForLog(Path log, String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (Files.exists(log)) {
				String content = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
				if (content.contains(text)) {
					return content;
				}
			}
			Thread.sleep(100);
		}
		fail("not in " + log + ": " + text);
		return null;
	}

	@Test
	public void savesTextAndExceptionBesideTheClasses() throws Exception {
		String text = "texto-" + UUID.randomUUID();
		LogRegister.save(7, text, LogRegisterTest.class);
		String content = waitForLog(LOG, text);
		// Expected line is [level][instant ending in Z][caller class]: text, then CRLF; (?s) lets
		// .* cross the other lines of the shared file.
		assertTrue(content.matches("(?s).*\\[7\\]\\[\\d{4}-[^\\]]+Z\\]\\[" + LogRegisterTest.class.getName() + "\\]: " + text + "\r\n.*"));

		Exception ex = new Exception("outer-" + text, new IllegalStateException("inner"));
		String trace = LogRegister.GetTraceException(ex);
		// The cause follows the outer message on its own line, indented eight spaces, before the
		// standard trace text.
		assertTrue(trace.startsWith("[ERROR MESSAGE][outer-" + text + "]\r\n        [ERROR MESSAGE][inner]\r\n"));
		assertTrue(trace.contains("Caused by: java.lang.IllegalStateException: inner"));
		LogRegister.save(8, ex, LogRegisterTest.class);
		waitForLog(LOG, "]: " + trace);
	}

	@Test
	public void renamesTheFilePastTheMaximumSize() throws Exception {
		Path log = Files.createTempFile("TerminalCoreRegister", ".log");
		String text = "rotado-" + UUID.randomUUID();
		LogRegister.ConfigurePathFileName = log.toString();
		LogRegister.TamMaxFileBytes = 10;
		try {
			LogRegister.save(1, text, LogRegisterTest.class);
			for (int i = 0; i < 100 && Files.exists(log); i++) {
				Thread.sleep(100);
			}
			// The renamed file is looked for in the working directory, and exactly one match is
			// expected, so a leftover from an earlier run fails the test.
			File[] rotated = new File(".").listFiles((dir, name) -> name.matches("TerminalCoreRegister\\d{4}-.*\\.log"));
			assertEquals(1, rotated.length);
			waitForLog(rotated[0].toPath(), text);
			assertTrue(rotated[0].delete());
		} finally {
			// Puts back an empty path and a 2 MiB limit so later tests do not inherit these static
			// settings.
			LogRegister.ConfigurePathFileName = "";
			LogRegister.TamMaxFileBytes = 2 * 1024 * 1024;
			Files.deleteIfExists(log);
		}
	}
}
